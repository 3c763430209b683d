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

    /**
     * Ends the service with its foreground monitor: no reconnect follows, and a connection the
     * monitor started in its last second is closed once the monitor has stopped.
     */
    public static void stop(TCPService service) throws InterruptedException {
        disconnect(service);
        service.onDestroy();
        Thread.sleep(1100);
        service.tcpConnection.disconnect();
    }
}
