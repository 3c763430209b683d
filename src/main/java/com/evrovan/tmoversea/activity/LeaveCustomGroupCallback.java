package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dialog.DialogCallback;

/**
 * Confirming on the custom group's settings clears the chat's stored messages.
 */
final class LeaveCustomGroupCallback implements DialogCallback {
    final ChatGroupCustomActivity activity;

    LeaveCustomGroupCallback(ChatGroupCustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        LeaveGroupCallback.clearChat(activity, activity.session);
    }

    @Override
    public void onCancel() {
    }
}
