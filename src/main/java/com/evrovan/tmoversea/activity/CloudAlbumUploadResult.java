/*
 * Outcomes of the photo save task, each tagged with an int code.
 */
package com.evrovan.tmoversea.activity;

public enum CloudAlbumUploadResult {
    SUCCESS(0), CANCEL(1), NoDisk(2), NetERROR(3);
    private int code;

    private CloudAlbumUploadResult(int n) {
        code = n;
    }

}
