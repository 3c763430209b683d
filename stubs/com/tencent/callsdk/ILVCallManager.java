// Stand-in for the video call SDK's call manager (a video call service that can't be had here):
// it keeps the configuration and the listeners the app adds. No video service is reachable, so
// calls only come in through deliverIncomingCall and deliverNotification, which stand for the
// service: the notification listener hears every notification first, then an invitation goes to
// the incoming listeners. Rejecting or answering busy ends the call (onCallEnd to the call
// listeners) and returns 0; an unknown call id returns -1.
package com.tencent.callsdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ILVCallManager {
    public static final int END_REJECT = 4;
    public static final int END_BUSY = 5;

    private static final ILVCallManager INSTANCE = new ILVCallManager();

    private ILVCallConfig config = new ILVCallConfig();
    private final List<ILVIncomingListener> incomingListeners = new ArrayList<ILVIncomingListener>();
    private final List<ILVCallListener> callListeners = new ArrayList<ILVCallListener>();
    private final Set<Integer> openCalls = new HashSet<Integer>();
    private int nextCallId = 1;

    public static ILVCallManager getInstance() {
        return INSTANCE;
    }

    public synchronized int init(ILVCallConfig config) {
        this.config = config;
        return 0;
    }

    public synchronized void addIncomingListener(ILVIncomingListener listener) {
        incomingListeners.add(listener);
    }

    public synchronized void removeIncomingListener(ILVIncomingListener listener) {
        incomingListeners.remove(listener);
    }

    public synchronized void addCallListener(ILVCallListener listener) {
        callListeners.add(listener);
    }

    public synchronized void removeCallListener(ILVCallListener listener) {
        callListeners.remove(listener);
    }

    public int rejectCall(int callId) {
        return end(callId, END_REJECT, "reject");
    }

    public int responseLineBusy(int callId) {
        return end(callId, END_BUSY, "busy");
    }

    /** The service's side: a notification about a call. */
    public void deliverNotification(int callId, ILVCallNotification notification) {
        ILVCallNotificationListener listener;
        synchronized (this) {
            listener = config.notificationListener;
        }
        if (listener != null) {
            listener.onRecvNotification(callId, notification);
        }
    }

    /** The service's side: an invitation to a call; returns the new call's id. */
    public int deliverIncomingCall(int callType, ILVIncomingNotification notification) {
        int callId;
        List<ILVIncomingListener> listeners;
        synchronized (this) {
            callId = nextCallId++;
            openCalls.add(callId);
            listeners = new ArrayList<ILVIncomingListener>(incomingListeners);
        }
        deliverNotification(callId, new ILVCallNotification(129, notification.getSender(), notification.getTimeStamp()));
        for (ILVIncomingListener listener : listeners) {
            listener.onNewIncomingCall(callId, callType, notification);
        }
        return callId;
    }

    private int end(int callId, int endResult, String endInfo) {
        List<ILVCallListener> listeners;
        synchronized (this) {
            if (!openCalls.remove(callId)) {
                return -1;
            }
            listeners = new ArrayList<ILVCallListener>(callListeners);
        }
        for (ILVCallListener listener : listeners) {
            listener.onCallEnd(callId, endResult, endInfo);
        }
        return 0;
    }
}
