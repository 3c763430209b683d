package com.evrovan.tmoversea.bean;

import java.io.Serializable;

public class AlarmRingInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
