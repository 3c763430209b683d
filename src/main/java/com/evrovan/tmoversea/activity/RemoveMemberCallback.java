package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.dataManager.ChatDataManager;
import com.evrovan.tmoversea.dataManager.ChatHttpManager;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.dialog.DialogCallback;

import java.util.List;

/**
 * Confirming removes the given members from the custom group (modifyChatGroup, operate type 4).
 * Once the server agrees, the group's session is dropped here and the profile reloaded, which
 * closes the screen; a refusal hides the spinner.
 */
final class RemoveMemberCallback implements DialogCallback, ResultCallback {
    /** modifyChatGroup's operate type for removing members. */
    static final int OPERATE_REMOVE = 4;

    final ChatGroupCustomActivity activity;
    final List<String> members;

    RemoveMemberCallback(ChatGroupCustomActivity activity, List<String> members) {
        this.activity = activity;
        this.members = members;
    }

    @Override
    public void onConfirm() {
        activity.loadingBar.setVisibility(View.VISIBLE);
        ChatHttpManager.modifyChatGroup(members, null, activity.chatId, OPERATE_REMOVE, this);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess(Object... results) {
        ChatDataManager.getInstance().removeGroup(activity.chatId);
        activity.refreshData();
    }

    @Override
    public void onFailure(Object... errorInfo) {
        activity.loadingBar.setVisibility(View.GONE);
    }
}
