/*
 * Long-press handler for a chat message row. Unless the adapter is in select mode, it opens the
 * adapter's status menu for the captured position and message along with the two icon views.
 */
package com.evrovan.tmoversea.adapter;

import android.view.View;
import android.widget.ImageView;

import com.evrovan.tmoversea.bean.ChatMsgBean;

class MessageLongClickListener implements View.OnLongClickListener {

    final ChatMessageAdapter adapter;
    final int position;
    final ChatMsgBean message;
    final ImageView firstIcon;
    final ImageView secondIcon;

    MessageLongClickListener(final ChatMessageAdapter adapter,
                             final int position,
                             final ChatMsgBean message,
                             final ImageView firstIcon,
                             final ImageView secondIcon) {
        this.adapter = adapter;
        this.position = position;
        this.message = message;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
    }

    @Override
    public boolean onLongClick(View v) {
        // In select mode a long press does nothing here.
        if (!adapter.selectMode) {
            adapter.showStatusMenu(position, message, firstIcon, secondIcon);
        }
        // Returning false reports the long press as not consumed.
        return false;
    }
}
