package com.evrovan.tmoversea.activity;

/**
 * The object the store page reaches as local_obj; the page is given its screen.
 */
class LocalJsBridge {

    final HowDownAppActivity activity;

    LocalJsBridge(HowDownAppActivity activity) {
        this.activity = activity;
    }
}
