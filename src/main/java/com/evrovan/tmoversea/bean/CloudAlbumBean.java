/*
 * Serializable cloud album page: a backup switch, storage figures kept as strings, a more-data
 * flag, a free-space flag, an upload mode and a list of GalleryImage entries. The accessors store
 * and return values unchanged; the photo list is reached through getPhotoes and setPhotoes.
 */
package com.evrovan.tmoversea.bean;

import com.evrovan.tmoversea.gallery.GalleryImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CloudAlbumBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private int cloudPhoto_switch; //自动备份开关
    private String storage_used; //已用空间
    private String storage_remain; //剩余空间
    /**
     * Kept as an int rather than a boolean, so callers compare it against a number.
     */
    private int has_more;  //是否有更多数据
    private boolean has_free_space; // 是否还有免费空间
    /**
     * Starts as an empty list, but setPhotoes replaces the reference and can replace it with null,
     * so getPhotoes is not sure to be non-null after a set.
     */
    private List<GalleryImage> photos = new ArrayList<GalleryImage>();

    private String storage_total;
    private int upload_mode;//上传模式

    public int getCloudPhoto_switch() {
        return cloudPhoto_switch;
    }

    public String getStorage_used() {
        return storage_used;
    }

    public String getStorage_remain() {
        return storage_remain;
    }

    public int getHas_more() {
        return has_more;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this bean.
     */
    public List<GalleryImage> getPhotoes() {
        return photos;
    }

    public void setCloudPhoto_switch(int cloudPhoto_switch) {
        this.cloudPhoto_switch = cloudPhoto_switch;
    }

    public void setStorage_used(String storage_used) {
        this.storage_used = storage_used;
    }

    public void setStorage_remain(String storage_remain) {
        this.storage_remain = storage_remain;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }

    public void setPhotoes(List<GalleryImage> photoes) {
        this.photos = photoes;
    }


    public void setHas_free_space(boolean free_space) {
        has_free_space = free_space;
    }

    public boolean getHas_free_space(){
        return has_free_space;
    }

    public int getUpload_mode() {
        return upload_mode;
    }

    public void setUpload_mode(int upload_mode) {
        this.upload_mode = upload_mode;
    }

    public String getStorage_total() {
        return storage_total;
    }

    public void setStorage_total(String storage_total) {
        this.storage_total = storage_total;
    }

}
