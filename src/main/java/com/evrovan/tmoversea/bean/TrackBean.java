package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * A story track and the album it belongs to. duration is in seconds, sizes in bytes; play_url_32
 * and play_url_64 are the 32 and 64 kbit/s sound files.
 */
public class TrackBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String title;
    public int duration;
    public long amr_size;
    public String play_url_32;
    public long play_size_32;
    public String play_url_64;
    public String sub_cover_img;
    public String cover_url_large;
    public AlbumBean album;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public String getPlay_url_32() {
        return play_url_32;
    }

    public long getPlay_size_32() {
        return play_size_32;
    }

    public String getCover_url_large() {
        return cover_url_large;
    }
}
