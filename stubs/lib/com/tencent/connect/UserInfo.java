/*
 * Stand-in for the QQ SDK (not served; a sign-in service): QQ counts as not installed.
 * UserInfo: the signed-in QQ user's profile, which cannot be fetched here.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "无法连接QQ", null));
    }
}
