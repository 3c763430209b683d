package com.evrovan.tmoversea.utils;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The offline sync queue the feed tab starts: started again (a new feed tab) while a task waits on
 * its server answer, it still runs the tasks added after.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncQueueTest {

    /** A task that counts its runs and answers as given (5: its answer comes later). */
    static class CountingTask implements SyncTask {
        final CountDownLatch ran = new CountDownLatch(1);
        final int answer;

        CountingTask(int answer) {
            this.answer = answer;
        }

        @Override
        public int execute() {
            ran.countDown();
            if (answer != 5) {
                SyncTaskManager.getInstance().removeHead();
            }
            return answer;
        }

        @Override
        public void onAbort() {
        }

        @Override
        public void onFinish() {
        }
    }

    @After
    public void stopQueue() {
        SyncTaskManager.getInstance().stop();
    }

    @Test
    public void aQueueStartedAgainWhileATaskAwaitsItsAnswerRunsTheTasksAddedAfter() throws Exception {
        SyncTaskManager queue = SyncTaskManager.getInstance();
        queue.start();
        queue.activate();
        CountingTask waiting = new CountingTask(5);
        queue.addTask(waiting);
        assertTrue(waiting.ran.await(5, TimeUnit.SECONDS));

        queue.start();
        Thread.sleep(200);
        CountingTask next = new CountingTask(3);
        queue.addTask(next);

        assertTrue(next.ran.await(5, TimeUnit.SECONDS));
    }
}
