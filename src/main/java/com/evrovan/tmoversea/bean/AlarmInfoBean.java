package com.evrovan.tmoversea.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One watch alarm. time is in minutes since midnight, date a yyMMddHHmm key, days the weekday
 * flags, ring the ring id and user_ids the ids of the watches that share the alarm. indexNum is
 * the alarm's place in the list and is not sent to the server.
 */
public class AlarmInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int time;
    private long date;
    private String days;
    private long ring;
    private int repeat;
    private int state;
    private List<String> user_ids;
    private int support_alarm;
    private int alarm;
    private int indexNum;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public long getRing() {
        return ring;
    }

    public void setRing(long ring) {
        this.ring = ring;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<String> getUser_ids() {
        return user_ids;
    }

    public void setUser_ids(List<String> user_ids) {
        this.user_ids = user_ids;
    }

    public int getSupport_alarm() {
        return support_alarm;
    }

    public int getAlarm() {
        return alarm;
    }

    public int getIndexNum() {
        return indexNum;
    }

    public void setIndexNum(int indexNum) {
        this.indexNum = indexNum;
    }
}
