package com.evrovan.tmoversea.gallery;

import java.io.Serializable;

/**
 * A picture or video shown in a gallery, album or picker. type is 0 for a picture and 1 for a
 * video; path is the local file or address shown, url/tinyUrl/largeUrl/videoUrl the server's
 * addresses; length is a video's length in seconds, time and stamp in milliseconds; width and
 * height are the picture's size in pixels (0 when unknown). selected and isSelected are picker
 * states.
 */
public class GalleryImage implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public int type;
    public String path;
    public String localPath;
    public String url;
    public String tinyUrl;
    public String largeUrl;
    public String videoUrl;
    public int length;
    public long time;
    public long stamp;
    public long width;
    public long height;
    public boolean selected;
    public boolean isSelected;
}
