package com.evrovan.tmoversea.utils;

/**
 * The sync thread: runs the head task while the network is up, then waits on queueSignal until the
 * head changes or RETRY_DELAY passes, when the same head is tried again; a task that answers 2
 * runs again at once. Ends when interrupted.
 */
class SyncWorker implements Runnable {
    static final long RETRY_DELAY = 10000;

    final SyncTaskManager manager;

    SyncWorker(SyncTaskManager manager) {
        this.manager = manager;
    }

    private SyncTask head() {
        synchronized (manager.taskLock) {
            return manager.taskQueue.peek();
        }
    }

    @Override
    public void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                SyncTask task;
                synchronized (manager.queueSignal) {
                    task = head();
                    while (!manager.active || task == null) {
                        manager.queueSignal.wait();
                        task = head();
                    }
                }
                manager.processing = true;
                int ret = task.execute();
                if (ret == 2) {
                    // 2: a step is done and the next one runs at once (an uploaded picture goes on
                    // to become the family cover); the task's callback takes it off the queue.
                    manager.processing = false;
                    continue;
                }
                synchronized (manager.queueSignal) {
                    if (head() == task) {
                        manager.queueSignal.wait(RETRY_DELAY);
                    }
                }
                manager.processing = false;
            }
        } catch (InterruptedException e) {
            Logger2.debug(SyncTaskManager.TAG, "sync worker stopped");
        }
    }
}
