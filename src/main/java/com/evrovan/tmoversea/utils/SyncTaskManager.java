/*
 * Keeps one process-wide FIFO queue of pending sync tasks, plus a worker thread built from
 * SyncWorker that runs them. Tasks come from addTask, or loadPendingTasks rebuilds them from
 * stored records. Task callbacks then call removeHead when a task is settled, or rotateQueue to
 * send it to the tail for a retry. taskLock guards the queue list, queueSignal is the monitor that
 * wakes the worker, and the network-driven active flag decides whether wake-ups are sent. start
 * must run before any worker exists, and stop clears every queued task.
 */
package com.evrovan.tmoversea.utils;

import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.database.TimelineDao;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SyncTaskManager {
    static String TAG = SyncTaskManager.class.getSimpleName();

    /**
     * Replaced on each start and null after stop.
     */
    private Thread workerThread = null;
    /**
     * Volatile so the worker thread sees a stop without locking.
     */
    volatile boolean stopped = false;
    /**
     * Used only to wait and notify; taskLock guards the queue contents.
     */
    final Object queueSignal = new Object();
    final Object taskLock = new Object();
    /**
     * This class reads and changes the queue only inside synchronized (taskLock).
     */
    LinkedList<SyncTask> taskQueue = new LinkedList<SyncTask>();
    /**
     * Starts from the current connection state, and activate and deactivate flip it. While false,
     * no wake-ups are sent.
     */
    volatile boolean active = false;
    /**
     * While true, addTaskAndNotify skips its notify.
     */
    volatile boolean processing = false;

    private static SyncTaskManager instance;

    private SyncTaskManager() {
        active = NetworkUtils.isConnected();
    }

    /**
     * Creates the single instance on the first call.
     */
    public static SyncTaskManager getInstance() {
        if (instance == null) {
            instance = new SyncTaskManager();
        }

        return instance;
    }

    public void start() {
        // Stopping first interrupts any earlier worker and empties the queue, so a restart does
        // not duplicate tasks.
        stop();
        workerThread = new Thread(new SyncWorker(this));
        // The queue is filled before the thread starts, so the worker finds stored work on its
        // first look.
        loadPendingTasks();
        workerThread.start();
    }


    /**
     * The interrupt wakes a worker blocked in wait or sleep.
     */
    public void stop() {
        stopped = true;
        synchronized (taskLock) {
            taskQueue.clear();
        }
        if (workerThread != null) {
            workerThread.interrupt();
            workerThread = null;
        }
    }

    public void addTask(SyncTask op) {
        addTaskAndNotify(op, true);
    }

    /**
     * The task is always appended; notify only controls the wake-up. With notify false the task
     * waits for the next signal from removeHead, rotateQueue or activate.
     */
    public void addTaskAndNotify(SyncTask op, boolean notify) {
        synchronized (taskLock) {
            taskQueue.addLast(op);
        }

        synchronized (queueSignal) {
            if (notify && active && !processing) {
                queueSignal.notifyAll();
            }
        }
    }

    /**
     * 网络已经断开
     */
    public void deactivate() {
        active = false;
    }

    /**
     * 网络已经连接
     */
    public void activate() {
        // Loading under queueSignal means a worker woken by this notify already sees the reloaded
        // tasks.
        active = true;
        synchronized (queueSignal) {
            loadPendingTasks();
            queueSignal.notifyAll();
        }
    }


    /**
     * Rebuilds tasks for the current user from five stored lists, skipping any null list. Each
     * candidate is compared by id with queued tasks of the same class and added only if missing.
     * Calling this again on reconnect therefore does not queue records that are already present.
     */
    private void loadPendingTasks() {
        String userId = AppPreferences.getInstance().getUserId();
        LinkedList<FeedItemBean> pendingFeeds = TimelineDao.getInstance().queryFeeds(userId);
        List<FeedItemBean.Likes> pendingLikes = TimelineDao.getInstance().queryLikes(userId);
        LinkedList<FeedItemBean.Comments> pendingComments = TimelineDao.getInstance().queryCommentEntries(userId);
        LinkedList<FeedItemBean.Comments> deletedComments = TimelineDao.getInstance().queryDeletedComments(userId);
        LinkedList<FeedItemBean> deletedFeeds = TimelineDao.getInstance().queryDeletedFeeds(userId);

        boolean found;

        if (pendingFeeds != null) {
            for (FeedItemBean feed : pendingFeeds) {
                // Only feeds with send_status 2 are queued. Among them, type 3 becomes a photo
                // post, type 1 a text post, and any other type is ignored.
                if (feed.send_status == 2) {
                    if (feed.feed_type == 3) {
                        PhotoFeedPostTask op = new PhotoFeedPostTask();
                        op.feed = feed;
                        found = false;
                        // This scan reads taskQueue while holding taskLock.
                        synchronized (taskLock) {
                            Iterator<SyncTask> iterator = taskQueue.iterator();
                            while (iterator.hasNext()) {
                                SyncTask task = iterator.next();
                                if (task instanceof PhotoFeedPostTask
                                        && ((PhotoFeedPostTask) task).feed.id == op.feed.id) {
                                    found = true;
                                    break;
                                }
                            }
                        }

                        if (!found) {
                            // Added without a notify; start and activate wake the worker
                            // themselves.
                            getInstance().addTaskAndNotify(op, false);
                        }
                    } else if (feed.feed_type == 1) {
                        FeedPostTask op = new FeedPostTask();
                        op.feed = feed;

                        found = false;
                        synchronized (taskLock) {
                            Iterator<SyncTask> iterator = taskQueue.iterator();
                            while (iterator.hasNext()) {
                                SyncTask task = iterator.next();
                                if (task instanceof FeedPostTask
                                        && ((FeedPostTask) task).feed.id == op.feed.id) {
                                    found = true;
                                    break;
                                }
                            }
                        }

                        if (!found) {
                            getInstance().addTaskAndNotify(op, false);
                        }
                    }
                }
            }
        }

        if (pendingLikes != null) {
            for (FeedItemBean.Likes like : pendingLikes) {
                LikeEvent e = new LikeEvent();
                e.feedId = like.feed_id;
                e.userId = like.user_id;
                e.likeId = like.like_id;

                found = false;
                synchronized (taskLock) {
                    Iterator<SyncTask> iterator = taskQueue.iterator();
                    while (iterator.hasNext()) {
                        SyncTask task = iterator.next();
                        if (task instanceof LikeEvent
                                && ((LikeEvent) task).likeId == e.likeId) {
                            found = true;
                            break;
                        }
                    }
                }

                if (!found) {
                    getInstance().addTaskAndNotify(e, false);
                }
            }
        }

        if (pendingComments != null) {
            for (FeedItemBean.Comments comments : pendingComments) {
                CommentAddTask e = new CommentAddTask();
                e.userId = comments.user.user_id;
                if (comments.reply_to != null && comments.reply_to.user_id != 0) {
                    e.replyToUserId = comments.reply_to.user_id;
                } else {
                    // -1 marks a comment with no reply target, such as reply_to null or reply_to
                    // with user_id 0. CommentAddTask rejects only 0, so these comments still post.
                    e.replyToUserId = -1;
                }
                e.feedId = comments.feedId;
                e.content = comments.comment;
                e.commentId = comments.id;

                found = false;
                synchronized (taskLock) {
                    Iterator<SyncTask> iterator = taskQueue.iterator();
                    while (iterator.hasNext()) {
                        SyncTask task = iterator.next();
                        if (task instanceof CommentAddTask
                                && ((CommentAddTask) task).commentId == e.commentId) {
                            found = true;
                            break;
                        }
                    }
                }

                if (!found) {
                    getInstance().addTaskAndNotify(e, false);
                }
            }
        }

        if (deletedComments != null) {
            for (FeedItemBean.Comments comments : deletedComments) {
                CommentDeleteTask e = new CommentDeleteTask();
                e.commentId = comments.id;
                e.feedId = comments.feedId;

                found = false;
                synchronized (taskLock) {
                    Iterator<SyncTask> iterator = taskQueue.iterator();
                    while (iterator.hasNext()) {
                        SyncTask task = iterator.next();
                        if (task instanceof CommentDeleteTask
                                && ((CommentDeleteTask) task).commentId == e.commentId) {
                            found = true;
                            break;
                        }
                    }
                }

                if (!found) {
                    getInstance().addTaskAndNotify(e, false);
                }
            }
        }


        if (deletedFeeds != null) {
            for (FeedItemBean feed : deletedFeeds) {
                FeedDeleteTask e = new FeedDeleteTask();
                e.feedId = feed.id;

                found = false;
                synchronized (taskLock) {
                    Iterator<SyncTask> iterator = taskQueue.iterator();
                    while (iterator.hasNext()) {
                        SyncTask task = iterator.next();
                        if (task instanceof FeedDeleteTask
                                && ((FeedDeleteTask) task).feedId == e.feedId) {
                            found = true;
                            break;
                        }
                    }
                }

                if (!found) {
                    getInstance().addTaskAndNotify(e, false);
                }
            }
        }
    }

    /**
     * Called once the head task is settled. poll on an empty queue returns null rather than
     * throwing.
     */
    public void removeHead() {
        synchronized (taskLock) {
            taskQueue.poll();
        }
        synchronized (queueSignal) {
            if (active) {
                queueSignal.notifyAll();
            }
        }
    }

    /**
     * Moves the head to the tail, so [A, B, C] becomes [B, C, A] and a failing task lets the
     * others run before its retry. With advise false the queue is reordered without waking the
     * worker.
     */
    public void rotateQueue(boolean advise) {
        synchronized (taskLock) {
            SyncTask op = taskQueue.poll();
            taskQueue.addLast(op);
        }
        synchronized (queueSignal) {
            if (advise && active) {
                queueSignal.notifyAll();
            }
        }
    }
}
