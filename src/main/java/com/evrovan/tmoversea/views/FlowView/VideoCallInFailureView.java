package com.evrovan.tmoversea.views.FlowView;

import android.content.Context;

import com.evrovan.tmoversea.bean.FlowBean;

/**
 * A flow row for a video call to the watch that did not connect.
 */
public class VideoCallInFailureView extends CallRecordView {

    public VideoCallInFailureView(Context context) {
        super(context);
    }

    @Override
    protected void bindData(Object data) {
        FlowBean.VideoCallInFailure call = (FlowBean.VideoCallInFailure) data;
        showCall(call == null ? null : call.len, call == null ? null : call.add);
    }
}
