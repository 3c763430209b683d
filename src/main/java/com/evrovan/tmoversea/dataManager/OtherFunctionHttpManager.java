/*
 * Static entry points for watch and account requests. Each request method builds RequestParams
 * with the stored token, sends them through the inherited httpClient, and hands the reply to a
 * callback class from this package. That class parses the reply and either reports to the caller's
 * ResultCallback or shows a toast. The confirm dialog reaches checkTimoOnline and reportAppVersion
 * through DialogOkClickListener. unbindDevice and loadFirmwareStamps also read or change the
 * shared AppGlobals.currentUserInfo.
 */
package com.evrovan.tmoversea.dataManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.BindTimoConfirmBean;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.SceneBean;
import com.evrovan.tmoversea.bean.TimoFeatureSupportBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppAutoCheck;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.Logger2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherFunctionHttpManager extends BaseDataManager {

    /**
     * Shows a two-button confirm dialog using the dialog_app_permission layout. msg wins over
     * resId, and with a null msg and resId 0 the layout's own text stays. The OK button runs
     * action for user_id (1: online check, 2: version report) and then dismisses the dialog. view
     * is handed on for the online check.
     */
    public static void showConfirmDialog(Context context, String msg, int resId, int action, View view, String user_id) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown first because an AlertDialog installs its own layout on first show,
        // which would replace custom content set before it. The buttons are looked up only after
        // setContentView, since they live in the inflated layout.
        dialog.show();
        Window window = dialog.getWindow();
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_app_permission, null);
        TextView contentTxt = (TextView) contentView.findViewById(R.id.dialog_content_txt);
        if (msg != null) {
            contentTxt.setText(msg);
        } else if (resId != 0) {
            contentTxt.setText(resId);
        }
        window.setContentView(contentView);
        TextView okBtn = (TextView) window.findViewById(R.id.dialog_ok_btn);
        TextView cancelBtn = (TextView) window.findViewById(R.id.dialog_cancel_btn);
        okBtn.setOnClickListener(new DialogOkClickListener(action, context, view, user_id, dialog));
        cancelBtn.setOnClickListener(new DialogCancelClickListener(dialog));
    }

    /**
     * 检测timo开机状态
     *
     * @param view    检测关机的loading view
     * @param user_id 被检测人的id
     */
    static void checkTimoOnline(Context context, View view, String user_id) {
        view.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("token", preferences.getToken());
        params.put("user_id", user_id);
        // CheckTimoOnlineCallback gets the reply and toasts the message of a refusal.
        httpClient.send(ApiUrls.CHECK_TIMO_ONLINE, params, new CheckTimoOnlineCallback(context, ApiUrls.CHECK_TIMO_ONLINE, true));

    }

    /**
     * 上报app版本号
     *
     * @param user_id 被检测人的id
     */
    static void reportAppVersion(Context context, String user_id) {
        RequestParams params = new RequestParams();
        // The empty-string prefix turns the version into text whatever its type. stamp is the
        // current time in milliseconds.
        params.put("app_version", "" + AppUtils.getAppVersion(context));
        params.put("stamp", String.valueOf(System.currentTimeMillis()));
        params.put("token", AppPreferences.getInstance().getToken());
        params.put("user_id", user_id);
        // DeleteDeviceCallback handles the reply, so a 200 here removes the local contact stored
        // for user_id.
        httpClient.request(context, ApiUrls.REPORT_APP_VERSION, params, new DeleteDeviceCallback(context, ApiUrls.REPORT_APP_VERSION, true, user_id));
    }

    /**
     * 获取账户信息
     */
    public static void loadAccountInfo(ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", AppPreferences.getInstance().getToken());
        // LoadAccountInfoCallback calls the callback without a null check, so callback must be
        // non-null.
        httpClient.send(ApiUrls.ACCOUNT_INFO, params, new LoadAccountInfoCallback(context, ApiUrls.ACCOUNT_INFO, true, callback));
    }

    /**
     * Makes no network call. It creates a fresh global BindTimoConfirmBean, sets binded to "0" on
     * each member whose user_id equals deleteUserId, runs AppAutoCheck on the activity, and then
     * closes the activity with RESULT_OK. deleteUserId must be non-null, since equals is called on
     * it. A null or empty member list only skips the marking.
     */
    public static void unbindDevice(Activity activity, String deleteUserId) {
        AppGlobals.bindTimoConfirm = new BindTimoConfirmBean();
        if (AppGlobals.currentUserInfo.members != null && AppGlobals.currentUserInfo.members.size() > 0) {
            for (int i = 0; i < AppGlobals.currentUserInfo.members.size(); i++) {
                UserInfo.Member member = new UserInfo.Member();
                if (deleteUserId.equals(AppGlobals.currentUserInfo.members.get(i).user_id)) {
                    AppGlobals.currentUserInfo.members.get(i).binded = "0";

                }
            }
        }
        AppAutoCheck.check(activity);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }


    /**
     * 用户查看绑定状态
     */
    public static void loadDeviceBindState(Context context, String userId, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", AppPreferences.getInstance().getToken());
        params.put("user_id", userId);
        // DeviceBindStateCallback passes the reply on unparsed, so callers read "code" and "data"
        // themselves.
        httpClient.send(ApiUrls.DEVICE_BIND_STATE, params, new DeviceBindStateCallback(context, ApiUrls.DEVICE_BIND_STATE, true, callback));
    }


    /**
     * Loads the watch's settings. WatchSettingCallback maps "data" to a WatchSettingBean with Gson
     * and passes it to the callback.
     */
    public static void fetchTimoFeatures(String userId, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", preferences.getToken());
        params.put("user_id", userId);
        httpClient.send(ApiUrls.TIMO_CONFIG_GET, params, new WatchSettingCallback(context, ApiUrls.TIMO_CONFIG_GET, false, callback));
    }

    /**
     * Sends one setting as a single-key JSON object, so key "auto_answer_call" and value 1 give
     * setting {"auto_answer_call":1}. test is sent as decimal text. SetTimoConfigCallback reports
     * success, or failure with the server's code.
     */
    public static void setTimoConfig(String key, int value, String userId, int test, ResultCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // put with an int value fails only on a null key. That error is rethrown unchecked
            // instead of sending an empty setting.
            throw new RuntimeException(e);
        }
        final RequestParams params = new RequestParams();
        params.put("token", preferences.getToken());
        params.put("user_id", userId);
        params.put("setting", json.toString());
        params.put("test", String.valueOf(test));
        // Only the setting is logged so that the token stays out of the log
        Logger2.debug("com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager",
                "TimoConfigSet params=====" + json.toString());
        httpClient.request(context, ApiUrls.TIMO_CONFIG_SET, params, new SetTimoConfigCallback(context, ApiUrls.TIMO_CONFIG_SET, false, callback));
    }

    /**
     * Sets the account's SOS switch. Only the token identifies the account, and no user id is
     * sent. SetSosSwitchCallback toasts the message of a refusal and reports failure.
     */
    public static void setSosSwitch(int status, ResultCallback callback) {
        final RequestParams params = new RequestParams();
        params.put("token", preferences.getToken());
        params.put("sos_switch", "" + status);
        httpClient.request(context, ApiUrls.SOS_SWITCH_SET, params, new SetSosSwitchCallback(context, ApiUrls.SOS_SWITCH_SET, false, callback));

    }

    /**
     * GetSosSwitchCallback hands the switch value to the callback as an int.
     */
    public static void getSosSwitch(ResultCallback callback) {
        final RequestParams params = new RequestParams();
        params.put("token", preferences.getToken());
        httpClient.send(ApiUrls.SOS_SWITCH_GET, params, new GetSosSwitchCallback(context, ApiUrls.SOS_SWITCH_GET, false, callback));

    }

    /**
     * Sets the account's kankan push flag, sent as text. SetKankanPushCallback reports success, or
     * toasts the message of a refusal and reports failure.
     */
    public static void setKankanPush(int status, ResultCallback callback) {
        final RequestParams params = new RequestParams();
        params.put("kankan_push", String.valueOf(status));
        params.put("token", preferences.getToken());
        httpClient.request(context, ApiUrls.KANKAN_PUSH_SET, params, new SetKankanPushCallback(context, ApiUrls.SOS_SWITCH_SET, false, callback));

    }

    /**
     * 功能支持接口
     */
    public static void loadFeatureSupport(final String userId, final ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", preferences.getToken());
        params.put("user_id", userId);
        // GetFeatureSupportCallback saves the parsed flags under userId, and getCachedTimoSupport
        // reads them from that cache.
        httpClient.send(ApiUrls.FEATURE_SUPPORT, params, new GetFeatureSupportCallback(context, ApiUrls.FEATURE_SUPPORT, false, userId, callback));
    }

    /**
     * 固件更新时间戳
     */
    public static void loadFirmwareStamps(final ResultCallback callback) {
        // firmMap may be null, and every device then sends stamp 0.
        HashMap<String, ArrayList<DeviceBean.FirmWareVersion>> firmMap = BindStatusUtil.getFirmwareVersions(context, preferences.getToken());
        RequestParams params = new RequestParams();
        params.put("token", AppPreferences.getInstance().getToken());
        // Adds one parameter per device, named by its user id. It holds the firmwareLastStamp of
        // the first firmware entry stored for that user, or 0 when there is none; a device "42"
        // with no stored list sends 42=0.
        for (int i = 0; i < AppGlobals.currentUserInfo.deviceBeans.size(); i++) {
            long stamp = 0;
            if (firmMap != null && firmMap.containsKey(AppGlobals.currentUserInfo.deviceBeans.get(i).getUser_id())) {
                ArrayList<DeviceBean.FirmWareVersion> firmList = firmMap.get(AppGlobals.currentUserInfo.deviceBeans.get(i).getUser_id());
                if (firmList != null && firmList.size() > 0) {
                    stamp = firmMap.get(AppGlobals.currentUserInfo.deviceBeans.get(i).getUser_id()).get(0).firmwareLastStamp;
                }
            }
            params.put(AppGlobals.currentUserInfo.deviceBeans.get(i).user_id, "" + stamp);
        }
        // FirmwareStampCallback stores the newest firmware for each user id in preferences.
        httpClient.send(ApiUrls.FIRMWARE_STAMP, params, (new FirmwareStampCallback(context, ApiUrls.FIRMWARE_STAMP, true, callback)));
    }

    /**
     * Rebuilds the feature flags from the cached JSON for user_id and never returns null. A blank
     * cache or unparsable text gives a bean with defaults. A parse error part-way keeps the flags
     * that were set before it.
     */
    public static TimoFeatureSupportBean getCachedTimoSupport(String user_id) {
        TimoFeatureSupportBean timoFeatureSupportBean = new TimoFeatureSupportBean();
        // The cached text is read twice: once for the blank check and once to parse it.
        if (!AppUtils.isBlank(preferences.getTimoFeatureSupport(user_id))) {
            try {
                JSONObject json = new JSONObject(preferences.getTimoFeatureSupport(user_id));
                Logger2.debug("com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager",
                        "getCacheTimoSupport===" + json.toString());
                if (json.has("sliced_classroom_mode")) {
                    timoFeatureSupportBean.setSliced_classroom_mode(json.getInt("sliced_classroom_mode"));
                }
                if (json.has("auto_answer_call")) {
                    timoFeatureSupportBean.setAuto_answer_call(json.getInt("auto_answer_call"));
                }
                if (json.has("scene_holiday_switch")) {
                    timoFeatureSupportBean.setScene_holiday_switch(json.getInt("scene_holiday_switch"));
                }
                if (json.has("cloud_image")) {
                    timoFeatureSupportBean.setCloud_image(json.getInt("cloud_image"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return timoFeatureSupportBean;
        }
        return timoFeatureSupportBean;
    }

    /**
     * Asks the watch for its SIM balance (queryType 1) or data left (2); the watch answers by TCP
     * 34 "bill". The callback hears whether the server took the query.
     */
    public static void queryCharge(String userId, int queryType, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", preferences.getToken());
        params.put("user_id", userId);
        params.put("query_type", String.valueOf(queryType));
        // Uses SetTimoConfigCallback, so a refused query reaches the callback with the server's
        // code, and code 2136 shows no toast.
        httpClient.request(context, ApiUrls.QUERY_CHARGE, params, new SetTimoConfigCallback(context, ApiUrls.QUERY_CHARGE, false, callback));
    }

    /**
     * Sends a watch's scene (its periods, days and holiday skip) as JSON; the callback hears
     * whether the server took it (a refused one with the server's code).
     */
    public static void saveScene(String userId, SceneBean scene, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", preferences.getToken());
        params.put("user_id", userId);
        // Gson turns the SceneBean into the JSON text sent as "scene".
        params.put("scene", gson.toJson(scene));
        httpClient.request(context, ApiUrls.SCENE_SET, params, new SetTimoConfigCallback(context, ApiUrls.SCENE_SET, false, callback));
    }

}
