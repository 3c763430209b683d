/*
 * A named group of feeds tied to a UserRecommendBean; its feed list starts empty so callers can
 * add to it at once.
 */
package com.evrovan.tmoversea.bean.social;

import java.util.ArrayList;

public class UserRecommendBean$Items {
	public String name;
	final UserRecommendBean owner;
	public ArrayList<UserRecommendBean$Feeds> feeds;

	public UserRecommendBean$Items(UserRecommendBean bean) {
		owner = bean;
		feeds = new ArrayList<UserRecommendBean$Feeds>();
	}
}
