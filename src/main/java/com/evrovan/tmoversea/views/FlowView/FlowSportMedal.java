package com.evrovan.tmoversea.views.FlowView;

import android.content.Context;
import android.widget.ImageView;

import com.evrovan.tmoversea.bean.FlowBean;

/**
 * A flow row for a sport medal the child earned, with the medal's picture. userId is the child
 * the flow belongs to.
 */
public class FlowSportMedal extends BaseView {

    private final ImageView medalView;

    public FlowSportMedal(Context context, String userId) {
        super(context);
        medalView = addImage();
    }

    @Override
    protected void bindData(Object data) {
        FlowBean.SportMedal medal = (FlowBean.SportMedal) data;
        showImage(medalView, medal == null ? null : medal.img, medal == null ? 0 : medal.w,
                medal == null ? 0 : medal.h);
    }
}
