package com.evrovan.tmoversea.views.FlowView;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.bean.FlowBean;
import com.evrovan.tmoversea.views.FlowMoreView;

/**
 * A flow row for a watch just bound: the guide text and picture; a tap hands the item to the
 * flow screen. userId is the child the flow belongs to.
 */
public class BindView extends BaseView implements View.OnClickListener {

    private final FlowMoreView viewListener;
    private final TextView guideView;
    private final ImageView imageView;

    public BindView(Context context, String userId, FlowMoreView viewListener) {
        super(context);
        this.viewListener = viewListener;
        guideView = addDetailText();
        imageView = addImage();
        setOnClickListener(this);
    }

    @Override
    protected void bindData(Object data) {
        FlowBean.Bind bind = (FlowBean.Bind) data;
        guideView.setText(bind == null ? null : bind.guide);
        showImage(imageView, bind == null ? null : bind.img, bind == null ? 0 : bind.w, bind == null ? 0 : bind.h);
    }

    @Override
    public void onClick(View v) {
        if (viewListener != null) {
            viewListener.onItemClick(item);
        }
    }
}
