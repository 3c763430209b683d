package com.evrovan.tmoversea.adapter;

import android.view.View;
import android.widget.ImageView;

import com.evrovan.tmoversea.bean.ChatMsgBean;

/**
 * A tap on a row's bubble. In select mode it checks a message that shows a check box, as the box
 * itself does; otherwise the row's own views handle taps.
 */
class ItemClickListener extends CheckClickListener {

    ItemClickListener(ChatMessageAdapter adapter, ChatMsgBean message, int position, ImageView checkIcon) {
        super(adapter, position, checkIcon, message);
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectMode && checkIcon.getVisibility() == View.VISIBLE) {
            super.onClick(v);
        }
    }
}
