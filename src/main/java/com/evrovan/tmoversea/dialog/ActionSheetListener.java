package com.evrovan.tmoversea.dialog;

/**
 * Told which item of an ActionSheet was picked, counting from 0.
 */
public interface ActionSheetListener {
    void onItemClick(int which);
}
