/*
 * Binder that lets bound clients ask whether the TCP service's link is connected, by reading the
 * service's connected flag.
 */
package com.evrovan.tmoversea.tcp;

import android.os.Binder;

public class TCPBinder extends Binder {

    final TCPService service;

    public TCPBinder(TCPService service) {
        this.service = service;
    }

    public boolean isConnected() {
        return service.connected;
    }
}
