package com.evrovan.tmoversea.tcp;

/**
 * Opens the TCP service's socket at once, as its foreground monitor does within its next
 * one-second check.
 */
public final class TcpConnectionStarter {
    private TcpConnectionStarter() {
    }

    public static void connect(TCPService service) {
        service.pongReceived = true;
        new Thread(service.tcpConnection).start();
    }

    /**
     * Closes the socket for good: the service counts as logged out, so its foreground monitor
     * does not connect again to a later test's server.
     */
    public static void disconnect(TCPService service) {
        service.setForceLogout(true);
        service.tcpConnection.disconnect();
    }
}
