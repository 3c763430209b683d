package com.evrovan.tmoversea.views.FlowView;

import android.content.Context;

import com.evrovan.tmoversea.bean.FlowBean;

/**
 * A flow row for a call the watch turned down.
 */
public class PhoneCallInRejectView extends CallRecordView {

    public PhoneCallInRejectView(Context context) {
        super(context);
    }

    @Override
    protected void bindData(Object data) {
        FlowBean.PhoneCallInReject call = (FlowBean.PhoneCallInReject) data;
        showCall(call == null ? null : call.len, call == null ? null : call.add);
    }
}
