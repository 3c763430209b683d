/*
 * Item click handler for the feedback chat's member list. It looks up the clicked member in
 * chatContact.member by position, then picks the page to open by comparing the member's userid
 * with the logged-in user's id.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrovan.tmoversea.bean.ChatContactBean;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

// Opens the own info page or a stranger's profile for the clicked member
class FeedBackMemberClickListener implements AdapterView.OnItemClickListener {
    final FeedBackDetailActivity activity;

    FeedBackMemberClickListener(FeedBackDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatContactBean.Member member = activity.chatContact.member.get(position);
        Intent intent = new Intent();
        // A blank userid, or any other user's id, goes to StrangerProfileActivity with the chat
        // member itself. Only the logged-in user's own id reaches ParentsInfoActivity, which
        // receives the member found by MemberDeviceUtils for that id.
        if (AppUtils.isBlank(member.userid) || !member.userid.equals(BaseActivity.loginUser.getUserId())) {
            intent.putExtra("Member", member);
            intent.putExtra("Type", AppGlobals.maxUnreadCount);
            intent.setClass(activity, StrangerProfileActivity.class);
        } else {
            intent.putExtra("member", MemberDeviceUtils.findMember(member.userid));
            intent.setClass(activity, ParentsInfoActivity.class);
        }
        activity.startActivity(intent);
    }
}
