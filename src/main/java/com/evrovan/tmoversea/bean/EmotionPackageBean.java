/*
 * Groups a named, versioned package with its list of emoticon entries.
 */
package com.evrovan.tmoversea.bean;

import java.util.List;

public class EmotionPackageBean {
    public String name;
    public int version;
    public int package_id;
    public List<EmotionBean> emoticons;
}
