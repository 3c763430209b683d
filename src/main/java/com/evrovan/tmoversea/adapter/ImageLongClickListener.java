package com.evrovan.tmoversea.adapter;

import android.view.View;
import android.widget.ImageView;

import com.evrovan.tmoversea.bean.ChatMsgBean;

/**
 * Long press on a picture: the status menu, unless select mode is on. The press is consumed, so
 * it does not also open the gallery.
 */
class ImageLongClickListener extends MessageLongClickListener {

    ImageLongClickListener(ChatMessageAdapter adapter, int position, ChatMsgBean message, ImageView firstIcon,
            ImageView secondIcon) {
        super(adapter, position, message, firstIcon, secondIcon);
    }

    @Override
    public boolean onLongClick(View v) {
        super.onLongClick(v);
        return true;
    }
}
