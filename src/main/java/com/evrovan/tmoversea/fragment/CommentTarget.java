package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.bean.social.FeedItemBean;

/**
 * What a comment being written answers: the feed item, the comment replied to (null for a new
 * top-level comment) and the text typed so far. Kept as the send button's tag.
 */
public class CommentTarget {
    public FeedItemBean bean;
    public FeedItemBean.Comments comments;
    public String content;
}
