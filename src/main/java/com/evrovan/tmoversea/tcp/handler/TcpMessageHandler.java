/*
 * Runs on the Looper given to it and routes each message by what. Code 1 sends bytes through
 * TcpSocketConnect, and codes 100 and 101 change login flags on TCPService, with 100 also
 * disconnecting. Code 102 passes a String to removeAcknowledged, while 1000 and 1002 pass a
 * ChatMsgBean to addPendingMessage or removePendingMessage. Every other what goes to
 * broadcastMessage, which picks an intent action and payload by arg1 and sends it as a local
 * broadcast. msg.obj must have the type each branch casts to, or a ClassCastException is thrown on
 * the looper thread.
 */
package com.evrovan.tmoversea.tcp.handler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.AckInfoBean;
import com.evrovan.tmoversea.bean.AppLoginBean;
import com.evrovan.tmoversea.bean.BindTimoConfirmBean;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.bean.FeedBackBean;
import com.evrovan.tmoversea.bean.FrimVersionUpgradeBean;
import com.evrovan.tmoversea.bean.PositionBean;
import com.evrovan.tmoversea.bean.RemoveOrApplyRequestBean;
import com.evrovan.tmoversea.bean.TcpCommonBean;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.tcp.TcpSocketConnect;
import com.evrovan.tmoversea.utils.AppUtils;

public class TcpMessageHandler extends Handler {
    /**
     * Only the what 1 branch checks connect for null; codes 100, 102, 1000 and 1002 assume it is
     * set.
     */
    private TcpSocketConnect connect;
    private TCPService service;

    /**
     * The looper decides which thread runs handleMessage; service and connect are never reassigned
     * afterwards.
     */
    public TcpMessageHandler(TCPService service, TcpSocketConnect connect, Looper looper) {
        super(looper);
        this.service = service;
        this.connect = connect;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        // msg.obj must be a byte array here.
        if (msg.what == 1) {
            //发送数据
            if (connect != null) {
                try {
                    connect.sendBytes((byte[]) msg.obj);
                } catch (Exception e) {
                    // Any failure from sendBytes is printed and swallowed, so one bad packet does
                    // not stop the handler.
                    e.printStackTrace();
                }
            }
        } else if (msg.what == 100) {
            //退出登录
            service.setLoginPending(true);
            service.setPongReceived(false);
            connect.disconnect();
            AppUtils.saveLog("TCPService logout tcp disconnect");
        } else if (msg.what == 101) {
            // Clears all three flags only when a login is pending or a forced logout is set;
            // otherwise the message has no effect.
            if (service.getLoginPending() || service.getForceLogout()) {
                service.setForceLogout(false);
                service.setLoginPending(false);
                service.setPongReceived(false);
            }
        } else if (msg.what == 102) {
            connect.removeAcknowledged((String) msg.obj);
        } else if (msg.what == 1000) {
            // msg.obj must be a ChatMsgBean for both 1000 and 1002.
            ChatMsgBean chatMsgBean = (ChatMsgBean) msg.obj;
            connect.addPendingMessage(chatMsgBean);
        } else if (msg.what == 1002) {
            ChatMsgBean chatMsgBean = (ChatMsgBean) msg.obj;
            connect.removePendingMessage(chatMsgBean);
        } else {
            // From here the broadcast action is chosen by arg1, not by what.
            broadcastMessage(msg);
        }
    }

    private void broadcastMessage(Message msg) {
        // The intent starts with no action, so an arg1 not listed below is still broadcast with no
        // action or extras.
        Intent intent = new Intent();
        switch (msg.arg1) {
            case 122:
                intent.setAction("com.evrovan.x1.tcp.action.VOICE");
                // String payloads go under the extra key DATA; the same pattern repeats for the
                // volume, brightness, error, hands, game status, shutdown, permission, kickoff and
                // unbind codes.
                intent.putExtra("DATA", (String) msg.obj);
                break;

            case 29:
                intent.setAction("com.evrovan.x1.tcp.action.VOLUME");
                intent.putExtra("DATA", (String) msg.obj);
                break;

            case 36:
                intent.setAction("com.evrovan.x1.tcp.action.BRIGHT");
                intent.putExtra("DATA", (String) msg.obj);
                break;

            case 0:
                intent.setAction("com.evrovan.x1.tcp.action.COMMON_ERROR");
                intent.putExtra("DATA", (String) msg.obj);
                break;

            case 41:
                intent.setAction("com.evrovan.x1.tcp.action.HANDS");
                intent.putExtra("DATA", (String) msg.obj);
                break;

            case 27: // 游戏状态
                intent.setAction("com.evrovan.x1.tcp.action.GAME_STATUS");
                intent.putExtra("DATA", (String) msg.obj);
                break;

            case 4:
                intent.setAction("com.evrovan.x1.tcp.action.SHUTDOWN");
                intent.putExtra("DATA", (String) msg.obj);
                break;

            case 62:
                intent.setAction("com.evrovan.x1.tcp.action.permission");
                intent.putExtra("DATA", (String) msg.obj);
                break;
            case 12:
                intent.setAction("com.evrovan.x1.tcp.action.LOCATION_UPDATE");
                // Bean payloads are wrapped in a Bundle under a per-code key, here appposition, so
                // receivers read them with getSerializable.
                PositionBean positionBean = (PositionBean) msg.obj;
                Bundle bundle = new Bundle();
                bundle.putSerializable("appposition", positionBean);
                intent.putExtras(bundle);
                break;

            case 3: //确认信息
                intent.setAction("com.evrovan.x1.tcp.action.ACK");
                AckInfoBean ackBean = (AckInfoBean) msg.obj;
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("ackinfo", ackBean);
                intent.putExtras(bundle2);
                break;

            case 5:
                intent.setAction("com.evrovan.x1.tcp.action.KICKOFF");
                intent.putExtra("DATA", (String) msg.obj);
                break;

            case 64://登录
                intent.setAction("com.evrovan.x1.tcp.action.LOGIN");
                AppLoginBean loginBean = (AppLoginBean) msg.obj;
                Bundle bundleLogin = new Bundle();
                bundleLogin.putSerializable("applogin", loginBean);
                intent.putExtras(bundleLogin);
                break;
            case 35:
                intent.setAction("com.evrovan.x1.tcp.action.FEEDBACK");
                FeedBackBean feedBackBean = (FeedBackBean) msg.obj;
                Bundle bundleFeed = new Bundle();
                bundleFeed.putSerializable("feedbackbean", feedBackBean);
                intent.putExtras(bundleFeed);
                break;

            case 22:
                intent.setAction("com.evrovan.x1.tcp.action.BIND");
                BindTimoConfirmBean bindTimo = (BindTimoConfirmBean) msg.obj;
                Bundle bundleBindTimo = new Bundle();
                bundleBindTimo.putSerializable("bindconfirm", bindTimo);
                intent.putExtras(bundleBindTimo);
                break;

            case 28:
                intent.setAction("com.evrovan.x1.tcp.action.UNBIND");
                intent.putExtra("DATA", (String) msg.obj);
                break;
            //低电量
            case 33:
                intent.setAction("com.evrovan.x1.tcp.action.LOW_BATTERY");
                ChatMsgBean batterychat = (ChatMsgBean) msg.obj;
                // The extra key is the same string as the action.
                intent.putExtra("com.evrovan.x1.tcp.action.LOW_BATTERY", batterychat);
                break;
            //群通知
            case 31:
                intent.setAction("com.evrovan.x1.tcp.action.GROUP");
                ChatMsgBean chatGroup = (ChatMsgBean) msg.obj;
                Bundle bundleGroup = new Bundle();
                bundleGroup.putSerializable("groupnotice", chatGroup);
                intent.putExtras(bundleGroup);

                break;
            //程序更新
            case 61:
                intent.setAction("com.evrovan.x1.tcp.action.upgrade.progress");
                FrimVersionUpgradeBean frimVersionUpgradeBean = (FrimVersionUpgradeBean) msg.obj;
                // Passed directly as an extra rather than in a Bundle, like the low-battery and
                // notice beans.
                intent.putExtra("FrimVersionUpgrade", frimVersionUpgradeBean);
                break;
            case 34:
                intent.setAction("com.evrovan.x1.tcp.action.NOTICE");
                RemoveOrApplyRequestBean removeOrApplyBean = (RemoveOrApplyRequestBean) msg.obj;
                // A null bean leaves the intent with only its action.
                if (removeOrApplyBean != null) {
                    intent.putExtra("removeorapply", removeOrApplyBean);
                }
                break;
            case 123:
                // With a null obj no action is set, and the empty intent is still sent below.
                if (msg.obj != null) {
                    TcpCommonBean commonBean = (TcpCommonBean) msg.obj;
                    intent.setAction("com.evrovan.x1.tcp.action.common");
                    Bundle bundleCommon = new Bundle();
                    bundleCommon.putSerializable("common_bean", commonBean);
                    intent.putExtras(bundleCommon);
                }
                break;
            default:
                break;
        }
        // Sent through LocalBroadcastManager, so only receivers registered in this app process for
        // the matching action get it.
        LocalBroadcastManager.getInstance(AppContextLike.getContext()).sendBroadcast(intent);
    }
}
