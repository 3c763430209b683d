package com.evrovan.tmoversea.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares screens and pages: to a chat app chat (share type 0) or its timeline (2), and to the
 * microblog (1). A captured screen is kept as shareBitmap and written to shareImage.png on the
 * external storage, which the share screens delete again when they resume. One shared instance.
 */
public class PhotoUrlCache {

    private static final int THUMB_SIZE = 150;

    private static PhotoUrlCache instance;

    Bitmap shareBitmap;

    public static synchronized PhotoUrlCache getInstance() {
        if (instance == null) {
            instance = new PhotoUrlCache();
        }
        return instance;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    /**
     * Draws the view, the whole content of a scrolling view included, into shareBitmap and writes
     * it to shareImage.png.
     */
    public void captureView(Activity activity, View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            height = Math.max(height, ((ViewGroup) view).getChildAt(0).getHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        shareBitmap = bitmap;

        File file = new File(Environment.getExternalStorageDirectory() + "/shareImage.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Captures the view and sends it as a picture to the chat app; without the chat app a toast
     * says so.
     */
    public void shareToWeChat(IWXAPI wxApi, View view, Activity activity, int shareType) {
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, R.string.share_no_wechat, Toast.LENGTH_SHORT).show();
            return;
        }
        captureView(activity, view);
        shareImageToWeChat(activity, shareBitmap, wxApi, shareType);
    }

    void shareImageToWeChat(Activity activity, Bitmap bitmap, IWXAPI wxApi, int shareType) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.thumbData = thumbnail(bitmap);
        sendToWeChat(wxApi, message, shareType);
    }

    /** Sends a web page (title, description, url) to the chat app. */
    public void shareToWx(Context context, IWXAPI wxApi, int shareType, String title, String desc,
                          String url) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = desc;
        sendToWeChat(wxApi, message, shareType);
    }

    /** Sends a web page with shareBitmap, when there is one, as its thumbnail. */
    void shareWebPageToWeChat(Activity activity, IWXAPI wxApi, int shareType, String title,
                              String desc, String url) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = desc;
        if (shareBitmap != null) {
            message.thumbData = thumbnail(shareBitmap);
        }
        sendToWeChat(wxApi, message, shareType);
    }

    /** Posts the text, with shareBitmap when there is one, on the microblog. */
    public void shareToWeibo(Activity activity, IWeiboShareAPI weiboApi, String text) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = text;
        message.textObject = textObject;
        if (shareBitmap != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(shareBitmap);
            message.imageObject = imageObject;
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        weiboApi.sendRequest(activity, request);
    }

    void shareFeedToWeibo(Activity activity, IWeiboShareAPI weiboApi, FeedItemBean feedItem) {
        shareToWeibo(activity, weiboApi, feedItem.share_content + " " + feedItem.share_url);
    }

    /** Share type 2 is the chat app's timeline; any other type a chat. */
    private void sendToWeChat(IWXAPI wxApi, WXMediaMessage message, int shareType) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = shareType == 2 ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    private byte[] thumbnail(Bitmap bitmap) {
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
