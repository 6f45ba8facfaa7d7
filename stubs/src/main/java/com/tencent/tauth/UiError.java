// Stand-in for the QQ open SDK (not served here): an error reported to IUiListener.
package com.tencent.tauth;

public class UiError {
    public String errorMessage;
}
