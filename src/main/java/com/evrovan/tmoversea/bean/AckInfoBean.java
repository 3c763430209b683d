package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * The server's acknowledgement of a sent message: id is the acknowledged message's id, type the
 * kind of message it was (122 chat, 35 feedback), url the stored file's address and stamp the
 * server's time for it.
 */
public class AckInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public int type;
    public String url;
    public long stamp;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public long getStamp() {
        return stamp;
    }
}
