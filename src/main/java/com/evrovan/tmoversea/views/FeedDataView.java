package com.evrovan.tmoversea.views;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.bean.social.FeedItemBean.Imgs;
import com.evrovan.tmoversea.bean.social.FeedItemBean.Photos;
import com.evrovan.tmoversea.gallery.GalleryImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * How the family feed shows its members and pictures: names with family roles, a feed picture in
 * an ImageView, and the full-screen picture viewer.
 */
public class FeedDataView {

    // The gallery screen and its "show these pictures" source.
    private static final String GALLERY_ACTIVITY = "com.evrovan.tmoversea.activity.GalleryViewActivity";
    private static final int GALLERY_FROM_VIEWING = 3;

    /** "name(role)", or the name alone without a role. */
    public static String formatNameWithRole(String roleName, String name) {
        if (TextUtils.isEmpty(roleName)) {
            return name == null ? "" : name;
        }
        return (name == null ? "" : name) + "(" + roleName + ")";
    }

    /** The family role ("Dad"), or the name when the member has no role. */
    public static String getDisplayName(String roleName, String name) {
        if (!TextUtils.isEmpty(roleName)) {
            return roleName;
        }
        return name == null ? "" : name;
    }

    /** Appends text and covers it with span. */
    public static void appendSpan(SpannableStringBuilder builder, String text, Object span, int flags) {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(span, start, builder.length(), flags);
    }

    /**
     * Shows a feed picture (number index of feed) in imageView: the local file of a feed not sent
     * yet, else the small picture for a scale up to 1 and the largest one otherwise. The picture's Photos is the
     * view's tag; a tap goes to listener, or, without one, opens the picture in the viewer.
     */
    public static void bindImage(ImageView imageView, final Imgs img, boolean isLocal, double scale, int index,
                                 FeedItemBean feed, View.OnClickListener listener) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url;
        if (isLocal && !TextUtils.isEmpty(img.localPath)) {
            url = "file://" + img.localPath;
        } else if (scale <= 1 && !TextUtils.isEmpty(img.photos.small)) {
            Photos small = new Photos();
            small.small = img.photos.small;
            url = ImageUrlUtils.buildPhotoUrl(small);
        } else {
            url = ImageUrlUtils.buildPhotoUrl(img.photos);
        }
        ImageLoader.getInstance().displayImage(url, imageView);
        imageView.setTag(img.photos);
        if (listener != null) {
            imageView.setOnClickListener(listener);
        } else {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getContext() instanceof Activity) {
                        openPhotoViewer((Activity) v.getContext(), "feed", img.photos);
                    }
                }
            });
        }
    }

    /** Opens the picture full screen; page names the screen it is opened from. */
    public static void openPhotoViewer(Activity activity, String page, Photos photos) {
        GalleryImage image = new GalleryImage();
        image.path = ImageUrlUtils.buildPhotoUrl(photos);
        ArrayList<GalleryImage> paths = new ArrayList<GalleryImage>();
        paths.add(image);
        Intent intent = new Intent();
        intent.setClassName(activity, GALLERY_ACTIVITY);
        intent.putExtra("ImageFrom", GALLERY_FROM_VIEWING);
        intent.putExtra("CurrentPosition", 0);
        intent.putExtra("ShowPoint", false);
        intent.putExtra("Paths", (Serializable) paths);
        activity.startActivity(intent);
    }

    public static void openBigImage(Activity activity, String page, Photos photos) {
        openPhotoViewer(activity, page, photos);
    }
}
