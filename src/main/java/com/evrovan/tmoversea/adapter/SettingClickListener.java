/*
 * Result callback for a change to the setting at index in a settings panel: success saves the
 * panel's deviceSetting under its memberId and redraws the panel, while failure undoes the local
 * toggle.
 */
package com.evrovan.tmoversea.adapter;

import android.app.Activity;

import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.manager.DialogManager;
import com.evrovan.tmoversea.manager.PromptType;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

class SettingClickListener implements ResultCallback {
    final int index;
    final SettingsPanel parent;
    SettingClickListener(SettingsPanel parent, int paramInt) {
        this.parent = parent;
        index = paramInt;
    }

    @Override
    public void onSuccess(Object... paramArrayOfObject) {
        AppPreferences.getInstance().saveSettings(parent.memberId, parent.deviceSetting);
        parent.refreshSettings(parent.deviceSetting);
    }

    @Override
    public void onFailure(Object... paramArrayOfObject) {
        // Revert the toggled state
        if (parent.deviceSetting.setting.get(index).state == 0) {
            parent.deviceSetting.setting.get(index).state = 1;
        } else {
            parent.deviceSetting.setting.get(index).state = 0;
        }

        // The first argument must be an Integer, and the panel's context must be an Activity for
        // the prompt cast to succeed.
        if (((Integer)paramArrayOfObject[0]).intValue() == 2136) {
            DialogManager.getInstance((Activity)parent.context).showPrompt(MemberDeviceUtils.findMember(parent.memberId), PromptType.scene_not_support);
        }
    }
}
