package com.evrovan.tmoversea.adapter;

import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.activity.ParentsInfoActivity;
import com.evrovan.tmoversea.bean.ChatContactBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.utils.AppPreferences;

/**
 * A tap on a sender's avatar opens a family member's profile: the user's own (JumpType 1) or
 * another's, read only. Senders outside the family (contactMember only) have no profile here.
 */
class AvatarClickListener implements View.OnClickListener {

    final ChatMessageAdapter adapter;
    final UserInfo.Member member;
    final ChatContactBean.Member contactMember;

    AvatarClickListener(ChatMessageAdapter adapter, UserInfo.Member member, ChatContactBean.Member contactMember) {
        this.adapter = adapter;
        this.member = member;
        this.contactMember = contactMember;
    }

    @Override
    public void onClick(View v) {
        if (member == null || adapter.selectMode) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("member", member);
        if (member.user_id != null && member.user_id.equals(AppPreferences.getInstance().getUserId())) {
            intent.putExtra("JumpType", 1);
        } else {
            intent.putExtra("other", true);
            intent.putExtra("RoleType", 1);
        }
        intent.setClass(adapter.context, ParentsInfoActivity.class);
        adapter.context.startActivity(intent);
    }
}
