/*
 * Runnable that disconnects the connection's socket; resetConnect starts it on a new thread so the
 * caller does not wait.
 */
package com.evrovan.tmoversea.tcp;

class ResetConnectTask implements Runnable {

    final TcpSocketConnect socketConnect;

    ResetConnectTask(TcpSocketConnect socketConnect) {
        this.socketConnect = socketConnect;
    }

    @Override
    public void run() {
        socketConnect.socket.disconnect();
    }
}
