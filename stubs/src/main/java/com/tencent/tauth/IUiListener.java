// Stand-in for the QQ open SDK (not served here): the listener of its login and share calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
