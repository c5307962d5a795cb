/*
 * Builds a GET request to Weibo's users/show endpoint with the access token and uid, maps the JSON
 * reply to WbUserInfo, and delivers it on the main thread.
 */
package com.dalranor.cycling.weibo

import com.google.gson.reflect.TypeToken
import com.dalranor.cycling.weibo.pojo.WbUserInfo
import com.dalranor.net.JsonProcessor
import com.dalranor.net.Teleport
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class SinaWb {
    companion object{
        /**
         * 请求用户信息
         * @param token 授权token
         * @param uid 用户id
         */
        @JvmStatic
        fun requestUserInfo(token:String,uid:String):Observable<WbUserInfo>?{
            // No error handler is attached here, so subscribers must handle failures themselves.
            return Teleport().withUrl("https://api.weibo.com/2/users/show.json")
                .withParam("access_token", token)
                .withParam("uid", uid)
                .sendGet()
                .map(JsonProcessor<WbUserInfo>(object : TypeToken<WbUserInfo>() {}.type))
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

}
