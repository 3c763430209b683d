package com.evrovan.tmoversea.views.FlowView;

import android.content.Context;

import com.evrovan.tmoversea.bean.FlowBean;

/**
 * A flow row for a call from the watch that was turned down: the number called and where the
 * watch was. userId is the child the flow belongs to.
 */
public class PhoneCallOutRejectView extends CallRecordView {

    public PhoneCallOutRejectView(Context context, String userId) {
        super(context);
    }

    @Override
    protected void bindData(Object data) {
        FlowBean.PhoneCallOutReject call = (FlowBean.PhoneCallOutReject) data;
        showCall(call == null ? null : call.phone, call == null ? null : call.add);
    }
}
