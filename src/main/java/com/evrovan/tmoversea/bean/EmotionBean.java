/*
 * Plain data holder describing one emoticon, with fields set directly.
 */
package com.evrovan.tmoversea.bean;

public class EmotionBean {

    public String id;
    public String id_index;
    public String tag;
    public String url;
    public String static_url;
    public int index;
    public int type;

}
