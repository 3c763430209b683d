package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.ScheduleStoryBean;
import android.graphics.BitmapFactory;

import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.TextEncoder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verification codes for a phone number the user gives (the watch's number when the child is
 * registered): sendCode has the server text a code to the number, checkCode checks the code the
 * user typed. A code-200 answer reaches the callback's onSuccess with the answer, any other answer
 * its onFailure with the answer, a failed request its onFailure with the error.
 */
public class FileUploader extends BaseDataManager {

    public static void sendCode(Context context, String phone, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("token", AppPreferences.getInstance().getToken());
        httpClient.post(context, ApiUrls.SEND_CODE_URL, params, new CodeCallback(context, ApiUrls.SEND_CODE_URL, callback));
    }

    public static void checkCode(Context context, String code, String phone, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("code", code);
        params.put("phone", phone);
        params.put("token", AppPreferences.getInstance().getToken());
        httpClient.post(context, ApiUrls.VERIFY_CODE_URL, params, new CodeCallback(context, ApiUrls.VERIFY_CODE_URL, callback));
    }

    /**
     * The schedules of the given types (a JSON list like "[2]") of the watches in userIds (comma
     * list); the callback gets the whole answer, data.items holding one array per watch.
     */
    public static void fetchSchedules(String userIds, String types, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", AppPreferences.getInstance().getToken());
        params.put("user_ids", userIds);
        params.put("types", types);
        httpClient.send(ApiUrls.SCHEDULE_LIST_URL, params, new ObjectCallback(AppContextLike.getContext(), ApiUrls.SCHEDULE_LIST_URL, true, callback));
    }

    /** Stores one watch's schedule on the server; the callback gets the whole answer. */
    public static void saveSchedule(Context context, ScheduleStoryBean story, ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", AppPreferences.getInstance().getToken());
        params.put("user_id", story.user_id + "");
        params.put("type", story.type + "");
        params.put("state", story.state + "");
        params.put("workday_time", story.workday_time + "");
        params.put("weekend_time", story.weekend_time + "");
        httpClient.post(context, ApiUrls.SCHEDULE_SET_URL, params, new ObjectCallback(context, ApiUrls.SCHEDULE_SET_URL, true, callback));
    }

    /**
     * Uploads a feed picture as one multipart part named paramKey, its width and height in the
     * signed query; returns the server's answer, or null when the file can't be read or sent.
     */
    public static JSONObject upload(FeedItemBean.Imgs imgs, String path, String url, String paramKey) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        Map<String, String> query = new TreeMap<String, String>();
        query.put("width", options.outWidth + "");
        query.put("height", options.outHeight + "");
        File file = new File(path);
        try {
            InputStream in = new FileInputStream(file);
            try {
                return postPart(url, query, file.getName(), in, paramKey);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uploads one chunk of a file: the bytes left in chunk go as the part named paramKey under the
     * file's name, the params in the signed query; returns the server's answer or null.
     */
    public static JSONObject upload(File file, InputStream chunk, RequestParams params, String url, String paramKey) {
        try {
            return postPart(url, new TreeMap<String, String>(params.getParams()), file.getName(), chunk, paramKey);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static JSONObject postPart(String url, Map<String, String> query, String fileName, InputStream in, String paramKey) throws IOException {
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "?" + AppUtils.buildSignedParams("", query, "")).openConnection();
        connection.setReadTimeout(10000);
        connection.setConnectTimeout(10000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + paramKey
                + "\"; filename=\"" + fileName + "\"\r\n\r\n").getBytes("utf-8"));
        byte[] buffer = new byte[1024];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        out.write(("\r\n--" + boundary + "--\r\n").getBytes("utf-8"));
        out.flush();
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        InputStream answerStream = connection.getInputStream();
        ByteArrayOutputStream answerBytes = new ByteArrayOutputStream();
        while ((length = answerStream.read(buffer)) != -1) {
            answerBytes.write(buffer, 0, length);
        }
        answerStream.close();
        String body = new String(answerBytes.toByteArray(), "utf-8");
        try {
            JSONObject answer = new JSONObject(body);
            // An encoded answer comes as {"r": ...}, as the other uploads read it.
            return answer.has("r") ? new JSONObject(TextEncoder.decodeString(answer.getString("r"))) : answer;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static final class CodeCallback extends HttpCallback {
        final ResultCallback callback;

        CodeCallback(Context context, String url, ResultCallback callback) {
            super(context, url, false);
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONObject response) {
            if (response.optInt("code") == 200) {
                callback.onSuccess(response);
            } else {
                callback.onFailure(response);
            }
        }

        @Override
        public void onError(Throwable error) {
            callback.onFailure(error);
        }
    }
}
