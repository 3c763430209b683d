/*
 * Stand-in (stubs/): a piece of Fresco's image pipeline (its native pipeline is not used here).
 * Loading and the disk cache are handed on to universal-image-loader, which the app initialises at start.
 */
package com.facebook.common.references;

public class CloseableReference<T> {

    private final T value;

    public CloseableReference(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
