/*
 * Scene actions and their int codes, SAVE 1 and DEL 2, as compared by DeleteConfirmCallback.
 */
package com.evrovan.tmoversea.activity;

public enum SceneAction {

    SAVE(1),

    DEL(2);

    private int code;

    SceneAction (int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
