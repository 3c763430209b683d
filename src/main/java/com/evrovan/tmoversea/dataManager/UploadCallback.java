package com.evrovan.tmoversea.dataManager;

import java.io.File;

import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.UploadListener;

/**
 * Progress of one chat image upload, written to the log with the file's name.
 */
final class UploadCallback implements UploadListener {
  final File file;

  UploadCallback(File file) {
    this.file = file;
  }

  @Override public void onProgress(int num) {
    Logger2.info(ChatHttpManager.TAG, file.getName() + " uploaded " + num);
  }

  @Override public void onError(int errorCode, String message) {
    Logger2.error(ChatHttpManager.TAG, file.getName() + " upload error " + errorCode + " " + message);
  }

  @Override public void onTotalSize(int num) {
    Logger2.info(ChatHttpManager.TAG, file.getName() + " size " + num);
  }
}
