/*
 * Loads goods from the API and shows them through a Provider whose items feed one shared list
 * layout. Tapping an item opens its uri through Rt. The init block registers the tap listener
 * once, at construction, before any request runs. requestAds parses the GET reply into a ShopResp
 * and replaces the items on the main thread. Its subscription goes to addDisposable.
 */
package com.dalranor.cycling.module.shop.vm

import android.app.Application
import android.view.View
import com.google.gson.reflect.TypeToken
import com.dalranor.cycling.R
import com.dalranor.cycling.eventdriven.Rt
import com.dalranor.cycling.module.shop.pojo.Goods
import com.dalranor.cycling.module.shop.pojo.ShopResp
import com.dalranor.cycling.utils.Accessor
import com.dalranor.net.JsonProcessor
import com.dalranor.net.Teleport
import com.dalranor.ui.BaseViewModel
import com.dalranor.ui.Event
import com.dalranor.ui.Provider
import io.reactivex.android.schedulers.AndroidSchedulers

class ShopVm(application: Application) : BaseViewModel(application) {
    var provider: Provider = object : Provider() {
        override fun getViewType(position: Int, item: Any): Int {
            // Every item uses this one layout, whatever its position.
            return R.layout.shop_item
        }
    }

    var event: Event = object : Event {
        override fun onEvent(view: View?, data: Any?, position: Int) {
            // The cast assumes every item passed to the listener is a Goods.
            val goods = data as Goods
            // uri must be non-null here, or the !! throws.
            Rt.instance.open(goods.uri!!)
        }
    }

    init {
        provider.addListener(event)
    }

    fun requestAds() {
        val type = object : TypeToken<ShopResp>() {}.type
        val disposable = Teleport()
                .withUrl(Accessor.apiUrl + "AdAction!getTaobaoGoods")
                .sendGet()
                .map(JsonProcessor<ShopResp>(type))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Clearing and then adding replaces the whole list, so an empty result leaves
                    // the provider empty.
                    provider.items.clear()
                    provider.items.addAll(it.result)
                    provider.notifyChanged()
                }, {
                    // errors are ignored
                })

        // The subscription is handed to addDisposable rather than kept here.
        addDisposable(disposable)
    }
}
