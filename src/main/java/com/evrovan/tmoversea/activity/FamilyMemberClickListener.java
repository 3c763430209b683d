/*
 * Click handler for one family member. A member whose role_type is 1 is passed as the "member"
 * extra to BabyDataActivity, started for result with request code 1. Any other role goes to the
 * activity's profile opener together with the member's role_name.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.bean.UserInfo;

// Opens the baby data page for a baby member, otherwise the member's profile
class FamilyMemberClickListener implements View.OnClickListener {
    final FamilyManagerActivity activity;
    final UserInfo.Member member;

    FamilyMemberClickListener(FamilyManagerActivity activity, UserInfo.Member member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onClick(View view) {
        if (member.role_type == 1) {
            Intent intent = new Intent();
            intent.putExtra("member", member);
            intent.setClass(activity, BabyDataActivity.class);
            activity.startActivityForResult(intent, 1);
        } else {
            activity.openMemberProfile(member, member.role_name);
        }
    }
}
