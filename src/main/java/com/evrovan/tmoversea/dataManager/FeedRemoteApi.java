/*
 * Builds the request parameters for feed actions and sends each request with a handler that relays
 * the answer to the caller's callback. Listing, liking and fetching one post go through
 * httpClient.send. Publishing, deleting, commenting, reporting and the family image go through
 * secureHttpClient.post, with the app version code and a millisecond stamp added. Numbers are sent
 * as decimal strings, and the token is read from the stored preferences at call time.
 * uploadFeedFile returns FileUploader's result directly, and FeedReportListener turns a relayed
 * JSON answer into success, failure and finish calls.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;

import java.io.File;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedRemoteApi extends BaseDataManager {

    /**
     * Order matters: indexes 0 to 3 name the tiny, small, large and original photo fields in both
     * publishFeed and uploadFamilyImage.
     */
    private static String[] SIZE_KEYS = new String[] {"tiny", "small", "large", "original"};
    /**
     * type is sent as given, and in FeedListResponse the direction also decides whether the page
     * is saved to TimelineCache, which happens only for direction 1.
     */
    public static void requestFeeds(Context context, long time, int direction, final int type, final ResultCallback callback) {
        final AppPreferences userInfo = AppPreferences.getInstance();
        RequestParams params = new RequestParams();
        params.a("direction", direction + "");
        params.a("time", time + "");
        params.a("token", userInfo.getToken());
        params.a("type", type + "");
        // userInfo goes along so the handler can store photo_count; the cache flag is false.
        httpClient.send(ApiUrls.FEED_LIST_URL, params, new FeedListResponse(context, ApiUrls.FEED_LIST_URL, false, userInfo, direction, context, callback));
    }

    /**
     * Posts the description and types together with an images array serialised as the "content"
     * string; each image carries its video fields, four photo sizes, width, height, stamp and
     * tags.
     */
    public static void publishFeed(FeedItemBean feedItemBean, final ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.a("desc", feedItemBean.getDesc());
        params.a("feed_type", feedItemBean.getFeed_type() + "");
        params.a("token", preferences.getToken());
        params.a("type", feedItemBean.getType() + "");
        params.a("app_version", AppUtils.getAppVersionCodeValue() + "");
        params.a("stamp", String.valueOf(System.currentTimeMillis()));
        // With no images, the array stays empty and "[]" is sent.
        JSONArray imgArray = new JSONArray();
        if (feedItemBean.getImgList() != null && feedItemBean.getImgList().size() > 0) {
            for (int i = 0; i < feedItemBean.getImgList().size(); i ++) {
                JSONObject imgObject = new JSONObject();
                try {
                    imgObject.put("video_url", feedItemBean.getImgList().get(i).video_url);
                    imgObject.put("length", feedItemBean.getImgList().get(i).video_length);

                    JSONObject photosObject = new JSONObject();
                    // Every image needs a non-null photos object, or this throws a
                    // NullPointerException that is not caught.
                    photosObject.put(SIZE_KEYS[0], feedItemBean.getImgList().get(i).photos.tiny);
                    photosObject.put(SIZE_KEYS[1], feedItemBean.getImgList().get(i).photos.small);
                    photosObject.put(SIZE_KEYS[2], feedItemBean.getImgList().get(i).photos.large);
                    photosObject.put(SIZE_KEYS[3], feedItemBean.getImgList().get(i).photos.original);
                    imgObject.put("photos", photosObject);
                    imgObject.put("width", feedItemBean.getImgList().get(i).width);
                    imgObject.put("height", feedItemBean.getImgList().get(i).height);
                    imgObject.put("stamp", feedItemBean.getImgList().get(i).stamp);

                    JSONArray tagArray = new JSONArray();
                    // Tags are optional, and a null or empty list gives an empty tags array.
                    if (feedItemBean.getImgList().get(i).tags != null && feedItemBean.getImgList().get(i).tags.size() > 0) {
                        for (int j = 0; j < feedItemBean.getImgList().get(i).tags.size(); j ++) {
                            try {
                                JSONObject tagObject = new JSONObject();
                                tagObject.put("type", feedItemBean.getImgList().get(i).tags.get(j).type);
                                tagObject.put("content", feedItemBean.getImgList().get(i).tags.get(j).content);
                                tagObject.put("x", feedItemBean.getImgList().get(i).tags.get(j).x);
                                tagObject.put("y", feedItemBean.getImgList().get(i).tags.get(j).y);
                                tagObject.put("direction", feedItemBean.getImgList().get(i).tags.get(j).direction);
                                tagObject.put("info", feedItemBean.getImgList().get(i).tags.get(j).info);
                                // Putting at index j keeps the tags in list order.
                                tagArray.put(j, tagObject);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                    imgObject.put("tags", tagArray);
                    imgArray.put(i, imgObject);

                } catch (JSONException e) {
                    // A JSONException aborts the whole publish as an unchecked exception before
                    // any request is sent.
                    throw new RuntimeException(e);
                }
            }
        }

        // content is the array as text; for example, one image with no tags gives a one-element
        // array whose tags value is [].
        params.a("content", imgArray.toString());
        secureHttpClient.post(context, ApiUrls.PUBLISH_FEED_URL, params, new ResultCallbackHandler(context, ApiUrls.PUBLISH_FEED_URL, false, callback));
    }

    public static void likeFeed(long feedId, long likedTo, final ProgressResultCallback detailCallback) {
        RequestParams params = new RequestParams();
        params.a("feed_id", feedId + "");
        params.a("user_id", likedTo + "");
        params.a("token", preferences.getToken());

        // The like answer goes through FeedDetailHandler with the cache flag true. A data object
        // in it is parsed and delivered as a FeedItemBean, and the message that comes with another
        // code arrives as progress.
        httpClient.send(ApiUrls.LIKE_FEED_URL, params, new FeedDetailHandler(context, ApiUrls.LIKE_FEED_URL, true, detailCallback));


    }

    public static void deleteFeed(long id, final ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.a("feed_id", id + "");
        params.a("token", preferences.getToken());
        params.a("app_version", AppUtils.getAppVersionCodeValue() + "");
        params.a("stamp", String.valueOf(System.currentTimeMillis()));
        // Deletion posts to FEED_DETAIL_URL, the same URL that getFeedDetail reads from with
        // httpClient.send.
        secureHttpClient.post(context,ApiUrls.FEED_DETAIL_URL, params, new FeedbackHandler(context, ApiUrls.FEED_DETAIL_URL, false, callback));

    }

    /**
     * publisher and feed_id identify the post, and CommentCallbackHandler's success path needs a
     * non-null callback.
     */
    public static void addComment(long feedId, long publisher, long reply_to, String comment, final ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.a("comment", comment);
        params.a("publisher", publisher + "");
        params.a("feed_id", feedId + "");
        // A negative reply_to sends an empty value: -1 gives "", while 0 gives "0" and 42 gives
        // "42".
        if (reply_to < 0) {
            params.a("reply_to", "");
        } else {
            params.a("reply_to", reply_to + "");
        }
        params.a("token", preferences.getToken());
        params.a("app_version", AppUtils.getAppVersionCodeValue() + "");
        params.a("stamp", String.valueOf(System.currentTimeMillis()));
        secureHttpClient.post(context, ApiUrls.ADD_COMMENT_URL, params, new CommentCallbackHandler(context, ApiUrls.ADD_COMMENT_URL, false, callback));

    }

    public static void deleteComment(long feed_id, long comment_id, final ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.a("comment_id", comment_id + "");
        params.a("feed_id", feed_id + "");
        params.a("token", preferences.getToken());
        params.a("app_version", AppUtils.getAppVersionCodeValue() + "");
        params.a("stamp", String.valueOf(System.currentTimeMillis()));
        secureHttpClient.post(context, ApiUrls.DELETE_COMMENT_URL, params, new CommentDeleteHandler(context, ApiUrls.DELETE_COMMENT_URL, false, callback));
    }

    /**
     * Reports a post together with its publisher, while reportFeedByType instead names a target by
     * its id and the caller's type string.
     */
    public static void reportFeed(long reportedFeed, long reportedUser, final ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.a("feed_id", reportedFeed + "");
        params.a("publisher", reportedUser + "");
        params.a("token", preferences.getToken());
        params.a("app_version", AppUtils.getAppVersionCodeValue() + "");
        params.a("stamp", String.valueOf(System.currentTimeMillis()));
        secureHttpClient.post(context, ApiUrls.REPORT_FEED_URL, params, new ReportCallbackHandler(context, ApiUrls.REPORT_FEED_URL, false, callback));

    }

    public static void reportFeedByType(long id, String type, final ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.a("id", id + "");
        params.a("type", type);
        params.a("token", preferences.getToken());
        params.a("app_version", AppUtils.getAppVersionCodeValue() + "");
        params.a("stamp", String.valueOf(System.currentTimeMillis()));
        secureHttpClient.post(context, ApiUrls.REPORT_FEED_BY_TYPE_URL, params, new SimpleCallbackHandler(context, ApiUrls.REPORT_FEED_BY_TYPE_URL, false, callback));

    }

    /**
     * Sends one image as a one-element JSON array under "img", with its four photo sizes, width
     * and height but no tags or video fields.
     */
    public static void uploadFamilyImage(String familyId, FeedItemBean.Imgs img, final ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.a("family_id", familyId);
        params.a("token", preferences.getToken());

        JSONArray imgArray = new JSONArray();
        JSONObject imgObject = new JSONObject();
        try {
            JSONObject photosObject = new JSONObject();
            photosObject.put(SIZE_KEYS[0], img.photos.tiny);
            photosObject.put(SIZE_KEYS[1], img.photos.small);
            photosObject.put(SIZE_KEYS[2], img.photos.large);
            photosObject.put(SIZE_KEYS[3], img.photos.original);
            imgObject.put("photos", photosObject);
            imgObject.put("width", img.width);
            imgObject.put("height", img.height);
            imgArray.put(0, imgObject);
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so no request is sent.
            throw new RuntimeException(e);
        }

        params.a("img", imgArray.toString());
        params.a("app_version", AppUtils.getAppVersionCodeValue() + "");
        params.a("stamp", String.valueOf(System.currentTimeMillis()));
        secureHttpClient.post(context,ApiUrls.UPLOAD_FAMILY_IMAGE_URL, params, new ObjectCallbackHandler(context, ApiUrls.UPLOAD_FAMILY_IMAGE_URL, false, callback));

    }

    /**
     * Runs synchronously through FileUploader and returns its JSONObject; the stream is sent under
     * the form field "file", with the caller's size, count, index and id as parameters.
     */
    public static JSONObject uploadFeedFile(File toCompressFile, InputStream devideInputStream, long size, int count, long id, int index) {
        RequestParams params = new RequestParams();
        params.a("size", size + "");
        params.a("token", preferences.getToken());
        params.a("count", count + "");
        params.a("index", index + "");
        params.a("id", id + "");
        return FileUploader.upload(toCompressFile, devideInputStream, params, ApiUrls.UPLOAD_FEED_FILE_URL, "file");
    }

    /**
     * Fetches one post with its likes and comments for the detail screen (userId: whose notice
     * opened it); FeedDetailHandler hands on the post, or the server's message as progress.
     */
    public static void getFeedDetail(long feedId, long userId, final ProgressResultCallback detailCallback) {
        RequestParams params = new RequestParams();
        params.a("feed_id", feedId + "");
        params.a("user_id", userId + "");
        params.a("token", preferences.getToken());
        httpClient.send(ApiUrls.FEED_DETAIL_URL, params, new FeedDetailHandler(context, ApiUrls.FEED_DETAIL_URL, true, detailCallback));
    }

    /**
     * A report's answer: code 200 is onSuccess, another code onFail with the server's message, a
     * failed request onError; onFinish follows an answer of either kind.
     */
    public abstract static class FeedReportListener implements ResultCallback {
        public abstract void onFinish();

        public abstract void onError(Exception exception);

        public abstract void onFail(int code, String msg);

        public abstract void onSuccess();

        @Override
        public void onSuccess(Object... results) {
            // results[0] must be the JSONObject that the handlers relay; any other type throws
            // ClassCastException, and an empty call throws ArrayIndexOutOfBoundsException.
            JSONObject response = (JSONObject) results[0];
            // optInt and optString give 0 and "" when the keys are missing, so such an answer
            // becomes onFail(0, "").
            int code = response.optInt("code");
            if (code == 200) {
                onSuccess();
            } else {
                onFail(code, response.optString("message"));
            }
            // This runs after either branch, but onFailure below does not call it.
            onFinish();
        }

        @Override
        public void onFailure(Object... errorInfo) {
            // With no error given, or an error that is not an Exception, the message is its
            // String.valueOf, for example "null" when there is none.
            Object error = errorInfo.length > 0 ? errorInfo[0] : null;
            onError(error instanceof Exception ? (Exception) error : new Exception(String.valueOf(error)));
        }
    }

}
