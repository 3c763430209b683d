package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * The server's answer envelope: code 200 means success and data holds the result; any other code
 * comes with a message.
 */
public class BasePageBean<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
