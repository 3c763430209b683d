/*
 * Runnable that calls refreshUnreadCount on the MyTabFragment held by the given MyTabReceiver when
 * it runs.
 */
package com.evrovan.tmoversea.fragment;

class MyReceiverRefreshTask implements Runnable {
    final MyTabReceiver receiver;

    MyReceiverRefreshTask(MyTabReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.fragment.refreshUnreadCount();
    }
}
