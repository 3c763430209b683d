package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * A medal of the medal wall: its id, name, icon url and text (desc), and whether the member has
 * earned it (got 1) and when (stamp, milliseconds).
 */
public class MedalBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String name;
    public String icon;
    public String desc;
    public int got;
    public long stamp;
}
