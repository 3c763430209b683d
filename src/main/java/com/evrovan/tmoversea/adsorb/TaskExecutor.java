/*
 * Holds one eagerly created fixed thread pool that every caller of getInstance shares.
 */
package com.evrovan.tmoversea.adsorb;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private ExecutorService executor;
    private final static TaskExecutor instance = new TaskExecutor();

    private TaskExecutor() {
        int processorNum = Runtime.getRuntime().availableProcessors();
        // Machines with fewer than 4 processors get twice as many threads, so 2 processors give 4
        // threads while 8 give 8.
        int n = processorNum < 4 ? processorNum * 2 : processorNum;
        executor = Executors.newFixedThreadPool(n);
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
