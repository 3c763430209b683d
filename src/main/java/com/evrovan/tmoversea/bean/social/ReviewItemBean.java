/*
 * Serializable record of one review comment: its id, author, reply target, text and creation time,
 * exposed through plain getters and setters.
 */
package com.evrovan.tmoversea.bean.social;

import java.io.Serializable;

public class ReviewItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	/**
	 * user and reply_to start as empty objects rather than null, so reads work before any setter
	 * runs, though the setters accept null.
	 */
	public FeedItemBean.User user = new FeedItemBean.User();
	public FeedItemBean.ReplyTo reply_to = new FeedItemBean.ReplyTo();
	public String comment;
	public long create_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public FeedItemBean.User getUser() {
		return user;
	}

	public void setUser(FeedItemBean.User user) {
		this.user = user;
	}

	public FeedItemBean.ReplyTo getReply_to() {
		return reply_to;
	}

	public void setReply_to(FeedItemBean.ReplyTo reply_to) {
		this.reply_to = reply_to;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

}
