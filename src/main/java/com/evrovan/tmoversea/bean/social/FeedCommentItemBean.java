/*
 * Holds one comment notice as flat fields, plus a sender User and a replyer ReplyTo taken from
 * FeedItemBean. An instance is built either empty or from a Cursor row, which CursorReader reads
 * column by column. toArray flattens it back into strings in that same column order. The imgs
 * field carries raw JSON text. setPicList has to parse that text into imgList before getImgUrl can
 * return anything but "". desc, img_url and insertstamp-free writes mean some fields travel only
 * one way: desc and img_url are never filled from the cursor.
 */
package com.evrovan.tmoversea.bean.social;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.social.FeedItemBean.Imgs;
import com.evrovan.tmoversea.bean.social.FeedItemBean.Photos;
import com.evrovan.tmoversea.bean.social.FeedItemBean.ReplyTo;
import com.evrovan.tmoversea.bean.social.FeedItemBean.User;
import com.evrovan.tmoversea.utils.CursorReader;
import com.evrovan.udp.push.util.Utils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FeedCommentItemBean  implements Serializable {
    private static final long serialVersionUID = 1L;
    public String notice_id;
    public long comment_id;
    public long feed_id;
    public String notice_type;
    public String content;
    /**
     * sender and replyer start as empty objects so the cursor constructor can write into their
     * fields without creating them first.
     */
    public User sender = new User();
    public String family_id;
    public long stamp;
    public long user_id;
    public ReplyTo replyer = new ReplyTo();
    public String img_url;
    public String desc;
    public List<Imgs> imgList = new ArrayList<Imgs>();
    /**
     * Raw JSON text of the image list; imgList stays empty until setPicList parses this.
     */
    public String imgs;
    public String extra;
    public int isread;
    public long insertstamp;
    public int feed_type;

    public FeedCommentItemBean() {}

    /**
     * Column names differ from field names in places: sender.head comes from head_url,
     * sender.user_id from sender_id, and replyer from reply_id, reply_name and reply_head.
     * replyer.role_name, img_url, desc and imgList are left unset here.
     */
    public FeedCommentItemBean(Cursor cursor){
        CursorReader reader = new CursorReader(cursor);
        this.notice_id = reader.getString("notice_id");
        this.comment_id = reader.getLong("comment_id");
        this.feed_id = reader.getLong("feed_id");
        this.notice_type = reader.getString("notice_type");
        this.content = reader.getString("content");
        this.family_id = reader.getString("family_id");
        this.stamp = reader.getLong("stamp");
        this.user_id = reader.getLong("user_id");
        this.sender.head = reader.getString("head_url");
        this.sender.name = reader.getString("name");
        this.sender.role_name = reader.getString("role_name");
        this.isread = reader.getInt("isread");
        this.sender.user_id = reader.getLong("sender_id");
        this.insertstamp = reader.getLong("insertstamp");

        this.replyer.user_id = reader.getLong("reply_id");
        this.replyer.name = reader.getString("reply_name");
        this.replyer.head = reader.getString("reply_head");

        this.extra = reader.getString("extra");
        this.imgs = reader.getString("imgs");
        this.feed_type = reader.getInt("feed_type");
    }

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    /**
     * getReply_to/setReply_to and getReplyer/setReplyer read and write the same replyer field
     * under two names.
     */
    public ReplyTo getReply_to() {
        return replyer;
    }

    public void setReply_to(ReplyTo reply_to) {
        this.replyer = reply_to;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public ReplyTo getReplyer() {
        return replyer;
    }

    public void setReplyer(ReplyTo replyer) {
        this.replyer = replyer;
    }

    public String getFamily_id() {
        return family_id;
    }

    public void setFamily_id(String family_id) {
        this.family_id = family_id;
    }

    public long getStamp() {
        return stamp;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public long getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(long feed_id) {
        this.feed_id = feed_id;
    }

    public long getComment_id() {
        return comment_id;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public String getImgs() {
        return imgs;
    }
    public void setImgs(String imgs) {
        this.imgs = imgs;
    }
    public List<Imgs> getImgList() {
        return imgList;
    }
    public void setImgList(List<Imgs> imgList) {
        this.imgList = imgList;
    }

    public String getExtra() {
        return extra;
    }
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public long getInsertstamp() {
        return insertstamp;
    }

    public void setInsertstamp(long insertstamp) {
        this.insertstamp = insertstamp;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getFeed_type() {
        return feed_type;
    }

    public void setFeed_type(int feed_type) {
        this.feed_type = feed_type;
    }

    /**
     * Nineteen values in the same order the cursor constructor reads its columns, with insertstamp
     * left out. Numbers become decimal strings, while null strings stay null entries. Position is
     * the only key, so reordering changes what any consumer reading by index receives.
     */
    public String[] toArray() {
        return new String[] {
                notice_id, comment_id+"", feed_id+"", notice_type, content, family_id, stamp+"", user_id+"",
                sender.head, sender.name, sender.role_name, isread+"", sender.user_id+"",
                replyer.user_id+"", replyer.name, replyer.head,extra,imgs,feed_type+""
        };
    }

    /**
     * Concatenating with "" turns a null notice_id into the text "null" rather than a null entry.
     */
    public String[] toUpdateArray() {
        return new String[]{notice_id+""};
    }

    /**
     * Parses imgs with Gson as a JSON array of Imgs. imgList is replaced only when the result is
     * non-empty, so an empty array, an empty imgs or a parse failure keeps the previous list.
     * Parse failures are caught and printed.
     */
    public void setPicList(){
        try {
            Gson mGson = new Gson();
            if(!Utils.isEmpty(imgs)){
                Type imgsType = new TypeToken<List<Imgs>>() {}.getType();
                List<Imgs> picList = mGson.fromJson(imgs,imgsType);
                if(picList != null && picList.size() > 0) {
                    setImgList(picList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the first image's sizes in the order large, original, small, tiny, and each non-empty
     * one overwrites the last. The last one present therefore wins: with large and small set and
     * tiny empty, the result is small. Returns "" when imgList is null or empty or when no size is
     * set.
     */
    public String getImgUrl(){
        String image = "";
        if(imgList != null && imgList.size() > 0){
            Imgs imgs = imgList.get(0);
            Photos photos = imgs.photos;
            if(!Utils.isEmpty(photos.large)){
                image = photos.large;
            }
            if(!Utils.isEmpty(photos.original)){
                image = photos.original;
            }
            if(!Utils.isEmpty(photos.small)){
                image = photos.small;
            }
            if(!Utils.isEmpty(photos.tiny)){
                image = photos.tiny;
            }
        }
        return image;
    }
}
