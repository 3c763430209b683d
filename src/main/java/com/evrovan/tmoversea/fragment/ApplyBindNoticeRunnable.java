package com.evrovan.tmoversea.fragment;

/**
 * A new apply to join the family arrived: the "me" tab counts the waiting applies again and
 * updates its badge.
 */
class ApplyBindNoticeRunnable implements Runnable {
    final MyTabReceiver receiver;

    ApplyBindNoticeRunnable(MyTabReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.fragment.refreshUnreadCount();
    }
}
