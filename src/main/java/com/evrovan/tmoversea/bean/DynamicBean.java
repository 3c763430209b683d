/*
 * Serializable feed item whose private info JSON is parsed on demand into a rank or step-history
 * object.
 */
package com.evrovan.tmoversea.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class DynamicBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String type;
	public long stamp;
	public String icon;
	public int id;
	public int read;
	public String content;
    private String info;


	/**
	 * Parses info afresh on every call; Gson returns null when info is null.
	 */
	public StepRankBean getRank() {
		return new Gson().fromJson(info, StepRankBean.class);
	}

	public StepAllHistoryBean getStepDetailForShare() {
		return new Gson().fromJson(info, StepAllHistoryBean.class);
	}
}
