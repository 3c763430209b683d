package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dialog.DialogCallback;

/**
 * Confirming on the one-to-one chat's settings clears the chat's stored messages; going back then
 * returns RESULT_OK so the chat screen reloads them.
 */
final class ExitSingleCallback implements DialogCallback {
    final ChatSingleDetailActivity activity;

    ExitSingleCallback(ChatSingleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        LeaveGroupCallback.clearChat(activity, activity.session);
        activity.exitRequested = true;
    }

    @Override
    public void onCancel() {
    }
}
