/*
 * Models a feed post with its author, likes, comments and images, using nested types for each
 * part. A post is read from a Cursor row, where image data arrives as parallel comma-separated
 * columns that are rebuilt into one Imgs per entry. Alternatively, server JSON stored in imgs can
 * be parsed into imgList by setPicList. Each toArray method flattens its object back into strings
 * in the same order its cursor constructor reads columns. User and Likes treat head as JSON text
 * and pick avatar entries keyed by size.
 */
package com.evrovan.tmoversea.bean.social;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.gallery.GalleryImage;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.CursorReader;
import com.evrovan.udp.push.util.Utils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedItemBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int VIEW_NORMAL = 0;
    public static final int VIEW_FIND_IMG   = 1;
    //每个 Item 最多显示 2 个图片
    public static final int MAX_NUM = 2;
    /**
     * Send-state codes 0, 1 and 2. The cursor constructors copy send_succ values into send_status
     * as raw ints without checking them against these codes.
     */
    public static final int SEND_FAIL    = 0;
    public static final int SEND_SUCCESS = 1;
    public static final int SENDING = 2;
    public long id;
    public int type;
    public int feed_type;
    private String desc;
    public int comment_count;
    public int like_count;
    public boolean liked;
    public long create_time;
    public User user = new User();
    public ArrayList<Likes> likes = new ArrayList<Likes>();
    public ArrayList<Comments> comments = new ArrayList<Comments>();
    /**
     * Raw JSON of the image list, turned into imgList by setPicList. The cursor constructor fills
     * imgList from columns instead and leaves this null.
     */
    public String imgs;
    public List<Imgs> imgList = new ArrayList<Imgs>();
    public int send_status;
    public int upload_num; //发送到服务器的个数
    /**
     * Starts null, unlike imgList, likes and comments, which start as empty lists.
     */
    public List<GalleryImage> items;
    public int view_type;//0是正常的状态，1是显示全部，个数大于2
    public int startPosition;
    public int endPosition;
    public boolean isLocal;
    public String share_url;
    public String share_content;

    public FeedItemBean() {}

    public FeedItemBean(Cursor cursor){
        CursorReader reader = new CursorReader(cursor);
        // id comes from the feed_id column and is read first, because every image built below
        // copies it into its own feed_id.
        this.id = reader.getLong("feed_id");
        this.type = reader.getInt("type");
        this.feed_type = reader.getInt("feed_type");
        this.desc = reader.getString("desc");
        this.create_time = reader.getLong("create_time");
        this.user.user_id = reader.getLong("user_id");
        this.user.name = reader.getString("name");
        this.user.role_name = reader.getString("role_name");
        this.user.head = reader.getString("head");
        // send_status and upload_num come from the send_succ and upload_num columns. user.head
        // comes from head, not head_url as in FeedCommentItemBean.
        this.send_status = reader.getInt("send_succ");
        this.upload_num = reader.getInt("upload_num");

        // Each image attribute is stored as a comma-separated column whose i-th entry belongs to
        // the i-th image. A blank column gives an empty array. String.split drops trailing empty
        // entries, so "a,," yields only one entry.
        String[] pic_id = new String[0];
        String picId = reader.getString("pic_id");
        if(!AppUtils.isBlank(picId))
            pic_id = picId.split(",");
        String[] tiny_icon = new String[0];
        String tinyIcon = reader.getString("tiny_icon");
        if(!AppUtils.isBlank(tinyIcon))
            tiny_icon = tinyIcon.split(",");
        String[] small_icon = new String[0];
        String smallIcon = reader.getString("small_icon");
        if(!AppUtils.isBlank(smallIcon))
            small_icon = smallIcon.split(",");
        String[] big_icon = new String[0];
        String bigIcon = reader.getString("big_icon");
        if(!AppUtils.isBlank(bigIcon))
            big_icon = bigIcon.split(",");
        String[] original_icon = new String[0];
        String originalIcon = reader.getString("original_icon");
        if(!AppUtils.isBlank(originalIcon))
            original_icon = originalIcon.split(",");
        String[] width = new String[0];
        String width_ = reader.getString("width");
        if(!AppUtils.isBlank(width_))
            width = width_.split(",");
        String[] height = new String[0];
        String height_ = reader.getString("height");
        if(!AppUtils.isBlank(height_))
            height = height_.split(",");

        //本地存储的数据
        String[] pic_path = new String[0];
        String picPath = reader.getString("pic_path");
        if(!AppUtils.isBlank(picPath))
            pic_path = picPath.split(",");
        String[] video_url = new String[0];
        String videoUrl = reader.getString("video_url");
        if(!AppUtils.isBlank(videoUrl))
            video_url = videoUrl.split(",");
        String[] video_local = new String[0];
        String videoLocal = reader.getString("video_local");
        if(!AppUtils.isBlank(videoLocal))
            video_local = videoLocal.split(",");
        String[] video_length = new String[0];
        String videoLength = reader.getString("video_length");
        if(!AppUtils.isBlank(videoLength))
            video_length = videoLength.split(",");
        String[] stamps = new String[0];
        String stamp = reader.getString("stamp");
        if(!AppUtils.isBlank(stamp))
            stamps = stamp.split(",");
        String[] imgSendSuccs = new String[0];
        String imgSendSucc = reader.getString("img_send_succ");
        if(!AppUtils.isBlank(imgSendSucc))
            imgSendSuccs = imgSendSucc.split(",");
        String[] imgUploadNums = new String[0];
        String imgUploadNum = reader.getString("img_upload_num");
        if(!AppUtils.isBlank(imgUploadNum))
            imgUploadNums = imgUploadNum.split(",");


        // The count of img_send_succ entries decides how many Imgs are built. Every other column
        // contributes only where it has index i. For example, with img_send_succ "1,0",
        // img_upload_num "1,0" and tiny_icon "t", two images are built, and the second keeps a
        // null tiny.
        if(imgSendSuccs != null &&  imgSendSuccs.length > 0) {
            for (int i = 0; i < imgSendSuccs.length; i++) {
                Imgs img = new Imgs();
                img.feed_id = this.id;
                if(pic_id.length > i){
                    // Numeric entries here and below are parsed without a catch, so a non-numeric
                    // entry throws NumberFormatException out of the constructor.
                    img.img_id = Long.parseLong(pic_id[i]);
                }
                if(tiny_icon.length > i){
                    img.photos.tiny = tiny_icon[i];
                }
                if(small_icon.length > i){
                    img.photos.small = small_icon[i];
                }
                if(big_icon.length > i){
                    img.photos.large = big_icon[i];
                }
                if(original_icon.length > i){
                    img.photos.original = original_icon[i];
                }
                if(width.length > i){
                    img.width = Double.parseDouble(width[i]);
                }
                if(height.length > i){
                    img.height = Double.parseDouble(height[i]);
                }
                //本地存储的数据
                if(pic_path.length > i){
                    img.localPath = pic_path[i];
                }
                if(video_url.length > i){
                    img.video_url = video_url[i];
                }
                if(video_local.length > i){
                    img.video_local = video_local[i];
                }
                if(video_length.length > i){
                    img.video_length = Long.parseLong(video_length[i]);
                }
                if(stamps.length > i){
                    img.stamp = Long.parseLong(stamps[i]);
                }
                // Unlike the other columns, img_send_succ and img_upload_num are read for every
                // index. img_upload_num therefore needs at least as many entries as img_send_succ.
                img.send_status = Integer.parseInt(imgSendSuccs[i]);
                img.upload_num = Integer.parseInt(imgUploadNums[i]);
                this.imgList.add(img);
            }
        }
    }

    public int getFeed_type() {
        return feed_type;
    }

    public void setFeed_type(int feed_type) {
        this.feed_type = feed_type;
    }

    /**
     * Eleven values in the order the cursor constructor reads its scalar columns, from feed_id to
     * upload_num. Image columns, counts, liked, likes and comments are not included.
     */
    public String[] toArray() {
        return new String[] {
                id+"", type+"", feed_type+"",  desc, create_time+"", "" + user.user_id,
                user.name, user.role_name, user.head, send_status+"", upload_num+""
        };
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ArrayList<Comments> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comments> comments) {
        this.comments = comments;
    }

    public int getSend_status() {
        return send_status;
    }

    public void setSend_status(int send_status) {
        this.send_status = send_status;
    }

    public int getUpload_num() {
        return upload_num;
    }

    public void setUpload_num(int upload_num) {
        this.upload_num = upload_num;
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
    /**
     * Returns the first image's tiny, small or large URL for type 0, 1 or 2. Any other type, or an
     * empty or null imgList, gives "". The chosen size may itself be null.
     */
    public String getFeedIcon(int type){
        String icon = "";
        if(this.imgList != null && this.imgList.size() > 0) {
            Imgs data = this.imgList.get(0);
            Photos photos = data.photos;
            if (type == 0) {
                icon = photos.tiny;
            } else if (type == 1) {
                icon = photos.small;
            } else if (type == 2) {
                icon = photos.large;
            }
        }
        return icon;
    }

    /**
     * Parses imgs with Gson into a list of Imgs and replaces imgList only when that list is
     * non-empty. An empty imgs, an empty array or a caught parse error keeps the current list.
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
     * URLs of one image at four sizes. Gson fills them from JSON keys matching the field names.
     */
    public static class Photos implements Serializable {
        public String tiny;
        public String small;
        public String large;
        public String original;
    }

    public static class Tags implements Serializable {
        public String info;
        public int direction;
        public double x;
        public double y;
        public String content;
        public int type;
    }

    /**
     * The fields down to img_id can come from server JSON through setPicList or from the feed
     * cursor. localPath and the fields after it are filled only from the cursor's local columns.
     */
    public static class Imgs implements Serializable {
        public int id;
        public int type;
        public String action;
        /**
         * Starts non-null so the cursor constructor can set sizes directly on it.
         */
        public Photos photos = new Photos();
        public ArrayList<Tags> tags = new ArrayList<Tags>();
        public Config config;
        public double width;
        public double height;
        public long feed_id;
        public long img_id;

        //本地存储的数据
        public String localPath;
        public long stamp;
        public String video_local;
        public String video_url;
        public long video_length;
        public int send_status;
        public int upload_num;

        public static class Config implements Serializable {
            public long start;
            public long end;
            public String url;
            public int top;
        }

        /**
         * Eleven values: the four sizes, width, height, localPath, send_status and upload_num,
         * then feed_id and img_id. Doubles print through Double.toString, so a width of 640
         * becomes "640.0". Video fields and stamp are not included.
         */
        public String[] toUpdateArray() {
            return new String[] {
                    photos.tiny, photos.small, photos.large, photos.original,
                    width +"", height+"", localPath, send_status+"", upload_num+"", feed_id+"", img_id+""
            };
        }
    }

    public static class Comments implements Serializable {
        public long id;
        public long feedId;
        public long create_time;
        public User user = new User();
        public ReplyTo reply_to = new ReplyTo();
        public String comment;

        public boolean isLocal;
        public int send_status;
        public int upload_num;

        public Comments() {}

        /**
         * user fields come from user_-prefixed columns, reply_to from reply_-prefixed columns, and
         * send_status from send_succ. isLocal is not read.
         */
        public Comments(Cursor cursor){
            CursorReader reader = new CursorReader(cursor);
            this.id = reader.getLong("comment_id");
            this.feedId = reader.getLong("feed_id");
            this.create_time = reader.getLong("create_time");
            this.user.user_id = reader.getLong("user_id");
            this.user.name = reader.getString("user_name");
            this.user.role_name = reader.getString("user_role_name");
            this.user.head = reader.getString("user_head");
            this.reply_to.user_id = reader.getLong("reply_id");
            this.reply_to.name = reader.getString("reply_name");
            this.reply_to.role_name = reader.getString("reply_role_name");
            this.reply_to.head = reader.getString("reply_head");
            this.comment = reader.getString("comment");

            this.send_status = reader.getInt("send_succ");
            this.upload_num = reader.getInt("upload_num");
        }

        /**
         * Fourteen values in the same order the cursor constructor reads columns. isLocal is not
         * included.
         */
        public String[] toArray() {
            return new String[] {
                    id+"", feedId+"", create_time+"", "" + user.user_id, user.name,
                    user.role_name, user.head, reply_to.user_id+"", reply_to.name,
                    reply_to.role_name, reply_to.head, comment, send_status+"", upload_num+""
            };
        }
    }

    /**
     * head holds JSON object text that maps size keys to avatar URLs.
     */
    public static class User implements Serializable {
        public long user_id;
        public String name;
        public String role_name;
        public String head;

        /**
         * Parses head as JSON and returns the "120x120" entry. It returns "" when head is empty,
         * when the key is absent, or when head is not valid JSON, in which case the exception is
         * caught and printed. For example, {"120x120":"a"} gives "a" and {"80x80":"b"} gives "".
         */
        public String get120Icon(){
            String icon = "";
            if(!Utils.isEmpty(head)){
                try{
                    JSONObject jsonObject = new JSONObject(head);
                    if(jsonObject.has("120x120")){
                        icon = jsonObject.getString("120x120");
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
            return icon;
        }

        /**
         * Same lookup as get120Icon, keyed by "80x80".
         */
        public String get80Icon(){
            String icon = "";
            if(!Utils.isEmpty(head)){
                try{
                    JSONObject jsonObject = new JSONObject(head);
                    if(jsonObject.has("80x80")){
                        icon = jsonObject.getString("80x80");
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
            return icon;
        }
        /**
         * Same lookup as get120Icon, keyed by "100x100".
         */
        public String get100Icon(){
            String icon = "";
            if(!Utils.isEmpty(head)){
                try{
                    JSONObject jsonObject = new JSONObject(head);
                    if(jsonObject.has("100x100")){
                        icon = jsonObject.getString("100x100");
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
            return icon;
        }

        /**
         * Same lookup as get120Icon, keyed by "200x200".
         */
        public String get200Icon(){
            String icon = "";
            if(!Utils.isEmpty(head)){
                try{
                    JSONObject jsonObject = new JSONObject(head);
                    if(jsonObject.has("200x200")){
                        icon = jsonObject.getString("200x200");
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
            return icon;
        }
    }

    /**
     * Same fields as User but without the avatar helpers. FeedCommentItemBean's cursor constructor
     * leaves role_name unset here.
     */
    public static class ReplyTo implements Serializable {
        public long user_id;
        public String name;
        public String role_name;
        public String head;
    }

    public static class Likes implements Serializable {
        public long like_id;
        public long feed_id;
        public long user_id;
        public String head;

        public boolean isLocal;
        public int send_status;
        public int upload_num;

        public Likes() {}

        /**
         * head comes from the user_head column and send_status from send_succ. isLocal is not
         * read.
         */
        public Likes(Cursor cursor){
            CursorReader reader = new CursorReader(cursor);
            this.like_id = reader.getLong("like_id");
            this.feed_id = reader.getLong("feed_id");
            this.user_id = reader.getLong("user_id");
            this.head = reader.getString("user_head");

            this.send_status = reader.getInt("send_succ");
            this.upload_num = reader.getInt("upload_num");
        }

        /**
         * Same JSON lookup as User.get100Icon, so an empty head, a missing key or invalid JSON all
         * give "".
         */
        public String get100Icon(){
            String icon = "";
            if(!Utils.isEmpty(head)){
                try{
                    JSONObject jsonObject = new JSONObject(head);
                    if(jsonObject.has("100x100")){
                        icon = jsonObject.getString("100x100");
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
            return icon;
        }

        public String get200Icon(){
            String icon = "";
            if(!Utils.isEmpty(head)){
                try{
                    JSONObject jsonObject = new JSONObject(head);
                    if(jsonObject.has("200x200")){
                        icon = jsonObject.getString("200x200");
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
            return icon;
        }

        /**
         * Six values in the same order the cursor constructor reads its columns. isLocal is not
         * included.
         */
        public String[] toArray() {
            return new String[] {
                    like_id+"", feed_id+"", user_id+"", head, send_status+"", upload_num+""
            };
        }
    }
}
