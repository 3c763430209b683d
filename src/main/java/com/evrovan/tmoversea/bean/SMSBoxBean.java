package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * A text message the watch received (or a tip row of the message box): from which phone, its
 * text and when (stamp, milliseconds). showTimeStamp is a list state.
 */
public class SMSBoxBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String user_id;
    public String baby_id;
    public String phone;
    public String content;
    public long stamp;
    public boolean isTipsMessage;
    public boolean showTimeStamp;
}
