/*
 * Request callback that loads baby data for SetBabyDataActivity: it stores the reply's data
 * string, pulls an avatar URL from it and loads the avatar when one is found. It calls
 * postLoadingState(0) first and postLoadingState(1) at the end of every path.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.dataManager.RequestCallback;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

import org.json.JSONObject;

class SetBabyDataCallback
    implements RequestCallback {

    final SetBabyDataActivity activity;

        SetBabyDataCallback(SetBabyDataActivity setbabydataactivity) {
            activity = setbabydataactivity;
        }

        @Override
        public void onSuccess(Object... aobj) {
            activity.postLoadingState(0);
            try {
                JSONObject jsonobject = (JSONObject)aobj[0];
                activity.responseData = jsonobject.getString("data");
                activity.avatarUrl = MemberDeviceUtils.parseAvatarUrl(activity.responseData);
                // Null and empty URLs both skip loadAvatar.
                if(activity.avatarUrl != null && !"".equals(activity.avatarUrl) && activity.avatarUrl != "")
                    activity.loadAvatar();
                activity.postLoadingState(1);
            } catch(Exception exception) {
                // Any error, for example aobj[0] not being a JSONObject or data missing, still
                // posts state 1, as onFailure does.
                activity.postLoadingState(1);
                exception.printStackTrace();
            }
        }

        @Override
        public void onFailure(Object... aobj) {
            activity.postLoadingState(1);
        }
    }
