package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * The watch's privacy as the server answers it: whether its friend circle is open to its friends
 * (timeline_open 1) or not (0).
 */
public class TimoSetPrivacyStatusBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public int timeline_open;
}
