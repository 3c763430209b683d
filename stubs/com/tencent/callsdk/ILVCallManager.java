// Stand-in for the video call SDK's call manager (a video call service that can't be had here):
// it keeps the configuration, the listeners the app adds and the open calls. No video service is
// reachable, so the other side's acts come in through the deliver* methods, which stand for the
// service: the notification listener hears every notification first, then an invitation goes to
// the incoming listeners; deliverAnswer connects a call the app made and deliverCallEnd ends a
// call from the other side (e.g. 2, no answer). A call the app makes gets a new id and its
// callback hears success; accepting connects the call. Once a call connects, the video area shows
// the signed-in user in the large window and the other side in the first small one, and the call
// listeners hear onCallEstablish. Rejecting (3), hanging up (4) or answering busy (5) ends the
// call (onCallEnd to the call listeners) and returns 0; an unknown call id returns -1. Camera,
// mic, speaker and beauty settings are kept.
package com.tencent.callsdk;

import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.view.AVRootView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ILVCallManager {
    public static final int END_NO_ANSWER = 2;
    public static final int END_REJECT = 3;
    public static final int END_HANGUP = 4;
    public static final int END_BUSY = 5;

    private static final ILVCallManager INSTANCE = new ILVCallManager();

    private ILVCallConfig config = new ILVCallConfig();
    private final List<ILVIncomingListener> incomingListeners = new ArrayList<ILVIncomingListener>();
    private final List<ILVCallListener> callListeners = new ArrayList<ILVCallListener>();
    /** The open calls, each with the other side's user id. */
    private final Map<Integer, String> openCalls = new HashMap<Integer, String>();
    private int nextCallId = 1;
    private AVRootView avRootView;
    private boolean paused;
    private int curCameraId;
    private boolean cameraOn = true;
    private boolean micOn;
    private boolean speakerOn;
    private float beauty;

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

    public synchronized void initAvView(AVRootView view) {
        this.avRootView = view;
    }

    public synchronized void onResume() {
        paused = false;
    }

    public synchronized void onPause() {
        paused = true;
    }

    public synchronized void onDestory() {
        avRootView = null;
    }

    public int makeCall(String toUserId, ILVCallOption option, ILiveLoginManager.ILiveCallBack callBack) {
        List<String> members = new ArrayList<String>();
        members.add(toUserId);
        return makeMutiCall(members, option, callBack);
    }

    /** Calls every member; the first is the other side whose picture the small window shows. */
    public int makeMutiCall(List<String> members, ILVCallOption option, ILiveLoginManager.ILiveCallBack callBack) {
        int callId;
        synchronized (this) {
            callId = nextCallId++;
            openCalls.put(callId, members.get(0));
        }
        callBack.onSuccess();
        return callId;
    }

    public int acceptCall(int callId, ILVCallOption option) {
        return establish(callId);
    }

    public int rejectCall(int callId) {
        return end(callId, END_REJECT, "reject");
    }

    public int responseLineBusy(int callId) {
        return end(callId, END_BUSY, "busy");
    }

    public int endCall(int callId) {
        return end(callId, END_HANGUP, "hang up");
    }

    public synchronized int getCurCameraId() {
        return curCameraId;
    }

    public synchronized int switchCamera(int cameraId) {
        curCameraId = cameraId;
        return 0;
    }

    public synchronized int enableCamera(int cameraId, boolean on) {
        curCameraId = cameraId;
        cameraOn = on;
        return 0;
    }

    public synchronized int enableMic(boolean on) {
        micOn = on;
        return 0;
    }

    public synchronized int enableSpeaker(boolean on) {
        speakerOn = on;
        return 0;
    }

    public synchronized int enableBeauty(float value) {
        beauty = value;
        return 0;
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
            openCalls.put(callId, notification.getSender());
            listeners = new ArrayList<ILVIncomingListener>(incomingListeners);
        }
        deliverNotification(callId, new ILVCallNotification(129, notification.getSender(), notification.getTimeStamp()));
        for (ILVIncomingListener listener : listeners) {
            listener.onNewIncomingCall(callId, callType, notification);
        }
        return callId;
    }

    /** The service's side: the other side answered a call the app made. */
    public int deliverAnswer(int callId) {
        return establish(callId);
    }

    /** The service's side: the other side or the service ended the call with this code. */
    public int deliverCallEnd(int callId, int endResult, String endInfo) {
        return end(callId, endResult, endInfo);
    }

    private int establish(int callId) {
        List<ILVCallListener> listeners;
        synchronized (this) {
            String peer = openCalls.get(callId);
            if (peer == null) {
                return -1;
            }
            if (avRootView != null) {
                List<String> shown = new ArrayList<String>();
                shown.add(ILiveLoginManager.getInstance().getMyUserId());
                shown.add(peer);
                avRootView.showMembers(shown);
            }
            listeners = new ArrayList<ILVCallListener>(callListeners);
        }
        for (ILVCallListener listener : listeners) {
            listener.onCallEstablish(callId);
        }
        return 0;
    }

    private int end(int callId, int endResult, String endInfo) {
        List<ILVCallListener> listeners;
        synchronized (this) {
            if (openCalls.remove(callId) == null) {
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
