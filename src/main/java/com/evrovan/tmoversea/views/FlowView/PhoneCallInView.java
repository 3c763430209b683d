package com.evrovan.tmoversea.views.FlowView;

import android.content.Context;

import com.evrovan.tmoversea.bean.FlowBean;

/**
 * A flow row for a call the watch answered.
 */
public class PhoneCallInView extends CallRecordView {

    public PhoneCallInView(Context context) {
        super(context);
    }

    @Override
    protected void bindData(Object data) {
        FlowBean.PhoneCallIn call = (FlowBean.PhoneCallIn) data;
        showCall(call == null ? null : call.len, call == null ? null : call.add);
    }
}
