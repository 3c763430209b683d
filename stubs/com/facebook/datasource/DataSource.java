/*
 * Stand-in (stubs/): a piece of Fresco's image pipeline (its native pipeline is not used here).
 * Loading and the disk cache are handed on to universal-image-loader, which the app initialises at start.
 */
package com.facebook.datasource;

import java.util.concurrent.Executor;

public interface DataSource<T> {

    T getResult();

    void subscribe(DataSubscriber<T> subscriber, Executor executor);
}
