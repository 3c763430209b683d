package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * A timed story for a watch: type 2 is the bedtime story, state 1 on; workday_time and
 * weekend_time are minutes since midnight.
 */
public class ScheduleStoryBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int user_id;
    public int type;
    public int state;
    public int workday_time;
    public int weekend_time;
}
