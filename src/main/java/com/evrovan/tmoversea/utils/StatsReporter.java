/*
 * Sends analytics events and diagnostic logs to the app's server. reportPageEvent is the single
 * path for page events. It gathers page, operation and tag together with user, device, app and
 * locale details into RequestParams and posts them to ApiUrls.statsReportUrl through a shared
 * HttpClient with a StatusLogCallback. The other report, on and record methods only choose the op
 * string and tag. uploadLog and uploadFile need a stored token and send a JSON message keyed by
 * the protocol, encoded with EncodeUtils, through a ResponseErrorParser, and the static enabled
 * flag is checked before each of these sends.
 */
package com.evrovan.tmoversea.utils;

import android.content.Context;
import android.os.Build;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.http.ApiClient;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.paths.AppGlobals;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter {
    static final String TAG = StatsReporter.class.getSimpleName();

    /**
     * Checked before every network send; logDebug writes locally without checking it.
     */
    private static boolean enabled = true;

    private static HttpClient httpClient = new HttpClient();

    private static ApiClient errorParser = new ResponseErrorParser();

    public static void reportPageEvent(String page, String op, String tag) {
        if (enabled) {
            // api data
            RequestParams params = new RequestParams();
            params.put("page", page);
            params.put("op", op);
            params.put("tag", tag);
            params.put("user_id", AppPreferences.getInstance().getUserId());
            // Spaces are stripped from the model, so 'AB 12' is sent as 'AB12'; a blank model is
            // sent unchanged.
            String model = Build.MODEL;
            if (!AppUtils.isBlank(model)) {
                model = model.replaceAll(" ", "");
            }
            params.put("platform", model);
            params.put("device", "android");
            params.put("app_version", String.valueOf(AppUtils.getAppVersionCodeValue()));
            params.put("os_version", Build.VERSION.RELEASE);
            params.put("channel_id", "0");
            params.put("app_build", AppUtils.getAppVersionName());
            params.put("battery", "" + AppGlobals.scaleFactor);
            params.put("app_package_id", "3");
            params.put("app_package_name", AppContextLike.getContext().getPackageName());
            params.put("language", LocaleUtils.getSavedName());
            String manufacturer = Build.MANUFACTURER;
            // manufacturer and rom_version are only added when non-blank, so some events arrive
            // without them.
            if (!AppUtils.isBlank(manufacturer)) {
                params.put("manufacturer", manufacturer);
            }
            String rom_version = RomUtils.getRomVersion();
            if (StringUtils.isNotBlank(rom_version)) {
                params.put("rom_version", rom_version);
            }
            params.put("uuid", AppUtils.getUdid());
             httpClient.post(ApiUrls.statsReportUrl, params, new StatusLogCallback(page,op,tag));
        }
    }

    public static final String LOGIN_ROLE_SET_PERSON_ICON = "login_role_set_person_icon";
    public static final String LOGIN_MODE = "login_mode";

    /** A click on the page, tagged with key:value; a failed action is reported as click_fail. */
    public static void recordClick(String page, boolean success, String key, String value) {
        // recordClick(page, false, "k", "v") sends op click_fail with tag k:v.
        reportPageEvent(page, success ? "click" : "click_fail", key + ":" + value);
    }

    public static void reportIn(String page) {
        // Without a tag, in and out events send the literal tag none.
        reportPageEvent(page, "in", "none");
    }

    public static void reportIn(String page, String tag) {
        reportPageEvent(page, "in", tag);
    }

    public static void reportOut(String page) {
        reportPageEvent(page, "out", "none");
    }

    public static void reportOut(String page, String tag) {
        reportPageEvent(page, "out", tag);
    }

    /**
     * onPageStart and onPageEnd are aliases for reportIn and reportOut with tag none.
     */
    public static void onPageStart(String page) {
        reportIn(page);
    }

    public static void onPageEnd(String page) {
        reportOut(page);
    }

    /** An action on the page, tagged. */
    public static void onEvent(String page, String tag) {
        // Same as reportClick, so the op sent is click.
        reportClick(page, tag);
    }

    public static void reportEmpty(String page) {
    }

    public static void reportClick(String page, String tag) {
        reportPageEvent(page, "click", tag);
    }

    public static void reportClose(String page, String tag) {
        reportPageEvent(page, "close", tag);
    }

    public static void reportDrag(String page, String tag) {
        reportPageEvent(page, "drag", tag);
    }

    public static void reportAuto(String page, String tag) {
        reportPageEvent(page, "auto", tag);
    }

    public static void reportShow(String page, String tag) {
        reportPageEvent(page, "show", tag);
    }

    public static void reportInstall(String page, String tag) {
        reportPageEvent(page, "install", tag);
    }

    /**
     * Only appends a timestamped line to the local log via AppUtils.saveLog; nothing is sent.
     */
    public static void logDebug(String msg) {
        String time = DateUtils.getCurrentTimeString();
        String msg_send = "\n" + time + " , " + msg + "\n";
        AppUtils.saveLog(msg_send);
    }

    public static void uploadLog(NetworkProtocol protocol, String content) {
        // Nothing is sent without a non-blank token, since the token is part of the request.
        if (enabled && !AppUtils.isBlank(AppPreferences.getInstance().getToken())) {
            // api data
            RequestParams params = new RequestParams();
            params.put("app_build", AppUtils.getAppVersionName());
            params.put("app_version", String.valueOf(AppUtils.getAppVersionCodeValue()));
            JSONObject message = new JSONObject();
            try {
                // The message object has a single key, the protocol's string form, mapped to
                // content. A JSONException leaves the message without that entry.
                message.put(String.valueOf(protocol), content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("message", EncodeUtils.encodeString(message.toString()));
            params.put("os_version", Build.VERSION.RELEASE);
            params.put("platform", "android");
            params.put("stamp", String.valueOf(System.currentTimeMillis()));
            params.put("token", AppPreferences.getInstance().getToken());
            params.put("app_package_id", "3");
            params.put("app_package_name", AppContextLike.getContext().getPackageName());
            params.put("language", LocaleUtils.getSavedName());
            Context ctx = AppContextLike.getContext();
            // Posted with a Context through errorParser, unlike page events, which go through
            // httpClient.
            errorParser.post(ctx, ApiUrls.uploadLogUrl, params, new LogPostCallback());
        }
    }

    /**
     * Builds the same parameters as uploadLog but posts them to uploadFileUrl. The file goes only
     * to LogFileCallback and is not added to the parameters.
     */
    public static void uploadFile(NetworkProtocol protocol, String content, File file) {
        if (enabled && !AppUtils.isBlank(AppPreferences.getInstance().getToken())) {
            // api data
            RequestParams params = new RequestParams();
            params.put("app_build", AppUtils.getAppVersionName());
            params.put("app_version", String.valueOf(AppUtils.getAppVersionCodeValue()));
            JSONObject message = new JSONObject();
            try {
                message.put(String.valueOf(protocol), content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("message", EncodeUtils.encodeString(message.toString()));
            params.put("os_version", Build.VERSION.RELEASE);
            params.put("platform", "android");
            params.put("stamp", String.valueOf(System.currentTimeMillis()));
            params.put("token", AppPreferences.getInstance().getToken());
            params.put("app_package_id", "3");
            params.put("app_package_name", AppContextLike.getContext().getPackageName());
            params.put("language", LocaleUtils.getSavedName());
            Context ctx = AppContextLike.getContext();
            errorParser.post(ctx, ApiUrls.uploadFileUrl, params, new LogFileCallback(file));
        }
    }

}
