package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrovan.tmoversea.bean.ChatContactBean;

/**
 * A tap on the family chat's member grid: the trailing "add" cell opens the family invite page,
 * any other cell that member's profile.
 */
final class GroupMemberClickListener implements AdapterView.OnItemClickListener {
    final ChatGroupDetailActivity activity;

    GroupMemberClickListener(ChatGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatContactBean.Member member = activity.contact.member.get(position);
        if ("add".equals(member.userid)) {
            activity.startActivity(new Intent(activity, InviteOtherMemberActivity.class));
        } else {
            SingleMemberClickListener.openProfile(activity, member, activity.session.type);
        }
    }
}
