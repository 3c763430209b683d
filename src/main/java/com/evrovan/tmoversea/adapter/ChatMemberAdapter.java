package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ChatContactBean;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.ImageUtils;

import java.util.List;

/**
 * Member grid of the chat settings screens: avatar and name per member; the entry whose userid is
 * "add" is drawn as the plus icon; in a feedback session (type AppGlobals.maxUnreadCount) the
 * "feedback" member shows the app icon.
 */
public class ChatMemberAdapter extends BaseAdapter {
    protected List<ChatContactBean.Member> members;
    private LayoutInflater inflater;
    protected int sessionType;

    public ChatMemberAdapter(Context context, List<ChatContactBean.Member> members, int sessionType) {
        this.inflater = LayoutInflater.from(context);
        this.members = members;
        this.sessionType = sessionType;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatContactBean.Member member = members.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_member_item, parent, false);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.chat_member_avatar);
        TextView nameView = (TextView) convertView.findViewById(R.id.chat_member_name);
        if ("add".equals(member.userid)) {
            avatar.setImageResource(R.drawable.family_add);
            nameView.setText("");
        } else if (sessionType == AppGlobals.maxUnreadCount && "feedback".equals(member.userid)) {
            avatar.setImageResource(R.drawable.app_icon);
            nameView.setText(member.name);
        } else {
            nameView.setText(AppUtils.isBlank(member.role_name) ? member.name : member.role_name);
            ImageUtils.loadAvatar(member.photo, avatar, member.role_type);
        }
        return convertView;
    }
}
