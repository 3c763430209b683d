/*
 * Syncs push state with the server and routes a tapped push message to a screen. A single eagerly
 * built instance sends two requests through a shared ApiClient: the device token upload, answered
 * by ClientIdCallback, and per-message acknowledgements, answered by ClientActCallback. Both
 * requests read the access token and user id from AppPreferences. On a tap, handleCustomAction
 * checks the stored state and login, parses the message as JSON and hands it to openPushTarget,
 * which picks a target from the page key. JSON errors thrown while routing return to
 * handleCustomAction, which then opens IndexActivity instead.
 */
package com.evrovan.tmoversea.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.FamilyManagerActivity;
import com.evrovan.tmoversea.activity.FeedBackActivity;
import com.evrovan.tmoversea.activity.FeedItemDetailActivity;
import com.evrovan.tmoversea.activity.FirmwareVersionActivity;
import com.evrovan.tmoversea.activity.HealthActivity;
import com.evrovan.tmoversea.activity.HealthDetailActivity;
import com.evrovan.tmoversea.activity.HealthHomeShareActivity;
import com.evrovan.tmoversea.activity.HealthMedalActivity;
import com.evrovan.tmoversea.activity.HealthMedalShareActivity;
import com.evrovan.tmoversea.activity.HealthReportActivity;
import com.evrovan.tmoversea.activity.HealthSetActivity;
import com.evrovan.tmoversea.activity.HealthShareRankActivity;
import com.evrovan.tmoversea.activity.HealthSpaceActivity;
import com.evrovan.tmoversea.activity.HomeActivity;
import com.evrovan.tmoversea.activity.HowDownAppActivity;
import com.evrovan.tmoversea.activity.IndexActivity;
import com.evrovan.tmoversea.activity.LocationActivity;
import com.evrovan.tmoversea.activity.MainActivity;
import com.evrovan.tmoversea.activity.PhoneBindActivity;
import com.evrovan.tmoversea.activity.QQBindActivity;
import com.evrovan.tmoversea.activity.QueryChargeActivity;
import com.evrovan.tmoversea.activity.SessionActivity;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.social.FeedCommentItemBean;
import com.evrovan.tmoversea.fragment.FragmentPage;
import com.evrovan.tmoversea.fragment.FriendSource;
import com.evrovan.tmoversea.http.ApiClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.manager.DeviceType;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.DeviceStateUtil;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.StringUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.utils.AppUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHelper {

    static final String TAG = "com.evrovan.tmoversea.push.PushHelper";

    /**
     * API客户端(错误处理)
     */
    private static ApiClient errorHandler = new DefaultErrorHandler();

    /**
     * Opened during class initialization, so AppContextLike.getContext() must already return a
     * context the first time PushHelper is used.
     */
    private static final SharedPreferences tokenStore = AppContextLike.getContext().getSharedPreferences("device_token_store", Context.MODE_PRIVATE);

    /**
     * Built eagerly with the class, so getInstance returns this same object every time.
     */
    private static final PushHelper instance = new PushHelper();

    public static PushHelper getInstance(){
        return instance;
    }

    /**
     * 向服务器发送clientid
     */
    public void sendClientIdToServer(Context context, String clientid, DeviceType deviceType) {
        final String TAG_TOKEN_CLIENT = "sendClientIdToServer";
        // Without a context nothing is sent and no token is saved; the attempt is only logged.
        if (null == context) {
            Logger2.info(TAG, TAG_TOKEN_CLIENT + "|" + "非法不同步device_token" + "|" + deviceType.getValue());
            return;
        }

        String access_token = AppPreferences.getInstance().getToken();
        // A blank access token ends the call before any request; nothing records the skipped
        // upload, so a later call has to send it again.
        if (StringUtils.isBlank(access_token)) {
            Logger2.info(TAG, TAG_TOKEN_CLIENT + "|" + "非法不同步access_token" + "|" + deviceType.getValue());
            return;
        }

        RequestParams params = new RequestParams();
        params.put("app_version", String.valueOf(AppUtils.getAppVersionCodeValue()));
        params.put("device_token", clientid);
        params.put("udid", AppUtils.getUdid());
        // Every value is sent as a string, so numbers such as the millisecond stamp and the device
        // type code are converted with String.valueOf first.
        params.put("stamp", String.valueOf(System.currentTimeMillis()));
        params.put("token", access_token);
        params.put("device_type", String.valueOf(deviceType.getValue()));
        params.put("model", android.os.Build.MODEL);
        params.put("version", String.valueOf(1));
        Logger2.info(TAG, TAG_TOKEN_CLIENT + "|" + "start" + "|" + clientid + "|" + deviceType.getValue());
        // The callback receives the same clientid and deviceType so it can store exactly this
        // token once the server answers 200.
        errorHandler.request(context, ApiUrls.SEND_CLIENT_ID, params, new ClientIdCallback(this, context, ApiUrls.SEND_CLIENT_ID, true, deviceType, clientid));
    }

    public void sendClientActToServer(Context context, String msg_id, DeviceType deviceType, AckType ackType) {
        final String TAG_TOKEN_CLIENT = "sendClientActToServer";
        // Unlike the token upload, this checks neither the context nor the access token; only a
        // missing device type, ack type or blank message id stops it.
        if (deviceType == null || ackType == null || StringUtils.isBlank(msg_id)) {
            return;
        }
        String user_id = AppPreferences.getInstance().getUserId();
        String access_token = AppPreferences.getInstance().getToken();

        RequestParams params = new RequestParams();
        params.put("token", access_token);
        params.put("user_id", user_id);
        params.put("push_type", String.valueOf(deviceType.getValue()));

        params.put("msg_id", msg_id);
        // The ack type goes out as its code, e.g. AckType.click becomes "2".
        params.put("ack_type", String.valueOf(ackType.getCode()));

        Logger2.info(TAG, TAG_TOKEN_CLIENT + "|" + "start" + "|" + user_id);

        errorHandler.request(context, ApiUrls.SEND_CLIENT_ACK, params, new ClientActCallback(this, context, ApiUrls.SEND_CLIENT_ACK, true));
    }

    /**
     * 处理友盟推送点击的自定义动作
     *
     * @param context
     * @param msg     推送消息的JSON内容
     */
    public void handleCustomAction(Context context, String msg) {
        Logger2.debug("@@@@@@@@@@@@umeng|clickCustomAction|" + msg);
        if (null != context) {
            // Acts only when the stored int under forceground is 0; any other value makes a tap do
            // nothing.
            if (AppPreferences.getInstance().getInt2("forceground") == 0) {
                // Routing by message needs a non-blank access token and at least one member in the
                // current user info. Otherwise a blank message opens IndexActivity and any other
                // message opens MainActivity without being parsed.
                if (!AppUtils.isBlank(AppPreferences.getInstance().getToken())
                        && AppGlobals.currentUserInfo.members != null
                        && AppGlobals.currentUserInfo.members.size() > 0) {
                    try {
                        // A blank msg also lands in the catch below, since empty text is not a
                        // JSON object, so it opens IndexActivity.
                        JSONObject jsonObject = new JSONObject(msg);
                        openPushTarget(context, jsonObject, msg);
                    } catch (JSONException e) {
                        Logger2.error(TAG, e.getMessage(), e);
                        Intent intent = new Intent(context, IndexActivity.class);
                        // NEW_TASK lets the start succeed even when context is not an Activity,
                        // which Android requires outside an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } else if (AppUtils.isBlank(msg)) {
                    Intent intent = new Intent(context, IndexActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }

        }
    }

    /**
     * Reports the click before reading any key, so a message that later fails to route is still
     * counted.
     */
    public void openPushTarget(Context context, JSONObject jsonObject, String msg) throws JSONException {
        Logger2.debug(TAG, " push jsonObject:" + jsonObject.toString());

        //click统计
        StatsReporter.reportClick("apppush", msg);

        Intent intent;

        // page and user_id default to empty strings, so a message without page falls through every
        // check to the final HomeActivity branch.
        String page = "";
        if (jsonObject.has("page")){
            page = jsonObject.getString("page");
        }
        Logger2.error(TAG, "page===" + page);
        String user_id = "";
        if (jsonObject.has("user_id")){
            user_id = jsonObject.getString("user_id");
        }

        // friend and newsflowdetail open through FragmentPage and return early; every other page
        // shares the single Intent built below.
        if (page.equals("friend")) {
            //家庭成员相关页面
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user_id);

            if (jsonObject.has("extra")) {
                // extra is read as a string and parsed again as JSON, so here it must hold JSON
                // object text; in the medal pages the same key holds an int and in feed a feed id.
                JSONObject extraObj = new JSONObject(jsonObject.getString("extra"));
                if (extraObj != null) {
                    Logger2.error(TAG, "friend_push_extra====" + extraObj.toString());
                }
                if (extraObj.has("phone")) {
                    // The phone goes under the capitalized key Phone, unlike the lowercase keys
                    // around it.
                    bundle.putString("Phone", extraObj.getString("phone"));
                }
                if (extraObj.has("friend_id")) {
                    bundle.putLong("friend_id", extraObj.getLong("friend_id"));
                }
                // friend_request maps to FriendSource.apply and friend_add to fromChatorPush; any
                // other type leaves source unset.
                if (extraObj.has("type")) {
                    String type = extraObj.getString("type");
                    if (type.equals("friend_request")) {
                        bundle.putString("source", FriendSource.apply.toString());
                    } else if (type.equals("friend_add")) {
                        bundle.putString("source", FriendSource.fromChatorPush.toString());
                    }
                }
                if (extraObj.has("request_id")) {
                    bundle.putLong("request_id", extraObj.getLong("request_id"));
                }
            }

            bundle.putBoolean("PUSH", true);
            Logger2.error(TAG, "friend userid===" + user_id + ", phone===" + jsonObject.optString("extra"));
            FragmentPage.friendInfo.start(context, bundle, Intent.FLAG_ACTIVITY_NEW_TASK, 1);
            return;
        } else if (page.equals("newsflowdetail")) {
            //新闻相关页面
            Bundle bundle = new Bundle();
            bundle.putBoolean("PUSH", true);
            // type is an empty string for every news page opened from a push.
            bundle.putString("type", "");

            if (jsonObject.has("extra")) {
                JSONObject extraObj = new JSONObject(jsonObject.getString("extra"));
                if (extraObj != null) {
                    Logger2.error(TAG, "news_push_extra====" + extraObj.toString());
                }
                if (extraObj.has("gid")) {
                    // gid arrives as text and is converted with Long.valueOf, e.g. "1024" becomes
                    // 1024L.
                    bundle.putLong("gid", Long.valueOf(extraObj.getString("gid")));
                }
            }

            FragmentPage.teemoNewsNormal.start(context, bundle, Intent.FLAG_ACTIVITY_NEW_TASK, 0);
            return;
        } else {
            intent = new Intent();
            // RESET_TASK_IF_NEEDED is added only for these pages; the two FragmentPage targets
            // above pass only NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // PUSH marks the start as coming from a notification for every page routed here.
            intent.putExtra("PUSH",true);

            if (page.equals("chat")) {
                //聊天消息
                intent.setClass(context, SessionActivity.class);
            } else if (page.equals("set")) {
                //手表配置
                intent.setClass(context, HomeActivity.class);
                // set and home both open HomeActivity on the timo tab; social later passes the
                // page name itself as TabType.
                intent.putExtra("TabType","timo");
            } else if (page.equals("members")) {
                //家庭成员管理
                intent.setClass(context, FamilyManagerActivity.class);
            } else if (page.equals("home")) {
                //设备首页
                intent.setClass(context, HomeActivity.class);
                intent.putExtra("TabType","timo");
            } else if (page.equals("feedback")) {
                //意见反馈
                intent.setClass(context, FeedBackActivity.class);
            } else if (page.equals("associator")) {
                //会员科普页
                if (AppGlobals.pathList == null)
                    AppGlobals.pathList = new ArrayList<String>();
                // Each associator push appends its expired_flag to the shared pathList, which is
                // created on first use. expired_flag is required, so a missing key throws
                // JSONException.
                AppGlobals.pathList.add(jsonObject.getString("expired_flag"));
                // TreeMap keeps the keys in sorted order (id, stamp, token) when they are handed
                // to buildSignedParams.
                Map<String, String> mallParams = new TreeMap<>();
                // Here user_id is read with getString, so unlike the optional read above a missing
                // user_id throws.
                mallParams.put("id", jsonObject.getString("user_id"));
                mallParams.put("stamp", "" + System.currentTimeMillis());
                mallParams.put("token", AppPreferences.getInstance().getToken());
                String url = "";
                try {
                    url = AppUtils.buildSignedParams(ApiUrls.BASE_URL + "/mall/info.do?", mallParams, "");

                } catch (Exception e1) {
                    // If signing fails the url stays empty and the page still opens with it.
                    e1.printStackTrace();
                }
                intent.putExtra("id", jsonObject.getString("user_id"));
                intent.putExtra("url", url);
                intent.putExtra("title", StringUtils.getString3(R.string.dialog_receive_title));
                intent.setClass(context, HowDownAppActivity.class);

                // This page is counted twice: once as the raw message above and once under
                // renewals.
                StatsReporter.reportClick("apppush", "renewals");
            } else if (page.equals("qqbind")) {
                intent.setClass(context, QQBindActivity.class);
            } else if (page.equals("smsbind")) {
                intent.setClass(context, PhoneBindActivity.class);
            } else if (page.equals("rank")) {
                intent.setClass(context, HealthDetailActivity.class);
                intent.putExtra("UserId", user_id);
                // rank and rank-share pass ShowType 1, sport passes 0.
                intent.putExtra("ShowType",1);
            } else if (page.equals("info")) {
                intent.setClass(context, HealthActivity.class);
                // The user id is also stored in the static DeviceStateUtil.cachedUserId before
                // HealthActivity starts.
                DeviceStateUtil.cachedUserId = user_id;
                intent.putExtra("UserId", user_id);
            } else if (page.equals("sport")) {
                intent.setClass(context, HealthDetailActivity.class);
                intent.putExtra("UserId", user_id);
                intent.putExtra("ShowType",0);
            } else if (page.equals("medal")) {
                // For medal pages extra must be an int or numeric text; getInt throws
                // JSONException otherwise, sending handleCustomAction to IndexActivity.
                int medal_id = jsonObject.getInt("extra");
                intent.setClass(context, HealthMedalActivity.class);
                intent.putExtra("UserId", user_id);
                intent.putExtra("medalId", medal_id);
            } else if (page.equals("measure")) {
                intent.setClass(context,HealthSetActivity.class);
                intent.putExtra("UserId", user_id);
            } else if (page.equals("report")) {
                intent.setClass(context,HealthReportActivity.class);
                intent.putExtra("UserId", user_id);
                intent.putExtra("height", -1);
                intent.putExtra("From", "FromInitSet");
            } else if (page.equals("sport-share")) {
                intent.setClass(context,HealthHomeShareActivity.class);
                intent.putExtra("UserId", user_id);
            } else if (page.equals("rank-share")) {
                intent.setClass(context,HealthShareRankActivity.class);
                intent.putExtra("UserId", user_id);
                intent.putExtra("ShowType",1);
            } else if (page.equals("medal-share")) {
                int medal_id = jsonObject.getInt("extra");
                intent.setClass(context, HealthMedalShareActivity.class);
                intent.putExtra("UserId", user_id);
                intent.putExtra("medalId", medal_id);
            } else if (page.equals("sport-manage")) {
                intent.setClass(context,HealthSpaceActivity.class);
                intent.putExtra("UserId", user_id);
            } else if (page.equals("vxpUpdated")) {
                intent.setClass(context,FirmwareVersionActivity.class);
                intent.putExtra("UserId", user_id);
            } else if (page.equals("map")) {
                intent.setClass(context, LocationActivity.class);
                intent.putExtra("activity","HomeActivity");
            } else if (page.equals("feed")) {
                intent.setClass(context, FeedItemDetailActivity.class);
                FeedCommentItemBean commentItemBean = new FeedCommentItemBean();
                // sender, extra and obj_id are each optional; a present sender or extra is
                // converted with Long.valueOf, e.g. "58" gives 58.
                if (jsonObject.has("sender")) {
                    String senderId = jsonObject.getString("sender");
                    if (!AppUtils.isBlank(senderId)) {
                        commentItemBean.sender.user_id = Long.valueOf(senderId);
                    }
                }
                if (jsonObject.has("extra")) {
                    String feedId = jsonObject.getString("extra");
                    if (!AppUtils.isBlank(feedId)) {
                        commentItemBean.setFeed_id(Long.valueOf(feedId));
                    }
                }
                // When obj_id is present, type must be too or getString throws. Only type comment
                // with a non-blank id sets the comment id and the Input flag.
                if (jsonObject.has("obj_id")) {
                    String commentId = jsonObject.getString("obj_id");
                    String type = jsonObject.getString("type");
                    if (type.equals("comment") && !AppUtils.isBlank(commentId)) {
                        commentItemBean.setComment_id(Long.valueOf(commentId));
                        intent.putExtra("Input", true);
                    }
                }
                // The bean is attached as one extra, so FeedCommentItemBean must be Serializable
                // or Parcelable for putExtra to accept it.
                intent.putExtra("Bean", commentItemBean);
            } else if (page.equals("social")) {
                // 社交
                intent.setClass(context, HomeActivity.class);
                intent.putExtra("TabType",page);

            } else if (page.equals("phoneCharge")) {
                intent.setClass(context, QueryChargeActivity.class);
                intent.putExtra("from", "push");
                intent.putExtra("user_id", user_id);
            } else if (page.equals("videoChat")) {
                // 收到推送时的时间戳
                long sendPushTime = jsonObject.has("stamp") ? jsonObject.getLong("stamp") : 0;
                // 此时的系统时间
                long currentSystemTime = System.currentTimeMillis();
                // 通话人
                String displayName = jsonObject.has("title") ? jsonObject.getString("title") : "";

                // The missed-call text is a format string that receives the caller name from
                // title, or an empty name when title is missing.
                String missedCallText = StringUtils.getString3(R.string.offline_video_call_missed_toast);
                String overdueToast = String.format(missedCallText, displayName);

                long timeDiff = currentSystemTime - sendPushTime;
                // Example: stamp 100000 and now 170000 give a 70000 ms gap, over 60000, so the
                // toast text is saved. A missing stamp counts as 0, so the gap is then always over
                // a minute.
                if (timeDiff > 60 * 1000) {
                    // 超过一分钟的通话推送，保存过期提示文字
                    AppPreferences.getInstance().setOfflineVideoCallOverdueToast(overdueToast);
                }

                intent.setClass(context, HomeActivity.class);
            } else {
                // Unknown pages, including an empty page, open HomeActivity with only the PUSH
                // extra.
                intent.setClass(context, HomeActivity.class);
            }

            // One start covers every page in this branch; the FragmentPage pages returned before
            // reaching it.
            context.startActivity(intent);
        }
    }

}
