package com.dalranor.cycling.eventdriven

import android.annotation.SuppressLint
import cn.galvizo.compiler.Drivable
import com.dalranor.core.RxBus
import com.dalranor.cycling.pojo.Config
import com.dalranor.cycling.pojo.ConfigResp
import com.dalranor.cycling.utils.Accessor
import com.dalranor.net.JsonProcessor
import com.dalranor.net.Teleport
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * Fetches the remote Config at start-up (CycAction!getConfig) and posts it on RxBus once loaded.
 * Until then, and when the request fails, the defaults of Config apply.
 */
@Drivable
class ConfigLoader {
    companion object {
        var config = Config()

        /**
         * The VIP purchase is offered unless the config disables payments.
         */
        @JvmStatic
        fun isRewardEnabled() = !config.disablePay

        /**
         * VIP-only items stay locked for users without a valid VIP; no setting lifts this.
         */
        @JvmStatic
        fun isVipRequired() = true
    }

    init {
        load()
    }

    @SuppressLint("CheckResult")
    fun load() {
        Teleport()
            .withUrl(Accessor.apiUrl + "CycAction!getConfig")
            .send()
            .map<ConfigResp>(JsonProcessor(object : TypeToken<ConfigResp>() {}.type))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                val loaded: Config? = it.result
                if (it.code == 0 && loaded != null) {
                    config = loaded
                    RxBus.post(loaded)
                }
            }, Consumer { it.printStackTrace() })
    }
}
