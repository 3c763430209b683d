/*
 * Stand-in (stubs/): a piece of Fresco's image pipeline (its native pipeline is not used here).
 * Loading and the disk cache are handed on to universal-image-loader, which the app initialises at start.
 */
package com.facebook.datasource;

public interface DataSubscriber<T> {

    void onNewResult(DataSource<T> dataSource);

    void onFailure(DataSource<T> dataSource);
}
