/*
 * Background thread that polls about once a second while the TCP service is alive and drives the
 * TCP link from whether the app is in the foreground. In the foreground it reports a switch from
 * the background, runs an auto-check, checks ping-pong, and starts a connection thread when a user
 * is logged in, the link is down, no forced logout or login is pending, and the network is
 * enabled. In the background it disconnects. The stored "foreground" flag lets it detect each
 * switch, and a manual open time from before today is cleared on every pass.
 */
package com.evrovan.tmoversea.tcp;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.utils.AppAutoCheck;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.DateUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.udp.push.PushManager;

class AppBackgroundMonitor extends Thread {
    final TCPService service;

    AppBackgroundMonitor(TCPService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Logger2.debug(service.tag, "appBackgroundMonitor");
        int count = 0;
        try {
            // destroyed is read on each pass, so setting it on the service ends the loop within
            // about a second. Any exception also ends the thread after its stack trace is printed.
            while (!service.destroyed) {
                Thread.sleep(1000);
                if (AppUtils.isAppInForeground(service)) {
                    if (service.userManager.getInt2("foreground") == 0) {
                        Logger2.debug(service.tag, "TCPService change2foregraoud");
                        StatsReporter.reportPageEvent("app", "in", "appforeground");
                        count = 0;
                    }
                    // count grows by 1000 per foreground pass. The check runs on the first pass
                    // with count 0 and again when count reaches 301000, about 301 one-second
                    // passes later, which is roughly five minutes.
                    if (count == 0 || count > 300000) {
                        AppAutoCheck.check(service, "appauto");
                        count = 0;
                    }
                    count += 1000;
                    service.monitorPingPong();
                    service.userManager.putInt("foreground", 1);
                    if (!service.connected && !service.forceLogout && !service.loginPending && !AppUtils.isBlank(service.userManager.getUserId())) {
                        // pongReceived guards against a second start: it is set true before the
                        // connection thread starts, so later passes skip this branch. When the
                        // network is gone and a connection was started, the other branch tears it
                        // down.
                        if (service.enabled && !service.pongReceived) {
                            AppUtils.saveLog("TCPService app is on foreground, tcp start to connected");
                            Logger2.debug(service.tag, "TCPService app is on foreground, tcp start to connected");
                            service.pongReceived = true;
                            // Runs the connection's blocking run loop on a new thread, so this
                            // monitor keeps polling.
                            new Thread(service.tcpConnection).start();
                            service.lastPongStamp = System.currentTimeMillis();
                            Intent intent = new Intent();
                            intent.setAction("com.evrovan.x1.tcp.action.connecting");
                            LocalBroadcastManager.getInstance(AppContextLike.getContext()).sendBroadcast(intent);
                            PushManager.active(service);
                        } else if (!service.enabled && service.pongReceived) {
                            service.pongReceived = false;
                            service.tcpConnection.disconnect();
                            AppUtils.saveLog("TCPService  no network tcp disconnected");
                            Logger2.debug(service.tag, "TCPService  no network tcp disconnected");
                        }
                    }
                } else {
                    if (service.userManager.getInt2("foreground") == 1) {
                        Logger2.debug(service.tag, "TCPService change2background");
                        StatsReporter.reportPageEvent("app", "out", "appbackground");
                    }
                    service.userManager.putInt("foreground", 0);
                    // Clearing pongReceived while disconnecting lets the foreground branch start a
                    // new connection when the app returns.
                    if (service.connected) {
                        service.pongReceived = false;
                        service.tcpConnection.disconnect();
                        PushManager.inActive(service);
                        AppUtils.saveLog("TCPService app is on background tcp disconnected");
                        Logger2.debug(service.tag, "TCPService app is on background tcp disconnected");
                    }
                    // Resetting count makes the auto-check run on the next foreground pass.
                    count = 0;
                }
                // A manual open time from before today is cleared back to 0.
                if (service.userManager.getManualOpenTime() > 0 && !DateUtils.isTodayOrLater(service.userManager.getManualOpenTime())) {
                    AppUtils.saveLog("自动关闭时间===" + System.currentTimeMillis() +
                            ", 手动开启的时间===" + service.userManager.getManualOpenTime());
                    service.userManager.setManualOpenTime(0);
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
