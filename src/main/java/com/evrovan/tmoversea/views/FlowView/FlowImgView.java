package com.evrovan.tmoversea.views.FlowView;

import android.content.Context;
import android.widget.ImageView;

import com.evrovan.tmoversea.bean.FlowBean;

/**
 * A flow row with a picture: a fence or SOS alert with its map picture, or (sport) a sport
 * record or summary with its chart. userId is the child the flow belongs to.
 */
public class FlowImgView extends BaseView {

    private final boolean sport;
    private final ImageView imageView;

    public FlowImgView(Context context, String userId, boolean sport) {
        super(context);
        this.sport = sport;
        imageView = addImage();
    }

    @Override
    protected void bindData(Object data) {
        if (data instanceof FlowBean.Fence) {
            FlowBean.Fence fence = (FlowBean.Fence) data;
            showImage(imageView, fence.img, fence.w, fence.h);
        } else if (data instanceof FlowBean.Sos) {
            FlowBean.Sos sos = (FlowBean.Sos) data;
            showImage(imageView, sos.img, sos.w, sos.h);
        } else if (sport && data instanceof FlowBean.Sport) {
            FlowBean.Sport record = (FlowBean.Sport) data;
            showImage(imageView, record.img, record.w, record.h);
        } else if (sport && data instanceof FlowBean.SportSummary) {
            FlowBean.SportSummary summary = (FlowBean.SportSummary) data;
            showImage(imageView, summary.img, summary.w, summary.h);
        } else {
            showImage(imageView, null, 0, 0);
        }
    }
}
