// Stand-in for QQ's open SDK (a share/sign-in service that can't be had here): an error a share
// call answers with.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
