/*
 * Tracks per-user riding state in three maps keyed by the user id as a string: member profiles,
 * last coordinates and report times. Construction registers for UserLoadedEvent and subscribes to
 * location changes. Each change, once a current user is cached, is stored under that user's id and
 * is sent over IM when the throttle allows.
 */
package com.dalranor.cycling.activity.riding.utils

import android.util.Log
import androidx.databinding.Observable
import cn.galvizo.compiler.Drivable
import cn.galvizo.eventdriven.EventDriven
import com.amap.api.maps.model.LatLng
import com.dalranor.cycling.activity.riding.pojo.Member
import com.dalranor.cycling.event.UserLoadedEvent
import com.dalranor.cycling.im.IM
import com.dalranor.cycling.utils.DataCache
import com.dalranor.cycling.utils.FrequencyCtrl
import com.dalranor.location.LocUtils
import com.dalranor.location.LocationProvider

@Drivable
class GroupMananger : EventDriven() {

    var members = HashMap<String, Member>()
    var locations = HashMap<String, DoubleArray>()
    /** When each location was reported, in epoch milliseconds. */
    var times = HashMap<String, Long>()
    /**
     * Kept as one field so the IM throttle spans all location callbacks rather than resetting on
     * each change.
     */
    lateinit var frequencyCtrl: FrequencyCtrl


    init {
        Log.d("appm", "GroupMananger")
        register(UserLoadedEvent::class.java)
        frequencyCtrl = FrequencyCtrl()

        LocationProvider.instance.observableLocation.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Reads the provider's latest coordinates and ignores the callback's sender and
                // propertyId.
                LocationProvider.lastCoords.let {
                    if (DataCache.hasUser(application)) {
                        updateLocation(DataCache.getCurrentUser().userId.toString(), it)
                        // Send the own location over IM at most once every 10 seconds
                        if (frequencyCtrl.isIntervalElapsed(10000)) {
                            IM.instance.updateLocation(it)
                        }
                    }
                }
            }
        })

    }

    fun getLocation(user: String) : LatLng? {
        // Returns null when the user has no stored location; otherwise array entries 0 and 1 are
        // converted through LocUtils.
        return locations[user]?.run {
            LocUtils.toLatLng(this[0], this[1])
        }
    }

    /**
     * Overwrites any earlier entry for the user; the time defaults to the moment of the call.
     */
    fun updateLocation(user: String, loc: DoubleArray, time: Long = System.currentTimeMillis()) {
        locations[user] = loc
        times[user] = time
    }

    /**
     * A userId already present has its profile replaced; members missing from newMembers stay in
     * the map.
     */
    fun addMembers(newMembers: List<Member>) {
        for (item in newMembers) {
            members[item.userId.toString()] = item
        }
    }

    companion object {
        fun getInstance() : GroupMananger {
            return EventDriven.findInstance(GroupMananger::class.java)
        }

    }

}
