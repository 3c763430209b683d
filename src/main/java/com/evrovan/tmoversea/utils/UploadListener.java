/*
 * Receives FileUploader's upload events: the total byte size first, then the running byte count,
 * plus an error code with a message.
 */
package com.evrovan.tmoversea.utils;

public interface UploadListener {
    void onProgress(int num);

    void onError(int errorCode, String message);

    void onTotalSize(int num);

}
