package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * A watch's filter settings as the watch reports them (TCP); baby_id names the watch.
 */
public class TimoConfigInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private long baby_id;
    public Setting setting;

    public long getBaby_id() {
        return baby_id;
    }

    /**
     * Each switch is 1 on and 0 off.
     */
    public static class Setting implements Serializable {
        private static final long serialVersionUID = 1L;

        public int sms_upload_switch;
        public int strange_sms_filter;
        public int accept_carrier_sms;
        public int contact_filter_closed;
    }

    /**
     * The texts of the SOS message control setting, as the watch's control page sets them
     * before it opens the setting.
     */
    public static class SOSControl {
        public static String title;
        public static String name;
        public static String desc;
    }
}
