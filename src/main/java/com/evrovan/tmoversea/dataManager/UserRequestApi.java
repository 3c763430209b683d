/*
 * Requests one user's profile, sending the token and friendNumber as user_id.
 * HeadlineSwitchCallback then stores that user's headline settings under friendNumber and passes
 * the reply on.
 */
package com.evrovan.tmoversea.dataManager;

import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.http.RequestParams;

public class UserRequestApi extends BaseDataManager {

    public static void fetchUserProfile(String friendNumber, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", preferences.getToken());
        params.put("user_id", friendNumber);
        httpClient.request(ApiUrls.USER_INFO, params,
                new HeadlineSwitchCallback(context, ApiUrls.USER_INFO, false, friendNumber, callback));
    }
}
