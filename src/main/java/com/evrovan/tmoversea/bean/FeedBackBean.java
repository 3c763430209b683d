/*
 * Holds one feedback chat message as a serializable object, with private fields behind plain
 * getters and setters. The send, read and preview flags start at 0 and isComMeg starts at true.
 * showTime starts false until setShowTime changes it.
 */
package com.evrovan.tmoversea.bean;

import java.io.Serializable;

public class FeedBackBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String familyid;
	private String userid;
	private String content;
	private String icon;
	private String name;
	private String chat_type;
	private int length;
	private long insertstamp;
	private long servicestamp;
	/**
	 * These three values start at 0 explicitly, and no setter limits them to particular values.
	 */
	private int sendflag = 0;
	private int readflag = 0;
	/**
	 * Defaults to true. Its accessors are getIsComMeg and setComMeg, so a tool that pairs get and
	 * set names by property sees different names for reading and writing.
	 */
	private boolean isComMeg = true;
	private String content_type;
	private String large_url;
	private String small_url;
	private String audio_url;
	private String send_to_userid;
	private int alert;
	/**
	 * Created eagerly, so getAlert_content returns an object before any setter is called. The
	 * accessors say alert_content while the field is alert_countent, so field-based mappers and
	 * accessor-based tools use different names.
	 */
	private Alert_Content alert_countent = new Alert_Content();
	private String tuwen_title;
	private long tuwen_time;
	private String link_url;
	private int previewed = 0;

	/**
	 * Not marked transient, so Java serialization writes it along with the message data.
	 */
	private boolean showTime;

	public String getFamilyid() {
		return familyid;
	}

	public void setFamilyid(String familyid) {
		this.familyid = familyid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public long getInsertstamp() {
		return insertstamp;
	}

	public void setInsertstamp(long insertstamp) {
		this.insertstamp = insertstamp;
	}

	public long getServicestamp() {
		return servicestamp;
	}

	public void setServicestamp(long servicestamp) {
		this.servicestamp = servicestamp;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getIsComMeg() {
		return isComMeg;
	}

	public void setComMeg(boolean isComMeg) {
		this.isComMeg = isComMeg;
	}

	public String getChat_type() {
		return chat_type;
	}

	public void setChat_type(String chat_type) {
		this.chat_type = chat_type;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public String getSmall_url() {
		return small_url;
	}

	public void setSmall_url(String small_url) {
		this.small_url = small_url;
	}

	public String getLarge_url() {
		return large_url;
	}

	public void setLarge_url(String large_url) {
		this.large_url = large_url;
	}

	public String getAudio_url() {
		return audio_url;
	}

	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}

	public String getSend_to_userid() {
		return send_to_userid;
	}

	public void setSend_to_userid(String send_to_userid) {
		this.send_to_userid = send_to_userid;
	}

	public int getSendflag() {
		return sendflag;
	}

	public void setSendflag(int sendflag) {
		this.sendflag = sendflag;
	}

	public int getReadflag() {
		return readflag;
	}

	public void setReadflag(int readflag) {
		this.readflag = readflag;
	}

	public int getAlert() {
		return alert;
	}

	public void setAlert(int alert) {
		this.alert = alert;
	}

	/**
	 * Returns the held object itself, so a caller changing it also changes this message.
	 */
	public Alert_Content getAlert_content() {
		return alert_countent;
	}

	public void setAlert_content(Alert_Content alert_countent) {
		this.alert_countent = alert_countent;
	}

	public String getTuwen_title() {
		return tuwen_title;
	}

	public void setTuwen_title(String tuwen_title) {
		this.tuwen_title = tuwen_title;
	}

	public long getTuwen_time() {
		return tuwen_time;
	}

	public void setTuwen_time(long tuwen_time) {
		this.tuwen_time = tuwen_time;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public int getPreviewed() {
		return previewed;
	}

	public void setPreviewed(int previewed) {
		this.previewed = previewed;
	}

	/**
	 * A non-static inner class, so each instance references the FeedBackBean that created it. An
	 * object passed to setAlert_content may belong to a different message.
	 */
	public class Alert_Content implements Serializable {
		public String img_url;
		public String http_url;
	}
	
	public void setShowTime(final boolean isShowTime) {
		this.showTime = isShowTime;
	}
	
	public boolean isShowTime() {
		return this.showTime;
	}

}
