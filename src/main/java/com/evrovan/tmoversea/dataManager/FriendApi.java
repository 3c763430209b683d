/*
 * Sends friend-related requests. Each static method fills RequestParams with the ids it is given
 * and the stored token. It then hands them to the shared HTTP client with a dedicated callback
 * object, which parses the reply and reports to the caller's ResultCallback or HttpResultListener.
 * The context, preferences and client objects are static members shared through BaseDataManager
 * rather than passed in. invokeFailure is a null-safe failure path that the callbacks can share.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.bean.BasePageDataBean;
import com.evrovan.tmoversea.bean.TimoSetPrivacyStatusBean;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.http.HttpResultListener;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.utils.StringHelper;

/**
 * @desc: 好友相关
 */
public class FriendApi extends BaseDataManager {

    /**
     * FriendListCallback keeps userId so it can store the pending count and the cache file under
     * that user's key.
     */
    public static void fetchFriends(String userId, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        // The token is read at call time, so each request carries whatever token is stored when
        // the method runs.
        params.put("token", preferences.getToken());
        secureHttpClient.execute(context, ApiUrls.FRIEND_LIST, params,
                new FriendListCallback(context, ApiUrls.FRIEND_LIST, false, userId, callback));
    }

    public static void fetchFriendRequests(String userId, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("token", preferences.getToken());
        secureHttpClient.execute(context, ApiUrls.FRIEND_REQUESTS, params,
                new FriendRequestsCallback(context, ApiUrls.FRIEND_REQUESTS, false, userId, callback));
    }

    public static void inviteByPhone(String userId, String cellNumber, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("baby_id", userId);
        params.put("phone", cellNumber);
        params.put("token", preferences.getToken());
        secureHttpClient.execute(context, ApiUrls.INVITE_BY_PHONE, params,
                new InviteByPhoneCallback(context, ApiUrls.INVITE_BY_PHONE, false, callback));
    }

    /**
     * 添加好友
     */
    public static void addBabyFriend(String userId, long friendId, String nickName, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("baby_id", userId);
        // Concatenating with an empty string turns the long id into its decimal text, e.g. 42
        // becomes "42".
        params.put("friend_id", "" + friendId);
        params.put("token", preferences.getToken());
        // nick_name is sent only when it has non-blank text; otherwise the key is left out of the
        // request.
        if (StringHelper.isNotBlank(nickName)) {
            params.put("nick_name", nickName);
        }
        secureHttpClient.execute(context, ApiUrls.ADD_FRIEND, params,
                new AddFriendCallback(context, ApiUrls.ADD_FRIEND, false, callback));
    }

    /**
     * The context parameter shadows the static field. The request itself therefore uses
     * BaseDataManager.context, while the caller's context goes to ConfirmFriendRequestCallback as
     * its last argument, together with confirmResult.
     */
    public static void confirmFriendRequest(final Context context, long userId, String friendId, long requestId,
            int confirmResult, String nickName, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("baby_id", "" + userId);
        params.put("friend_id", friendId);
        params.put("request_id", "" + requestId);
        params.put("confirm_result", "" + confirmResult);
        // Unlike addBabyFriend, nick_name is put here without checking whether it is blank or
        // null.
        params.put("nick_name", nickName);
        params.put("token", preferences.getToken());
        secureHttpClient.execute(BaseDataManager.context, ApiUrls.CONFIRM_FRIEND_REQUEST, params,
                new ConfirmFriendRequestCallback(BaseDataManager.context, ApiUrls.CONFIRM_FRIEND_REQUEST, false, callback, confirmResult, context));
    }

    /**
     * 删除好友
     */
    public static void deleteBabyFriend(String userId, long friendId, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("baby_id", userId);
        params.put("friend_id", "" + friendId);
        params.put("token", preferences.getToken());
        secureHttpClient.execute(context, ApiUrls.DELETE_BABY_FRIEND, params,
                new DeleteFriendCallback(context, ApiUrls.DELETE_BABY_FRIEND, false, callback));
    }

    public static void updateFriendNickname(String userId, long friendId, String name, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("baby_id", userId);
        params.put("friend_id", String.valueOf(friendId));
        // This endpoint takes the key nickname, not the nick_name used by the add and confirm
        // requests.
        params.put("nickname", name);
        params.put("token", preferences.getToken());
        // This is the only request in this class whose callback is built with needToken set to
        // true.
        secureHttpClient.execute(context, ApiUrls.UPDATE_FRIEND_NICKNAME, params,
                new UpdateNicknameCallback(context, ApiUrls.UPDATE_FRIEND_NICKNAME, true, callback));
    }

    public static void removeFriend(String userId, long friendId, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("friend_id", "" + friendId);
        params.put("token", preferences.getToken());
        secureHttpClient.execute(context, ApiUrls.REMOVE_FRIEND, params,
                new RemoveFriendCallback(context, ApiUrls.REMOVE_FRIEND, false, callback));
    }

    public static void setTimelineVisibility(String userId, int open, HttpResultListener<BasePageDataBean> callback) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("open", String.valueOf(open));
        params.put("token", preferences.getToken());
        secureHttpClient.execute(context, ApiUrls.SET_TIMELINE_OPEN, params,
                new TimelineVisibilityCallback(context, ApiUrls.SET_TIMELINE_OPEN, false, callback));
    }

    public static void fetchPrivacyStatus(String userId, HttpResultListener<TimoSetPrivacyStatusBean> callback) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("token", preferences.getToken());
        // Goes through httpClient.request, which takes no context argument, rather than
        // secureHttpClient.execute.
        httpClient.request(ApiUrls.PRIVACY_STATUS, params,
                new PrivacyStatusCallback(context, ApiUrls.PRIVACY_STATUS, false, callback));
    }

    /**
     * Lets callbacks such as FriendListCallback report failure without checking for a null
     * ResultCallback themselves.
     */
    static void invokeFailure(ResultCallback callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }

}
