package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * A story album as the story server lists it.
 */
public class AlbumBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String title;
    public String intro;
    public String cover_url_middle;
    public String[] tags;
}
