/*
 * Handles a reply whose first element is a JSON object. It stores the object's "data" string as
 * the photo, parses the avatar URL from it, and saves the member only when that URL is non-empty.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

import org.json.JSONObject;

class ParentsInfoLoadResultCallback implements ResultCallback {

    final ParentsInfoActivity activity;
    
    ParentsInfoLoadResultCallback(ParentsInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(Object... response) {
        // showToastOnUi is called with 0 before parsing and with 1 on every exit path (success,
        // exception or failure), so the two calls always pair up.
        activity.showToastOnUi(0);

        try {
            // A missing "data" key, or a first element that is not a JSONObject, throws here, and
            // the catch still makes the closing call with 1.
            JSONObject jsData = (JSONObject)response[0];
            activity.photo = jsData.getString("data");
            activity.avatarUrl = MemberDeviceUtils.parseAvatarUrl(activity.photo);
            if(activity.avatarUrl != null && !"".equals(activity.avatarUrl) && activity.avatarUrl != "") {
                activity.saveMember();
            }
            activity.showToastOnUi(1);
        } catch (Exception e) {
            activity.showToastOnUi(1);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Object... response) {
        activity.showToastOnUi(1);
    }

}
