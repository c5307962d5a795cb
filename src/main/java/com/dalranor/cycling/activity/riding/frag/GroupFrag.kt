/*
 * Shows a team's riding view: a map with one marker per located member, a message list, and
 * controls to create, join, leave and message the team. Members, last-known locations and update
 * times come from the GroupMananger singleton, and messages come from IM.instance. IM events
 * arriving through EventDriven trigger a message reload, a marker refresh or a group refetch.
 * initArguments wires the views and listeners once, onSupportVisible refreshes on every show, and
 * onDestroyView removes the listeners.
 */
package com.dalranor.cycling.activity.riding.frag

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import cn.galvizo.eventdriven.EventDriven
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.bumptech.glide.Glide
import com.dalranor.cycling.R
import com.dalranor.cycling.activity.riding.pojo.Member
import com.dalranor.cycling.activity.riding.pojo.Msg
import com.dalranor.cycling.activity.riding.utils.GroupMananger
import com.dalranor.cycling.activity.riding.utils.MarkerTarget
import com.dalranor.cycling.activity.riding.vm.GroupVm
import com.dalranor.cycling.databinding.GroupFragBinding
import com.dalranor.cycling.fragment.FragBase
import com.dalranor.cycling.im.IM
import com.dalranor.cycling.im.event.MemberJoinedEvent
import com.dalranor.cycling.im.event.MemberLocEvent
import com.dalranor.cycling.im.event.NewGroupMsg
import com.dalranor.cycling.utils.DrawTool
import com.dalranor.cycling.utils.FileUtils
import com.dalranor.cycling.utils.iconColor
import com.dalranor.cycling.utils.img.GlideCircleTransform
import com.dalranor.cycling.utils.map.MapAdjustor
import com.dalranor.ui.Event
import java.text.SimpleDateFormat

class GroupFrag : FragBase() {
    lateinit var binding: GroupFragBinding
    lateinit var viewModel: GroupVm
    lateinit var aMap: AMap
    lateinit var eventDriven: EventDriven

    /**
     * Live markers keyed by user id string, so each member has at most one marker, which is moved
     * instead of re-added.
     */
    private val markers = HashMap<String, Marker>()
    private val timeFormat = SimpleDateFormat("HH:mm")
    private lateinit var mapAdjustorTrack: MapAdjustor

    /**
     * Reconciles the markers with GroupMananger's members: located members get a marker created or
     * moved, and unlocated ones lose theirs. The points collected in this pass then set the
     * camera, with 20 dp padding.
     */
    private fun updateMarkers() {
        mapAdjustorTrack.reset()
        for (member in GroupMananger.getInstance().members.values) {
            val latLng = GroupMananger.getInstance().getLocation(member.userId.toString())
            if (latLng == null) {
                // No position: the member left the team, or the user did.
                markers.remove(member.userId.toString())?.remove()
                continue
            }
            // For a member named A last updated at 9:05, the title reads "A 09:05更新".
            val title = "${member.username} ${timeFormat.format(GroupMananger.getInstance().times[member.userId.toString()])}更新"
            var marker = markers[member.userId.toString()]
            if (marker == null) {
                marker = aMap.addMarker(MarkerOptions().position(latLng).title(title).infoWindowEnable(true).visible(true))
                markers[member.userId.toString()] = marker
                // The avatar loads asynchronously and replaces the marker icon when it arrives,
                // with the default avatar drawn instead when it fails to load.
                Glide
                        .with(activity)
                        .load(member.avatar)
                        .asBitmap()
                        .error(R.drawable.avatar)
                        .transform(GlideCircleTransform(activity!!))
                        .into(MarkerTarget(activity!!, marker, iconColor(member.userId)))
            } else {
                // An existing marker keeps its avatar icon; only its position and title change.
                marker.position = latLng
                marker.title = title
            }

            mapAdjustorTrack.include(latLng)
        }
        mapAdjustorTrack.fitBounds(aMap, DrawTool.dpToPx(activity, 20f))

    }

    override fun initArguments(savedInstanceState: Bundle?) {
        super.initArguments(savedInstanceState)

        // The binding must exist first, because every later step reads views from it.
        binding = bindContentView(R.layout.group_frag) as GroupFragBinding
        // The MapView needs onCreate with the saved state before its map is read below.
        binding.mapView.onCreate(savedInstanceState)

        viewModel = ViewModelProviders.of(this).get(GroupVm::class.java)
        binding.vm = viewModel

        binding.eventsList.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
        binding.membersList.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false))
        binding.countLabel.setOnClickListener { viewModel.requestCreate() }
        // An empty code is rejected with a toast, so requestJoin only receives non-empty text.
        binding.timeLabel.setOnClickListener {
            val text = binding.nameInput.text.toString()
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(activity, "请输入口令", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            viewModel.requestJoin(text)
        }
        // Leaving runs only after the dialog's positive button is pressed.
        binding.descLabel.setOnClickListener {
            AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("确定要退出队伍吗？")
                    .setPositiveButton("退出") { _, _ -> viewModel.requestExit() }
                    .setNegativeButton("取消", null)
                    .show()
        }

        aMap = binding.mapView.map
        // Points the map at a style file in the cache directory; the next call switches the custom
        // style on.
        aMap.setCustomMapStylePath("${FileUtils.cachePath}/${FileUtils.mapStyleFileName}")
        aMap.setMapCustomEnable(true)
        with(aMap.uiSettings) {
            setZoomControlsEnabled(false)
            setLogoBottomMargin(-1000)
        }
        mapAdjustorTrack = MapAdjustor()

        // Sends the input's text as a group message, then clears the field.
        binding.memberLabel.setOnClickListener {
            IM.instance.sendGroupMessage(binding.descInput.text.toString())
            binding.descInput.setText("")
        }
        // Each IM event type maps to one refresh: new messages rebuild the list, location updates
        // redraw the markers, and joins refetch the group.
        eventDriven = EventDriven().setListener {
            when (it) {
                is NewGroupMsg -> loadMessages()
                is MemberLocEvent -> updateMarkers()
                is MemberJoinedEvent -> viewModel.requestGroup()
            }
        }.register(NewGroupMsg::class.java, MemberLocEvent::class.java, MemberJoinedEvent::class.java)

        // Draws whatever locations GroupMananger already holds, before any event arrives.
        updateMarkers()

        viewModel.providerMembers.addListener(event)

    }

    /**
     * Handles a member chosen from the members list. Each selection adds 100 to that marker's
     * zIndex, so the most recently chosen marker draws on top, and its info window opens. Members
     * without a marker are ignored.
     */
    var event: Event = Event { _, data, _ ->
        if (data is Member) {
            markers[data.userId.toString()]?.let {
                it.zIndex = it.zIndex + 100
                it.showInfoWindow()
            }
        }
    }

    /**
     * The map view is destroyed with the fragment, which happens after the listener cleanup in
     * onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.mapView.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registrations made in initArguments, pairing them with the view's lifetime.
        eventDriven.unregister()
        viewModel.providerMembers.removeListener(event)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.mapView.onSaveInstanceState(outState)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Markers are redrawn in the callback, once the group has been refetched.
        viewModel.requestGroup {
            updateMarkers()
        }
        loadMessages()
    }

    /**
     * Rebuilds the message list from scratch out of IM.instance.messages and skips entries with no
     * text. A sender missing from the members map shows as "null", because toString is called on a
     * null username.
     */
    private fun loadMessages() {
        viewModel.provider.items.clear()
        for (m in IM.instance.messages) {
            val body = m.text ?: continue
            viewModel.provider.items.add(Msg(
                    GroupMananger.getInstance().members[m.userId.toString()]?.username.toString(),
                    " $body"
            ))
        }
        viewModel.provider.notifyChanged()
        // The scroll to the last item waits 100 ms, giving the list time to take in the new items
        // first.
        binding.eventsList.postDelayed(
                { binding.eventsList.scrollToPosition(viewModel.provider.items.size - 1) },
                100
        )
    }
}
