/*
 * Drains outgoing traffic for a TcpSocketConnect on its own thread. Raw packets in the shared
 * writeQueue go out through writeToSocket first, then pending chat messages are uploaded through
 * ChatHttpManager. When both queues are empty, run waits on a private lock. Every producer method
 * takes the same lock and notifies it, so adding and waiting cannot interleave. The loop runs
 * while connect.connected is true, which stop clears.
 */
package com.evrovan.tmoversea.tcp;

import static com.evrovan.tmoversea.tcp.TcpSocketConnect.TAG;
import static com.evrovan.tmoversea.tcp.TcpSocketConnect.pendingChatMessages;
import static com.evrovan.tmoversea.tcp.TcpSocketConnect.unackedPackets;
import static com.evrovan.tmoversea.tcp.TcpSocketConnect.writeQueue;

import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.dataManager.ChatHttpManager;
import com.evrovan.tmoversea.utils.ChatMsgChecker;
import com.evrovan.tmoversea.utils.Logger2;

class WriteRunnable implements Runnable {

    /**
     * Set on each pass of run and cleared by stop; nothing here reads it.
     */
    boolean writing;
    private Object lock;
    final TcpSocketConnect connect;

    WriteRunnable(TcpSocketConnect connect) {
        this.connect = connect;
        lock = new Object();
        writing = false;
    }

    @Override
    public void run() {
        Logger2.error(TAG, "TCPSocketConnect.WriteRunnable() TCP发送线程开启");
        while (connect.connected) {
            synchronized (lock) {
                writing = true;
                // Sleep until something is queued
                if (writeQueue.size() <= 0 && pendingChatMessages.size() <= 0) {
                    try {
                        // The emptiness check runs under the lock that write and writeOnly also
                        // hold, so an add cannot slip in between the check and this wait.
                        lock.wait();
                    } catch (InterruptedException e) {
                        // An interrupt restarts the loop, which rechecks connect.connected.
                        continue;
                    }
                }
                while (writeQueue.size() > 0 && connect.socket.isConnected() && !connect.socket.isDisconnected()) {
                    if (connect.connected) {
                        byte[] data = writeQueue.firstElement();
                        // The head is removed only after a successful write, so a failed packet is
                        // retried and the order is kept.
                        if (connect.writeToSocket(data) && writeQueue.size() > 0) {
                            writeQueue.remove(0);
                        }
                    } else {
                        lock.notify();
                    }
                }

                if (pendingChatMessages != null && pendingChatMessages.size() > 0) {
                    while (pendingChatMessages.size() > 0 && connect.socket.isConnected() && !connect.socket.isDisconnected()) {
                        if (connect.connected) {
                            ChatMsgBean chatMsgBean = pendingChatMessages.firstElement();
                            // Messages that fail the check are dropped without an upload.
                            if (ChatMsgChecker.isValid(chatMsgBean)) {
                                // The upload runs while the lock is held, so write and the other
                                // producers block until it returns.
                                if (ChatHttpManager.uploadChatImage(chatMsgBean)) {
                                    pendingChatMessages.remove(0);
                                } else {
                                    // Release the lock until a producer wakes the writer, then
                                    // retry on the next pass after writeQueue has been drained.
                                    try {
                                        lock.wait();
                                    } catch (InterruptedException e) {
                                        // fall through and restart the outer loop
                                    }
                                    break;
                                }
                            } else {
                                pendingChatMessages.remove(0);
                            }
                        } else {
                            lock.notify();
                        }
                    }
                }
            }
        }
        Logger2.error(TAG, ">TCP发送线程结束<");
    }

    public void write(byte[] data) {
        synchronized (lock) {
            Logger2.error(TAG, "[TCPSocketConnect.write(byte)]");
            writeQueue.add(data);
            // Byte 4 is the packet type, so data shorter than five bytes throws here; packets of
            // type 0x7A are also kept in unackedPackets.
            if (data[4] == 0x7A) {
                unackedPackets.add(data);
            }
            lock.notify();
        }
    }

    /**
     * Queues the same way as write but never tracks the packet in unackedPackets.
     */
    public void writeOnly(byte[] data) {
        synchronized (lock) {
            Logger2.error(TAG, "[TCPSocketConnect.writeOnly2Data()]");
            writeQueue.add(data);
            lock.notify();
        }
    }

    public void stop() {
        synchronized (lock) {
            Logger2.error(TAG, "[TCPSocketConnect.stop()]");
            connect.connected = false;
            writing = false;
            lock.notify();
        }
    }

    /**
     * Notifies unconditionally, which also ends the wait that follows a failed chat upload.
     */
    public void wakeUp() {
        synchronized (lock) {
            lock.notify();
        }
    }

    public void wakeForChat() {
        synchronized (lock) {
            // Does nothing when no chat message is pending.
            if (pendingChatMessages.size() > 0) {
                lock.notify();
            }
        }
    }
}
