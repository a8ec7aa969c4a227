// Stand-in for Tencent QQ connect's IUiListener (open_sdk before 3.5, no onWarning): a QQ call's outcome.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
