/*
 * Shares content to Facebook through the Facebook Android SDK. share() checks the network and the
 * object's activity, then picks a builder from the share type: a link, photos, one video or mixed
 * media. It validates the built content with a ShareDialog, then starts
 * FacebookShareAssistActivity and registers a listener that finishes that activity and reports
 * success, cancel or failure. getInstance keeps one manager per process holding the application
 * context, and destroy() clears it so the next getInstance builds a new one.
 */
package com.evrovan.passportsdk.share.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.internal.NativeProtocol;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMedia;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.activity.FacebookShareAssistActivity;
import com.evrovan.passportsdk.share.ShareManagerFactory;
import com.evrovan.passportsdk.share.entity.BaseShareObject;
import com.evrovan.passportsdk.share.entity.FacebookShareObject;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.NetworkUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookShareManager extends ShareManagerImpl {
    private static FacebookShareManager instance;
    /**
     * This holds the application context passed in by getInstance; it becomes null after
     * destroy().
     */
    private Context context;

    private FacebookShareManager(Context context){
        this.context = context;
    }

    /**
     * The object's title becomes the quote and its webpageUrl becomes the shared link.
     */
    private ShareLinkContent createLinkContent(FacebookShareObject shareObject){
        return new ShareLinkContent.Builder()
                .setQuote(shareObject.title)
                .setContentUrl(Uri.parse(shareObject.webpageUrl))
                .build();
    }

    /**
     * Bitmaps take precedence over image paths: when any bitmap is present, the paths are ignored.
     * With neither, the list is empty. Each path is parsed as a Uri and used as the photo's image
     * URL.
     */
    private ArrayList<SharePhoto> createPhotoList(FacebookShareObject shareObject){
        ArrayList<SharePhoto> photos = new ArrayList<>();

        if(shareObject.bitmaps != null  && !shareObject.bitmaps.isEmpty()) {
            for(Bitmap bitmap : shareObject.bitmaps) {
                photos.add(new SharePhoto.Builder().setBitmap(bitmap).build());
            }
        } else if(shareObject.imagePaths != null && !shareObject.imagePaths.isEmpty()) {
            for(String path : shareObject.imagePaths) {
                photos.add(new SharePhoto.Builder().setImageUrl(Uri.parse(path)).build());
            }
        }
        return photos;
    }

    private SharePhotoContent createPhotoContent(FacebookShareObject shareObject){
        ArrayList<SharePhoto> sharePhotos = createPhotoList(shareObject);
        return new SharePhotoContent.Builder()
                .addPhotos(sharePhotos)
                .build();
    }

    /**
     * The localVideoPaths list must hold at least one entry, since get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    private ShareVideoContent createVideoContent(FacebookShareObject shareObject){
        /**
         * 这里只取第一个视频
         */
        String path = shareObject.localVideoPaths.get(0);
        ShareVideo video = new ShareVideo.Builder()
                .setLocalUrl(Uri.parse(path))
                .build();
        return new ShareVideoContent.Builder()
                .setContentDescription(shareObject.videoDescription)
                .setContentTitle(shareObject.videoTitle)
                .setVideo(video)
                .build();
    }

    /**
     * Photos come first, then one ShareVideo for every local video path, so localVideoPaths must
     * be non-null here. With 4 photos and 3 videos the count is 7, over the limit of 6, so null is
     * returned and share() reports a build failure.
     */
    private ShareMediaContent createMediaContent(FacebookShareObject shareObject){
        ArrayList<ShareMedia> shareMedias = new ArrayList<>();
        shareMedias.addAll(createPhotoList(shareObject));
        for(String path : shareObject.localVideoPaths) {
            shareMedias.add(new ShareVideo.Builder()
                    .setLocalUrl(Uri.parse(path))
                    .build());
        }
        /**
         * 图片视频的个数加起来不能超过6个
         * 这里没有判断应该分享图片还是视频, 直接全部分享出去了
         */
        if(shareMedias.size() > 6) {
            Logger.i("FacebookShareManager", "[createMediaContent] [media size > 6]");
            return null;
        }

        return new ShareMediaContent.Builder()
                .addMedia(shareMedias)
                .build();
    }

    /**
     * Creates the single instance lazily under the class lock. The first caller's application
     * context is kept, and later context arguments are ignored until destroy().
     */
    public synchronized static FacebookShareManager getInstance(Context context){
        if (instance == null) {
            instance = new FacebookShareManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void destroy(){
        Logger.i("FacebookShareManager","[destroy] [call] mContext ="+context+",manager="+instance);
        context = null;
        instance = null;
    }

    @Override
    public boolean isInstalled(Activity activity){
        //通过Intent解析判断是否安装了Facebook app
        boolean isInstalled = false;
        // The app counts as installed only when the native protocol for that version is available
        // and a platform service intent can be built for the activity; otherwise the result stays
        // false.
        if (NativeProtocol.getLatestAvailableProtocolVersionForService(
                    NativeProtocol.PROTOCOL_VERSION_20121101) != NativeProtocol.NO_PROTOCOL_AVAILABLE) {
            isInstalled = NativeProtocol.createPlatformServiceIntent(activity) != null;
            Logger.i("FacebookShareManager","[isInstalled] [call] isInstalled ="+isInstalled);
        }
        return isInstalled;
    }

    @Override
    public void share(BaseShareObject object, final IResponseUIListener listener){
        // The network check comes first. The listener is called without a null check, so it must
        // be non-null.
        if(!NetworkUtil.isNetworkAvailable(context)) {
            Logger.i("FacebookShareManager", "##share## [share] [fail, no network]");
            listener.onFail(PassportConstant.ERR_CODE_NO_NETWORK, "网络不可用");
            return;
        }
        // The cast assumes a FacebookShareObject; any other BaseShareObject subtype throws
        // ClassCastException.
        FacebookShareObject shareObject = (FacebookShareObject)object;
        if(shareObject.activity == null) {
            listener.onFail(PassportConstant.ERR_CODE_FACEBOOK_PARAM_ERR, "BaseShareObject中activity不能为空");
            return;
        }

        // A share type outside the four Facebook types leaves the content null and ends in the
        // build-failure branch below.
        ShareContent<?, ?> shareContent = null;
        IShareManager.ShareType shareType = shareObject.shareType;

        Logger.i("FacebookShareManager","##share## [share] type="+shareType);
        if(shareType == IShareManager.ShareType.SHARE_TO_FB_TYPE_WEBPAGE) {
            shareContent = createLinkContent(shareObject);
        } else if(shareType == IShareManager.ShareType.SHARE_TO_FB_TYPE_IMAGE) {
            shareContent = createPhotoContent(shareObject);
        } else if(shareType == IShareManager.ShareType.SHARE_TO_FB_TYPE_VIDEO) {
            shareContent = createVideoContent(shareObject);
        } else if(shareType == IShareManager.ShareType.SHARE_TO_FB_TYPE_MEDIA) {
            shareContent = createMediaContent(shareObject);
        }

        if(shareContent == null) {
            Logger.i("FacebookShareManager","##share## [share] [create content fail]");
            listener.onFail(PassportConstant.ERR_CODE_FACEBOOK_PARAM_ERR, "build share content fail");
            return;
        }

        // The dialog checks the built content before anything starts. If it cannot show it, the
        // failure is reported and the helper activity is never launched.
        ShareDialog dialog = new ShareDialog(shareObject.activity);
        if(!dialog.canShow(shareContent)) {
            Logger.i("FacebookShareManager","##share## [share] [no support share this content] type="+shareType);
            listener.onFail(PassportConstant.ERR_CODE_FACEBOOK_PARAM_ERR, "share fail, no support this type");
            return;
        }

        // Each of the three handlers below first finishes the helper activity, when one is passed,
        // and only then calls the caller's listener.
        FacebookShareAssistActivity.startShare(shareObject.activity, shareContent);
        FacebookShareAssistActivity.setShareListener(new FacebookShareAssistActivity.IListener() {
            @Override
            public void onSuccess(FacebookShareAssistActivity instance, String result) {
                if(instance != null) {
                    instance.finish();
                }
                JSONObject jsonObject = new JSONObject();
                JSONObject shareResult = new JSONObject();
                try {
                    // The result string is parsed as a JSON array and its first object is taken.
                    // That object is tagged with the Facebook provider type and placed under data,
                    // with ret set to ERR_CODE_USER_SHARE_SUCC. On a JSONException, whatever was
                    // built so far is still delivered as success.
                    JSONArray array = new JSONArray(result);
                    shareResult = array.getJSONObject(0);
                    shareResult.put("type", ShareManagerFactory.ProviderType.FACEBOOK.getType());
                    jsonObject.put("ret", PassportConstant.ERR_CODE_USER_SHARE_SUCC);
                    jsonObject.put("data", shareResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The success is reported under the provider's enum name before the listener is
                // called.
                reportShareSuccess(context, ShareManagerFactory.ProviderType.FACEBOOK.name());
                listener.onSuccess(jsonObject);
            }

            @Override
            public void onCancel(FacebookShareAssistActivity instance) {
                if(instance != null) {
                    instance.finish();
                }
                listener.onFail(PassportConstant.ERR_CODE_USER_SHARE_CANCEL, "user cancel facebook share");
            }

            @Override
            public void onFail(String errorMessage, FacebookShareAssistActivity instance) {
                if(instance != null) {
                    instance.finish();
                }
                listener.onFail(PassportConstant.ERR_CODE_USER_SHARE_FAIL, errorMessage);
            }
        });
    }
}
