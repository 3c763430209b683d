/*
 * Result callback for saving the call-intercept switch on InterceptCallFragment; success does
 * nothing. On failure with type 0, it flips switchStatus back, redraws the icon and hides
 * layoutFilter. If the first result is the code 2136, it shows the contact-filter-closed prompt
 * for the member matching the fragment's userId.
 */
package com.evrovan.tmoversea.fragment;

import android.view.View;

import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.manager.DialogManager;
import com.evrovan.tmoversea.manager.PromptType;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

class InterceptCallDataCallback implements ResultCallback {

    final InterceptCallFragment fragment;

    InterceptCallDataCallback(InterceptCallFragment interceptCallFragment,
            int btnNoAction) {
        this.fragment = interceptCallFragment;
        this.type = btnNoAction;
    }

    private final int type;

    @Override
    public void onSuccess(Object... obj) {

    }

    @Override
    public void onFailure(Object... result) {
        if (type == 0) {
            // Any value other than 1 becomes 1, so 1 turns to 0 and 0 turns to 1.
            fragment.switchStatus = fragment.switchStatus == 1 ? 0 : 1;
            fragment.updateSwitchIcon();
            fragment.layoutFilter.setVisibility(View.GONE);
        }
        if (result != null && result.length > 0
                && (Integer) result[0] == 2136) {
            DialogManager
                    .getInstance(fragment.getActivity())
                    .showPrompt(MemberDeviceUtils.findMember(fragment.userId),
                            PromptType.contact_filter_closed);
        }
    }

}
