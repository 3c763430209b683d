package com.evrovan.tmoversea.gallery;

import java.io.Serializable;

/**
 * One photo or video of an album: type 0 a photo, 1 a video; its small and large image urls,
 * the video's url and length, the server's id and the time it was taken.
 */
public class GalleryImage implements Serializable {
    private static final long serialVersionUID = 1L;

    public int type;
    public String tinyUrl;
    public String largeUrl;
    public String videoUrl;
    public int length;
    public String id;
    public long time;
}
