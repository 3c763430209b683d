package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * A chat session as the session list shows it. type is the ChatType code; the last message is
 * described by content, chattype, fromid, chat_data_id, sendstate and stamp (milliseconds);
 * members holds the member ids joined with commas. authorized 0 blocks sending.
 */
public class SessionBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String chat_id;
    public Integer type;
    public String name;
    public String photo;
    public String role_name;
    public int role_type;
    public String content;
    public int chattype;
    public String fromid;
    public String chat_data_id;
    public int sendstate;
    public long stamp;
    public int unreadnum;
    public String members;
    /**
     * Defaults to 1 for a newly constructed bean.
     */
    public int authorized = 1;

    public String getMembers() {
        return members;
    }
}
