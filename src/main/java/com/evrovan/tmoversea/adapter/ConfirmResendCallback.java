package com.evrovan.tmoversea.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.dialog.DialogCallback;

/**
 * The choice offered for a message that was not received: send it again (the row shows sending
 * from now on) or delete it.
 */
class ConfirmResendCallback implements DialogCallback {

    final ChatMessageAdapter adapter;
    final ChatMsgBean message;
    final ProgressBar sendingProgress;
    final ImageView failedIcon;
    final int position;

    ConfirmResendCallback(ChatMessageAdapter adapter, ChatMsgBean message, ProgressBar sendingProgress,
                          ImageView failedIcon, int position) {
        this.adapter = adapter;
        this.message = message;
        this.sendingProgress = sendingProgress;
        this.failedIcon = failedIcon;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        failedIcon.setVisibility(View.GONE);
        sendingProgress.setVisibility(View.VISIBLE);
        message.setChatsendflag(0);
        message.setInsertstamp(System.currentTimeMillis());
        adapter.resendMessage(message);
    }

    @Override
    public void onCancel() {
        StatusMenuCallback.delete(adapter, message);
    }
}
