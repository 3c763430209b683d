/*
 * Broadcast receiver for the TCP service that reacts to connectivity, phone call, system dialog
 * and screen events. A network change resets the TCP link and sets the enabled and pongReceived
 * flags that the background monitor reads to decide whether to connect. On Wi-Fi it resumes
 * downloads and may start an app update download; on other networks, or with none, it pauses them.
 * A ringing call stops the ring player, and the home key pressed in the foreground saves user
 * info. Screen off drops the connection and holds off reconnecting until the device is unlocked.
 */
package com.evrovan.tmoversea.tcp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evrovan.tmoversea.adsorb.AdsorbLogger;
import com.evrovan.tmoversea.bean.ConfigInfoBean;
import com.evrovan.tmoversea.download.DownloadManager;
import com.evrovan.tmoversea.media.RingMediaPlayer;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.utils.UpdateUtils;

class ServiceReceiver extends BroadcastReceiver {
    /**
     * Extra key and values compared with the reason carried by ACTION_CLOSE_SYSTEM_DIALOGS.
     */
    String reasonKey = "reason";
    String homeKeyValue = "homekey";
    String recentAppsValue = "recentapps";

    final TCPService service;

    ServiceReceiver(TCPService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager manager = (ConnectivityManager) service.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                int netType = networkInfo.getType();
                String typeName = networkInfo.getTypeName();

                // Each available-network change drops the link and sets enabled true with
                // pongReceived false, so the monitor starts a fresh connection on its next
                // foreground pass.
                service.tcpConnection.disconnect();
                service.enabled = true;
                service.pongReceived = false;

                AdsorbLogger.uploadPendingLogs();
                AppUtils.saveLog("TCPService.onReceiver 网络状态监听：当前网络type====" + netType + "当前网络名称：" + typeName);
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    DownloadManager.getInstance().resumeAll();
                    ConfigInfoBean configInfoBean = BindStatusUtil.getConfigInfo();
                    if (configInfoBean != null &&
                            service.userManager.compareVersion(configInfoBean.androidV.versionCode) == 1) {
                        UpdateUtils.init(service, null);
                        UpdateUtils.download(configInfoBean.androidV.url, configInfoBean.androidV.versionCode, true);
                    }
                } else {
                    DownloadManager.getInstance().pauseAll();
                }
            } else {
                DownloadManager.getInstance().pauseAll();
                // With no usable network, enabled false and pongReceived true send the monitor
                // into its disconnect branch on its next check while the link is down, and that
                // branch then clears pongReceived.
                service.pongReceived = true;
                service.enabled = false;
            }
        } else if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL) || action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Both call actions lead here, but only the ringing state acts; other call states are
            // ignored.
            if(telephony.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                MediaPlayer mediaPlayer = RingMediaPlayer.getPlayer();
                RingMediaPlayer.stopRing();
                // The player is fetched before stopRing, and if it still reports playing it is
                // rewound to position 0.
                if(mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(0);
                }
            }
        } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(reasonKey);
            if(TextUtils.equals(reason, homeKeyValue)) {
                // A home key press counts only while the app is in the foreground; it then reports
                // a home event and saves the current user info with the stored token.
                if(AppUtils.isAppInForeground(service)) {
                    StatsReporter.reportPageEvent("app", "home", "none");
                    AppUtils.saveUserInfo(context, AppGlobals.currentUserInfo, service.userManager.getString2("token"));
                }
            } else if (TextUtils.equals(reason, recentAppsValue)) {
            }
        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            Logger2.error(service.tag, "[TCPService.mReceiver] screen on");
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            Logger2.error(service.tag, "[TCPService.mReceiver] screen_off");
            // Setting pongReceived true after the link drops keeps the monitor out of its connect
            // branch, which needs the flag false, until ACTION_USER_PRESENT clears it below.
            service.pongReceived = true;
            service.tcpConnection.disconnect();
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            Logger2.error(service.tag, "[TCPService.mReceiver] screen_user percent");
            // Clearing the flag lets the monitor connect again on its next foreground pass.
            service.pongReceived = false;
        }
    }
}
