/*
 * Serializable container for two lists of recommendation groups, known and hots, each group
 * holding named feeds.
 */
package com.evrovan.tmoversea.bean.social;

import java.io.Serializable;
import java.util.ArrayList;

public class UserRecommendBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public ArrayList<UserRecommendBean$Items> known;
	public ArrayList<UserRecommendBean$Items> hots;

	/**
	 * Both lists start empty, so readers can iterate without null checks until a setter replaces
	 * one.
	 */
	public UserRecommendBean(){
		known = new ArrayList<UserRecommendBean$Items>();
		hots = new ArrayList<UserRecommendBean$Items>();
	}

	public ArrayList<UserRecommendBean$Items> getKnown() {
		return known;
	}

	public void setKnown(ArrayList<UserRecommendBean$Items> known) {
		this.known = known;
	}

	public ArrayList<UserRecommendBean$Items> getHots() {
		return hots;
	}

	public void setHots(ArrayList<UserRecommendBean$Items> hots) {
		this.hots = hots;
	}

}
