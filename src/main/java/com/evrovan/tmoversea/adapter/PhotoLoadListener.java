package com.evrovan.tmoversea.adapter;

import android.widget.ImageView;

/**
 * Tags a sent picture with its address once it is shown, as ImageLoadListener does for covers.
 */
class PhotoLoadListener extends ImageLoadListener {

    PhotoLoadListener(ChatMessageAdapter adapter, ImageView imageView, String url) {
        super(adapter, imageView, url);
    }
}
