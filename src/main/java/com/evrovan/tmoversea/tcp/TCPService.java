/*
 * Runs the app's persistent TCP link to the server as an Android service. onCreate builds the
 * socket connection, a send handler on its own looper thread, and the system and local broadcast
 * receivers. Server pushes arrive in dispatchMessage as a map keyed by "type". Each push becomes a
 * Message for tcpSendHandler: what 1 sends a packet, and what 2 passes a decoded result with the
 * push type in arg1. Some pushes also update preferences or databases, vibrate, broadcast locally
 * or open a dialog activity. tcpConnected sends the request packet once the socket is up, and
 * monitorPingPong keeps the link alive or drops it using the ping and pong timestamps.
 */
package com.evrovan.tmoversea.tcp;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.ApplyBindDialogActivity;
import com.evrovan.tmoversea.activity.CommonDialogActivity;
import com.evrovan.tmoversea.activity.DialogActivity;
import com.evrovan.tmoversea.activity.NoticeDiaolgActivity;
import com.evrovan.tmoversea.activity.PhoneBindDialogActivity;
import com.evrovan.tmoversea.activity.PhoneChangeDialogActivity;
import com.evrovan.tmoversea.activity.QQBindDialogActivity;
import com.evrovan.tmoversea.activity.SendToTimoDialogActivity;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.app.ActivityStack;
import com.evrovan.tmoversea.bean.AckInfoBean;
import com.evrovan.tmoversea.bean.AllUserInfo;
import com.evrovan.tmoversea.bean.AppLoginBean;
import com.evrovan.tmoversea.bean.AssociatorBean;
import com.evrovan.tmoversea.bean.BindTimoConfirmBean;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.bean.FaceTimeTcpBean;
import com.evrovan.tmoversea.bean.FeedBackBean;
import com.evrovan.tmoversea.bean.FrimVersionUpgradeBean;
import com.evrovan.tmoversea.bean.PositionBean;
import com.evrovan.tmoversea.bean.QueryChargeBean;
import com.evrovan.tmoversea.bean.RemoveOrApplyRequestBean;
import com.evrovan.tmoversea.bean.SMSBoxBean;
import com.evrovan.tmoversea.bean.TcpCommonBean;
import com.evrovan.tmoversea.bean.TcpWifiOprationBean;
import com.evrovan.tmoversea.dataManager.ChatDataManager;
import com.evrovan.tmoversea.database.ApplyBindDao;
import com.evrovan.tmoversea.database.CacheDatabase;
import com.evrovan.tmoversea.database.ChargeRecordDb;
import com.evrovan.tmoversea.database.ContactDao;
import com.evrovan.tmoversea.database.FeedBackDao;
import com.evrovan.tmoversea.database.SmsBoxDao;
import com.evrovan.tmoversea.database.TimelineDao;
import com.evrovan.tmoversea.fragment.SocialFragment;
import com.evrovan.tmoversea.fragment.OpType;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.paths.ChatType;
import com.evrovan.tmoversea.receiver.TcpReceiver;
import com.evrovan.tmoversea.storage.StorageInitializer;
import com.evrovan.tmoversea.tcp.handler.TcpMessageHandler;
import com.evrovan.tmoversea.utils.AppAutoCheck;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.CallStateManager;
import com.evrovan.tmoversea.utils.ConnectionRecovery;
import com.evrovan.tmoversea.utils.FileUtils;
import com.evrovan.tmoversea.utils.LogUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.NetworkProtocol;
import com.evrovan.tmoversea.utils.StatsReporter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The connection flags below are package-private, so other classes in this package can read and
 * change them directly as well as through the getters and setters further down.
 */
public class TCPService extends Service {
    final String tag = TCPService.class.getSimpleName();
    private final int connectMode = 2;

    /**
     * The same binder, which holds a reference to this service, is returned from every onBind
     * call.
     */
    private TCPBinder binder = new TCPBinder(this);
    /**
     * destroyed is set only in onDestroy, and connected is set only by tcpConnected;
     * monitorPingPong does nothing until connected is true.
     */
    boolean destroyed = false;
    boolean enabled = true;
    boolean connected = false;
    /**
     * forceLogout becomes true in forceLogout() and is cleared whenever a login response (type 64)
     * arrives.
     */
    boolean forceLogout = false;
    boolean loginPending = false;

    private TcpReceiver tcpReceiver = new TcpReceiver(); // 接受来自其他ui的广播
    private BroadcastReceiver systemReceiver = new ServiceReceiver(this);
    private BindTimoConfirmBean bindConfirmBean;
    private AppLoginBean loginBean;
    private int msgNum;

    Handler handler;
    TcpSocketConnect tcpConnection;
    private Intent intent;
    private long lastPingStamp;
    long lastPongStamp;
    /**
     * tcpSendHandler is static, so sendFlushMessage can reach it without a service instance; the
     * most recently created service replaces it.
     */
    public static TcpMessageHandler tcpSendHandler;
    private Vibrator vibrator;
    HashMap<String, Object> params;
    /**
     * Vibration pattern for Vibrator.vibrate: wait 100 ms, then vibrate 400 ms; every call passes
     * repeat index -1, so it plays once.
     */
    private long[] pattern = new long[]{
            100, 400
    };
    AppPreferences userManager;
    /**
     * pongReceived is cleared when the link is dropped for a missing pong or a forced logout, and
     * is set from outside through setPongReceived.
     */
    boolean pongReceived = false;
    private String tittle = "";
    private String content = "";

    @Override
    public void onCreate() {
        // initComponents must run first, because the receivers and the monitor are handed this
        // service and may reach tcpSendHandler and tcpConnection, which are created there.
        initComponents();
        registerReceivers();
        startMonitorThread();
        super.onCreate();
    }

    private void initComponents() {
        // Local storage is set up only when some free space is reported; with zero space this is
        // skipped and the rest of the service still starts.
        if(AppUtils.getAvailableStorageSize() > 0) {
            StorageInitializer.init();
        }
        userManager = AppPreferences.getInstance();
        handler = new Handler();
        params = new HashMap<String, Object>();
        loginBean = new AppLoginBean();
        bindConfirmBean = new BindTimoConfirmBean();
        intent = new Intent();
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);

        // The socket's callback holds this service, which is how connection events get back to
        // tcpConnected and dispatchMessage.
        tcpConnection = new TcpSocketConnect(new TCPPackSocketCallback(this));

        HandlerThread tcpHandleThread = new HandlerThread("TcpService");
        // The thread must be started before getLooper, which waits for the thread's looper; the
        // handler then runs all queued sends off the main thread.
        tcpHandleThread.start();
        tcpSendHandler = new TcpMessageHandler(this, tcpConnection, tcpHandleThread.getLooper());
    }

    private void registerReceivers() {
        // Screen, unlock, system-dialog, connectivity and call-state events go to ServiceReceiver
        // through the normal system broadcast path.
        IntentFilter systemIntentFilter = new IntentFilter();
        systemIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        systemIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        systemIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        systemIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        systemIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        systemIntentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        systemIntentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(systemReceiver, systemIntentFilter);

        // The app's own TCP actions are registered with LocalBroadcastManager, so only broadcasts
        // sent inside this process reach tcpReceiver.
        IntentFilter tcpIntentFilter = new IntentFilter();
        tcpIntentFilter.addAction("com.evrovan.x1.tcp.action.LOGIN");
        tcpIntentFilter.addAction("com.evrovan.x1.tcp.action.FEEDBACK");
        tcpIntentFilter.addAction("com.evrovan.x1.tcp.action.NOTICE");
        tcpIntentFilter.addAction("com.evrovan.x1.tcp.action.LOW_BATTERY");
        tcpIntentFilter.addAction("com.evrovan.x1.tcp.action.GROUP");
        tcpIntentFilter.addAction("com.evrovan.x1.tcp.action.VOICE");
        tcpIntentFilter.addAction("com.evrovan.x1.tcp.action.UNBIND");
        tcpIntentFilter.addAction("com.evrovan.x1.tcp.action.SHUTDOWN");
        tcpIntentFilter.addAction("com.evrovan.x1.tcp.action.VOLUME");
        tcpIntentFilter.addAction("com.evrovan.x1.tcp.action.BRIGHT");
        tcpIntentFilter.addAction("com.evrovan.x1.tcp.action.HANDS");
        tcpIntentFilter.addAction("com.evrovan.x1.tcp.action.BIND");
        tcpIntentFilter.addAction("com.evrovan.x1.tcp.action.LOCATION_UPDATE");
        tcpIntentFilter.addAction("com.evrovan.x1.tcp.action.LOGOUT");
        tcpIntentFilter.addAction("com.evrovan.x1.tcp.action.KICKOFF");
        tcpIntentFilter.addAction("com.evrovan.x1.tcp.action.ACK");
        tcpIntentFilter.addAction("com.evrovan.x1.tcp.action.PONG");
        tcpIntentFilter.addAction("com.evrovan.x1.tcp.action.PING");
        tcpIntentFilter.addAction("com.evrovan.x1.tcp.action.COMMON_ERROR");
        LocalBroadcastManager.getInstance(this).
                registerReceiver(tcpReceiver, tcpIntentFilter);
    }

    final void tcpConnected() {
        // On connect, the request packet from AppUtils.buildRequestPacket is queued as a what 1
        // send. connected is set before the message is posted, so a monitor check that runs during
        // the send already sees the link as up.
        Message packet = tcpSendHandler.obtainMessage();
        packet.what = 1;
        packet.obj = AppUtils.buildRequestPacket(this);
        connected = true;
        tcpSendHandler.sendMessage(packet);
        Intent intent = new Intent();
        // Other screens learn of the new connection through this local broadcast rather than by
        // polling the service.
        intent.setAction("com.evrovan.x1.tcp.action.connected");
        LocalBroadcastManager.getInstance(AppContextLike.getContext()).sendBroadcast(intent);
        StatsReporter.uploadLog(NetworkProtocol.TCP, "TCPPackSocketCallback.tcpConnected success");
        AppUtils.saveLog("TCPService.tcpConnected : tcp connected success");
    }

    /**
     * Takes one decoded server push. "type" must hold an Integer, or the unboxing throws. A fresh
     * Intent is created for every call, and any dialog opened here or in forceLogout uses it. msg
     * is taken up front and sent at the end whatever branch runs. A branch that sets no fields,
     * such as type 2, type 56, type 66 or a chat with storage full, still sends it with what 0.
     */
    void dispatchMessage(HashMap<String, Object> params) {
        final ApplyBindDao dao = ApplyBindDao.getInstance();
        int type = (Integer) params.get("type");
        intent = new Intent();
        Message msg = tcpSendHandler.obtainMessage();
        // Type 0 is a server error: the raw error text is forwarded to the handler, and it is also
        // parsed as JSON.
        if (type == 0) {
            msg.what = 2;
            msg.arg1 = type;
            msg.obj = params.get("errormsg");

            try {
                JSONObject json = new JSONObject((String) params.get("errormsg"));
                // Error code 4 makes the service queue the request packet again, just as
                // tcpConnected does. If the error text is not JSON, the exception is printed and
                // the error is still forwarded.
                if(json.has("error_code") && json.getInt("error_code") == 4) {
                    Message handleEncryptIllegalMsg = tcpSendHandler.obtainMessage();
                    handleEncryptIllegalMsg.what = 1;
                    handleEncryptIllegalMsg.obj = AppUtils.buildRequestPacket(TCPService.this);
                    tcpSendHandler.sendMessage(handleEncryptIllegalMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (type != 2) {
            if (type == 3) {
                // Type 3 is an acknowledgement: besides being forwarded, its id is dropped from
                // the connection's pending list, so resendPending will not send that packet again.
                AckInfoBean bean = (AckInfoBean) params.get("ackinfobean");
                msg.what = 2;
                msg.arg1 = type;
                msg.obj = bean;
                tcpConnection.removeAcknowledged(bean.getId());
            } else if (type == 4) {
                msg.what = 2;
                msg.arg1 = type;
                msg.obj = params.get("shutdown");
            } else if (type == 5) {
                msg.what = 2;
                msg.arg1 = type;
                msg.obj = "kickoff";
                // Type 5 (kickoff) clears the session via forceLogout before the "kickoff" message
                // is queued.
                forceLogout();
            } else if (type == 12) {
                msg.what = 2;
                msg.arg1 = type;
                msg.obj = (PositionBean) params.get("apppositionbean");
            } else if (type == 22) {
                // The last bind confirmation is also kept in the bindConfirmBean field.
                bindConfirmBean = (BindTimoConfirmBean) params.get("bindconfirmbean");
                msg.what = 2;
                msg.arg1 = type;
                msg.obj = bindConfirmBean;
            } else if (type == 27) {
                msg.what = 2;
                msg.arg1 = type;
                msg.obj = params.get("gamestatus");
            } else if (type == 28) {
                msg.what = 2;
                msg.arg1 = type;
                msg.obj = params.get("unbind_userid");
            } else if (type == 29) {
                msg.what = 2;
                msg.arg1 = type;
                msg.obj = params.get("volume");
            } else if (type == 122) {

                // Type 122 is an incoming chat message, handled only while storage space is
                // available. Otherwise msg goes out with what 0 and no ACK is sent.
                if (AppUtils.getAvailableStorageSize() > 0) {
                    ChatMsgBean chatmsgbean = new ChatMsgBean();
                    chatmsgbean = (ChatMsgBean) params.get("chatmsgbean");

                    // The ACK carries the message id and the push type 122. It is wrapped by
                    // AppUtils.buildPacket with packet type 3 and queued as a what 1 send. If
                    // building the JSON fails, the error is swallowed and an ACK without those
                    // fields is sent.
                    JSONObject chatackobj = new JSONObject();
                    try {
                        chatackobj.put("id", chatmsgbean.getId());
                        chatackobj.put("type", type);
                    } catch (Exception ex) {
                    }

                    //发送ACK回复
                    msg.what = 1;
                    msg.arg1 = type;
                    msg.obj = AppUtils.buildPacket(3, chatackobj);

                    String className = "";
                    // The class name stays empty when no activity is on the stack. An empty name
                    // fails the length check below, so the app does not vibrate while it has no
                    // visible screen.
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (activity != null) {
                        className = ActivityStack.getInstance().getTopActivity().getLocalClassName();
                    }

                    // The phone vibrates only for family, single or custom group chats, and only
                    // when the top screen is not activity.ChatViewActivity; on the chat screen
                    // itself the new message is already visible.
                    if ((chatmsgbean.getChatStyle() == ChatType.FAMILYCHAT.getCode() || chatmsgbean.getChatStyle() == ChatType.SINGLECHAT.getCode()
                            || chatmsgbean.getChatStyle() == ChatType.CUSTOMGROUPCHAT.getCode())
                            && className.length() > 0 && !className.equals("activity.ChatViewActivity")) {
                        vibrator.vibrate(pattern, -1);
                    }

                }
            } else if (type == 123) {

                // Type 123 wraps several features; its sub type picks the branch. The whole bean
                // is always forwarded to the handler first.
                TcpCommonBean bean = (TcpCommonBean) params.get("common_bean");
                msg.what = 2;
                msg.arg1 = type;
                msg.obj = bean;
                switch (bean.getSubType()) {
                    case 28:
                        FaceTimeTcpBean faceTimeTcpBean = ((FaceTimeTcpBean) bean.getData());
                        FaceTimeTcpBean.FaceTimeBean faceTimeBean = faceTimeTcpBean.getData();
                        // Sub type 28 is a video call. A reply to our call request ("apply_resp")
                        // is broadcast straight away.
                        if (faceTimeTcpBean.getType().equals("apply_resp")) {
                            Intent intent = new Intent();
                            intent.setAction("com.sosou.x1.facetime.apply_ack");
                            intent.putExtra("faceTimeBean", faceTimeBean);
                            LocalBroadcastManager.getInstance(AppContextLike.getContext()).sendBroadcast(intent);
                            LogUtils.debug(tag + "_Video_Call", "send BroadCast action :ACTION_FACETIME_APPLY_ACK");
                        } else if (faceTimeTcpBean.getType().equals("apply")) {
                            LogUtils.debug(tag + "_Video_Call", "isFaceTimeApplyHomeReceiverRegisterd :" + CallStateManager.homeReceiverRegistered);
                            // An incoming call request ("apply") is broadcast only once
                            // CallStateManager reports its receiver registered. Until then it is
                            // kept in CallStateManager.faceTimeBeans, to be handled when the
                            // receiver is ready.
                            if (CallStateManager.homeReceiverRegistered) {
                                Intent intent = new Intent();
                                intent.setAction("com.evrovan.x1.facetime.apply");
                                intent.putExtra("faceTimeBean", faceTimeBean);
                                LocalBroadcastManager.getInstance(AppContextLike.getContext()).sendBroadcast(intent);
                                LogUtils.debug(tag + "_Video_Call", "send BroadCast action :ACTION_FACETIME_APPLY");
                            } else {
                                CallStateManager.faceTimeBeans.add(faceTimeBean);
                                LogUtils.debug(tag + "_Video_Call", "cache faceTimeBean into VideoCallUtils.cacheFaceTimeBean");
                            }
                        }
                        break;
                    case 29: {
                        // Sub type 29 tells the call screen to switch the running video call to
                        // voice; it is always broadcast.
                        FaceTimeTcpBean.FaceTimeBean voiceBean = ((FaceTimeTcpBean) bean.getData()).getData();
                        Intent intentVoice = new Intent();
                        intentVoice.setAction("com.sosou.x1.facetime.apply_conver2voicefromvideo");
                        intentVoice.putExtra("faceTimeBean", voiceBean);
                        LocalBroadcastManager.getInstance(AppContextLike.getContext()).sendBroadcast(intentVoice);
                        break;
                    }

                    case 10:
                        TcpWifiOprationBean wifiOprationBean = (TcpWifiOprationBean) bean.getData();
                        // Sub type 10 is a Wi-Fi operation result. A failed verify picks its text
                        // from the auth result: 2 is a wrong password, 3 is not authorised, and 4
                        // is not authorised with a different tip. Any other result leaves both
                        // strings empty, so no dialog opens.
                        if (wifiOprationBean.getOpType() == OpType.verify.getCode() && !wifiOprationBean.authIsSuccess()) {
                            String title = "";
                            String content = "";
                            LogUtils.error(tag,"type========"+wifiOprationBean.getType());
                            if (wifiOprationBean.getAuthRes() == 2) {
                                title = getString(R.string.wifi_op_pwd_error, wifiOprationBean.getSsid());
                                content = getString(R.string.wifi_op_pwd_error_tip);
                            } else if (wifiOprationBean.getAuthRes() == 3) {
                                title = getString(R.string.wifi_op_not_auth, wifiOprationBean.getSsid());
                               // For auth result 3, a type 1 device whose baby id is not supported
                               // by hasSupportedDeviceM1 gets the x1 wording of the tip; all
                               // others get the general tip.
                               if(wifiOprationBean.getType() == 1 && !MemberDeviceUtils.hasSupportedDeviceM1(""+ wifiOprationBean.getBabyId())){
                                   content = getString(R.string.wifi_op_not_auth_tip_x1);
                               }else{
                                   content = getString(R.string.wifi_op_not_auth_tip);
                               }
                            } else if (wifiOprationBean.getAuthRes() == 4) {
                                title = getString(R.string.wifi_op_not_auth, wifiOprationBean.getSsid());
                                content = getString(R.string.wifi_op_not_auth_tip2);
                            }

                            if (!AppUtils.isBlank(title) || !AppUtils.isBlank(content)) {
                                Intent i = new Intent();
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.setClass(TCPService.this, NoticeDiaolgActivity.class);
                                i.putExtra("title", title);
                                i.putExtra("msg", content);
                                i.putExtra("BtnStr", getString(R.string.i_know));
                                startActivity(i);
                            }
                        }

                        // A failed add operation is reported separately from a failed verify. The
                        // title comes from a format string with the SSID, so it is normally not
                        // blank and the dialog opens.
                        if(wifiOprationBean.getOpType() == OpType.add.getCode()  && !wifiOprationBean.opIsSuccess()){
                            String title = getString(R.string.wifi_don_support_add, wifiOprationBean.getSsid());
                            String content = getString(R.string.wifi_don_support_add_tips);
                            if (!AppUtils.isBlank(title) || !AppUtils.isBlank(content)) {
                                Intent i = new Intent();
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.setClass(TCPService.this, NoticeDiaolgActivity.class);
                                i.putExtra("title", title);
                                i.putExtra("msg", content);
                                i.putExtra("BtnStr", getString(R.string.i_know));
                                startActivity(i);
                            }
                        }
                        break;
                    default:
                        break;
                }

            } else if (type == 31) {
                // Type 31 is a chat notice. It is acknowledged at once through sendTypedMessage,
                // which writes to the socket on the calling thread, not through tcpSendHandler. A
                // null bean skips everything and msg goes out with what 0.
                ChatMsgBean chatbean = new ChatMsgBean();
                chatbean = (ChatMsgBean) params.get("chatmsgbean");
                if (chatbean != null) {
                    sendTypedMessage(type, chatbean.getId());
                    // Chat type 0 is acknowledged but not forwarded, shown or vibrated.
                    if (chatbean.getChattype() != 0) {
                        msg.what = 2;
                        msg.arg1 = type;
                        msg.obj = chatbean;

                        // Vibrate unless the chat type is 10 or 2, or the notice is a friend being
                        // added or deleted. getNotice_type must be non-null here, or equals
                        // throws.
                        if (chatbean.getChattype() != 10 && chatbean.getChattype() != 2 &&
                                !chatbean.getNotice_type().equals("friend_add") &&
                                !chatbean.getNotice_type().equals("friend_del")) {
                            vibrator.vibrate(pattern, -1);
                        }

                        // Chat type 10 opens a dialog only for a live notice (offline 0); notices
                        // stored while offline are only forwarded.
                        if (chatbean.getChattype() == 10 && chatbean.getOffline() == 0) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("msg", chatbean.getContent());
                            intent.putExtra("forcelogout", false);
                            intent.putExtra("remove", false);
                            intent.putExtra("ChatMsgBean", chatbean);
                            intent.putExtra("DialogType", chatbean.getNotice_type());
                            intent.setClass(this, DialogActivity.class);
                            startActivity(intent);
                        }

                        // A phone number edit ("editPhone") made by another member opens the
                        // change dialog, but only when ext holds data; the user's own edits are
                        // ignored.
                        if (!chatbean.getUserid().equals(userManager.getUserId())) {
                            if (chatbean.getNotice_type().equals("editPhone")) {//编辑家长手机号
                                if (!TextUtils.isEmpty(chatbean.getExt())) {
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("ext", chatbean.getExt());
                                    intent.setClass(this, PhoneChangeDialogActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            } else if (type == 33) {
                // Type 33 is a device notice. The phone vibrates before the null check, so it
                // vibrates even when no bean came with the push.
                vibrator.vibrate(pattern, -1);
                ChatMsgBean chatbean = new ChatMsgBean();
                chatbean = (ChatMsgBean) params.get("devicenotice");
                if (chatbean != null) {
                    msg.what = 2;
                    msg.arg1 = type;
                    msg.obj = chatbean;

                    // The flag for the sending user is cleared before the notice dialog is shown.
                    userManager.setUserFlag(chatbean.getUserid(), false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("msg", chatbean.getContent());
                    intent.putExtra("forcelogout", false);
                    intent.putExtra("remove", false);
                    intent.setClass(this, DialogActivity.class);
                    startActivity(intent);
                }
            } else if (type == 34) {
                // Type 34 is split by type2: 1 is a new binding, 2 is a notice routed by its
                // notice_type string, and 3 is content this app version cannot show.
                int type2 = (Integer) params.get("type2");

                if (type2 == 1) {
                    // A new binding marks the family cache stale and resets the flag and state of
                    // the user who sent the request. Nothing is forwarded to the handler.
                    userManager.setFamilyCacheValid(false);
                    AssociatorBean bindbean = (AssociatorBean) params.get("AssociatorBean");
                    userManager.setUserFlag(bindbean.getFrom_user_id(), false);
                    userManager.setUserState(bindbean.getFrom_user_id(), 0);
                } else if (type2 == 2) {
                    RemoveOrApplyRequestBean contactbean = new RemoveOrApplyRequestBean();
                    contactbean = (RemoveOrApplyRequestBean) params.get("removeorapplybean");
                    msg.what = 2;
                    msg.arg1 = type;
                    msg.obj = contactbean;
                    // "userRemove" means this user was removed from the family. Temp files, login
                    // data, caches, pending applies, chat and feedback lists, the family id,
                    // comment counts and contacts are all wiped. A forceremove flag and message
                    // are saved in preferences, and the removal dialog opens with remove set to
                    // true.
                    if (contactbean.getNotice_type().equals("userRemove")) {
                        FileUtils.deleteDir(AppGlobals.tempDir);
                        AppUtils.deleteUserInfo(userManager.getToken());//删除登录数据

                        CacheDatabase.getInstance().clearUser(userManager.getUserId());//删除之前的缓存
                        dao.deleteApply(contactbean.getUser_id(), contactbean.getFamily_id());
                        AppGlobals.chatMessages.clear();//群聊天记录
                        AppGlobals.feedBackCache.clear();//反馈回复内容缓存
                        AppGlobals.feedBackList.clear();//反馈列表

                        AppGlobals.bindTimoConfirm = new BindTimoConfirmBean();
                        userManager.putString("familyid", "");

                        userManager.putBoolean("forceremove", Boolean.valueOf(true));

                        userManager.putString("forceremovemsg", contactbean.getContent());

                        SocialFragment.unreadCount = 0;
                        userManager.putInt(userManager.getUserId() + "_Comment_News", 0);//最新的消息

                        TimelineDao.getInstance().deleteCommentsByUser(AppPreferences.getInstance().getUserId());
                        ContactDao.getInstance().clearAll();
                        // AppAutoCheck is started here in the middle of the wipe, after the local
                        // user data has been cleared.
                        AppAutoCheck.start(this);
                        vibrator.vibrate(pattern, -1);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("msg", contactbean.getContent());
                        intent.putExtra("remove", true);
                        intent.putExtra("forcelogout", false);
                        intent.setClass(this, DialogActivity.class);
                        startActivity(intent);
                    } else if (contactbean.getNotice_type().equals("applyBind")) {
                        userManager.setFamilyCacheValid(false);
                        // A bind request is stored only if it is new or newer than the copy
                        // already stored, where a stored stamp of 0 counts as none. For example,
                        // stored 100 and incoming 150 inserts the request, while incoming 90 is
                        // skipped.
                        long result = dao.getApplyStamp(contactbean.getApplybind_id());
                        if (result == 0 || result < contactbean.getStamp()) {
                            dao.insert(contactbean);
                        }

                        vibrator.vibrate(pattern, -1);

                        // The approve dialog opens only when the app is in the foreground;
                        // otherwise the request stays in the database.
                        if (AppUtils.isAppInForeground(this)) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("msg", contactbean.getContent());
                            intent.putExtra("user_id", contactbean.getUser_id());
                            intent.putExtra("family_id", contactbean.getFamily_id());
                            intent.setClass(this, ApplyBindDialogActivity.class);
                            startActivity(intent);
                        }
                    } else if (contactbean.getNotice_type().equals("applyDealed")) {
                        // "applyDealed" marks the stored request with state 2 and saves the
                        // server's text with it.
                        dao.updateState(contactbean.getApplybind_id(), 2, contactbean.getContent());
                    } else if (contactbean.getNotice_type().equals("qqConnectFailed")) {
                        // A failed QQ link and a lost SMS binding both mark the family cache
                        // stale, hide the accompany view and the matching bind view, and set a
                        // failed flag before their dialog opens.
                        userManager.setFamilyCacheValid(false);
                        userManager.setViewAccompany(false);
                        userManager.setViewQQBind(false);
                        userManager.setQQBindFailed(true);

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(this, QQBindDialogActivity.class);
                        startActivity(intent);
                    } else if (contactbean.getNotice_type().equals("smsUnbinded")) {
                        userManager.setFamilyCacheValid(false);
                        userManager.setViewAccompany(false);
                        userManager.setViewPhoneBind(false);
                        userManager.setPhoneBindFailed(true);

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(this, PhoneBindDialogActivity.class);
                        startActivity(intent);
                    } else if (contactbean.getNotice_type().equals("generalNotice")) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(this, NoticeDiaolgActivity.class);
                        intent.putExtra("title", contactbean.getTitle());
                        intent.putExtra("msg", contactbean.getContent());
                        intent.putExtra("BtnStr", getString(R.string.i_know));
                        startActivity(intent);
                    } else if (contactbean.getNotice_type().equals("unsubscribeCallerID")) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(this, CommonDialogActivity.class);
                        intent.putExtra("title", getString(R.string.invalid_caller_id));
                        intent.putExtra("content", contactbean.getContent());
                        intent.putExtra("oktext", getString(R.string.verify));
                        intent.putExtra("canceltext", getString(R.string.cancel));
                        intent.putExtra("userid", contactbean.getFrom_user_id());
                        // Type 4 tells CommonDialogActivity this is the caller-id case, and userid
                        // names the member the notice is about.
                        intent.putExtra("type", 4);
                        startActivity(intent);
                    } else if (contactbean.getNotice_type().equals("autoOpenContactFilter")) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(this, NoticeDiaolgActivity.class);
                        intent.putExtra("title", contactbean.getTitle());
                        intent.putExtra("msg", contactbean.getContent());
                        intent.putExtra("BtnStr", getString(R.string.i_know));
                        startActivity(intent);
                    } else if (contactbean.getNotice_type().equals("bill")) {
                        // A bill notice is stored as a charge query record with query type 4. It
                        // is then broadcast as a successful query, so an open query screen shows
                        // it the same way as a reply it asked for.
                        QueryChargeBean bean = new QueryChargeBean();
                        bean.userId = contactbean.user_id;
                        bean.babyId = contactbean.from_user_id;
                        bean.type = 0;
                        bean.queryType = 4;
                        bean.content = contactbean.content;
                        bean.stamp = contactbean.stamp;
                        ChargeRecordDb.getInstance().insert(bean);

                        Intent intentReceiver = new Intent();
                        intentReceiver.setAction("com.evrovan.x1.query.action.success");
                        intentReceiver.putExtra("queryCharge", bean);
                        LocalBroadcastManager.getInstance(AppContextLike.getContext()).
                                sendBroadcast(intentReceiver);

                    } else if (contactbean.getNotice_type().equals("sms")) {
                        // An incoming SMS is stored in the message box of the current user for the
                        // sending device, that device gets a new-message marker, and open screens
                        // are told by broadcast.
                        SMSBoxBean bean = new SMSBoxBean();
                        bean.user_id = AppPreferences.getInstance().getUserId();
                        bean.baby_id = contactbean.getFrom_user_id();
                        bean.content = contactbean.getContent();
                        bean.phone = contactbean.getPhone();
                        bean.stamp = contactbean.getStamp();
                        SmsBoxDao.getInstance().insert(bean);

                        userManager.setMsgBoxNewMsgPoint(bean.baby_id, 1);

                        Intent intentReceiver = new Intent();
                        intentReceiver.setAction("com.evrovan.x1.smsbox.info");
                        intentReceiver.putExtra("SMSBoxInfo", bean);
                        LocalBroadcastManager.getInstance(AppContextLike.getContext()).
                                sendBroadcast(intentReceiver);
                    } else if (contactbean.getNotice_type().equals("removeFromGroup")) {
                        // A group id of 0 skips removing local group data, but the notice dialog
                        // is still shown.
                        if( contactbean.getGroup_id() != 0){
                            ChatDataManager.getInstance().removeGroup( "" + contactbean.getGroup_id());
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(this, NoticeDiaolgActivity.class);
                        intent.putExtra("msg", contactbean.getContent());
                        intent.putExtra("BtnStr", getString(R.string.i_know));
                        startActivity(intent);
                    }
                } else if (type2 == 3) {

                    Intent intentNotice = new Intent();
                    intentNotice.setAction("com.evrovan.x1.tcp.action.notice.contentNotSupport");
                    // type2 3 only broadcasts the chat bean so a screen can show that the content
                    // is not supported; nothing else is stored.
                    intentNotice.putExtra("ChatMsgBean", (ChatMsgBean) params.get("ChatMsgBean"));
                    LocalBroadcastManager.getInstance(AppContextLike.getContext()).
                            sendBroadcast(intentNotice);
                }
            } else if (type == 35) {
                // Type 35 is a feedback reply. It is acknowledged at once, then stored and passed
                // on. A null bean is dropped and msg goes out with what 0.
                FeedBackBean feedbackbean = (FeedBackBean) params.get("feedbackbean");
                if (feedbackbean != null) {
                    sendTypedMessage(type, feedbackbean.getId());
                    // the reply is kept and handed on to the feedback screen and the session list
                    FeedBackDao.getInstance(this).insert(feedbackbean);
                    AppGlobals.feedBackList.add(feedbackbean);
                    msg.what = 2;
                    msg.arg1 = type;
                    msg.obj = feedbackbean;
                }
            } else if (type == 36) {
                msg.what = 2;
                msg.arg1 = type;
                msg.obj = params.get("bright");
            } else if (type == 41) {
                msg.what = 2;
                msg.arg1 = type;
                // The hand value and the sender are joined with a comma, for example hand 1 from
                // user u gives "1,u". A missing value appears as "null".
                msg.obj = params.get("hand") + "," + params.get("user_id");
            } else if (type == 56) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Type 56 reports a file sent to the device: "downloaded" gives state 4 and
                // "received" gives state 3. Any other status opens the dialog without a state or
                // content, and a missing status throws on equals.
                String typeStr = (String) params.get("status");
                if (typeStr.equals("downloaded")) {
                    intent.putExtra("content", (String) params.get("content"));
                    intent.putExtra("state", 4);
                } else if (typeStr.equals("received")) {
                    intent.putExtra("content", (String) params.get("content"));
                    intent.putExtra("state", 3);
                }

                intent.setClass(TCPService.this, SendToTimoDialogActivity.class);
                startActivity(intent);

            } else if (type == 61) {
                FrimVersionUpgradeBean upgradeBean = (FrimVersionUpgradeBean) params.get("FrimVersionUpgrade");
                msg.what = 2;
                msg.arg1 = type;
                msg.obj = upgradeBean;

                // A firmware push opens the install prompt only when update_state is 3 and alert
                // is 1. Every type 61 push is still forwarded.
                if (upgradeBean.getUpdate_state() == 3) {
                    if (upgradeBean.getAlert() == 1) {

                        // The prompt reads "<device name> <title>" on the first line and the brief
                        // notes, or the title again if there are none, below it. With no device
                        // name known, the first line is the title alone.
                        String content = !AppUtils.isBlank(upgradeBean.getBrief_updates())
                                ? upgradeBean.getBrief_updates() : getString(R.string.firmware_version_upgrade);

                        String fromUserId = getString(R.string.firmware_version_upgrade);
                        if (!AppUtils.isBlank(upgradeBean.getFrom_user_id())) {
                            String babyNickName = MemberDeviceUtils.getMemberName(upgradeBean.getFrom_user_id());
                            if (!AppUtils.isBlank(babyNickName)) {
                                fromUserId = babyNickName + getString(R.string.space) + fromUserId;
                            }
                        }

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(TCPService.this, CommonDialogActivity.class);
                        content = fromUserId + "\n" + content;
                        intent.putExtra("content", content);
                        intent.putExtra("oktext", getString(R.string.installation));
                        intent.putExtra("canceltext", getString(R.string.after_install));
                        intent.putExtra("userid", upgradeBean.getFrom_user_id());
                        // Type 1 tells CommonDialogActivity this is the firmware install case.
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                }
            } else if (type == 62) {
                msg.what = 2;
                msg.arg1 = type;
                // Type 62 (watch switched off) forwards the current permission, clears the whole
                // cache and shows the server's text, or a default text when none is sent.
                msg.obj = userManager.getPermission();

                CacheDatabase.getInstance().clearAll();//清除缓存
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(TCPService.this, NoticeDiaolgActivity.class);
                String title = getString(R.string.timo_watch_off);
                if (params.get("content") != null) {
                    title = (String) params.get("content");
                }
                intent.putExtra("msg", title);
                intent.putExtra("BtnStr", getString(R.string.i_know));
                intent.putExtra("Type", 1);
                startActivity(intent);
                LogUtils.error(tag, "type===62");
            } else if (type == 64) {

                // Type 64 is the login response. The recovery state is reset, and the forced
                // logout and pending flags are cleared before the result is checked.
                ConnectionRecovery.reset();

                loginBean = (AppLoginBean) params.get("apploginbean");
                msg.what = 2;
                msg.arg1 = type;
                msg.obj = loginBean;
                forceLogout = false;
                loginPending = false;
                if (loginBean.getStatus() == 0) {
                    // A failed login with error 402 logs out only if a token is stored. Without
                    // one there is no session to clear.
                    if (loginBean.getError_code() == 402 && userManager.getToken() != null) {
                        forceLogout();
                    }
                } else {
                    // On success, unacknowledged chat packets are resent first, then waiting image
                    // messages are retried.
                    tcpConnection.resendPending();
                    tcpConnection.flushPendingMessages();
                }
            } else if (66 == type) {
                msgNum = (Integer) params.get("msg_num");
            }
        }
        // msg is sent here for every type that passed through above, including type 2, which skips
        // every branch.
        if (null != msg) {
            tcpSendHandler.sendMessage(msg);
        }
    }

    /**
     * Clears the stored token, user id and family id, and saves the logout code 402 and the
     * message. The socket is dropped and the forced logout dialog opens. The message text comes
     * from loginBean, which holds the last login response, or the empty bean made in
     * initComponents if none has arrived. forceLogout is left true until the next login response
     * clears it.
     */
    private void forceLogout() {
        userManager.putInt("forcelogoutnum", 402);
        userManager.putString("token", "");
        userManager.putString("userid", "");
        userManager.putString("familyid", "");
        vibrator.vibrate(pattern, -1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("msg", loginBean.getMsg());
        userManager.putString("forcelogoutmsg", loginBean.getMsg());
        intent.putExtra("forcelogout", true);
        intent.putExtra("remove", false);
        loginPending = false;

        forceLogout = true;
        pongReceived = false;

        tcpConnection.disconnect();
        AppUtils.saveLog("TCPService.tcpReceive() forced to logout tcp disconnect");
        intent.putExtra("logintype", userManager.getString2("providerType"));
        intent.setClass(TCPService.this, DialogActivity.class);
        // The cached user info is replaced by an empty object, so later readers see no logged-in
        // user.
        AppGlobals.currentUserInfo = new AllUserInfo();
        startActivity(intent);
    }

    private void startMonitorThread() {
        // The background monitor thread is given this service; it is started last in onCreate,
        // after the connection and receivers exist.
        AppBackgroundMonitor backgroundMonitor = new AppBackgroundMonitor(this);
        backgroundMonitor.start();
    }

    /**
     * Does nothing until the link is up. A ping header is queued once 180000 ms (3 minutes) have
     * passed since the last ping. Because lastPingStamp starts at 0, the first check after
     * connecting pings at once.
     */
    final void monitorPingPong() {
        if (connected) {
            if (System.currentTimeMillis() - lastPingStamp > 180000) {
                LogUtils.error(tag, "TCPService.moniterPingPong() lastPingStamp====" + lastPingStamp);
                Message msg = tcpSendHandler.obtainMessage();
                msg.what = 1;
                msg.obj = AppUtils.buildPacketHeader(1);
                tcpSendHandler.sendMessage(msg);
                lastPingStamp = System.currentTimeMillis();
                AppUtils.saveLog("TCPService.moniterPingPong() send ping time==" + AppUtils.formatDateTime(lastPingStamp));
            }
            // The socket is dropped once 420000 ms (7 minutes) pass without a pong. lastPongStamp
            // also starts at 0 and is only read here, so a pong time must be recorded before the
            // first check, or the link is dropped at once.
            if (System.currentTimeMillis() - lastPongStamp > 420000) {
                LogUtils.error(tag, "TCPService.moniterPingPong() lastPongStamp====" + lastPongStamp);
                pongReceived = false;
                tcpConnection.disconnect();
                AppUtils.saveLog("TCPService.moniterPingPong() last receive stamp==" + AppUtils.formatDateTime(lastPongStamp));
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The start intent is kept in the shared field, and it may be null when the system
        // restarts the service. START_STICKY asks the system to recreate the service after it is
        // killed.
        this.intent = intent;
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Queues what 101 for the send handler. Before any service has been created the static handler
     * is null and the call does nothing.
     */
    public static void sendFlushMessage() {
        if (tcpSendHandler != null) {
            Message msg = tcpSendHandler.obtainMessage();
            msg.what = 101;
            tcpSendHandler.sendMessage(msg);
        }
    }

    public boolean getForceLogout() {
        return forceLogout;
    }

    public void setForceLogout(boolean isForceLogout) {
        forceLogout = isForceLogout;
    }

    public boolean getLoginPending() {
        return loginPending;
    }

    public void setLoginPending(boolean loginPending) {
        this.loginPending = loginPending;
    }

    public void setPongReceived(boolean pongReceived) {
        this.pongReceived = pongReceived;
    }

    /**
     * Builds a packet of type 3 holding the pushed item's id and type, and writes it straight to
     * the socket on the caller's thread. Any failure, including in sendBytes, is printed and
     * swallowed, so the push is still handled.
     */
    private void sendTypedMessage(int type, String id) {
        JSONObject chatackobj = new JSONObject();
        try {
            chatackobj.put("id", id);
            chatackobj.put("type", type);
            byte[] packet = AppUtils.buildPacket(3, chatackobj);
            if (tcpConnection != null) {
                tcpConnection.sendBytes(packet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Both receivers are removed, matching registerReceivers, and destroyed is set so other
        // code can tell the service has ended.
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tcpReceiver);
        unregisterReceiver(systemReceiver);
        destroyed = true;
    }
}
