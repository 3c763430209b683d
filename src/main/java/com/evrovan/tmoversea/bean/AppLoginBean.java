package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * The answer to the TCP login: status 0 is a successful login; otherwise error_code tells why
 * (402: the token was refused) and msg carries the server's text.
 */
public class AppLoginBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int status;
    private int error_code;
    private String msg;

    public int getStatus() {
        return status;
    }

    public int getError_code() {
        return error_code;
    }

    public String getMsg() {
        return msg;
    }
}
