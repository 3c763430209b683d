package com.evrovan.tmoversea.views.FlowView;

import android.content.Context;

import com.evrovan.tmoversea.bean.FlowBean;

/**
 * A flow row for a video call from the watch that did not connect.
 */
public class VideoCallOutFailureView extends CallRecordView {

    public VideoCallOutFailureView(Context context) {
        super(context);
    }

    @Override
    protected void bindData(Object data) {
        FlowBean.VideoCallOutFailure call = (FlowBean.VideoCallOutFailure) data;
        showCall(call == null ? null : call.len, call == null ? null : call.add);
    }
}
