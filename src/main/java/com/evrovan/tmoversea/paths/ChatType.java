/*
 * Chat kinds, each tied to a fixed integer code from 1 to 4 that getCode returns.
 */
package com.evrovan.tmoversea.paths;

public enum  ChatType {

    FAMILYCHAT(1),SINGLECHAT(2),TEEMOCHAT(3),CUSTOMGROUPCHAT(4);

    private int code;

    ChatType(int code){
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
