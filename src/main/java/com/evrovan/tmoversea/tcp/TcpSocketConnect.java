/*
 * Keeps a TCP connection to the configured server open on the thread that runs it, retrying with a
 * growing timeout and sending outgoing bytes through a single-thread writer. run loops while
 * running: it connects under a lock, and on failure resets the link and waits so that attempts
 * start at least five seconds apart. On success it marks itself connected, starts or wakes the
 * writer, and blocks reading until the read returns or throws. disconnect stops the loop and wakes
 * any wait. Static vectors hold bytes to write, packets not yet acknowledged, and chat messages
 * awaiting resend.
 */
package com.evrovan.tmoversea.tcp;

import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.ChatMsgChecker;
import com.evrovan.tmoversea.utils.ConnectionRecovery;
import com.evrovan.tmoversea.utils.NetworkProtocol;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.StatsReporter;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TcpSocketConnect implements Runnable {
    static final String TAG = TcpSocketConnect.class.getSimpleName();
    /**
     * Static, so these queues are shared by all instances and outlive any one connection.
     */
    static Vector<byte[]> writeQueue = new Vector();
    static Vector<byte[]> unackedPackets = new Vector();
    static Vector<ChatMsgBean> pendingChatMessages = new Vector<>();
    /**
     * A single thread runs the writer, so at most one sender task executes at a time.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    TcpSocketFactory socket;
    private boolean running = false;
    private WriteRunnable sender;

    public TcpSocketConnect(TcpSocketCallback callback) {
        socket = new TcpSocketFactory(callback);
        sender = new WriteRunnable(this);
    }

    boolean connected = false;
    /**
     * Guards connect attempts and the retry wait; disconnect takes it to notify.
     */
    private Object lock = new Object();

    @Override
    public void run() {
        running = true;
        int retry = 5000;
        while (running) {
            boolean beginReconntTcp = false;
            long tt = 0L;
            synchronized (lock) {
                // retry grows by 5000 per attempt and the timeout is never below 30000: attempts
                // one to six use 30000, the seventh uses 35000, and so on up to 180000. At 185000
                // the cycle restarts at 5000, and a successful connect also resets it.
                if (retry == 185000) {
                    retry = 5000;
                }
                int timeout = retry < 30000 ? 30000 : retry;
                retry += 5000;
                try {
                    tt = System.currentTimeMillis();
                    Logger2.error(TAG, "TCP connect " + ApiUrls.tcpServer.host + ":" + ApiUrls.tcpServer.port + " " + timeout);
                    // Blocks until the connect succeeds, fails, or the timeout in ms passes;
                    // reaching the next line means success.
                    socket.connect(ApiUrls.tcpServer.host, ApiUrls.tcpServer.port, timeout);
                    retry = 5000;
                } catch (SocketException socketException) {
                    Logger2.error(TAG, "TCP SocketException");
                    // Every failure resets the link and reports to ConnectionRecovery only while
                    // the device network is up, then marks a retry.
                    resetConnect();
                    if(NetworkUtils.isConnected()) {
                        ConnectionRecovery.onConnectFailed();
                    }
                    beginReconntTcp = true;
                } catch (UnknownHostException unknownHostException) {
                    resetConnect();
                    Logger2.error(TAG, "TCP UnknownHostException");
                    if(NetworkUtils.isConnected()) {
                        ConnectionRecovery.onUnknownHost();
                    }
                    beginReconntTcp = true;
                } catch (SocketTimeoutException timeoutException) {
                    Logger2.error(TAG, "TCP SocketTimeoutException");
                    resetConnect();
                    if(NetworkUtils.isConnected()) {
                        ConnectionRecovery.onConnectFailed();
                    }
                    beginReconntTcp = true;
                } catch (Exception exception) {
                    resetConnect();
                    Logger2.error(TAG, "TCP Exception");
                    if(NetworkUtils.isConnected()) {
                        ConnectionRecovery.onConnectFailed();
                    }
                    AppUtils.saveLog("TCPSocketConnect.run() TCP连接服务器失败, " + retry + "秒后重新连接<");
                    Logger2.debug(TAG, "TCPSocketConnect.run() TCP连接服务器失败, " + retry + "秒后重新连接<");
                    beginReconntTcp = true;
                }
                if (beginReconntTcp) {
                    try {
                        long timeDiff = System.currentTimeMillis() - tt;
                        // Each attempt starts at least 5000 ms after the previous one: one that
                        // failed after 1200 ms waits 3800 ms. wait releases the lock, so
                        // disconnect can notify and end it early, and continue then rechecks
                        // running.
                        if (timeDiff < 5000) {
                            lock.wait(5000 - timeDiff);
                        }
                    } catch (InterruptedException interrupted) {}
                    continue;
                }
            }
            // Reached only after a successful connect, outside the lock.
            connected = true;
            // A writer still running from an earlier connection is woken; otherwise it is handed
            // to the executor.
            if (sender.writing) {
                sender.wakeUp();
            } else {
                executor.execute(sender);
            }
            try {
                // Blocks until the socket read returns or throws; the loop then connects again
                // unless running was cleared. Read errors are reported, not rethrown.
                socket.read();
            } catch (IOException e) {
                StatsReporter.uploadLog(NetworkProtocol.TCP, "TCPSocketConnect.run tcp read fail:" + e.getMessage());
            }
        }

        Logger2.error(TAG, ">=TCP结束连接线程=<");
    }

    public void disconnect() {
        synchronized (lock) {
            // Clearing running under the lock and notifying ends a pending retry wait, so run
            // exits instead of trying again.
            running = false;
            resetConnect();
            lock.notify();
            AppUtils.saveLog("TCPSocketConnect.disconnect() 关闭服务器连接");
            Logger2.debug(TAG, "TCPSocketConnect.disconnect() 关闭服务器连接");
        }
    }

    public void resetConnect() {
        Logger2.error(TAG, "[TCPSocketConnect.resetConnect()]");
        sender.stop();
        // The socket is closed on its own thread, so callers such as run, which holds the lock, do
        // not wait for it.
        new Thread(new ResetConnectTask(this)).start();
        AppUtils.saveLog("TCPSocketConnect.resetConnect() TCP重置连接");
    }

    public void sendBytes(byte[] bytes) {
        sender.write(bytes);
    }

    boolean writeToSocket(byte[] bytes) {
        try {
            boolean result = socket.write(bytes);
            if (result) {
                AppUtils.saveLog("TCPSocketConnect.writes tcp write success");
            } else {
                AppUtils.saveLog("TCPSocketConnect.writes tcp write fail");
                StatsReporter.uploadLog(NetworkProtocol.TCP, "TCPSocketConnect.writes tcp write fail");
            }
            Thread.sleep(1L);
            return result;
        } catch (Exception writeError) {
            AppUtils.saveLog("TCPSocketConnect.writes() TCP wright error:" + writeError.getMessage());
            StatsReporter.uploadLog(NetworkProtocol.TCP, "TCPSocketConnect.writes tcp write error resetconnect:" + writeError.getMessage());
            resetConnect();
            return false;
        }
    }

    /**
     * Removes the first unacknowledged packet whose id from ChatMsgChecker equals id. Breaking
     * right after the remove stops the for-each from going on over the changed vector, and an
     * empty queue or no match leaves it unchanged.
     */
    public void removeAcknowledged(String id) {
        if (unackedPackets != null && unackedPackets.size() > 0) {
            for (byte[] bytes : unackedPackets) {
                String uuid = ChatMsgChecker.getPacketId(bytes);
                if (uuid.equals(id)) {
                    unackedPackets.remove(bytes);
                    break;
                }
            }
        }
    }

    public void resendPending() {
        if (unackedPackets != null && unackedPackets.size() > 0) {
            Vector<byte[]> removals = new Vector<>();
            byte[] buffer = null;
            Iterator<byte[]> itor = unackedPackets.iterator();
            // Bytes queued earlier are dropped; only unacknowledged packets that shouldResend
            // approves are passed to writeOnly. The others are collected and removed after the
            // loop, not during the iteration.
            writeQueue.clear();
            while (itor.hasNext()) {
                buffer = itor.next();
                if (ChatMsgChecker.shouldResend(buffer)) {
                    sender.writeOnly(buffer);
                } else {
                    removals.add(buffer);
                }
            }
            unackedPackets.removeAll(removals);
        }
    }

    public void addPendingMessage(ChatMsgBean chatdbbean) {
        pendingChatMessages.add(chatdbbean);
    }

    public void removePendingMessage(ChatMsgBean chatdbbean) {
        if (pendingChatMessages != null && pendingChatMessages.size() > 0) {
            // Matches on message id and removes only the first match, the same way as
            // removeAcknowledged.
            for (ChatMsgBean hist : pendingChatMessages) {
                String id = hist.getId();
                if (id.equals(chatdbbean.getId())) {
                    pendingChatMessages.remove(hist);
                    break;
                }
            }
        }
    }

    public void flushPendingMessages() {
        if (pendingChatMessages != null && pendingChatMessages.size() != 0) {
            Iterator<ChatMsgBean> itor = pendingChatMessages.iterator();
            while (itor.hasNext()) {
                ChatMsgBean chatdbbean = itor.next();
                // Each message still due for resend wakes the writer's chat path once.
                if (ChatMsgChecker.shouldResendMessage(chatdbbean)) {
                    sender.wakeForChat();
                } else {
                    // drop through the iterator so the loop does not fail on the modified list
                    itor.remove();
                }
            }
        }
    }
}
