/*
 * Result callback for one SMS filter switch on InterceptMessageFragment; success is only logged.
 * On failure with state 0, it flips the status of the changed switch, re-enables the other switch,
 * redraws the icons and hides the given layout. If the first result is the code 2136, it shows the
 * filter prompt for the fragment's member.
 */
package com.evrovan.tmoversea.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.manager.DialogManager;
import com.evrovan.tmoversea.manager.PromptType;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

class SwitchStateCallback implements ResultCallback {

    final InterceptMessageFragment fragment;
    final int configType;
    final int state;
    final int nowState;
    final RelativeLayout layout;

    SwitchStateCallback(InterceptMessageFragment interceptMessageFragment,
            int function, int i, int state, RelativeLayout relativeLayout) {
        this.fragment = interceptMessageFragment;
        this.configType = function;
        // The state field takes parameter i, and nowState takes the parameter named state.
        // nowState is only used in the log.
        this.state = i;
        this.nowState = state;
        this.layout = relativeLayout;
    }

    @Override
    public void onSuccess(Object... obj) {
        Logger2.debug(InterceptMessageFragment.TAG,
                "set filter_strange_message success,configType:" +
                        configType);
    }

    @Override
    public void onFailure(Object... result) {
        if (state == 0) {
            // configType 1 flips strangeSmsStatus and re-enables the carrier switch. Every other
            // value flips carrierSmsStatus and re-enables the strange-SMS switch.
            if (configType == 1) {
                fragment.strangeSmsStatus = fragment.strangeSmsStatus == 1 ? 0 : 1;
                fragment.carrierSmsSwitch.setEnabled(true);
            } else {
                fragment.carrierSmsStatus = fragment.carrierSmsStatus == 1 ? 0 : 1;
                fragment.strangeSmsSwitch.setEnabled(true);
            }
            fragment.updateSwitchIcons();
        }
        Logger2.debug(InterceptMessageFragment.TAG,
                "set filter_strange_message failure, configType:" +
                        configType + ",now SWitchState: " + nowState);
        if (result != null && result.length > 0
                && (Integer) result[0] == 2136) {
            DialogManager
                    .getInstance(fragment.getActivity())
                    .showPrompt(MemberDeviceUtils.findMember(fragment.userId),
                            PromptType.filter_strange_message);
        }
        if (state == 0) {
            layout.setVisibility(View.GONE);
        }
    }
}
