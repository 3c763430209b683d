package com.evrovan.tmoversea.adapter;

import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.activity.VideoActivity;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.utils.AppUtils;

import java.io.File;

/**
 * A tap on a video message's cover plays it: the local file of a sent video while it exists,
 * else the server's address.
 */
class CoverClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;
    final int position;

    CoverClickListener(ChatMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectMode || position >= adapter.messages.size()) {
            return;
        }
        ChatMsgBean message = adapter.messages.get(position);
        String path = message.getVideoUrl();
        if (!AppUtils.isBlank(message.getUrl()) && new File(message.getUrl()).exists()) {
            path = message.getUrl();
        }
        Intent intent = new Intent();
        intent.setClass(adapter.context, VideoActivity.class);
        intent.putExtra("Path", path);
        adapter.context.startActivity(intent);
    }
}
