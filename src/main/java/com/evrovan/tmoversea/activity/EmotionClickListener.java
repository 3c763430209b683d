package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.bean.EmotionBean;
import com.evrovan.tmoversea.paths.AppGlobals;

/**
 * A tap on an emoticon of the panel sends it: the message (chattype 1111) shows at once with
 * send flag 0 and goes out as a chat packet, like a text.
 */
class EmotionClickListener implements View.OnClickListener {

    final ChatViewActivity activity;
    final EmotionBean bean;

    EmotionClickListener(ChatViewActivity activity, EmotionBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        String userId = activity.getPrefString("userid", "");
        long currentTime = System.currentTimeMillis();
        ChatMsgBean message = new ChatMsgBean();
        message.setIcon(AppGlobals.currentUserInfo.userIcon);
        message.setId(userId + "_" + currentTime);
        message.setUserid(userId);
        message.setLoginuserid(userId);
        message.setChattype(1111);
        message.setInsertstamp(currentTime);
        message.setServicestamp(currentTime);
        message.setChatsendflag(0);
        message.setName(AppGlobals.currentUserInfo.userName);
        message.setMsgType(false);
        message.setFamilyid(activity.getPrefString("familyid", ""));
        message.setEmotion_id(bean.id);
        message.setEmotion_tag(bean.tag);
        message.setEmotion_url(bean.url);
        message.setChatStyle(activity.session.type);
        message.setToId(activity.session.chat_id);
        activity.appendMessage(message);
        activity.sendEmotionMessage(message);
    }
}
