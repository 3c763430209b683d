/*
 * Static request builders for user profile, package info, chat detail, update check and group
 * changes, plus a chat image upload that ends in a TCP message. Each request method fills
 * RequestParams, adds the session token, wraps the caller's ResultCallback in its own HttpCallback
 * subclass and sends it through the inherited httpClient (GET) or secureHttpClient (POST).
 * checkAppUpdate and modifyChatGroup read the inherited preferences and context, so
 * BaseDataManager must be set up before they run. uploadChatImage copies the server's image fields
 * into the message, saves it to the cache database and queues packet 122 on
 * TCPService.tcpSendHandler.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.database.CacheDatabase;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.FileUploader;
import com.evrovan.tmoversea.utils.Logger2;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatHttpManager extends BaseDataManager {
  static String TAG = "ChatHttpManager";
  /**
   * Created with no Looper argument, so it posts to the Looper of the thread that first loads this
   * class; only uploadChatImage uses it, to schedule re-authentication.
   */
  private static Handler mainHandler = new Handler();

  public static void fetchUserProfile(Context context, ResultCallback callback) {
    AppPreferences userSession = AppPreferences.getInstance();
    String uid = userSession.getUserId();
    RequestParams params = new RequestParams();
    params.put("user_id", uid);
    params.put("token", userSession.getToken());
    // The uid sent as user_id is also handed to UserProfileCallback along with the caller's
    // callback.
    HttpCallback reportCallback = new UserProfileCallback(context, ApiUrls.USER_INFO_URL, true, callback, context, uid);
    httpClient.get(ApiUrls.USER_INFO_URL, params, reportCallback);
  }


  public static void fetchPackageInfo(Context context, int packageID, int packageVersion, ResultCallback callback) {
    AppPreferences userSession = AppPreferences.getInstance();
    RequestParams params = new RequestParams();
    params.put("device_type", "1");
    params.put("package", packageID + "");
    // The version is sent only when it is positive; with packageVersion 0 the request carries only
    // device_type, package and token.
    if (packageVersion > 0) {
      params.put("version", packageVersion + "");
    }
    params.put("token", userSession.getToken());
    HttpCallback reportCallback = new PackageVersionCallback(context, ApiUrls.PACKAGE_INFO_URL, false);
    httpClient.get(ApiUrls.PACKAGE_INFO_URL, params, reportCallback);
  }

  public static void fetchChatDetail(Context context, String id, ResultCallback callback) {
    AppPreferences userSession = AppPreferences.getInstance();
    RequestParams params = new RequestParams();
    params.put("device_type", "1");
    params.put("token", userSession.getToken());
    params.put("id", id);
    HttpCallback reportCallback = new ChatDetailCallback(context, ApiUrls.CHAT_DETAIL_URL, true, callback);
    httpClient.get(ApiUrls.CHAT_DETAIL_URL, params, reportCallback);
  }

  /**
   * Uses the shared preferences and application context of BaseDataManager, so the context must be
   * set before this is called.
   */
  public static void checkAppUpdate(final int versionCode, final int packageID, final ResultCallback callback) {
    RequestParams params = new RequestParams();
    // This request sends device_type "14", while the other requests in this class send "1".
    params.put("device_type", "14");
    params.put("package", "" + packageID);
    params.put("token", preferences.getToken());
    params.put("version", "" + versionCode);
    // The answer is handled by ChatMemberCallback, which also receives packageID.
    HttpCallback callback1 = new ChatMemberCallback(context, ApiUrls.CHECK_UPDATE_URL, true, packageID, callback);
    httpClient.get(ApiUrls.CHECK_UPDATE_URL, params, callback1);
  }

  /**
   * operateType decides which fields are sent: 1 leaves out the group id, 2 leaves out the member
   * list, and any other value sends both. Members are sent as a JSON array string, for example
   * ["7","9"], and a null list sends none. A blank groupName is left out.
   */
  public static void modifyChatGroup(List<String> members, String groupName, String cid, int operateType, ResultCallback callback) {
    RequestParams params = new RequestParams();
    if (operateType != 1) {
      params.put("id", cid);
    }

    if (operateType != 2) {
      if (members != null) {
        JSONArray ids = new JSONArray(members);
        params.put("member_ids", ids.toString());
      }
    }

    if (!AppUtils.isBlank(groupName)) {
      params.put("name", groupName);
    }

    params.put("operate_type", "" + operateType);

    // logged before the token is added so it stays out of the log
    Logger2.error("ChatHttpManager", "post params=========" + params.toString());

    params.put("token", preferences.getToken());

    // needReauth is false for this request, unlike most calls in this class.
    HttpCallback callback1 = new GroupModifyCallback(context, ApiUrls.MODIFY_GROUP_URL, false, callback);
    secureHttpClient.post(context, ApiUrls.MODIFY_GROUP_URL, params, callback1);
  }

  /**
   * Synchronized, so uploads through this method run one at a time. It returns true only when the
   * server answers code 200 and sendImageMessage succeeds. A null upload result, any other code,
   * or a JSON parse error returns false.
   */
  public static synchronized boolean uploadChatImage(final ChatMsgBean msg) {
    FileUploader uploader = new FileUploader();
    AppPreferences userSession = AppPreferences.getInstance();
    boolean result = false;
    File imageFile = new File(msg.getUrl());
    uploader.setListener(new UploadCallback(imageFile));
    JSONObject json = uploader.uploadImage(msg.getUrl(), ApiUrls.UPLOAD_IMAGE_URL, userSession.getToken(),
        "file");
    if (json != null) {
      try {
        // On code 200 every listed data field must be present, or getString/getLong throws and the
        // method returns false without sending.
        if (json.getInt("code") == 200) {
          JSONObject data = json.getJSONObject("data");
          String image_id = data.getString("image_id");
          String largeUrl = data.getString("large_url");
          String smallUrl = data.getString("small_url");
          long height = data.getLong("height");
          long width = data.getLong("width");
          long image_size = data.getLong("size");
          msg.setImage_id(image_id);
          msg.setLarge_url(largeUrl);
          msg.setSmall_url(smallUrl);
          msg.setHeight(height);
          msg.setWidth(width);
          msg.setImage_size(image_size);
          // On this path the result is the outcome of building and queueing the TCP packet, not of
          // the upload alone.
          result = sendImageMessage(msg);
        } else if (json.getInt("code") == 502) {
          if (json.has(AppGlobals.messageKey)) {
            // Code 502 with a message schedules ReauthRunnable 100 ms later on mainHandler's
            // thread, and the method still returns false.
            mainHandler.postDelayed(new ReauthRunnable(json), 100);
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return result;

  }



  /**
   * The message is saved to the cache database before the packet is built, so it stays stored even
   * when sending fails.
   */
  private static boolean sendImageMessage(ChatMsgBean msg) {
    //发送消息
    CacheDatabase.getInstance().saveMessage(msg);
    JSONObject statData = new JSONObject();
    try {
      statData.put("id", msg.getId());
      statData.put("chat_type", msg.getChatStyle());
      statData.put("content_type", msg.getChattypeForServer());
      // Long.valueOf throws NumberFormatException on a non-numeric user or target id; the catch
      // below turns that into false.
      statData.put("from_user_id", Long.valueOf(msg.getUserid()));
      statData.put("to_id", Long.valueOf(msg.getToId()));
      // stamp is the moment of sending, not a time taken from the message.
      statData.put("stamp", System.currentTimeMillis());

      JSONObject extra = new JSONObject();
      extra.put("image_id", msg.getImage_id());
      statData.put("content", extra);


      // The same command number 122 is also placed in arg1 of the handler message below.
      byte[] sendData = AppUtils.buildPacketWithData(122, statData, null);

      Message tcpMsg = TCPService.tcpSendHandler.obtainMessage();
      tcpMsg.what = 1;
      tcpMsg.arg1 = 122;
      tcpMsg.obj = sendData;
      TCPService.tcpSendHandler.sendMessage(tcpMsg);

    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    // Returns false when building or queueing the packet failed.
    return true;
  }


}
