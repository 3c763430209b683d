package com.evrovan.tmoversea.views.FlowView;

import android.content.Context;

/**
 * A flow row with the item's text only (alarms, unbinding, removed friends, unknown types).
 */
public class FlowTextView extends BaseView {

    public FlowTextView(Context context) {
        super(context);
    }

    @Override
    protected void bindData(Object data) {
    }
}
