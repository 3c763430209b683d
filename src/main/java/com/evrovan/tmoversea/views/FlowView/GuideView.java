package com.evrovan.tmoversea.views.FlowView;

import android.content.Context;
import android.view.View;

import com.evrovan.tmoversea.views.FlowMoreView;

/**
 * A flow row that points the parent to a feature; a tap hands the item to the flow screen, which
 * opens it. userId is the child the flow belongs to.
 */
public class GuideView extends BaseView implements View.OnClickListener {

    private final FlowMoreView viewListener;

    public GuideView(Context context, String userId, FlowMoreView viewListener) {
        super(context);
        this.viewListener = viewListener;
        setOnClickListener(this);
    }

    @Override
    protected void bindData(Object data) {
    }

    @Override
    public void onClick(View v) {
        if (viewListener != null) {
            viewListener.onItemClick(item);
        }
    }
}
