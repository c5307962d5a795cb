/*
 * Turns the key/value map of a payment result into a typed object: the constructor copies the
 * "resultStatus" and "memo" values and parses the "result" value as JSON into a Result.
 */
package com.dalranor.cycling.utils.ali;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalranor.cycling.utils.ali.pojo.Result;

import java.util.Map;

public class PayResult {
    public String resultStatus;
    public String memo;
    public Result result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null.
        if (rawResult == null) {
            return;
        }
        // Keys other than the three handled below are ignored.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                // A result that cannot be parsed leaves the result field null instead of failing
                // the whole object.
                try {
                    result = new Gson().fromJson(rawResult.get(key), Result.class);
                }catch (Exception e){
                    // 无法解析的result忽略
                }
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo
                + "};result={" + result + "}";
    }

    public String getMemo() {
        return memo;
    }

    public Result getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
