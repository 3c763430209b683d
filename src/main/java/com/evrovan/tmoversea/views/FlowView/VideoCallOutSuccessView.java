package com.evrovan.tmoversea.views.FlowView;

import android.content.Context;

import com.evrovan.tmoversea.bean.FlowBean;

/**
 * A flow row for a video call made from the watch.
 */
public class VideoCallOutSuccessView extends CallRecordView {

    public VideoCallOutSuccessView(Context context) {
        super(context);
    }

    @Override
    protected void bindData(Object data) {
        FlowBean.VideoCallOutSuccess call = (FlowBean.VideoCallOutSuccess) data;
        showCall(call == null ? null : call.len, call == null ? null : call.add);
    }
}
