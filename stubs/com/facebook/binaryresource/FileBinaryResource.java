/*
 * Stand-in (stubs/): a piece of Fresco's image pipeline (its native pipeline is not used here).
 * Loading and the disk cache are handed on to universal-image-loader, which the app initialises at start.
 */
package com.facebook.binaryresource;

import java.io.File;

public class FileBinaryResource implements BinaryResource {

    private final File file;

    public FileBinaryResource(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
