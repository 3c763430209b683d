/*
 * Callbacks a TCP socket uses to report a connect, a disconnect and received raw bytes.
 */
package com.evrovan.tmoversea.tcp;

public interface TcpSocketCallback {

    void onConnected();

    void onDisconnected();

    void onDataReceived(byte[] data);
}
