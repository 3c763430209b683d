package com.evrovan.tmoversea.tcp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.evrovan.tmoversea.bean.AckInfoBean;
import com.evrovan.tmoversea.bean.AppLoginBean;
import com.evrovan.tmoversea.bean.AssociatorBean;
import com.evrovan.tmoversea.bean.BindTimoConfirmBean;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.bean.FeedBackBean;
import com.evrovan.tmoversea.bean.FrimVersionUpgradeBean;
import com.evrovan.tmoversea.bean.PositionBean;
import com.evrovan.tmoversea.bean.RemoveOrApplyRequestBean;
import com.evrovan.tmoversea.bean.TcpCommonBean;
import com.evrovan.tmoversea.bean.TimoConfigInfoBean;
import com.evrovan.tmoversea.bean.social.FeedCommentItemBean;
import com.evrovan.tmoversea.database.CacheDatabase;
import com.evrovan.tmoversea.database.TimelineDao;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppPreferences;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Turns one received payload into the params TCPService dispatches. A payload is [media type]
 * [packet type][content]; the content is JSON, and a chat packet (122) carries a 2-byte JSON
 * length first and the voice bytes after the JSON.
 */
abstract class TcpPackSocket implements TcpSocketCallback {
    /** The app's chattype for the server's content_type 1 to 5. */
    private static final int[] CHAT_TYPES = {1, 11, 111, 1111, 11111};

    HashMap<String, Object> parseData(byte[] data, Context context, Handler handler) throws Exception {
        if (data == null || data.length < 2) {
            return null;
        }
        int type = data[1] & 0xff;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        if (type == 1 || type == 5) {
            // pong and kick-off carry nothing
            return params;
        }
        int jsonStart = 2;
        int jsonLength = data.length - 2;
        if (type == 122) {
            jsonLength = (data[2] & 0xff) << 8 | (data[3] & 0xff);
            jsonStart = 4;
        }
        String text = new String(data, jsonStart, jsonLength, "UTF-8");
        JSONObject json = new JSONObject(text);
        Gson gson = new Gson();
        switch (type) {
            case 0:
                params.put("errormsg", text);
                break;
            case 3:
                params.put("ackinfobean", gson.fromJson(text, AckInfoBean.class));
                break;
            case 4:
                params.put("shutdown", text);
                break;
            case 12:
                params.put("apppositionbean", gson.fromJson(text, PositionBean.class));
                break;
            case 22:
                params.put("bindconfirmbean", gson.fromJson(text, BindTimoConfirmBean.class));
                break;
            case 27:
                params.put("gamestatus", text);
                break;
            case 28:
                params.put("unbind_userid", json.optString("user_id"));
                break;
            case 29:
                params.put("volume", json.optString("volume"));
                break;
            case 31:
                params.put("chatmsgbean", toChatMsg(json));
                break;
            case 33:
                params.put("devicenotice", toChatMsg(json));
                break;
            case 34:
                // An unsupported chat content comes as a chat notice (3), a watch's association
                // change carries expired_flag (1), every other notice is a request or removal (2).
                if ("contentNotSupport".equals(json.optString("notice_type"))) {
                    params.put("type2", 3);
                    params.put("ChatMsgBean", toChatMsg(json));
                } else if (json.has("expired_flag")) {
                    params.put("type2", 1);
                    params.put("AssociatorBean", gson.fromJson(text, AssociatorBean.class));
                } else if (json.has("feed_id")) {
                    // a feed notice (a comment, a like, a new post) is kept as the user's, counted
                    // unread (a new post only marks the feed) and announced to the feed screens
                    params.put("type2", 0);
                    final FeedCommentItemBean notice = gson.fromJson(text, FeedCommentItemBean.class);
                    AppPreferences preferences = AppPreferences.getInstance();
                    notice.user_id = Long.parseLong(preferences.getUserId());
                    notice.insertstamp = System.currentTimeMillis();
                    TimelineDao.getInstance().insertComment(notice);
                    if (!"feed".equals(notice.notice_type)) {
                        String unread = preferences.getUserId() + "_Comment_News";
                        preferences.putInt(unread, preferences.getInt2(unread) + 1);
                    }
                    announce(context, handler, new Intent("com.evrovan.x1.tcp.action.timeline_news").putExtra("CommentItemBean", notice));
                } else {
                    params.put("type2", 2);
                    params.put("removeorapplybean", gson.fromJson(text, RemoveOrApplyRequestBean.class));
                }
                break;
            case 35:
                params.put("feedbackbean", gson.fromJson(text, FeedBackBean.class));
                break;
            case 36:
                params.put("bright", json.optString("bright"));
                break;
            case 41:
                params.put("hand", json.optString("hand"));
                params.put("user_id", json.optString("user_id"));
                break;
            case 56:
                params.put("status", json.optString("status", null));
                params.put("content", json.optString("content"));
                break;
            case 61:
                params.put("FrimVersionUpgrade", gson.fromJson(text, FrimVersionUpgradeBean.class));
                break;
            case 62:
                params.put("content", json.optString("content", null));
                break;
            case 64:
                params.put("apploginbean", gson.fromJson(text, AppLoginBean.class));
                break;
            case 66:
                params.put("msg_num", json.optInt("msg_num"));
                break;
            case 72:
                // the watch's config, announced to the screens showing its settings
                announce(context, handler, new Intent("com.evrovan.x1.tcp.action.timoconfig")
                        .putExtra("TimoConfigInfoBean", gson.fromJson(text, TimoConfigInfoBean.class)));
                break;
            case 122:
                ChatMsgBean chatMsg = toChatMsg(json);
                int voiceStart = jsonStart + jsonLength;
                if (data.length > voiceStart) {
                    File voiceFile = new File(context.getCacheDir(), chatMsg.getId() + ".amr");
                    FileOutputStream output = new FileOutputStream(voiceFile);
                    output.write(data, voiceStart, data.length - voiceStart);
                    output.close();
                    chatMsg.setContent(voiceFile.getPath());
                }
                params.put("chatmsgbean", chatMsg);
                // Stored for the logged-in user and left in the shared buffer the open chat screen
                // drains; the chat screens and the session list refresh on the broadcast.
                chatMsg.setLoginuserid(AppPreferences.getInstance().getUserId());
                CacheDatabase.getInstance().saveChatMessage(chatMsg);
                AppGlobals.chatMessages.add(chatMsg);
                announce(context, handler, new Intent("com.evrovan.x1.tcp.action.chatnums").putExtra("ChatMsgBean", chatMsg));
                break;
            case 123:
                params.put("common_bean", parseCommon(text, json.optInt("sub_type"), gson));
                break;
            default:
                break;
        }
        return params;
    }

    /** Broadcasts the intent in the app on the handler's thread. */
    private static void announce(Context context, Handler handler, final Intent intent) {
        final Context app = context.getApplicationContext();
        handler.post(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
            }
        });
    }

    private TcpCommonBean parseCommon(String text, int subType, Gson gson) {
        if (subType == 28) {
            return gson.fromJson(text, new FaceTimeTcpType(this).getType());
        } else if (subType == 29) {
            return gson.fromJson(text, new FaceTimeTcpTypeAlt(this).getType());
        } else if (subType == 10) {
            return gson.fromJson(text, new TcpWifiOperationType(this).getType());
        } else if (text.contains("\"wifis\"")) {
            // the watch's list of Wi-Fi networks
            return gson.fromJson(text, new TcpWifiInfoType(this).getType());
        }
        return gson.fromJson(text, TcpCommonBean.class);
    }

    /**
     * A server chat or notice in the app's chat bean, received (send flag 3, as the chat's menu
     * reads it); a picture keeps its addresses and size. content_type 1 to 5 are the app's voice
     * (1), text (11), image (111), emotion (1111) and video (11111) kinds.
     */
    static ChatMsgBean toChatMsg(JSONObject json) {
        ChatMsgBean bean = new ChatMsgBean();
        bean.setId(json.optString("id"));
        bean.setUserid(json.optString("from_user_id"));
        bean.setToId(json.optString("to_id"));
        bean.setFamilyid(json.optString("family_id"));
        bean.setChat_type(json.optString("chat_type"));
        bean.setChatStyle(json.optInt("chat_type"));
        bean.setContent_type(json.optString("content_type"));
        int contentType = json.optInt("content_type");
        if (contentType >= 1 && contentType <= 5) {
            bean.setChattype(CHAT_TYPES[contentType - 1]);
        } else {
            bean.setChattype(json.optInt("chattype"));
        }
        bean.setNotice_type(json.optString("notice_type"));
        bean.setExt(json.optString("ext"));
        bean.setUrl(json.optString("url"));
        bean.setOffline(json.optInt("offline"));
        bean.setChatsendflag(3);
        bean.setServicestamp(json.optLong("stamp"));
        bean.setInsertstamp(System.currentTimeMillis());
        JSONObject content = json.optJSONObject("content");
        if (content != null) {
            bean.setContent(content.optString("text"));
            bean.setLength(content.optInt("voice_length"));
            bean.setImage_id(content.optString("image_id"));
            bean.setLarge_url(content.optString("large_url"));
            bean.setSmall_url(content.optString("origin_url"));
            bean.setWidth(content.optLong("width"));
            bean.setHeight(content.optLong("height"));
            bean.setEmotion_id(content.optString("id"));
        } else {
            bean.setContent(json.optString("content"));
        }
        return bean;
    }
}
