package com.evrovan.tmoversea.views;

import com.evrovan.tmoversea.bean.social.FeedItemBean.Photos;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Feed pictures keep their addresses URL-encoded; this gives the address to load.
 */
public class ImageUrlUtils {

    /** The largest size the picture has (large, original, small, tiny), decoded; "" for none. */
    public static String buildPhotoUrl(Photos photos) {
        if (photos == null) {
            return "";
        }
        String[] sizes = {photos.large, photos.original, photos.small, photos.tiny};
        for (String url : sizes) {
            if (url != null && url.length() > 0) {
                try {
                    return URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return url;
                }
            }
        }
        return "";
    }
}
