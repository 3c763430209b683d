/*
 * Holds one feed's id and url, tied to the UserRecommendBean passed in.
 */
package com.evrovan.tmoversea.bean.social;

public class UserRecommendBean$Feeds {
	public String feed_id;
	public String url;
	final UserRecommendBean owner;

	public UserRecommendBean$Feeds(UserRecommendBean bean) {
		owner = bean;
	}
}
