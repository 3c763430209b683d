package com.evrovan.tmoversea.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evrovan.tmoversea.activity.FamilyManagerActivity;

/**
 * The role line of the feed's header. With no role to take (the user's family has both a captain
 * and an admin) it tells what the line's tag says; otherwise it opens the family's members, where
 * the role is given.
 */
class RoleClickListener implements View.OnClickListener {
    final SocialFragment fragment;
    final String role;

    RoleClickListener(SocialFragment fragment, String role) {
        this.fragment = fragment;
        this.role = role;
    }

    @Override
    public void onClick(View v) {
        if (role.length() == 0) {
            Toast.makeText(fragment.getActivity(), String.valueOf(v.getTag()), Toast.LENGTH_SHORT).show();
        } else {
            fragment.startActivity(new Intent(fragment.getActivity(), FamilyManagerActivity.class));
        }
    }
}
