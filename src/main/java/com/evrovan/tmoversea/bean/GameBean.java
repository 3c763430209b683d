package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * The game a family member's watch is playing now, and since when (stamp).
 */
public class GameBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userid;
    private String gameName;
    private String stamp;

    public String getUserid() {
        return userid;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }
}
