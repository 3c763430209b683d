package com.evrovan.tmoversea.adapter;

import android.widget.ImageView;

import com.evrovan.tmoversea.bean.ChatMsgBean;

/**
 * Long press on a video cover: the status menu, as for a picture.
 */
class CoverLongClickListener extends ImageLongClickListener {

    CoverLongClickListener(ChatMessageAdapter adapter, int position, ChatMsgBean message, ImageView firstIcon,
            ImageView secondIcon) {
        super(adapter, position, message, firstIcon, secondIcon);
    }
}
