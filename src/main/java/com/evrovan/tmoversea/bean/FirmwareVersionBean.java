/*
 * Holds firmware version details and the texts shown around an upgrade as a Serializable object.
 * Every field is public, so callers can read or write it directly as well as through the paired
 * getters and setters. None of these methods checks or changes a value.
 */
package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * 
 * 固件版本信息
 *
 */
public class FirmwareVersionBean implements Serializable{
    /**
     * The version UID is fixed at 1, so Java serialization treats saved instances as compatible
     * until the fields change incompatibly.
     */
    private static final long serialVersionUID = 1L;
    public String version; //版本号
    public String content; //简要说明
    /**
     * state, alert and updating are plain int codes, and no values for them are defined in this
     * class.
     */
    public int state; //状态
    /**
     * Nothing limits this to 0–100; any int is stored as given.
     */
    public int download_percent; //下载进度
    public int alert;   //新版本提醒
    public String update_des; // 更新描述
    public String preupdate_tips; //系统升级弹出提醒文案
    public String updating_tips; //系统升级进度提醒文案
    public String updaterror_tips; //系统升级失败提醒文案
    public String brief_updates; //升级版本描述
    /**
     * This is an int flag rather than a boolean, so callers compare it against numbers.
     */
    public int updating; //是否有版本升级
    
    
    public int getUpdating() {
		return updating;
	}

	public void setUpdating(int updating) {
		this.updating = updating;
	}

	public String getVersion() {
		return version;
	}



	public void setVersion(String version) {
		this.version = version;
	}



	public String getContent() {
		return content;
	}



	public void setContent(String content) {
		this.content = content;
	}



	public int getState() {
		return state;
	}



	public void setState(int state) {
		this.state = state;
	}

	public int getDownload_percent() {
		return download_percent;
	}
	
	
	public void setDownload_percent(int download_percent) {
		this.download_percent = download_percent;
	}

	
	public int getAlert() {
		return alert;
	}

	public void setAlert(int alert) {
		this.alert = alert;
	}

	public String getUpdate_des() {
        return update_des;
    }

    public void setUpdate_des(String update_des) {
        this.update_des = update_des;
    }

	public String getPreupdate_tips() {
		return preupdate_tips;
	}

	public void setPreupdate_tips(String preupdate_tips) {
		this.preupdate_tips = preupdate_tips;
	}

	public String getUpdating_tips() {
		return updating_tips;
	}

	public void setUpdating_tips(String updating_tips) {
		this.updating_tips = updating_tips;
	}

	public String getUpdaterror_tips() {
		return updaterror_tips;
	}

	public void setUpdaterror_tips(String updaterror_tips) {
		this.updaterror_tips = updaterror_tips;
	}

	public String getBrief_updates() {
		return brief_updates;
	}

	public void setBrief_updates(String brief_updates) {
		this.brief_updates = brief_updates;
	}

	
}
