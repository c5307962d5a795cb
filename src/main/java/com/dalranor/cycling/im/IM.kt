package com.dalranor.cycling.im

import com.dalranor.core.RxBus
import com.dalranor.cycling.activity.riding.utils.GroupMananger
import com.dalranor.cycling.im.event.MemberJoinedEvent
import com.dalranor.cycling.im.event.MemberLocEvent
import com.dalranor.cycling.im.event.NewGroupMsg
import com.dalranor.cycling.pojo.ComResp
import com.dalranor.cycling.utils.DataCache
import com.dalranor.cycling.utils.URLS
import com.dalranor.net.JsonProcessor
import com.dalranor.net.Teleport
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The team's messages and positions, exchanged with the app's server over HTTP
 * (group/sendMsg, group/messages, group/reportLocation, group/locations). While the user is in a
 * team the server is polled; news is posted on the event bus as NewGroupMsg, MemberLocEvent and
 * MemberJoinedEvent.
 */
class IM {

    /** One team message as the server keeps it. */
    class Message(val id: Long, val userId: Int, val text: String?, val time: Long)

    /** The last position a member reported, WGS-84. */
    class Location(val userId: Int, val lat: Double, val lng: Double, val time: Long)

    /**
     * The team's messages in the order they were sent. Changed and read on the main thread only.
     */
    val messages = ArrayList<Message>()

    @Volatile
    private var groupName: String? = null

    @Volatile
    private var lastMsgId = 0L

    private var poller: Disposable? = null

    /**
     * Sets the team being talked to; another team starts an empty history. Polling starts with
     * the first team and stops once the server reports the user in none.
     */
    fun setGroupName(name: String) {
        if (name != groupName) {
            groupName = name
            lastMsgId = 0
            AndroidSchedulers.mainThread().scheduleDirect { messages.clear() }
        }
        AndroidSchedulers.mainThread().scheduleDirect {
            if (poller == null) {
                poller = Observable.interval(POLL_SECONDS, POLL_SECONDS, TimeUnit.SECONDS)
                        .subscribe({ refresh() }) { it.printStackTrace() }
            }
        }
    }

    /**
     * Fetches the messages newer than the last one held and the members' positions.
     */
    fun refresh() {
        val user = DataCache.getCurrentUser() ?: return
        Teleport().withUrl("${URLS.BASE}group/messages")
                .withParam("user", user.userId)
                .withParam("since", lastMsgId).send()
                .map(JsonProcessor<ComResp<List<Message>>>(object : TypeToken<ComResp<List<Message>>>() {}.type))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onMessages(it) }) { it.printStackTrace() }
        Teleport().withUrl("${URLS.BASE}group/locations")
                .withParam("user", user.userId).send()
                .map(JsonProcessor<ComResp<List<Location>>>(object : TypeToken<ComResp<List<Location>>>() {}.type))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onLocations(it) }) { it.printStackTrace() }
    }

    fun sendGroupMessage(text: String) {
        val user = DataCache.getCurrentUser() ?: return
        Teleport().withUrl("${URLS.BASE}group/sendMsg")
                .withParam("user", user.userId)
                .withParam("text", text).send()
                .subscribe({
                    it.close()
                    refresh()
                }) { it.printStackTrace() }
    }

    /**
     * Reports the own position, [lat, lng], to the team; nothing is sent outside a team.
     */
    fun updateLocation(loc: DoubleArray) {
        val user = DataCache.getCurrentUser() ?: return
        if (groupName == null) return
        Teleport().withUrl("${URLS.BASE}group/reportLocation")
                .withParam("user", user.userId)
                .withParam("lat", loc[0])
                .withParam("lng", loc[1])
                .withParam("time", System.currentTimeMillis()).send()
                .subscribe({ it.close() }) { it.printStackTrace() }
    }

    private fun onMessages(resp: ComResp<List<Message>>) {
        if (resp.code != 0) {
            // The user is in no team (any more): the conversation ends.
            poller?.dispose()
            poller = null
            groupName = null
            messages.clear()
            return
        }
        val news = resp.detail.filter { it.id > lastMsgId }
        if (news.isEmpty()) return
        messages.addAll(news)
        lastMsgId = news.last().id
        RxBus.post(NewGroupMsg())
        if (news.any { !GroupMananger.getInstance().members.containsKey(it.userId.toString()) }) {
            RxBus.post(MemberJoinedEvent())
        }
    }

    private fun onLocations(resp: ComResp<List<Location>>) {
        val manager = GroupMananger.getInstance()
        // Only the team's current positions stay: one who left the team, or all once the user
        // left it, drops out, and so does the marker.
        manager.locations.clear()
        if (resp.code != 0 || resp.detail.isEmpty()) {
            RxBus.post(MemberLocEvent())
            return
        }
        var joined = false
        for (loc in resp.detail) {
            manager.updateLocation(loc.userId.toString(), doubleArrayOf(loc.lat, loc.lng), loc.time)
            if (!manager.members.containsKey(loc.userId.toString())) joined = true
        }
        RxBus.post(MemberLocEvent())
        if (joined) RxBus.post(MemberJoinedEvent())
    }

    companion object {
        const val POLL_SECONDS = 5L

        val instance = IM()
    }
}
