/*
 * Holds one chat message, with text, image, emotion and video fields, and moves it between a
 * database row and memory. The Cursor constructor reads a 37-column row by index and toArray
 * writes the same fields back as strings in that order, so the two must change together.
 * changeType turns server message types into local chat type codes and getChattypeForServer maps
 * local codes back. Several getters replace a null string with a default and store it, so reading
 * a field can change what toArray later emits.
 */
package com.evrovan.tmoversea.bean;

import android.database.Cursor;

import java.io.Serializable;

public class ChatMsgBean implements Serializable {
    // 聊天消息实体类
    private static final long serialVersionUID = 1L;
    /**
     * The declaration order here is not the stored column order; only the Cursor constructor and
     * toArray decide which index each field uses.
     */
    private String id;
    private String icon;
    private String name;
    private String date;
    private String text;
    private int length;
    private String userid;
    /**
     * Holds local type codes such as those changeType returns (1, 11, 111 and so on);
     * getChattypeForServer maps them back to server numbers.
     */
    private int chattype;
    private long insertstamp;
    private long servicestamp;
    /**
     * Starts as an empty string, but the Cursor constructor overwrites it and leaves null when the
     * content column is null.
     */
    private String content = "";
    private String loginuserid;
    private String url;
    private String time;
    private int chatsendflag; // 消息发送标志位
    /**
     * Defaults to true, so a bean from the no-arg constructor counts as a received message until
     * setComMeg or setMsgType changes it.
     */
    private boolean isComMeg = true; // 判断接收还是发送
    private boolean readflag = false; // 消息是否已读
    private String chat_type;
    private String content_type;
    private String notice_type;
    private String familyid;
    /**
     * removeUserid, collectionflag, tag, offline, isPlaying, isCheck, isShowTime, image_progress
     * and text are neither read by the Cursor constructor nor written by toArray, so they are lost
     * whenever a bean goes through that row format.
     */
    private String removeUserid; // 要删除的userid
    private int collectionflag = 0;//收藏
    private String tag; // 标签
    private String ext; // 扩充字段
    private int offline; // 消息是否是离线消息
    private boolean isPlaying = false; // 播放标记位
    private boolean isCheck = false; // 选中标记
    private String toId;
    private boolean isShowTime; // 是否显示时间
    private int chatStyle; // 发送图片样式

    private String image_id;
    private String small_url; // 微缩图
    private String large_url; // 大图

    /**
     * Width and height are whole numbers in long fields; toArray writes them as decimal strings
     * and the Cursor constructor reads them back with getLong.
     */
    private long width;
    private long height;

    // 图片总大小
    private long image_size;

    private String image_progress; // 发送图片进度，默认为"0"
    private String emotion_id; // 表情的id
    private String emotion_tag; // 表情的标签
    private String emotion_url; //表情的地址
    private String videoId; // 视频消息的id
    private String videoUrl; // 视频的url
    private String videoCoverUrl; //视频封面的url
    private long videoLength; //视频播放的时长
    private long videoSize; //视频的大小

    /**
     * Leaves every field at its default: content empty, isComMeg true, readflag false, numbers
     * zero and other strings null.
     */
    public ChatMsgBean() {
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    public void setShowTime(boolean isShowTime) {
        this.isShowTime = isShowTime;
    }

    /**
     * Static accessor for the serialization version constant; it does not depend on any instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getCollectionflag() {
        return collectionflag;
    }

    public void setCollectionflag(int collectionflag) {
        this.collectionflag = collectionflag;
    }

    public String getChat_type() {
        return chat_type;
    }

    public void setChat_type(String chat_type) {
        this.chat_type = chat_type;
    }

    public String getIcon() {
        return icon;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getChattype() {
        return chattype;
    }

    /**
     * Maps local chat types to server numbers: 0 and 1 give 1, 11 gives 2, 111 gives 3, 1111 gives
     * 4 and 11111 gives 5. Any other value, 111111 included, matches no case and leaves ret at 0.
     */
    public int getChattypeForServer() {
        int ret = 0;
        switch (chattype) {
            // Case 0 falls through to case 1, so a chattype still at its default of 0 is sent as
            // 1.
            case 0:
            case 1:
                ret = 1;
                break;
            case 11:
                ret = 2;
                break;
            case 111:
                ret = 3;
                break;
            case 1111:
                ret = 4;
                break;
            case 11111:
                ret = 5;
                break;
        }
        return ret;
    }

    public void setChattype(int chattype) {
        this.chattype = chattype;
    }

    public long getInsertstamp() {
        return insertstamp;
    }

    public void setInsertstamp(long insertstamp) {
        this.insertstamp = insertstamp;
    }

    public long getServicestamp() {
        return servicestamp;
    }

    public void setServicestamp(long servicestamp) {
        this.servicestamp = servicestamp;
    }

    public String getContent() {
        return content;
    }

    /**
     * Accepts null, which replaces the empty-string default set at declaration.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getLoginuserid() {
        return loginuserid;
    }

    public void setLoginuserid(String loginuserid) {
        this.loginuserid = loginuserid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getChatsendflag() {
        return chatsendflag;
    }

    public void setChatsendflag(int chatsendflag) {
        this.chatsendflag = chatsendflag;
    }

    public boolean isComMeg() {
        return isComMeg;
    }

    public void setComMeg(boolean isComMeg) {
        this.isComMeg = isComMeg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Same as isComMeg(): both read one field, just as setMsgType and setComMeg both write it.
     */
    public boolean getMsgType() {
        return isComMeg;
    }

    public void setMsgType(boolean isComMsg) {
        isComMeg = isComMsg;
    }

    public boolean isReadflag() {
        return readflag;
    }

    public void setReadflag(boolean readflag) {
        this.readflag = readflag;
    }

    public String getFamilyid() {
        return familyid;
    }

    public void setFamilyid(String familyid) {
        this.familyid = familyid;
    }

    public String getRemoveUserid() {
        return removeUserid;
    }

    public void setRemoveUserid(String removeUserid) {
        this.removeUserid = removeUserid;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Replaces a null ext with an empty string and stores it in the field, so once this runs
     * toArray emits "" instead of null; getToId, getImage_id, getSmall_url, getLarge_url,
     * getEmotion_id and getEmotion_tag do the same, and getImage_progress does it with "0".
     */
    public String getExt() {
        if (ext == null)
            ext = "";
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    /**
     * toId is defaulted the same way, and it sits at index 30 in both the row and toArray.
     */
    public String getToId() {
        if (toId == null)
            toId = "";
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public int getChatStyle() {
        return chatStyle;
    }

    public void setChatStyle(int chatStyle) {
        this.chatStyle = chatStyle;
    }

    /**
     * A message without an image gives "" here rather than null once this getter has run, and
     * toArray will then emit "" as well.
     */
    public String getImage_id() {
        if (image_id == null)
            image_id = "";
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getSmall_url() {
        if (small_url == null)
            small_url = "";
        return small_url;
    }

    public void setSmall_url(String small_url) {
        this.small_url = small_url;
    }

    public String getLarge_url() {
        if (large_url == null)
            large_url = "";
        return large_url;
    }

    public void setLarge_url(String large_url) {
        this.large_url = large_url;
    }

    public long getWidth() {
        return width;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public long getHeight() {
        return height;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    /**
     * Expects a row whose columns sit at indexes 0 to 36 in exactly this order, the order toArray
     * writes, so adding or moving a field means changing both at the same index. Cursor.getString
     * yields null for a null column, so string fields, content included, may be null right after
     * this runs.
     */
    public ChatMsgBean(Cursor cursor) {
        // The setters used below only assign, so each field takes its column value as it is.
        setId(cursor.getString(0));
        setUserid(cursor.getString(1));
        setLength(cursor.getInt(2));
        setChattype(cursor.getInt(3));
        setInsertstamp(cursor.getLong(4));
        setServicestamp(cursor.getLong(5));
        setLoginuserid(cursor.getString(6));
        setChatsendflag(cursor.getInt(7));
        setUrl(cursor.getString(8));
        setIcon(cursor.getString(9));
        setName(cursor.getString(10));
        setDate(cursor.getString(11));
        setTime(cursor.getString(12));
        setChat_type(cursor.getString(13));
        setContent_type(cursor.getString(14));
        setNotice_type(cursor.getString(15));
        // Columns 16 and 17 hold 1 for true; any other integer, 0 included, reads as false.
        setReadflag(cursor.getInt(16) == 1);
        setComMeg(cursor.getInt(17) == 1);
        setFamilyid(cursor.getString(18));
        setContent(cursor.getString(19));
        setExt(cursor.getString(20));
        setImage_id(cursor.getString(21));
        setSmall_url(cursor.getString(22));
        setLarge_url(cursor.getString(23));
        setWidth(cursor.getLong(24));
        setHeight(cursor.getLong(25));
        setImage_size(cursor.getLong(26));
        setEmotion_id(cursor.getString(27));
        setEmotion_tag(cursor.getString(28));
        setEmotion_url(cursor.getString(29));
        setToId(cursor.getString(30));
        setChatStyle(cursor.getInt(31));
        setVideoId(cursor.getString(32));
        setVideoUrl(cursor.getString(33));
        setVideoCoverUrl(cursor.getString(34));
        // Column 35 holds the video size and 36 its length, the same order toArray writes them.
        setVideoSize(cursor.getInt(35));
        setVideoLength(cursor.getInt(36));
    }

    /**
     * Sets only name, date, text and direction; ids, stamps and media fields keep their defaults.
     */
    public ChatMsgBean(String name, String date, String text, boolean isComMsg) {
        super();
        this.name = name;
        this.date = date;
        this.text = text;
        this.isComMeg = isComMsg;
    }

    public long getImage_size() {
        return image_size;
    }

    /**
     * image_progress has no column in the row, so a bean read from a Cursor always starts at this
     * "0" default until setImage_progress runs.
     */
    public String getImage_progress() {
        if (image_progress == null)
            image_progress = "0";
        return image_progress;
    }

    public void setImage_progress(String image_progress) {
        this.image_progress = image_progress;
    }

    public void setImage_size(long image_size) {
        this.image_size = image_size;
    }

    public String getEmotion_id() {
        if (emotion_id == null)
            emotion_id = "";
        return emotion_id;
    }

    public void setEmotion_id(String emotion_id) {
        this.emotion_id = emotion_id;
    }

    public String getEmotion_tag() {
        if (emotion_tag == null)
            emotion_tag = "";
        return emotion_tag;
    }

    public void setEmotion_tag(String emotion_tag) {
        this.emotion_tag = emotion_tag;
    }

    /**
     * Unlike the other emotion getters, this one returns null unchanged.
     */
    public String getEmotion_url() {
        return emotion_url;
    }

    public void setEmotion_url(String emotion_url) {
        this.emotion_url = emotion_url;
    }

    /**
     * @return the videoId
     */
    public String getVideoId() {
        return videoId;
    }

    /**
     * @param videoId
     *            the videoId to set
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * @return the videoUrl
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * @param videoUrl
     *            the videoUrl to set
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * @return the videoCoverUrl
     */
    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    /**
     * @param videoCoverUrl
     *            the videoCoverUrl to set
     */
    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    /**
     * @return the videoLength
     */
    public long getVideoLength() {
        return videoLength;
    }

    /**
     * @param videoLength
     *            the videoLength to set
     */
    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }

    /**
     * @return the videoSize
     */
    public long getVideoSize() {
        return videoSize;
    }

    /**
     * @param videoSize
     *            the videoSize to set
     */
    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    // 将服务器的消息类型（1-6）转换为本地的消息类型
    public static int changeType(int type) {
        // Each server type n from 1 to 6 becomes a run of n ones, so 3 gives 111 and 6 gives
        // 111111; any other input keeps -1.
        int ret = -1;
        switch (type) {
            case 1:
                ret = 1;
                break;
            case 2:
                ret = 11;
                break;
            case 3:
                ret = 111;
                break;
            case 4:
                ret = 1111;
                break;
            case 5:
                ret = 11111;
                break;
            case 6:
                ret = 111111;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Emits the fields in the same order the Cursor constructor reads them. The boolean flags
     * become "1" or "0", matching how the constructor reads them. Null fields stay null in
     * the array.
     */
    public String[] toArray() {
        // Reads fields directly instead of through the defaulting getters, so a null ext or toId
        // stays null here unless its getter ran first; numbers become decimal strings, so a
        // chattype of 111 gives "111".
        return new String[]{
                id,
                userid,
                length + "",
                chattype + "",
                insertstamp + "",
                servicestamp + "",
                loginuserid,
                chatsendflag + "",
                url,
                icon,
                name,
                date,
                time,
                chat_type,
                content_type,
                notice_type,
                readflag ? "1" : "0",
                isComMeg ? "1" : "0",
                familyid,
                content,
                ext,
                image_id,
                small_url,
                large_url,
                width + "",
                height + "",
                image_size + "",
                emotion_id,
                emotion_tag,
                emotion_url,
                toId,
                chatStyle + "",
                videoId,
                videoUrl,
                videoCoverUrl,
                videoSize + "",
                videoLength + ""};
    }
}
