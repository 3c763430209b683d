/*
 * Holds a Serializable package of portrait entries, each with a type, level, URL, id and tag.
 */
package com.evrovan.tmoversea.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PortraitPackageBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public int package_id;
    public String name;
    public int version;
    /**
     * The list stays null until it is set or filled in.
     */
    public ArrayList<Portraits> portraits;

    /**
     * Portraits must be Serializable too, or serializing the package would fail whenever the list
     * holds entries.
     */
    public static class Portraits implements Serializable{
        private static final long serialVersionUID = 1L;
        public int type; //类型
        public int level; //表情原级别
        public String url; //图片的URL
        public String id; //表情的唯一标示
        public String tag; //用来区分表情属于哪个资源包
    }
}
