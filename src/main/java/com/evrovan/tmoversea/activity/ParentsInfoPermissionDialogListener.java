/*
 * On confirm, if a member is loaded, it switches to the lock icon and a fixed text colour. It then
 * sets the permission to "2" on both the activity and the member and saves the member. Without a
 * member, confirm is ignored; cancel always does nothing.
 */
package com.evrovan.tmoversea.activity;

import android.graphics.Color;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dialog.DialogCallback;

class ParentsInfoPermissionDialogListener implements DialogCallback {
    
    final ParentsInfoActivity activity;
    
    ParentsInfoPermissionDialogListener(ParentsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if(activity.member != null) {
            activity.permissionIcon.setImageResource(R.drawable.icon_lock_40);
            activity.permissionText.setTextColor(Color.parseColor("#999999"));
            activity.permission = "2";
            activity.member.permission = activity.permission;
            activity.saveMember();
        }
    }

    @Override
    public void onCancel() {

    }

}
