/*
 * Shows a room's audience figure and a row of noble seat avatars in a fragment-based room
 * component. When the view is created, it binds the views and sizes the seat queue from the
 * remaining screen width. It then wires the count area to open the online-user list and fills the
 * count and seats from cached services. Later, bus events (width, popularity, online list, tag
 * group, room detail) and slide callbacks from LiveSlideHost rewrite the same views. Which number
 * is shown depends on the mask type and on isPcDorlaNia, and the slide listener lives from
 * onViewCreated to onDestroyView.
 */
package com.yy.mobile.plugin.fennero.ui.components.online

import servicehub.ServiceHub
import ServiceLocator2.ServiceLocator
import app.channel.room.RoomController
import app.room.event.RoomDetailInfoBroadcastEventArgs
import app.room.event.RoomDetailInfoEventArgs
import app.ixridor.GalraTraApi
import channel.ui.event.WidthHolder
import channel.JoinChannelEvent
import channel.LeaveChannelEvent
import com.duowan.mobile.basemedia.api.template.LiveSlideHost
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.room.play.OnLineListEvent
import com.yy.core.room.play.TopUserInfo
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomTopNobleLoadedSampling
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2 as ChannelNavigator
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomPopularityUpdateEventArgs
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs
import com.yy.mobile.plugin.fennero.core.noble.NobleGuestView
import com.yy.mobile.plugin.fennero.core.online.OnlineUserDataSource
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.plugin.fennero.ui.widget.NobleQueueView
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.FragmentUtils
import com.yy.peiwan.util.ScreenUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import tv.athena.live.channel.IChannelService

open class ChannelOnLineTop3Component : BaseRoomComponent(), LiveSlideListener {
    companion object {
        val TAG = "ChannelOnLineTop3Component"

        @NewFragment
        @JvmStatic
        fun newInstance(): ChannelOnLineTop3Component {
            return ChannelOnLineTop3Component()
        }
    }

    private var eventBinder: EventBinder? = null
    var onlineMic: ViewGroup? = null
    var vipQueueView: NobleQueueView? = null
    var onlineMicIcon: ImageView? = null
    var onlineMicNum: TextView? = null
    /**
     * Cap on the number of entries handed to the seat queue; setVipSeat trims longer lists to this
     * size.
     */
    private var maxVipSeats = 20

    private fun calculateWidth(channelInfoWidth: Int) {
        // Width left for the seat queue is the screen width minus the channel info width minus the
        // noble seat width, where a missing GalraTraApi counts as 0. For example, 1080 - 400 -
        // 120.5f gives 559.5, which toInt truncates to 559.
        val maxWidth = ScreenUtil.getScreenWidth(context) - channelInfoWidth
        vipQueueView?.setOutSetWidth(
            (maxWidth - (ServiceLocator.get(GalraTraApi::class.java)?.getNobleVipSeatWidth() ?: 0f)).toInt()
        )
    }

    /**
     * Must run before initData, which writes into these views. A missing NobleGuestView passes 0,
     * so the queue gets the full screen width until a WidthHolder event arrives.
     */
    protected open fun initView(view: View) {
        onlineMic = view.findViewById(R.id.bl_online_container)
        vipQueueView = view.findViewById(R.id.vip_queue_view)
        onlineMicIcon = view.findViewById(R.id.iv_icon_aud)
        onlineMicNum = view.findViewById(R.id.tv_aud_num)
        calculateWidth(ServiceLocator.get(NobleGuestView::class.java)?.getChannelInfoWidth() ?: 0)
    }

    private fun initListener() {
        onlineMic?.setOnClickListener {
            // isFastClick is keyed on the container id, so rapid repeat taps are dropped. A null
            // context after detach skips navigation.
            if (!FragmentUtils.isFastClick(R.id.bl_online_container)) {
                context?.let {
                    ServiceLocator.get(ChannelNavigator::class.java)?.toChannelOnlineUser(
                        it,
                        parentFragmentManager
                    )
                }
            }
        }
    }

    /**
     * Prefers the cached online count and falls back to the room detail's online field only when
     * that count is 0. The result is floored at 1, so having neither source shows "1".
     */
    private fun getRealOnLineNum(): Int {
        var onLineNum = ServiceLocator.get(OnlineUserDataSource::class.java)?.getCacheOnLineNum() ?: 0
        if (onLineNum == 0) {
            val roomDetailInfo: RoomDetailInfo? =
                ServiceLocator.get(RoomController::class.java)?.getCachedRoomDetailInfo()
            onLineNum = roomDetailInfo?.online ?: 0
        }
        return onLineNum.coerceAtLeast(1)
    }

    /**
     * Reloads the seats and the count. Under MaskType.YY it shows the channel service's
     * onlineCount and returns early, leaving the icon and seats untouched. Otherwise it shows
     * getRealOnLineNum when isPcDorlaNia is true, and room popularity in every other case,
     * including a missing ITemplateManager.
     */
    protected open fun initData() {
        var list =
            ServiceLocator.get(OnlineUserDataSource::class.java)?.getCacheOnlineUserWithNoble()?.toMutableList()
                ?: mutableListOf()
        topUsers = list
        if (PlatformUtil.getMaskType() == MaskType.YY) {
            val channel =
                ServiceHub.getService(IChannelService::class.java)?.channelApi?.currentChannel
            // 官方人数
            val onlineNum = channel?.onlineCount ?: 0
            // Text is capped: 9999 prints "9999", while 10000 prints "9999+".
            if (onlineNum > 9999) {
                onlineMicNum?.text = "9999+"
            } else {
                onlineMicNum?.text = onlineNum.toString()
            }
            return
        } else {
            if (ServiceLocator.get(ITemplateManager::class.java)?.isPcDorlaNia() == true) {
                val onlineNum = getRealOnLineNum()
                if (onlineNum > 9999) {
                    onlineMicNum?.text = "9999+"
                } else {
                    onlineMicNum?.text = onlineNum.toString()
                }
            } else {
                val popularity =
                    ServiceLocator.get(RoomController::class.java)?.getRoomPopularity()
                if ((popularity ?: 0L) > 9999L) {
                    onlineMicNum?.text = "9999+"
                } else {
                    // A null popularity leaves the text empty rather than showing "0".
                    onlineMicNum?.text = popularity?.toString() ?: ""
                }
            }
            onlineMicIcon?.setImageResource(getMicEntranceIconRes())
        }
        setVipSeat(list)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Records a sampling event each time the view is inflated.
        StatisticMonitorService.get(RoomTopNobleLoadedSampling::class.java)
            .addEvent("event1")
        val inflateView =
            inflater.inflate(R.layout.fragment_channel_online_top3, container, false)
        return inflateView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initListener()
        // Order matters: views first, then the click listener, then data written into those views.
        initData()
        // Paired with the removal in onDestroyView, so a recreated view registers only once.
        ServiceLocator.get(LiveSlideHost::class.java)?.addLiveSlideListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ServiceLocator.get(LiveSlideHost::class.java)?.removeLiveSlideListener(this)
    }

    override fun onLiveSelect(container: ViewGroup, model: AlvoRiaParams) {
        // Selecting a slid-to room reloads everything. onLivePreSelect has already cleared the
        // seats, so the previous room's avatars do not linger while loading.
        initData()
    }

    override fun onLiveDeselect(container: ViewGroup) {
    }

    override fun onLivePreSelect(model: AlvoRiaParams) {
        // Empties the seat queue before the next room becomes selected.
        setVipSeat(mutableListOf())
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: AlvoRiaParams) {
    }

    override fun onLiveAttach(container: ViewGroup, model: AlvoRiaParams, isNext: Boolean) {
    }

    override fun onLiveDetach(container: ViewGroup, position: Int, model: AlvoRiaParams?) {
    }

    @BusEvent(scheduler = 2)
    fun onChannelInfoWidthEvent(event: WidthHolder) {
        Logger.info(TAG, "onChannelInfoWidthEvent width: " + event.width)
        // Recomputes the queue width whenever the channel info area reports a new width.
        calculateWidth(event.width)
    }

    @BusEvent(scheduler = 2)
    fun onRoomPopularityUpdateEventArgs(event: RoomPopularityUpdateEventArgs) {
        Logger.info(TAG, "onRoomPopularityUpdateEventArgs : " + event.popularity)
        // Writes only when isPcDorlaNia is exactly false, and a missing ITemplateManager gives
        // null, which leaves the text unchanged. updateOnLineNum handles the true case, so
        // popularity and online count never overwrite each other.
        if (ServiceLocator.get(ITemplateManager::class.java)?.isPcDorlaNia() == false) {
            if (event.popularity > 9999) {
                onlineMicNum?.text = "9999+"
            } else {
                onlineMicNum?.text = event.popularity.toString()
            }
        }
    }

    @BusEvent(scheduler = 2)
    fun onRoomTagGroupTypeChangeEventArgs(args: RoomTagGroupTypeChangeEventArgs) {
        Logger.info(TAG, "onRoomTagGroupTypeChangeEventArgs")
        // A tag-group change can switch which figure applies, so the full reload picks the
        // matching path.
        initData()
    }

    protected open fun getMicEntranceIconRes(): Int {
        // The icon follows the same isPcDorlaNia choice as the number: an audience icon when true,
        // otherwise the hot icon.
        return if (ServiceLocator.get(ITemplateManager::class.java)?.isPcDorlaNia() == true) {
            R.drawable.icon_num_aud
        } else {
            R.drawable.icon_hot_right
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        // The proxy is created once and reused across bind and unbind cycles.
        if (eventBinder == null) {
            eventBinder = ChannelOnLineTop3EventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
    }

    override fun onRoomDetailInfoBroadCastEvent(args: RoomDetailInfoBroadcastEventArgs) {
        super.onRoomDetailInfoBroadCastEvent(args)
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
        // Every room detail event triggers a full reload from the caches.
        initData()
    }

    /**
     * Latest seat list: initData sets it from the cache and onOnLineUserListEvent sets it from the
     * event.
     */
    private var topUsers: List<TopUserInfo> = ArrayList()

    @BusEvent(scheduler = 2)
    fun onOnLineUserListEvent(event: OnLineListEvent) {
        Logger.info(
            TAG,
            "onLineListEvent : " + event.list.toString() + " onLIneCount=" + event.onLineCount
        )
        topUsers = event.list
        // Seats update whatever the template, but the count only updates when isPcDorlaNia is
        // true.
        setVipSeat(topUsers)
        updateOnLineNum(event.onLineCount)
    }

    private fun updateOnLineNum(onLineNum: Int) {
        if (ServiceLocator.get(ITemplateManager::class.java)?.isPcDorlaNia() == true) {
            if (onLineNum > 9999) {
                onlineMicNum?.text = "9999+"
            } else {
                // A count of 0 displays "1", the same floor that getRealOnLineNum applies.
                onlineMicNum?.text = onLineNum.coerceAtLeast(1).toString()
            }
        }
    }

    protected open fun setVipSeat(list: List<TopUserInfo>) {
        list.filterNotNullTo(mutableListOf())
        // With 25 entries and a cap of 20, subList(0, 20) passes entries 0 through 19 as a view
        // backed by the given list. Lists at or under the cap pass through unchanged.
        var displaySeats = if (list.size <= maxVipSeats) {
            list
        } else {
            list.subList(0, maxVipSeats)
        }
        vipQueueView?.setData(displaySeats)
    }
}
