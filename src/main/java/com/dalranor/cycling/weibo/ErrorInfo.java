/*
 * Turns an error body from the Weibo OpenAPI into an ErrorInfo holding the message, code and
 * request address, and toString joins those three fields into one line of text.
 */
package com.dalranor.cycling.weibo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类定义了用户调用 openAPI 过程中的错误信息，主要包含了错误描述信息，错误编号，请求的 url 地址等。
 */
public class ErrorInfo {
    // 服务器返回的错误消息
    public String  error;

    // 服务器返回的错误代码
    public String  errorCode;

    // 发生错误的请求地址
    public String  request;

    /**
     * 将服务器返回的错误信息字符串解析为ErrorInfo 对象。
     *
     * @param jsonStr 调用服务器接口返回的错误字符串。
     *
     * @return 错误信息对象。
     */
    public static ErrorInfo parse(String jsonStr) {
        // A null or empty body gives null rather than an empty object, so callers must check for
        // null.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        ErrorInfo errInfo = new ErrorInfo();
        // If the JSON cannot be parsed, the stack trace is printed and the object is still
        // returned with all three fields null.
        try {
            JSONObject json = new JSONObject(jsonStr);
            errInfo.error = json.optString("error");
            errInfo.errorCode = json.optString("error_code");
            errInfo.request = json.optString("request");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return errInfo;
    }

    /**
     * 返回该实例的字符串表示
     *
     * @return 错误信息的字符串表示
     */
    public String toString() {
        return "error: " +
                error +
                ", error_code: " +
                errorCode +
                ", request: " +
                request;
    }
}
