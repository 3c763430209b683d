/*
 * Callback for a request that sets the SMS upload switch on SetMsgBoxActivity; success only logs.
 * On failure with mode 0 the local smsUploadEnabled flag is inverted and redrawn, error code 2136
 * as first argument triggers a sms_upload_switch prompt for the baby's member, and the progress
 * view is hidden.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dataManager.RequestCallback;
import com.evrovan.tmoversea.manager.DialogManager;
import com.evrovan.tmoversea.manager.PromptType;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

class SmsSwitchCallback    implements RequestCallback {
		final SetMsgBoxActivity activity;
    final int mode;

    SmsSwitchCallback(SetMsgBoxActivity activity, int switchMode) {
				this.activity = activity;
				mode = switchMode;
    }

    @Override
    public void onSuccess(Object... aobj) {
        Logger2.verbose(" set sms_upload_switch success!, isOpen? " + activity.smsUploadEnabled);
    }

    @Override
    public void onFailure(Object... aobj) {
        if(mode == 0) {
            activity.smsUploadEnabled = !activity.smsUploadEnabled;
            activity.showSwitchState(activity.smsUploadEnabled);
        }
        Logger2.verbose(" set sms_upload_switch failure, now SWitchState: " + activity.smsUploadEnabled);
        // aobj[0] must be an Integer here; any other type throws ClassCastException before the
        // progress view is hidden.
        if(aobj != null && aobj.length > 0 && ((Integer)aobj[0]).intValue() == 2136)
            DialogManager.getInstance(activity).showPrompt(MemberDeviceUtils.findMember(activity.babyId), PromptType.sms_upload_switch);
        activity.progressView.setVisibility(8);
    }
}
