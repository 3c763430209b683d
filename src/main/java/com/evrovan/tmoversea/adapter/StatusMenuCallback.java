package com.evrovan.tmoversea.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;

import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.database.CacheDatabase;
import com.evrovan.tmoversea.dialog.FavorActionCallback;

/**
 * The status menu of one message: copy its text, share it (select mode, with a voice message
 * already checked) or delete it from the chat and the stored messages.
 */
class StatusMenuCallback implements FavorActionCallback {

    final ChatMessageAdapter adapter;
    final ChatMsgBean message;
    final int position;
    final ImageView checkIcon;

    StatusMenuCallback(ChatMessageAdapter adapter, ChatMsgBean message, int position, ImageView checkIcon) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
        this.checkIcon = checkIcon;
    }

    @Override
    public void onCopy() {
        ClipboardManager clipboard = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(message.getContent());
    }

    @Override
    public void onShare() {
        adapter.stopVoice();
        adapter.chatActivity.toggleSelectMode();
        if (message.getChattype() == 1) {
            adapter.toggleCheck(position, checkIcon, message);
        }
    }

    @Override
    public void onDelete() {
        delete(adapter, message);
    }

    @Override
    public void onViewDetail() {
    }

    @Override
    public void onCancel() {
    }

    static void delete(ChatMessageAdapter adapter, ChatMsgBean message) {
        if (message.isPlaying()) {
            adapter.stopVoice();
        }
        CacheDatabase.getInstance().deleteMessage(message.getId());
        adapter.messages.remove(message);
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            adapter.listener.onMessageDeleted(message);
        }
    }
}
