/*
 * Builds and sends the family-space requests: renaming the family, leaving it, removing, saving
 * and selecting members, editing a child's profile, refreshing the token and uploading an icon.
 * Each method fills a RequestParams, usually with the token, an app_version and a millisecond
 * stamp. It sends the request through a static client from BaseDataManager, with a per-request
 * HttpCallback subclass that reads the reply and calls the caller's listener. The icon upload
 * instead runs UploadIconTask on a new thread. Most methods use the static context and preferences
 * from BaseDataManager, so that state must be set up first.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import com.evrovan.tmoversea.bean.UserInfo.Member;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

public class FamilyManager extends BaseDataManager {

    /**
     * A typed listener for these requests: the "data" of the JSON answer a request hands on
     * arrives as T (none gives null), on the main thread; a failure arrives with its code (-1 when
     * none) and cause.
     */
    public static abstract class Callback<T> implements ResultCallback {
        public abstract void onSucceed(T data);

        public abstract void onFailed(int code, Throwable throwable);

        @Override
        public void onSuccess(final Object... results) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // an answer from a worker thread (the icon upload) reaches the listener on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(results);
                    }
                });
                return;
            }
            // Most callbacks here call onSuccess() with no arguments, which gives null data; only
            // RefreshTokenCallback, UpdateMemberPermissionCallback and UploadIconTask pass the
            // reply along.
            T data = null;
            if (results.length > 0 && results[0] instanceof JSONObject) {
                JSONObject json = ((JSONObject) results[0]).optJSONObject("data");
                // T is read from the generic superclass of the runtime class, so a listener must
                // directly extend Callback with a concrete type, as in new Callback<Member>()
                // {...}; otherwise this cast or lookup fails.
                Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                data = json == null ? null : new Gson().<T>fromJson(json.toString(), type);
            }
            onSucceed(data);
        }

        @Override
        public void onFailure(Object... errorInfo) {
            // The callbacks here call onFailure() with no arguments, giving code -1 and a null
            // cause; (500, e) would give 500 and e. Unlike onSuccess, this is not moved to the
            // main thread, so a failure from UploadIconTask arrives on its worker thread.
            int code = errorInfo.length > 0 && errorInfo[0] instanceof Integer ? (Integer) errorInfo[0] : -1;
            Throwable cause = errorInfo.length > 0 && errorInfo[errorInfo.length - 1] instanceof Throwable
                    ? (Throwable) errorInfo[errorInfo.length - 1] : null;
            onFailed(code, cause);
        }
    }

    /**
     * 更新家庭空间的名称和头像
     */
    public static void updateFamilyInfo(Context context, String family_id, String name, String photo, ResultCallback listener) {
        // Unlike the other methods, this one reads preferences through
        // AppPreferences.getInstance(), posts with the caller's context and sends neither
        // app_version nor stamp. The true passed to UpdateFamilyCallback is its showLoading
        // argument.
        AppPreferences preferences = AppPreferences.getInstance();
        RequestParams params = new RequestParams();
        params.put("family_id", family_id);
        params.put("name", name);
        params.put("photo", photo);
        params.put("token", preferences.getToken());
        secureHttpClient.post(context, ApiUrls.UPDATE_FAMILY, params, new UpdateFamilyCallback(context, ApiUrls.UPDATE_FAMILY, true, listener));
    }

    /**
     * 退出家庭空间
     */
    public static void fetchFamilyInfo(ResultCallback listener) {
        // Posts a leave request for the family id stored in preferences; on a 200 reply
        // LeaveFamilyCallback wipes the local family data and opens the scanning screen.
        RequestParams params = new RequestParams();
        params.put("app_version", "" + AppUtils.getAppVersionCode(context));
        params.put("family_id", preferences.getFamilyId());
        params.put("stamp", String.valueOf(System.currentTimeMillis()));
        params.put("token", preferences.getToken());
        secureHttpClient.post(context, ApiUrls.LEAVE_FAMILY, params, new LeaveFamilyCallback(context, ApiUrls.LEAVE_FAMILY, false, listener));
    }

    public static void removeMember(String user_id, ResultCallback listener) {
        RequestParams params = new RequestParams();
        params.put("app_version", "" + AppUtils.getAppVersionCode(context));
        params.put("family_id", preferences.getFamilyId());
        params.put("stamp", String.valueOf(System.currentTimeMillis()));
        params.put("token", preferences.getToken());
        params.put("user_id", user_id);

        secureHttpClient.post(context, ApiUrls.REMOVE_MEMBER, params, new RemoveMemberCallback(context, ApiUrls.REMOVE_MEMBER, false, listener));
    }

    public static void saveMember(Member member, ResultCallback listener) {
        // name, stamp and token are always sent; each optional field is added only when
        // AppUtils.isBlank says it is not blank, so blank fields are left out rather than sent
        // empty.
        RequestParams params = new RequestParams();
        params.put("app_version", "" + AppUtils.getAppVersionCode(context));
        params.put("name", member.name);
        if (!AppUtils.isBlank(member.photo))
            params.put("photo", member.photo);
        if (!AppUtils.isBlank(member.role_name))
            params.put("role_name", member.role_name);
        params.put("stamp", String.valueOf(System.currentTimeMillis()));
        params.put("token", preferences.getToken());
        if (!AppUtils.isBlank(member.user_id))
            params.put("user_id", member.user_id);
        if (!AppUtils.isBlank(member.permission))
            params.put("permission", member.permission);
        if (!AppUtils.isBlank(member.portrait_id))
            params.put("portrait_id", member.portrait_id);
        // On success UpdateMemberPermissionCallback copies this member's permission into the
        // cached member list.
        secureHttpClient.post(context, ApiUrls.UPDATE_MEMBER_PERMISSION, params, new UpdateMemberPermissionCallback(context, ApiUrls.UPDATE_MEMBER_PERMISSION, false, member, listener));
    }


    /*
     * 刷新token
     */
    public static void refreshToken(ResultCallback listener) {
        // With a blank token nothing is sent and the listener is never called; this request also
        // goes through httpClient.send rather than secureHttpClient.post.
        if (!AppUtils.isBlank(preferences.getToken())) {
            RequestParams params = new RequestParams();
            params.put("token", preferences.getToken());
            httpClient.send(ApiUrls.REFRESH_TOKEN, params, new RefreshTokenCallback(context, ApiUrls.REFRESH_TOKEN, false, listener));
        }

    }

    /*
     * 上传头像
     */
    public static void uploadIcon(String path, ResultCallback listener) {
        // The icon is the picture at path (the cropped one).
        File f = new File(path);

        if (f != null) {
            // The upload blocks, so it runs on its own thread; the listener is called from there,
            // which is why Callback.onSuccess reposts to the main looper.
            new Thread(new UploadIconTask(f, listener)).start();
        }
    }

    /*
     * 更新baby信息
     */
    public static void updateBabyInfo(Member member, ResultCallback listener) {

        // Only non-blank profile fields are sent, while user_id, stamp and token always are; the
        // phone goes out under the name baby_phone.
        RequestParams params = new RequestParams();
        params.put("app_version", "" + AppUtils.getAppVersionCode(context));
        if (!AppUtils.isBlank(member.birthday))
            params.put("birthday", member.birthday);
        if (!AppUtils.isBlank(member.gender))
            params.put("gender", member.gender);
        if (!AppUtils.isBlank(member.name))
            params.put("name", member.name);
        if (!AppUtils.isBlank(member.photo))
            params.put("photo", member.photo);

        params.put("stamp", String.valueOf(System.currentTimeMillis()));
        params.put("token", preferences.getToken());
        params.put("user_id", member.user_id);

        if (!AppUtils.isBlank(member.phone)) {
            params.put("baby_phone", member.phone);
        }
        if (!AppUtils.isBlank(member.portrait_id)) {
            params.put("portrait_id", member.portrait_id);
        }
        params.put("portrait_id", member.portrait_id);
        // phone_ext is sent as one parameter holding the JSON array text built from it.
        if (member.phone_ext != null) {
            params.put("phone_ext", new JSONArray(member.phone_ext).toString());
        }
        secureHttpClient.post(context, ApiUrls.UPDATE_BABY_INFO, params, new UpdateBabyInfoCallback(context, ApiUrls.UPDATE_BABY_INFO, false, member, listener));
    }


    public static void selectMember(Member member, ResultCallback listener) {
        // The profile goes out under baby_-prefixed names and user_id as selected_user_id;
        // birthday, gender and name are sent even when blank, unlike the optional fields below.
        RequestParams params = new RequestParams();

        params.put("app_version", "" + AppUtils.getAppVersionCode(context));
        params.put("baby_birthday", member.birthday);
        params.put("baby_gender", member.gender);
        params.put("baby_name", member.name);
        params.put("selected_user_id", member.user_id);
        if (!AppUtils.isBlank(member.photo))
            params.put("baby_photo", member.photo);
        if (!AppUtils.isBlank(member.phone))
            params.put("baby_phone", member.phone);
        if (!AppUtils.isBlank(member.role_name))
            params.put("role_name", member.role_name);
        params.put("stamp", String.valueOf(System.currentTimeMillis()));
        params.put("token", preferences.getToken());
        // udid comes from the global bind-confirm bean, which LeaveFamilyCallback replaces with a
        // fresh BindTimoConfirmBean.
        params.put("udid", AppGlobals.bindTimoConfirm.getUdid());
        if (!AppUtils.isBlank(member.portrait_id))
            params.put("portrait_id", member.portrait_id);
        // SelectMemberCallback reports success only; on a failure it shows a toast and does not
        // call the listener.
        secureHttpClient.post(context, ApiUrls.SELECT_MEMBER, params, new SelectMemberCallback(context, ApiUrls.SELECT_MEMBER, false, listener));

    }
}
