package com.evrovan.tmoversea.adapter.imageadapter;

/**
 * A tap on a page's GIF, which is not a zooming view; the gallery decides whether it closes.
 */
class GifClickListener extends ImageClickListener {

    GifClickListener(ImagePagerAdapter adapter) {
        super(adapter);
    }
}
