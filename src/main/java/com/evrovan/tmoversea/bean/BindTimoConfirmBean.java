package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * The watch's confirmation of a bind request; udid names the watch.
 */
public class BindTimoConfirmBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String udid;

    public String getUdid() {
        return udid;
    }
}
