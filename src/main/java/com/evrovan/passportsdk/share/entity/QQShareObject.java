package com.evrovan.passportsdk.share.entity;

public class QQShareObject extends BaseShareObject {
    public String title;
    public String summary;
    public String targetUrl;
    /** An image URL, or the local path of an image-only share. */
    public String imageUrl;
    public String audioUrl;
}
