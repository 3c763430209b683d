package com.evrovan.tmoversea.utils;

/**
 * A news article the user opened from a list: its id and its type ("video", "tuji" or an article).
 */
public class NewsArticleRef {
    public final long gid;
    public final String type;

    public NewsArticleRef(long gid, String type) {
        this.gid = gid;
        this.type = type;
    }
}
