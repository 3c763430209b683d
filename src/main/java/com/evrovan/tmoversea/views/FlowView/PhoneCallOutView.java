package com.evrovan.tmoversea.views.FlowView;

import android.content.Context;

import com.evrovan.tmoversea.bean.FlowBean;

/**
 * A flow row for a call made from the watch.
 */
public class PhoneCallOutView extends CallRecordView {

    public PhoneCallOutView(Context context) {
        super(context);
    }

    @Override
    protected void bindData(Object data) {
        FlowBean.PhoneCallOut call = (FlowBean.PhoneCallOut) data;
        showCall(call == null ? null : call.len, call == null ? null : call.add);
    }
}
