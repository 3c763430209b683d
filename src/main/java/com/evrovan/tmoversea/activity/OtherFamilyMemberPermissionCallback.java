/*
 * When the permission request succeeds, it copies the activity's permission onto the matching
 * member in the global current user info and then closes the activity. Failure does nothing and
 * leaves the screen open.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.dataManager.ResultCallback;

class OtherFamilyMemberPermissionCallback implements ResultCallback {

    final OtherFamilyMemberActivity activity;
    
    OtherFamilyMemberPermissionCallback(OtherFamilyMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... response) {
        // found the member and update member permission
        for(int i=0; i<AppGlobals.currentUserInfo.members.size(); i++) {
            // Every member whose user_id matches is updated, not only the first. activity.userId
            // must be non-null, since equals is called on it.
            if(activity.userId.equals(AppGlobals.currentUserInfo.members.get(i).user_id)) {
                AppGlobals.currentUserInfo.members.get(i).permission = activity.permission;
            }
        }

        activity.finish();
    }

    @Override
    public void onFailure(Object... response) {
        
    }

}
