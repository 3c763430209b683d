package com.evrovan.tmoversea.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrovan.tmoversea.bean.ChatContactBean;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

/**
 * A tap on the one-to-one chat's member grid opens that member's profile.
 */
final class SingleMemberClickListener implements AdapterView.OnItemClickListener {
    final ChatSingleDetailActivity activity;

    SingleMemberClickListener(ChatSingleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openProfile(activity, activity.contact.member.get(position), activity.session.type);
    }

    /**
     * The signed-in user's own entry opens the parents info page; any other member opens the
     * stranger profile with the chat's session type.
     */
    static void openProfile(Activity activity, ChatContactBean.Member member, int sessionType) {
        Intent intent = new Intent();
        if (member.userid != null && member.userid.equals(AlbumPrefs.getUserId())) {
            intent.putExtra("member", MemberDeviceUtils.findMember(member.userid));
            intent.setClass(activity, ParentsInfoActivity.class);
        } else {
            intent.putExtra("Member", member);
            intent.putExtra("Type", sessionType);
            intent.setClass(activity, StrangerProfileActivity.class);
        }
        activity.startActivity(intent);
    }
}
