package com.evrovan.tmoversea.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.AlarmInfoBean;
import com.evrovan.tmoversea.bean.AllUserInfo;
import com.evrovan.tmoversea.bean.BindStatusBean;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.PassportLoginBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AlarmUtil;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The callback of one request made through HttpClient. ConfigResponseHandler reads the answer
 * (opening an encoded one); a JSON answer then reaches onResponse, whose default hands it to
 * onSuccess; a failed request reaches onFailure, whose default hands it to
 * onError. When the device is offline HttpClient sends nothing and calls loadFromCache instead.
 * With useCache, every code-200 answer is kept under this callback's url and read back by
 * getCachedResponse.
 */
public class HttpCallback extends ConfigResponseHandler {
    private static final String TAG = "HttpCallback";
    private static final String CACHE_NAME = "http_cache";
    private static final Gson GSON = new Gson();

    /** The connection HttpClient opened for this request; RequestThread sends on it. */
    HttpURLConnection client;
    /** The client that sent this request; an ApiClient chooses the message a failure shows. */
    HttpClient owner;

    private final Context context;
    private final String url;
    private final boolean useCache;
    private volatile String responseText;

    public HttpCallback(Context context, String url, boolean useCache) {
        super();
        this.context = context;
        this.url = url;
        this.useCache = useCache;
    }

    /** Writes the body, if any, reads the answer and hands it to handleResponse. */
    void sendRequest(HttpURLConnection client, byte[] data) {
        sendStartMessage();
        try {
            if (data != null) {
                OutputStream out = client.getOutputStream();
                out.write(data);
                out.close();
            }
            int status = client.getResponseCode();
            InputStream in = status >= 400 ? client.getErrorStream() : client.getInputStream();
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status,
                    client.getResponseMessage());
            if (in != null) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                in.close();
                response.setEntity(new ByteArrayEntity(body.toByteArray()));
            }
            handleResponse(response);
        } catch (IOException e) {
            sendFailureMessage(e, (String) null);
        } finally {
            client.disconnect();
            sendFinishMessage();
        }
    }

    @Override
    protected void sendSuccessMessage(int status, String content) {
        responseText = content;
        super.sendSuccessMessage(status, content);
    }

    @Override
    protected void sendFailureMessage(Throwable e, String content) {
        responseText = content;
        super.sendFailureMessage(e, content);
    }

    @Override
    protected void handleFailure(Throwable e, String content) {
        if (owner instanceof ApiClient && context != null) {
            String message = ((ApiClient) owner).handleError(e,
                    context.getString(R.string.http_request_failed));
            if (message != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
        super.handleFailure(e, content);
    }

    @Override
    public void onSuccessJson(JSONObject response) {
        if (useCache && url != null && response.optInt("code") == 200) {
            SharedPreferences cache = cache();
            if (cache != null) {
                cache.edit().putString(url, response.toString()).apply();
            }
        }
        onResponse(response);
    }

    public void onResponse(JSONObject response) {
        onSuccess(response);
    }

    public void onSuccess(JSONObject response) {
    }

    @Override
    public void onFailure(Throwable error) {
        onError(error);
    }

    public void onError(Throwable error) {
        Logger2.error(TAG, url + " failed: " + error);
    }

    /** Called instead of sending while the device is offline. */
    public void loadFromCache() {
        onCacheFallback();
    }

    public void onCacheFallback() {
        onFailure(new IOException("network unavailable"));
    }

    /** The last code-200 answer kept for this url, or null. */
    public String getCachedResponse() {
        SharedPreferences cache = cache();
        return cache == null || url == null ? null : cache.getString(url, null);
    }

    /** The text of the last answer to this request, success or error, or null. */
    public String getResponseText() {
        return responseText;
    }

    /**
     * Whether the answer's code is 200; a code-200 user info answer (the account info) is kept as
     * parseUserInfo keeps it. Any other code shows the answer's message.
     */
    public boolean checkResponse(JSONObject response, Context context) throws JSONException {
        if (response.getInt("code") == 200) {
            if (response.optJSONObject("data") != null && response.getJSONObject("data").has("profile")) {
                parseUserInfo(response, context);
            }
            return true;
        }
        if (context != null && response.has("message")) {
            Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /** Keeps the token of a code-200 answer as the session's token; any other answer throws. */
    public void saveToken(JSONObject response, Context context) throws JSONException {
        if (response.getInt("code") != 200) {
            throw new JSONException("code " + response.getInt("code"));
        }
        AppPreferences.getInstance().setToken(response.getJSONObject("data").getString("token"));
        AppUtils.saveUserInfo(context, AppGlobals.currentUserInfo, AppPreferences.getInstance().getToken());
    }

    /** The "data" of a code-200 answer as a BindStatusBean; null for any other code. */
    public BindStatusBean parseBindStatus(JSONObject response, Context context) throws JSONException {
        return parseData(response, BindStatusBean.class);
    }

    /** The bind info a save or update answer carries, as parseBindStatus reads it. */
    public BindStatusBean parseBindInfo(JSONObject response, Context context) throws JSONException {
        return parseBindStatus(response, context);
    }

    /** The bind state a bind or verify answer carries, as parseBindStatus reads it. */
    public BindStatusBean parseResult(JSONObject response, Context context) throws JSONException {
        return parseBindStatus(response, context);
    }

    /** The "data" of a code-200 login answer (token, profile and bind state); else null. */
    public PassportLoginBean parsePassportLogin(JSONObject response, Context context) throws JSONException {
        return parseData(response, PassportLoginBean.class);
    }

    /**
     * The "data" of a code-200 user info answer, also kept as the app's current user (the login
     * routing reads its profile, bind state, family, members and watches' devices) with its
     * permission, and saved where the start reads it; else null.
     */
    public UserInfo parseUserInfo(JSONObject response, Context context) throws JSONException {
        UserInfo info = parseData(response, UserInfo.class);
        if (info != null) {
            AllUserInfo user = AppGlobals.currentUserInfo;
            user.userId = info.profile.user_id;
            user.userName = info.profile.name;
            user.userGender = info.profile.gender;
            user.userIcon = info.profile.icon;
            user.photo = info.profile.photo;
            user.phone = info.phone;
            user.isBind = info.timo_binded;
            user.isprofile = info.profile_completed;
            user.need_bind = info.need_bind;
            user.permission = info.permission;
            if (info.families != null && !info.families.isEmpty()) {
                user.familyId = info.families.get(0).id;
                if (info.families.get(0).members != null) {
                    user.members = info.families.get(0).members;
                }
            }
            JSONArray devices = response.getJSONObject("data").optJSONArray("devices");
            if (devices != null) {
                user.deviceBeans = GSON.fromJson(devices.toString(), new TypeToken<ArrayList<DeviceBean>>() { }.getType());
            }
            AppPreferences.getInstance().setPermission(info.permission);
            // the start (IndexActivity) reads the kept user info under the session's token
            AppUtils.saveUserInfo(context, user, AppPreferences.getInstance().getToken());
        }
        return info;
    }

    /** Each field of the answer's "data" as text: token, user id, name, avatar, ... */
    public HashMap<String, String> parseLoginResult(JSONObject response) throws JSONException {
        HashMap<String, String> result = new HashMap<String, String>();
        JSONObject data = response.getJSONObject("data");
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            result.put(key, data.getString(key));
        }
        return result;
    }

    /** The alarms in the "data" array of a code-200 answer; empty for any other code. */
    public ArrayList<AlarmInfoBean> parseAlarmList(JSONObject response, Context context) throws JSONException {
        if (response.getInt("code") != 200) {
            return new ArrayList<AlarmInfoBean>();
        }
        JSONArray data = response.getJSONArray("data");
        // each alarm's place in the list (not sent by the server) is what its row toggles
        return AlarmUtil.resetIndexNums(GSON.<ArrayList<AlarmInfoBean>>fromJson(data.toString(),
                new TypeToken<ArrayList<AlarmInfoBean>>() { }.getType()));
    }

    private static <T> T parseData(JSONObject response, Class<T> type) throws JSONException {
        if (response.getInt("code") != 200) {
            return null;
        }
        return GSON.fromJson(response.getJSONObject("data").toString(), type);
    }

    private SharedPreferences cache() {
        return context == null ? null : context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }
}
