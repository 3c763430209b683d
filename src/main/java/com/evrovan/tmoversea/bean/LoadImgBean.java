/*
 * Holds an image URL and the flags and counters that go with it as a Serializable object. All
 * state is private and reached only through the setters and getters, none of which checks a value.
 */
package com.evrovan.tmoversea.bean;

import java.io.Serializable;

public class LoadImgBean implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * need_frame, counter, sec and pass are int values that are stored without any range check.
     */
    private String url;
    private int need_frame;  //服务器标志位，是否需要传递图片
    private int counter; //剩余采购数量
    private int sec; //采购间隔时间
    private int pass; //是否通过
    private String link;  //跳转链接
    /**
     * end_time starts at -1, not 0, so it stays -1 until setEnd_time is called, which lets readers
     * tell an unset time from a real one.
     */
    private long end_time = -1;

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public String getUrl() {
    	return url;
    }

    public void setUrl(String url) {
    	this.url = url;
    }

    public int getNeed_frame() {
    	return need_frame;
    }

    public void setNeed_frame(int need_frame) {
    	this.need_frame = need_frame;
    }

    public int getCounter() {
    	return counter;
    }

    public void setCounter(int counter) {
    	this.counter = counter;
    }

    public int getSec() {
    	return sec;
    }

    public void setSec(int sec) {
    	this.sec = sec;
    }

    public int getPass() {
    	return pass;
    }

    public void setPass(int pass) {
    	this.pass = pass;
    }

    public String getLink() {
    	return link;
    }

    public void setLink(String link) {
    	this.link = link;
    }
}
