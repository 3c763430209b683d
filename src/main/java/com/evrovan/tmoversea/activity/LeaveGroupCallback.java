package com.evrovan.tmoversea.activity;

import android.app.Activity;
import android.content.Intent;

import com.evrovan.tmoversea.bean.SessionBean;
import com.evrovan.tmoversea.database.CacheDatabase;
import com.evrovan.tmoversea.dialog.DialogCallback;

/**
 * Confirming on the family chat's settings clears the chat's stored messages.
 */
final class LeaveGroupCallback implements DialogCallback {
    final ChatGroupDetailActivity activity;

    LeaveGroupCallback(ChatGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        clearChat(activity, activity.session);
    }

    @Override
    public void onCancel() {
    }

    /**
     * Deletes the signed-in user's stored messages of the session's chat and tells the chat
     * screen (RESULT_OK) to reload them.
     */
    static void clearChat(Activity activity, SessionBean session) {
        CacheDatabase.getInstance().clearMessages(session.chat_id, session.type, AlbumPrefs.getUserId());
        activity.setResult(Activity.RESULT_OK, new Intent());
    }
}
