/*
 * Stand-in for the QQ SDK (not served; a sign-in service): QQ counts as not installed.
 * IUiListener: the outcome of a QQ call (onComplete gets a JSONObject).
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
