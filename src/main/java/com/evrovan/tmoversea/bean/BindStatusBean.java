package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * The binding of a QQ account or a phone number for receiving the watch's messages: binded 1 when
 * bound, connected 0 not yet connected, 1 connected, 2 connected but lapsed; open 1 when messages
 * are passed on.
 */
public class BindStatusBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int binded;
    private int connected;
    private int open;
    private String nickname;
    private String phone;

    public int getBinded() {
        return binded;
    }

    public int getConnected() {
        return connected;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }
}
