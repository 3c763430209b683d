/*
 * Carries the progress of a firmware upgrade as a Serializable object: the two user ids, download
 * percentage, update state, alert flag and short update text. Fields are public and have plain
 * accessors that do no checks.
 */
package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * 
 * 升级中信息
 *
 */
public class FrimVersionUpgradeBean implements Serializable{
    /**
     * The UID is fixed at 1, so saved forms stay compatible only while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Both user ids are kept as strings, not numbers.
     */
    public String user_id;
    public String from_user_id;
    public int download_percent; //下载进度
    /**
     * update_state is an int code, and no values for it are defined here.
     */
    public int update_state; //状态
    public int alert;   //新版本提醒
    public String brief_updates; //升级版本描述


	public String getFrom_user_id() {
		return from_user_id;
	}

	public void setFrom_user_id(String from_user_id) {
		this.from_user_id = from_user_id;
	}

	public int getUpdate_state() {
		return update_state;
	}



	public void setUpdate_state(int update_state) {
		this.update_state = update_state;
	}



	public int getDownload_percent() {
		return download_percent;
	}
	
	
	public void setDownload_percent(int download_percent) {
		this.download_percent = download_percent;
	}



	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getBrief_updates() {
		return brief_updates;
	}

	public void setBrief_updates(String brief_updates) {
		this.brief_updates = brief_updates;
	}

	public int getAlert() {
		return alert;
	}

	public void setAlert(int alert) {
		this.alert = alert;
	}

	
}
