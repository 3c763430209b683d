package com.evrovan.tmoversea.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * Spaces out the "not supported" notices of a chat: after one is shown for a key (chat type and
 * chat id), the next one for that key waits WAIT_MILLIS.
 */
public class NoSupportManager {

    static final long WAIT_MILLIS = 60 * 1000L;

    private static NoSupportManager instance;
    private final Map<String, Long> nextTimes = new HashMap<String, Long>();

    private NoSupportManager() {
    }

    public static synchronized NoSupportManager getInstance() {
        if (instance == null) {
            instance = new NoSupportManager();
        }
        return instance;
    }

    /** When the next notice for the key may show; 0 when none was shown yet. */
    public synchronized long getNextTime(String key) {
        Long next = nextTimes.get(key);
        return next == null ? 0L : next;
    }

    /** A notice for the key shows now. */
    public synchronized void add(String key) {
        nextTimes.put(key, System.currentTimeMillis() + WAIT_MILLIS);
    }
}
