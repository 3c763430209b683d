/*
 * Routes socket events to the TCP service. A connect calls tcpConnected. Received bytes refresh
 * the service's last-pong time and are then parsed into params and dispatched. A disconnect clears
 * the connected flag and broadcasts a disconnect action locally.
 */
package com.evrovan.tmoversea.tcp;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.NetworkProtocol;
import com.evrovan.tmoversea.utils.StatsReporter;

class TCPPackSocketCallback extends TcpPackSocket {

    final TCPService service;

    TCPPackSocketCallback(TCPService service) {
        this.service = service;
    }

    @Override
    public void onConnected() {
        service.tcpConnected();
    }

    @Override
    public void onDataReceived(byte[] data) {
        // Any received data counts as a sign of life; the stamp is set before parsing, so data
        // that fails to parse still refreshes it.
        service.lastPongStamp = System.currentTimeMillis();
        try {
            service.params = parseData(data, service, service.handler);
            // A null parse result is skipped, and a parse exception is only logged, so a bad
            // packet is dropped without reaching dispatchMessage.
            if (service.params != null) {
                service.dispatchMessage(service.params);
            }
        } catch (Exception e) {
            AppUtils.saveLog("TCPService tcpReceive parseData error");
        }
    }

    @Override
    public void onDisconnected() {
        service.connected = false;
        Intent i = new Intent();
        i.setAction("com.evrovan.x1.tcp.action.disconnect");
        LocalBroadcastManager.getInstance(AppContextLike.getContext()).sendBroadcast(i);
        StatsReporter.uploadLog(NetworkProtocol.TCP, "TCPPackSocketCallback.tcpDisconnected success");
        AppUtils.saveLog("TCPService tcp disconnected success");
    }
}
