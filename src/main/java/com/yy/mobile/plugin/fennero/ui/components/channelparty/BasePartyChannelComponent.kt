/*
 * Drives a floating party panel inside a room fragment, showing a channel name and a mic list.
 * initParty reads a switch and feeds onPartyEvent, which is also reached from the bus and from a
 * tap on the entrance view. onPartyEvent inflates the float stub once, fills and positions the
 * panel, and registers a mic-list broadcast. List data arrives from a one-shot request on expand
 * and from that broadcast; both replace the adapter data and call showStyle for the tip text.
 * broadcastKey marks an active subscription, and closing the party or destroying the view removes
 * it.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelparty

import app.event.PartyChannelSmartApi
import app.event.PartyPluginApi
import party.state.PartyEventArgs
import plugin.switches.WelvoRia
import plugin.events.RoomSwitchUpdateEventArgs
import ServiceLocator2.ServiceLocator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.plugins.partyplugin.bean.PcSyriRelBroadcastBean
import com.yy.mobile.plugin.fennero.core.plugins.switchplugin.SwitchManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.components.adapter.PartyMicListAdapter
import com.yy.mobile.plugin.fennero.ui.utils.ResUtils
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.log.Logger

import io.reactivex.android.schedulers.AndroidSchedulers

import app.room.event.RoomDetailInfoEventArgs
import channel.JoinChannelEvent
import channel.LeaveChannelEvent

/**
 * Party entrance of page for channel
 */
abstract class BasePartyChannelComponent : BaseRoomComponent() {

    /**
     * Guards the ViewStub inflate, because a stub can be inflated only once; a second inflate
     * would throw.
     */
    private var partyFloatInflated = false
    /**
     * Created lazily in expandContent and kept when the panel shrinks, so its data survives while
     * the list view is detached.
     */
    private var micListAdapter: PartyMicListAdapter? = null
    /**
     * Held together with broadcastKey, and cleared with it in unRegisterBroadcast.
     */
    private var broadcastCallback: BaseSubscriber<PcSyriRelBroadcastBean?>? = null

    // View of the entrance expand from
    private var partyView: View? = null
    private var partyFloatStub: ViewStub? = null
    private var channelNameView: TextView? = null
    private var emptyTipsView: TextView? = null
    private var micListView: RecyclerView? = null

    /**
     * A non-null value means a broadcast subscription is active, so registerBroadcast skips
     * creating another one.
     */
    private var broadcastKey: String? = null
    private var eventBinder: EventBinder? = null

    companion object {
        private const val TAG = "BasePartyChannelComponent"
    }

    /**
     * Show party content on channel party view
     */
    private fun expandContent() {
        // Uses the fragment's root view, so the whole floating panel becomes visible. The name
        // stays null when PartyPluginApi or its bind info is unavailable.
        view?.visibility = View.VISIBLE
        channelNameView?.text =
            ServiceLocator.get(PartyPluginApi::class.java)?.getPWPartyBindInfo()?.channelName
        if (micListAdapter == null) {
            micListAdapter = PartyMicListAdapter()
        }
        micListView?.adapter = micListAdapter
        // Fetches the list on every expand, so the panel does not wait for the next broadcast.
        requestMicListData()
    }

    private fun initParty() {
        Logger.i(TAG, "initParty")
        // Defaults to closed when SwitchManager is unavailable or the config returns null.
        val realPwPluginEnabled =
            ServiceLocator.get(SwitchManager::class.java)?.getSwitchConfig(WelvoRia.realPwPluginParty)
                ?: false
        // Called directly, not posted, with switchFloat false. It therefore either registers the
        // broadcast and keeps the panel hidden, or unregisters and hides.
        onPartyEvent(PartyEventArgs(realPwPluginEnabled, false))
    }

    private fun initView() {
        // Starts the freshly inflated panel hidden until a position arrives in onPartyEvent.
        shrinkContent()
        partyView?.setOnClickListener {
            // Posts a bus event that comes back into onPartyEvent with switchFloat false, which
            // hides the float and keeps the broadcast registered.
            EventBus.getDefault()
                .post(PartyEventArgs(isOpen = true, switchFloat = false))
            WellatoReporter.reportEvent("0003")
        }
        channelNameView?.setOnClickListener {
        }
    }

    private fun registerBroadcast() {
        // Re-registering is skipped while a key is held. Otherwise any leftover state is cleared
        // first, and the plugin's gift-list user is reset to null.
        val key = if (broadcastKey == null) {
            unRegisterBroadcast()
            broadcastCallback = object : BaseSubscriber<PcSyriRelBroadcastBean?>() {
                override fun onNext(t: PcSyriRelBroadcastBean?) {
                    Logger.i(TAG, "roomPcSyriRelListBroadcast list size->${t?.userList?.size}")
                    // A null bean is ignored. Otherwise the list, tip style and gift-list user are
                    // all replaced from the same push.
                    t?.run {
                        micListAdapter?.setNewData(userList)
                        showStyle(t.style)
                        ServiceLocator.get(PartyPluginApi::class.java)?.setObneNiaListUser(userGiftList)
                    }
                }
            }
            Logger.i(TAG, "registerBroadcast")
            val pc = SmartFlyper.get().create(PartyChannelSmartApi::class.java)
            broadcastKey = pc.roomPcSyriRelListBroadcast(broadcastCallback!!)
            "registerBroadcast key: $broadcastKey"
        } else {
            "registerBroadcast key not null"
        }
        // Logs whichever message the branch produced, so duplicate calls appear as "key not null".
        Logger.i(TAG, key)
    }

    private fun requestMicListData() {
        addDisposable(
            SmartFlyper.get().create(PartyChannelSmartApi::class.java).reqPcSyriRelList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Logger.i(TAG, "requestMicListData success->$it")
                        micListAdapter?.setNewData(it?.data?.userList)
                        showStyle(it?.data?.style)
                    },
                    {
                        Logger.e(TAG, "requestMicListData failed->$it")
                        // On failure the empty tip shows only if the adapter holds no data, so a
                        // list already shown from an earlier broadcast stays visible.
                        showStyle(2)
                    }
                )
        )
    }

    /**
     * Style 0 and style 1 show a fixed tip and clear the list. Style 2 shows the empty tip only
     * when the list is empty. Null or any other value leaves the views unchanged.
     */
    private fun showStyle(style: Int?) {
        when (style) {
            0 -> {
                emptyTipsView?.visibility = View.VISIBLE
                emptyTipsView?.text = ResUtils.getString(R.string.partybind_party_free_style_tips)
                micListAdapter?.setNewData(null)
            }
            1 -> {
                emptyTipsView?.visibility = View.VISIBLE
                emptyTipsView?.text = ResUtils.getString(R.string.partybind_party_master_style_tips)
                micListAdapter?.setNewData(null)
            }
            2 -> {
                // Also false when the adapter does not exist yet, so the tip is then hidden.
                val isMicEmpty = micListAdapter?.data?.isEmpty() == true
                if (isMicEmpty) {
                    emptyTipsView?.visibility = View.VISIBLE
                    emptyTipsView?.text = ResUtils.getString(R.string.partybind_party_empty_tips)
                } else {
                    emptyTipsView?.visibility = View.GONE
                }
            }
        }
    }

    private fun shrinkContent() {
        view?.visibility = View.GONE
        // Detaches the adapter from the RecyclerView while the adapter object itself is kept.
        micListView?.adapter = null
    }

    private fun unRegisterBroadcast() {
        Logger.i(TAG, "unRegisterBroadcast key: $broadcastKey")
        // When no key is held, a fixed fallback key is passed to removeBroadCast instead.
        broadcastKey = if (broadcastKey == null) {
            "6188.662"
        } else {
            broadcastKey
        }
        Logger.i(TAG, "unRegisterBroadcast result: ${SmartFlyper.get().removeBroadCast(broadcastKey)}")
        // Clearing the key lets the next registerBroadcast subscribe again.
        broadcastKey = null
        broadcastCallback = null
        ServiceLocator.get(PartyPluginApi::class.java)?.setObneNiaListUser(null)
    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        // Only hides the panel; the broadcast stays registered.
        shrinkContent()
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
        initParty()
    }

    @BusEvent(scheduler = 2)
    fun onPartyEvent(eventArgs: PartyEventArgs) {
        if (eventArgs.isOpen) {
            Logger.i(TAG, "party opened")
            if (eventArgs.switchFloat) {
                Logger.i(TAG, "party float is opened")
                // The stub is inflated and initView runs once per view instance. Later open events
                // just reposition the panel.
                if (!partyFloatInflated) {
                    partyFloatStub?.inflate()
                    partyFloatInflated = true
                    initView()
                }
                // Without positions the panel is not expanded, so an open event from initParty or
                // a tap never shows it.
                eventArgs.partyPosition?.let { positions ->
                    expandContent()
                    val screenWidth = DisplayHelper.getInstance().screenWidth
                    val partyWidth = DensityUtil.dipToPx(context, 160f)
                    val layoutParams = view?.layoutParams as? FrameLayout.LayoutParams
                    layoutParams?.run {
                        // Clamps the 160dp-wide panel inside the screen. For example, with
                        // screenWidth 1080, partyWidth 480 and x 700: 700 + 480 = 1180 is not
                        // below 1080, so leftMargin becomes 600.
                        if (positions[0] + partyWidth < screenWidth) {
                            leftMargin = positions[0]
                        } else {
                            leftMargin = screenWidth - partyWidth
                        }
                        topMargin = positions[1]
                    }
                    // Re-assigning the layout params makes the new margins take effect.
                    view?.layoutParams = layoutParams
                }
            } else {
                Logger.i(TAG, "party float is closed")
                shrinkContent()
            }
            // Runs for every open event, whether the float is shown or hidden.
            registerBroadcast()
        } else {
            Logger.i(TAG, "party closed")
            unRegisterBroadcast()
            shrinkContent()
        }
    }

    @BusEvent(scheduler = 2)
    fun onRoomSwitchUpdateEvent(args: RoomSwitchUpdateEventArgs) {
        Logger.i(TAG, "onRoomSwitchUpdateEvent ")
        initParty()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_party_float, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.i(TAG, "onViewCreated")
        partyView = view.findViewById(R.id.rl_room_party)
        partyFloatStub = view.findViewById(R.id.vs_party_float)
        channelNameView = view.findViewById(R.id.tv_bind_channel_name)
        emptyTipsView = view.findViewById(R.id.tv_empty_tips)
        micListView = view.findViewById(R.id.rcv_mic_list)

        // Resets per-view state, because the fragment view can be recreated while the component
        // object remains.
        partyFloatInflated = false
        micListAdapter = null
        broadcastKey = null

        initParty()
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created once and reused across bind cycles.
        if (eventBinder == null) {
            eventBinder = PartyChannelEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onDestroyView() {
        // Unsubscribes before the base class tears down the view.
        unRegisterBroadcast()
        super.onDestroyView()
    }
}
