/*
 * Loads the weekly ranking into a list provider and keeps the current user's own card in myData.
 * loadRanks numbers the rows by their order in the reply, copies the current user's row into the
 * card, appends the rows and then runs loadedCallback. Praise taps reach onEvent through the
 * provider listener registered in init. onEvent toggles the current user's id locally, refreshes
 * the list and, for the vPraise view, calls praise, whose failure handler reverts the toggle. The
 * card and the current user's row can share one praise list, so praise refreshes both.
 */
package com.dalranor.cycling.zph.vm

import android.app.Application
import android.view.View
import androidx.databinding.ObservableField
import com.google.gson.reflect.TypeToken
import com.dalranor.cycling.R
import com.dalranor.cycling.pojo.Result
import com.dalranor.cycling.utils.Accessor
import com.dalranor.cycling.utils.DataCache
import com.dalranor.cycling.zph.pojo.Div
import com.dalranor.cycling.zph.pojo.MyData
import com.dalranor.cycling.zph.pojo.RANK_LEVEL
import com.dalranor.cycling.zph.pojo.SortItem
import com.dalranor.cycling.zph.pojo.SortResult
import com.dalranor.net.JsonProcessor
import com.dalranor.net.Teleport
import com.dalranor.ui.BaseViewModel
import com.dalranor.ui.Event
import com.dalranor.ui.Provider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class ZPHVm(application: Application) : BaseViewModel(application) {
    var page = 0
    /**
     * Set by the activity and run after each successful load, so the screen can recolor from the
     * updated card.
     */
    var loadedCallback: (() -> Boolean)? = null
    private val pageSize = 20

    var provider: Provider = object : Provider() {
        // MyData items use the own-card layout, Div items the divider, and every other item a
        // ranking row.
        override fun getViewType(position: Int, item: Any): Int {
            return if (item is MyData)
                R.layout.sort_my_item
            else if (item is Div)
                R.layout.sort_div
            else
                R.layout.sort_list_item
        }
    }

    var event: Event = object : Event {
        override fun onEvent(view: View, item: Any?, position: Int) {
            val isSortItem = item is SortItem
            val praiseData = if (isSortItem)
                (item as SortItem).parise
            else if (item is MyData)
                item.parise
            else
                null
            val meId = DataCache.getCurrentUser().userId.toString()
            // Tapping the card praises the current user, so its target is meId. Items of any other
            // type leave praiseData null, and nothing happens.
            val praisedId = if (isSortItem)
                (item as SortItem).userId.toString()
            else if (item is MyData)
                meId
            else
                ""

            if (praiseData != null) {
                if (praiseData.contains(meId)) {
                    praiseData.remove(meId)
                } else {
                    praiseData.add(meId)
                }

                //更新视图
                provider.notifyChanged()
                // Other views still toggle and redraw but send no request.
                if (view.id == R.id.vPraise) {
                    praise(praisedId, praiseData)
                }
            }
        }
    }

    var myData = ObservableField<MyData>()

    init {
        provider.addListener(event)
        val userInfo = DataCache.getCurrentUser()
        // Starts unranked, with an empty praise list and the lowest rank label, so
        // colorByRankLevel is valid before the first reply.
        myData.set(MyData(0,
                0f,
                ArrayList(),
                userInfo.avatar,
                userInfo.vipLevel,
                userInfo.username,
                userInfo.sex,
                RANK_LEVEL[RANK_LEVEL.size - 1]))
    }

    /**
     * The reply is not read; callers update praise lists themselves, and a request that fails
     * flips the current user's id in praiseData back.
     */
    fun praise(userId: String, praiseData: MutableList<String>?) {
        // userid is the praised user and meid the one giving the praise.
        val disposable = Teleport().withUrl(Accessor.apiUrl + "CycAction!praise")
                .withParam("userid", userId)
                .withParam("meid", DataCache.getCurrentUser().userId)
                .send()
                .map(JsonProcessor<Result>(object : TypeToken<Result>() {

                }.type))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { result ->

                }, Consumer {
                    val meId = DataCache.getCurrentUser().userId.toString()
                    // remove returns false when the id was absent, so this flips the list back to
                    // its state before the local toggle.
                    if (praiseData != null && !praiseData.remove(meId)) praiseData.add(meId)
                    provider.notifyChanged()
                    myData.notifyChange()
                })
        addDisposable(disposable)
    }

    fun loadRanks(refresh: Boolean) {
        if (refresh) {
            page = 0
        }
        val userInfo = DataCache.getCurrentUser()


        val disposable = Teleport().withUrl(Accessor.apiUrl + "CycAction!getRankListV2")
                .withParam("user.userId", userInfo.userId)
                .sendGet()
                .map(JsonProcessor<SortResult>(object : TypeToken<SortResult>() {

                }.type))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { result ->
                    if (refresh) {
                        // Only a refresh clears the old rows; otherwise the new rows are appended.
                        provider.items.clear()
                    }
                    for ((index, rank) in result.result.ranks.withIndex()) {
                        // Rank numbers follow list order from 1, so the third row gets no 3.
                        val no = index + 1
                        rank.no = no

                        if (rank.userId == DataCache.getCurrentUser().userId) {
                            myData.get()?.no = no
                            myData.get()?.sortLabel = result.result.rankLevel
                            // The card now shares the row's list object, so a toggle on either one
                            // shows on both.
                            myData.get()?.parise = rank.parise
                            myData.get()?.weekDistance = rank.weekDistance
                            myData.notifyChange()
                        }
                    }


                    provider.items.addAll(result.result.ranks)
                    provider.notifyChanged()
                    loadedCallback?.invoke()
                }, Consumer {
                    // A failed load keeps the rows and card as they were.
                    it.printStackTrace()
                })
        addDisposable(disposable)
    }

}
