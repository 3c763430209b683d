package com.evrovan.tmoversea.adapter;

import android.content.Context;

import com.evrovan.tmoversea.bean.ChatContactBean;

import java.util.List;

/**
 * The custom group's member grid: the chat settings grid whose members and session type are set
 * again when the group changes.
 */
public class ChatCustomAdapter extends ChatMemberAdapter {

    public ChatCustomAdapter(Context context, List<ChatContactBean.Member> members, int sessionType) {
        super(context, members, sessionType);
    }

    /** The chat this grid shows: its session type decides how the members are drawn. */
    public void setChatInfo(String chatId, Integer type) {
        sessionType = type;
        notifyDataSetChanged();
    }

    public void setMembers(List<ChatContactBean.Member> members) {
        this.members = members;
        notifyDataSetChanged();
    }
}
