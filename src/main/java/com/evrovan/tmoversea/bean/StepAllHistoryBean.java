package com.evrovan.tmoversea.bean;

import java.util.List;

/**
 * A member's step record: today's steps against the target, distance (miles, km) and calories,
 * the days the target was reached this week and month, the last 24 hours (history, one entry an
 * hour, newest first) and the member's own and friends' rankings.
 */
public class StepAllHistoryBean {

    public int step;
    public int target;
    public float miles;
    public int calorie;
    public int week_reach;
    public int month_reach;
    public List<History> history;
    public StepRankBean rank;
    public StepRankBean friend_rank;

    /**
     * One hour of steps; stamp is the hour's start in milliseconds, step the steps in that hour.
     */
    public static class History {
        public long stamp;
        public int step;
    }
}
