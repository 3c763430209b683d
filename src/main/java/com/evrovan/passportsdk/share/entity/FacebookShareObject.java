package com.evrovan.passportsdk.share.entity;

import android.graphics.Bitmap;

import java.util.List;

public class FacebookShareObject extends BaseShareObject {
    /** The quote of a webpage share. */
    public String title;
    public String webpageUrl;
    public List<Bitmap> bitmaps;
    public List<String> imagePaths;
    public List<String> localVideoPaths;
    public String videoTitle;
    public String videoDescription;
}
