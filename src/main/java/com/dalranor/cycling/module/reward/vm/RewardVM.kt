/*
 * Builds a fixed list of reward tiers for a list adapter and sends pay-order requests to the
 * server. The provider is filled once in init. Each request reads the cached user and posts the
 * user id, good id, count and session key to a pay endpoint. It then parses the JSON reply into a
 * typed result and hands the result or the error to the caller's callbacks on the main thread.
 * Each subscription is passed to the base view model through addDisposable.
 */
package com.dalranor.cycling.module.reward.vm

import android.app.Application

import com.google.gson.reflect.TypeToken
import com.dalranor.cycling.R
import com.dalranor.cycling.module.reward.pojo.Reward
import com.dalranor.cycling.pojo.OrderAliResult
import com.dalranor.cycling.pojo.OrderResult
import com.dalranor.cycling.utils.Accessor
import com.dalranor.cycling.utils.DataCache
import com.dalranor.net.JsonProcessor
import com.dalranor.net.Teleport
import com.dalranor.ui.BaseViewModel
import com.dalranor.ui.Provider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class RewardVM(application: Application) : BaseViewModel(application) {
    /**
     * Every row uses the same item layout, whatever its position or item.
     */
    var provider = object : Provider() {
        override fun getViewType(position: Int, item: Any?): Int {
            return R.layout.item_amount
        }
    }

    /**
     * The first three tiers map to goods 3, 4 and 5 with a count of one each. The last three use
     * good 2 with a count equal to the price, so the 50 tier carries a count of 50.
     */
    init {
        provider.items.add(Reward(3, "", 3, 1))
        provider.items.add(Reward(5, "送半年VIP", 4, 1))
        provider.items.add(Reward(10, "送一年VIP(荐)", 5, 1))
        provider.items.add(Reward(50, "", 2, 50))
        provider.items.add(Reward(100, "", 2, 100))
        provider.items.add(Reward(200, "", 2, 200))
    }

    fun requestRewardOrder(
        goodId: Int,
        count: Int,
        bookSuccess: (OrderResult) -> Unit,
        bookFail: (Throwable) -> Unit
    ) {
        val user = DataCache.getUser(getApplication())

        val observable = Teleport().withUrl(Accessor.apiUrl + "PayAction!requestPay")
            .withParam("user.userId", user.userId.toString())
            .withParam("good.id", goodId.toString())
            .withParam("goodCount", count.toString())
            .withParam("sessionKey", user.sessionKey)
            .send()

        // The anonymous TypeToken subclass keeps the generic type available at run time, so the
        // JSON processor can build an OrderResult from the reply.
        val type = object : TypeToken<OrderResult>() {}.type
        val disposable = observable.map(JsonProcessor<OrderResult>(type))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                bookSuccess.invoke(it)
            }, Consumer {
                bookFail.invoke(it)
            })
        addDisposable(disposable)
    }

    /**
     * Follows the same steps as requestRewardOrder, but calls the Ali pay endpoint and parses the
     * reply into an OrderAliResult.
     */
    fun requestAliOrder(
        goodId: Int,
        count: Int,
        bookSuccess: (OrderAliResult) -> Unit,
        bookFail: (Throwable) -> Unit
    ) {
        val user = DataCache.getUser(getApplication())

        val observable = Teleport().withUrl(Accessor.apiUrl + "PayAction!requestAliPay")
            .withParam("user.userId", user.userId.toString())
            .withParam("good.id", goodId.toString())
            .withParam("goodCount", count.toString())
            .withParam("sessionKey", user.sessionKey)
            .send()

        val type = object : TypeToken<OrderAliResult>() {}.type
        val disposable = observable.map(JsonProcessor<OrderAliResult>(type))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                bookSuccess.invoke(it)
            }, Consumer {
                bookFail.invoke(it)
            })
        addDisposable(disposable)
    }
}
