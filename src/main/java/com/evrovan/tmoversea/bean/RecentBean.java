package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * A recent call on the watch: the other phone, when (stamp, milliseconds) and its direction (in,
 * 3 an intercepted call). isNowInContact is worked out on the phone, not sent.
 */
public class RecentBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String phone;
    public int in;
    public long stamp;
    public boolean isNowInContact;

    public String getPhone() {
        return phone;
    }

    public int getIn() {
        return in;
    }
}
