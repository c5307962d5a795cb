/*
 * Fetches the current user's profile from the server when an InitEvent or RefreshUserEvent
 * arrives, and caches it. onHandle reads loginInfo and clears the cache if its session key is
 * empty. Otherwise it sends userid and sessionKey, parses the JSON reply into UserInfoResult and
 * switches to the main thread. onUserInfoResult in the companion then stores mileage, time and the
 * user in DataCache and posts UserLoadedEvent.
 */
package com.dalranor.cycling.eventdriven

import android.annotation.SuppressLint
import android.text.TextUtils
import cn.galvizo.compiler.Drivable
import cn.galvizo.eventdriven.EventDriven
import com.google.gson.reflect.TypeToken
import com.dalranor.core.RxBus
import com.dalranor.cycling.event.InitEvent
import com.dalranor.cycling.event.RefreshUserEvent
import com.dalranor.cycling.event.UserLoadedEvent
import com.dalranor.cycling.pojo.User
import com.dalranor.cycling.pojo.UserInfoResult
import com.dalranor.cycling.utils.CyclingUtil
import com.dalranor.cycling.utils.DataCache
import com.dalranor.cycling.utils.Accessor
import com.dalranor.net.JsonProcessor
import com.dalranor.net.Teleport
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

@Drivable
class Loginer : EventDriven() {
    companion object {
        private fun onUserInfoResult(result: UserInfoResult?) {
            if (result == null) return
            // A nonzero code is shown as a short toast, and nothing is cached.
            if (result.code != 0) {
                CyclingUtil.showShortToast(application, result.message)
                return
            }
            val data = result.result
            if (data != null) {
                DataCache.setTotalMill(application, data.totalMileage)
                DataCache.setTotalTime(application, data.totalTime.toLong())
                DataCache.setUser(application, data)
                // Posted only when the reply carries a user, and only after the three DataCache
                // setters have been called.
                RxBus.post(UserLoadedEvent())
            }
        }

        private fun onUserInfoError(e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Set from DataCache once, when this object is created. onHandle reads this field, not
     * DataCache.
     */
    var loginInfo: User? = DataCache.getCurrentUser()

    init {
        register(
            InitEvent::class.java,
            RefreshUserEvent::class.java
        )
    }

    @SuppressLint("CheckResult")
    override fun onHandle(event: Any?) {
        super.onHandle(event)
        val info = this.loginInfo
        if (info == null) {
            return
        }
        // With an empty session key the stored user is cleared and no request is sent.
        if (TextUtils.isEmpty(info.sessionKey)) {
            DataCache.clearUser(application)
            return
        }
        Teleport()
            .withUrl(Accessor.apiUrl + "CycAction!getUserInfo")
            .withParam("userid", info.userId)
            .withParam("sessionKey", info.sessionKey)
            .send()
            .map<UserInfoResult>(JsonProcessor(object : TypeToken<UserInfoResult>() {}.type))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer{onUserInfoResult(it)}, Consumer{onUserInfoError(it)})
    }
}
