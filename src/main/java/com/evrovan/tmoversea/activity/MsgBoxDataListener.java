/*
 * Handles the outcome of a message-box request in MsgBoxActivity. Success does nothing, while
 * failure hides the loading bar and re-enables the switch button.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.manager.DialogManager;
import com.evrovan.tmoversea.manager.PromptType;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

class MsgBoxDataListener implements ResultCallback {

    final MsgBoxActivity activity;

    MsgBoxDataListener(MsgBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... paramVarArgs) {
    }

    @Override
    public void onFailure(Object... paramVarArgs) {
        activity.loadingBar.setVisibility(View.GONE);
        activity.switchButton.setEnabled(true);
        // When the first failure argument equals 2136, a prompt of type sms_upload_switch is shown
        // for the member found by babyId.
        if (paramVarArgs != null && paramVarArgs.length > 0 && ((Integer) paramVarArgs[0]).intValue() == 2136) {
            DialogManager.getInstance(activity).showPrompt(MemberDeviceUtils.findMember(activity.babyId), PromptType.sms_upload_switch);
        }
    }
}
