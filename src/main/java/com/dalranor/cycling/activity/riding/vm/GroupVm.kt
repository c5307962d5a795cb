/*
 * Manages the current user's riding group for the screen. It sends exit, fetch, join and create
 * requests, each keyed by the current user's id. Each JSON reply is parsed into ComResp or
 * GroupResp and handled on the main thread. Every subscription is registered through
 * addDisposable, and errors are only printed. A successful join or create calls requestGroup,
 * which fills the group, the member list and the expiry and code texts. A successful exit sets the
 * group to null.
 */
package com.dalranor.cycling.activity.riding.vm

import android.app.Application
import android.widget.Toast

import androidx.databinding.ObservableField

import com.dalranor.cycling.R
import com.dalranor.cycling.activity.riding.pojo.Group
import com.dalranor.cycling.activity.riding.pojo.GroupResp
import com.dalranor.cycling.activity.riding.utils.GroupMananger
import com.dalranor.cycling.im.IM
import com.dalranor.cycling.pojo.ComResp
import com.dalranor.cycling.utils.DataCache
import com.dalranor.cycling.utils.URLS
import com.dalranor.net.JsonProcessor
import com.dalranor.net.Teleport
import com.dalranor.ui.BaseViewModel
import com.dalranor.ui.Provider

import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 车队的
 */
class GroupVm(application: Application) : BaseViewModel(application) {

    /**
     * Set only in onGroupResult, as the label text followed by the group name.
     */
    var codeText = ObservableField<String>()

    var expireText = ObservableField<String>()

    /**
     * Used only in onGroupResult, on the main thread, to format the expiry time.
     */
    var dateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")

    /**
     * 车队的信息
     */
    var group:ObservableField<Group> = ObservableField()

    /**
     * Gives every item the same message layout, whatever its position or data.
     */
    var provider: Provider = object : Provider() {
        override fun getViewType(position: Int, data: Any): Int {
            return R.layout.group_msg_item
        }

    }
    /**
     * ⭐ 所有成员的
     */
    var providerMembers: Provider = object : Provider() {
        // An Add item gets the add layout; every other item gets the member layout.
        override fun getViewType(position: Int, data: Any): Int {
            if (data is Add) return R.layout.group_add_item
            return R.layout.group_member_item
        }
    }


    fun requestExit() {
        addDisposable(Teleport()
                .withUrl("${URLS.BASE}exitGroup")
                .withParam("user", DataCache.getCurrentUser().userId).send()
                .map(JsonProcessor<ComResp<String>>(object : TypeToken<ComResp<String>>() {}.type))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onExitResult(it) }) { onExitError(it) })
    }

    private fun onExitError(it: Throwable) {
        it.printStackTrace()
    }

    /**
     * A non-zero code shows a fixed failure toast and keeps the group. Code 0 clears the group,
     * which empties any views bound to it.
     */
    private fun onExitResult(it: ComResp<*>) {
        if (it.code != 0) {
            Toast.makeText(getApplication<Application>(), "退出失败", Toast.LENGTH_SHORT).show()
            return
        }
        group.set(null)
    }

    fun requestGroup(callback: (() -> Unit)? = null) {
        addDisposable(Teleport()
                .withUrl("${URLS.BASE}getGroup")
                .withParam("user", DataCache.getCurrentUser().userId).send()
                .map(JsonProcessor<GroupResp>(object : TypeToken<GroupResp>() {}.type))
                .map {
                    // This map runs before observeOn, so the member manager and IM are updated on
                    // the thread the request emits on, before any UI field changes. The response
                    // then passes through unchanged.
                    if (it.code == 0) {
                        GroupMananger.getInstance().addMembers(it.detail.members)
                        IM.instance.setGroupName(it.detail.name)
                        IM.instance.refresh()
                    }
                    it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onGroupResult(it, callback) }) { onGroupError(it) })
    }

    private fun onGroupError(it: Throwable) {
        it.printStackTrace()
    }

    /**
     * Non-zero codes are ignored, and the callback is not called. The list is rebuilt with Add
     * first, so the member at detail index i sits at position i+1. expire is read as epoch
     * milliseconds.
     */
    private fun onGroupResult(it: GroupResp, callback: (() -> Unit)?) {
        if (it.code == 0) {
            group.set(it.detail)
            providerMembers.items.clear()
            providerMembers.items.add(Add())
            providerMembers.items.addAll(it.detail.members)
            providerMembers.notifyChanged()
            expireText.set(dateFormat.format(Date(it.detail.expire)) + "自动解散")
            codeText.set("队伍口令：" + it.detail.name)
            callback?.invoke()
        }
    }

    /**
     * Sends the given group string together with the user id. Only success leads to a refetch.
     */
    fun requestJoin(group: String) {
        addDisposable(Teleport()
                .withUrl("${URLS.BASE}joinGroup")
                .withParam("group", group)
                .withParam("user", DataCache.getCurrentUser().userId).send()
                .map(JsonProcessor<ComResp<String>>(object : TypeToken<ComResp<String>>() {}.type))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onJoinResult(it) }) { onJoinError(it) })
    }

    private fun onJoinError(it: Throwable) {
        it.printStackTrace()
    }

    /**
     * On failure the server's own message is shown; on success the group is fetched again so the
     * screen shows the joined group.
     */
    private fun onJoinResult(it: ComResp<*>) {
        if (it.code != 0) {
            Toast.makeText(getApplication<Application>(), it.message, Toast.LENGTH_SHORT).show()
            return
        }
        requestGroup()
    }

    fun requestCreate() {
        addDisposable(Teleport()
                .withUrl("${URLS.BASE}createGroup")
                .withParam("user", DataCache.getCurrentUser().userId).send()
                .map(JsonProcessor<ComResp<String>>(object : TypeToken<ComResp<String>>() {}.type))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onCreateResult(it) }) { onCreateError(it) })
    }

    private fun onCreateError(it: Throwable) {
        it.printStackTrace()
    }

    /**
     * As with joining, only code 0 leads to a refetch of the new group.
     */
    private fun onCreateResult(it: ComResp<*>) {
        if (it.code != 0) {
            Toast.makeText(getApplication<Application>(), "创建失败", Toast.LENGTH_SHORT).show()
            return
        }
        requestGroup()
    }
}
