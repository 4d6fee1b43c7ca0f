/*
 * Abstract top-bar fragment component for a room: it shows the room's popularity count and a queue
 * of top users, plus an online-user entry and a close button. onCreateView binds the views.
 * onViewCreated renders the count, wires the clicks, loads the cached top users and registers as a
 * live-slide listener, and onDestroyView removes that listener again. Bus events then keep the
 * count and the list current: popularity comes from the channel service on the YY mask type and
 * from RoomController otherwise. The list is held in topUserList and trimmed to maxVipSeats before
 * it reaches the queue view, and subclasses can lower that cap or override the close and
 * room-switch handlers.
 */
package com.yy.mobile.plugin.fennero.ui.components.channeltop

import app.channel.room.RoomController
import app.room.event.RoomDetailInfoBroadcastEventArgs
import app.room.event.RoomDetailInfoEventArgs
import channel.ui.event.WidthHolder
import channel.JoinChannelEvent
import channel.LeaveChannelEvent
import com.duowan.mobile.basemedia.api.template.LiveSlideHost
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as LiveSlideModel
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomPopularityUpdateEventArgs
import com.yy.mobile.plugin.fennero.core.online.OnlineUserDataSource
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter as StatisticReporter
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.widget.NobleQueueView
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.FragmentUtils2
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.util.ScreenUtil
import plugin.events.RoomSwitchBroadCastEventArgs
import plugin.events.RoomSwitchUpdateEventArgs
import servicehub.ServiceHub
import ServiceLocator2.ServiceLocator

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.ent.peiwan.function.RoomClientUpdateOnlineUserNumArgs
import com.yy.core.room.play.OnLineListEvent
import com.yy.core.room.play.TopUserInfo
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomTopNobleLoadedSampling

import tv.athena.live.channel.IChannelService

@Deprecated("交友的组件不要放channel插件，要移除掉！")
@SuppressLint("CheckResult")
abstract class SimpleChannelTopComponent : BaseRoomComponent(), LiveSlideListener {

    companion object {
        private const val TAG = "SimpleChannelTopComponent"
    }

    private var roomPopularity: Long = 0

    private var audNumView: TextView? = null
    private var onlineContainerView: View? = null
    private var closeButtonView: View? = null
    private var vipQueueView: NobleQueueView? = null

    private var eventBinder38: EventBinder? = null
    /**
     * Full, untrimmed list of top users, so a later change to maxVipSeats can slice it again
     * without a new event.
     */
    private var topUserList: MutableList<TopUserInfo> = mutableListOf()
    /**
     * Cap on how many users are handed to the queue view; it starts at 20 and
     * updateSupportVipVisibleCount can only keep it at or below 20.
     */
    private var maxVipSeats: Int = 20

    override fun isNeedTopPadding(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The same sampling event is recorded again in onLivePreSelect when the next room is about
        // to be shown.
        StatisticMonitorService.get(RoomTopNobleLoadedSampling::class.java).addEvent("event1")
        val rootView = inflater.inflate(R.layout.fragment_simple_top_layout, container, false)
        audNumView = rootView.findViewById(R.id.tv_aud_num)
        onlineContainerView = rootView.findViewById(R.id.bl_online_container)
        closeButtonView = rootView.findViewById(R.id.iv_button_close)
        vipQueueView = rootView.findViewById(R.id.vip_queue_view)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ServiceLocator.getService(LiveSlideHost::class.java)?.removeLiveSlideListener(this)
    }

    // 根据频道信息宽度计算贵宾队列可用宽度
    private fun calculateWidth(channelInfoWidth: Int) {
        // Screen width minus the channel-info width minus an 80dp margin; e.g. a 1080px screen,
        // 400px channel info and 80dp = 240px at density 3 leave 440px for the queue.
        val width = ScreenUtil.getScreenWidth(context) - channelInfoWidth - with(KtExtentionsUtil) { 80.dp }
        vipQueueView?.setOutSetWidth(width.toInt())
    }

    private fun getRoomPopularity(): Long {
        var rp: Long = 0
        // The YY mask type reads the current channel's online count, and any null in the chain
        // gives 0; other mask types ask RoomController, also falling back to 0.
        if (PlatformUtil.getMaskType() == MaskType.YY) {
            rp = ServiceHub.ProtoManagerFactory.getService(IChannelService::class.java)?.channelApi?.currentChannel?.onlineCount?.toLong()
                ?: 0L
            Logger.d(TAG, "getRoomPopularity:$rp")
        } else {
            rp = ServiceLocator.getService(RoomController::class.java)?.getRoomPopularity() ?: 0
        }
        return rp
    }

    override fun onEventBind() {
        super.onEventBind()
        // The proxy is created on the first bind and stored, so later bind cycles reuse the same
        // binder instead of making a new one.
        val eventBinderTemp = eventBinder38 ?: SimpleChannelTopEventProxy().apply {
            eventBinder38 = this
        }
        eventBinderTemp.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // The binder is kept after unbinding, so the next onEventBind binds it again.
        eventBinder38?.unBindEvent()
    }

    private fun initData() {
        // A missing service or a null cache gives an empty list; toMutableList copies the result,
        // so clear/addAll in onOnlineUserList work on this component's own list.
        val allOnlineUserList = ServiceLocator.getService(OnlineUserDataSource::class.java)?.getCacheOnlineUserWithNoble()
        topUserList = (allOnlineUserList?.toMutableList() ?: mutableListOf())
        updateRoomPopularity()
        setVipSeats(topUserList)
    }

    private fun initListener() {
        onlineContainerView?.setOnClickListener {
            // The online-user page is opened only while FragmentUtils2.hasView reports nothing for
            // this container id.
            if (!FragmentUtils2.hasView(R.id.bl_online_container)) {
                context?.let {
                    val service =
                        ServiceLocator.getService(ChannelNavigator2::class.java) as ChannelNavigator2
                    service.toChannelOnlineUser(it, parentFragmentManager)
                }
            }
        }

        closeButtonView?.setOnClickListener {
            onClickTopCloseBtn()
        }
    }

    private fun initView() {
        updateRoomPopularity()
    }


    private fun setVipSeats(vipList: List<TopUserInfo>) {
        // Only the first maxVipSeats entries are shown; e.g. 25 users with a cap of 20 pass
        // indexes 0 to 19, while 12 users pass through unchanged.
        val list = if (vipList.size > maxVipSeats) vipList.subList(0, maxVipSeats) else vipList
        vipQueueView?.setData(list);
    }

    /**
     * The default argument is evaluated on every call, so a call without an argument always
     * re-queries the current popularity.
     */
    private fun updateRoomPopularity(num: Long = getRoomPopularity()) {
        Logger.i(TAG, "updateRoomPopularity num: ${num}")
        // Anything above 9999 is shown as the fixed text, so 10000 reads "9999+" while 9999 reads
        // "9999".
        if (num > 9999) {
            audNumView?.text = "9999+"
        } else {
            audNumView?.text = num.toString()
        }
    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
    }

    override fun onRoomDetailInfoBroadCastEvent(args: RoomDetailInfoBroadcastEventArgs) {
        super.onRoomDetailInfoBroadCastEvent(args)
        Logger.d(TAG, "onRoomDetailInfoBroadCastEvent roomDetailInfo=$args")
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
        Logger.d(TAG, "onRoomDetailInfoEvent args=${args.detailInfo}")
        // A room detail update only refreshes the popularity text; the top-user list is not
        // reloaded here.
        initView()
    }


    @BusEvent(scheduler = 2)
    fun onChannelInfoWidthEvent(event: WidthHolder) {
        // 监听宽度变化
        Logger.i(TAG, "onChannelInfoWidthEvent width: ${event.width}")
        calculateWidth(event.width.toInt())
    }

    protected open fun onClickTopCloseBtn() {
        StatisticReporter.reportEvent("0020")
        CoreApiManager.getInstance().getApi(IGalraTraApi::class.java).showChannelTopMenu(null, null)
    }

    @BusEvent(scheduler = 2)
    fun onRoomPopularityUpdateEventArgs(event: RoomPopularityUpdateEventArgs) {
        Logger.i(TAG, "onRoomPopularityUpdateEventArgs : ${event.popularity}")
        val templateMg = ServiceLocator.getService(ITemplateManager::class.java)
        // The event's own value is used only when a template manager exists, isPcDorlaNia() is
        // false and the mask type is not YY; in every other case the value is ignored and re-read
        // through getRoomPopularity.
        if (templateMg != null && !templateMg.isPcDorlaNia() && PlatformUtil.getMaskType() != MaskType.YY) {
            updateRoomPopularity(event.popularity)
        } else {
            updateRoomPopularity()
        }
    }

    @BusEvent(scheduler = 2)
    open fun onRoomSwitchBroadCastEvent(args: RoomSwitchBroadCastEventArgs) {
        Logger.i(TAG, "onRoomSwitchBroadCastEvent")
        initView()
    }

    @BusEvent(scheduler = 2)
    open fun onRoomSwitchEvent(args: RoomSwitchUpdateEventArgs) {
        Logger.i(TAG, "onRoomSwitchEvent ")
        initView()
    }


    @BusEvent(scheduler = 2)
    fun onUpdateOnlineUserNum(args: RoomClientUpdateOnlineUserNumArgs) {
        // Only the YY mask type takes its count from this event; other mask types ignore it.
        if (PlatformUtil.getMaskType() == MaskType.YY) {
            Logger.i(TAG, "onUpdateOnlineUserNum ${args.mOnlineCount}")
            updateRoomPopularity(args.mOnlineCount)
        }
    }

    //更新房间VIP显示位展示个数
    protected fun updateSupportVipVisibleCount(count: Int) {
        // The cap becomes the smaller of 20 and count; e.g. 8 gives 8, 30 gives 20, and 0 empties
        // the queue view.
        maxVipSeats = 20.coerceAtMost(count)
        setVipSeats(topUserList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView shows the count first; initData then loads the cached users and sets the count
        // once more before filling the queue.
        initView()
        initListener()
        initData()
        // This registration is paired with the removal in onDestroyView.
        ServiceLocator.getService(LiveSlideHost::class.java)?.addLiveSlideListener(this)
    }

    @BusEvent(scheduler = 2)
    fun onOnlineUserList(event: OnLineListEvent) {
        Logger.i(TAG, "OnLineListEvent  : ${event.list}")
        // If the event list throws while being copied, the error is only logged and topUserList
        // may be left cleared.
        try {
            topUserList.clear()
            topUserList.addAll(event.list)
            setVipSeats(topUserList)
        } catch (e: Exception) {
            Logger.e(TAG, "OnLineListEvent error: $e")
        }
    }

    override fun onLiveDetach(container: ViewGroup, position: Int, model: LiveSlideModel?) {
    }

    override fun onLiveAttach(container: ViewGroup, model: LiveSlideModel, isNext: Boolean) {
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: LiveSlideModel) {
    }

    override fun onLiveSelect(container: ViewGroup, model: LiveSlideModel) {
    }

    override fun onLivePreSelect(model: LiveSlideModel) {
        StatisticMonitorService.get(RoomTopNobleLoadedSampling::class.java).addEvent("event1")
        // Only the queue view is emptied before the next room is shown; topUserList keeps its
        // entries until a new OnLineListEvent arrives.
        setVipSeats(mutableListOf())
    }

    override fun onLiveDeselect(container: ViewGroup) {
    }
}
