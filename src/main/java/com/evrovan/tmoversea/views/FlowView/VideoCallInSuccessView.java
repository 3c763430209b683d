package com.evrovan.tmoversea.views.FlowView;

import android.content.Context;

import com.evrovan.tmoversea.bean.FlowBean;

/**
 * A flow row for a video call the watch answered.
 */
public class VideoCallInSuccessView extends CallRecordView {

    public VideoCallInSuccessView(Context context) {
        super(context);
    }

    @Override
    protected void bindData(Object data) {
        FlowBean.VideoCallInSuccess call = (FlowBean.VideoCallInSuccess) data;
        showCall(call == null ? null : call.len, call == null ? null : call.add);
    }
}
