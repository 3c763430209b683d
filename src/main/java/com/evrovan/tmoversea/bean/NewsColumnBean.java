/*
 * Serializable holder with public fields for a news column's id, title, description, cover URL and
 * subscription state.
 */
package com.evrovan.tmoversea.bean;

import java.io.Serializable;

//新闻栏目
public class NewsColumnBean  implements Serializable {
	private static final long serialVersionUID = 1L;
	public long columnId;	//栏目Id
    public String columnTitle;	//栏目标题
    public String columnDescription; //栏目描述
    public String columnCoverUrl;	//栏目图片URL
    public boolean isSubscribed;	//是否订阅
    public int subscribeCount;	//订阅人数
}
