package com.evrovan.tmoversea.fragment;

/**
 * Refreshes the unread count on the fragment that owns the receiver.
 */
class MyReceiverRefreshTask implements Runnable {
    final MyTabFragment.MyReceiver receiver;

    MyReceiverRefreshTask(MyTabFragment.MyReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.fragment.refreshUnreadCount();
    }
}
