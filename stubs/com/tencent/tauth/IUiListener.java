// Stand-in for QQ's open SDK (a share/sign-in service that can't be had here): the answer of a
// share call.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
