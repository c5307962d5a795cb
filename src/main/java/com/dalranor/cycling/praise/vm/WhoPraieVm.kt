/*
 * Holds the praise list state: an item provider for the list and an empty flag. loadPraiseList
 * sends the current user's id to the praise endpoint, parses the JSON into WhoPraiseResp, moves to
 * the main thread and appends the entries. The subscription is handed to addDisposable on the base
 * view model.
 */
package com.dalranor.cycling.praise.vm

import android.app.Application
import androidx.databinding.ObservableBoolean
import com.google.gson.reflect.TypeToken
import com.dalranor.cycling.R
import com.dalranor.cycling.praise.pojo.WhoPraiseResp
import com.dalranor.cycling.utils.Accessor
import com.dalranor.cycling.utils.DataCache
import com.dalranor.net.JsonProcessor
import com.dalranor.net.Teleport
import com.dalranor.ui.BaseViewModel
import com.dalranor.ui.Provider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class WhoPraieVm(application: Application) : BaseViewModel(application) {
    /**
     * Starts false and is only set after a load succeeds or fails, so nothing shows as empty while
     * the first request is pending.
     */
    var empty = ObservableBoolean()
    var provider: Provider = object : Provider() {
        // Every row uses the same item layout, whatever its position or type.
        override fun getViewType(position: Int, item: Any) = R.layout.who_praise_item
    }

    fun loadPraiseList() {
        val disposable = Teleport().withUrl(Accessor.apiUrl + "CycAction!whoPraiseMe")
            .withParam("userid", DataCache.getCurrentUser().userId).send()
            .map(JsonProcessor<WhoPraiseResp>(object : TypeToken<WhoPraiseResp>() {}.type))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<WhoPraiseResp> {
                // Entries are appended, not replaced, so each further call adds to the items
                // already held.
                provider.items.addAll(it.result)
                provider.notifyChanged()
                empty.set(provider.items.size == 0)
            }, Consumer<Throwable> {
                // On failure the items stay as they were, so this is true only when nothing has
                // loaded before.
                empty.set(provider.items.size == 0)
            })
        addDisposable(disposable)
    }
}
