/*
 * Holds one message, with the phone number, text and time, plus a display flag.
 */
package com.evrovan.tmoversea.bean;

public class MsgBean {
	public String phoneNum;
	public String msgContent;
	public long stamp;
	
	/**
	 * showTimeStamp is false unless a caller sets it; no constructor sets it.
	 */
	public boolean showTimeStamp;
	
	public MsgBean(){
		
	}
	
	public MsgBean(long stamp){
		this.stamp=stamp;
	}
	
	public MsgBean(String phoneNum, String msgContent, long stamp) {
		this.phoneNum = phoneNum;
		this.msgContent = msgContent;
		this.stamp = stamp;
	}

}
