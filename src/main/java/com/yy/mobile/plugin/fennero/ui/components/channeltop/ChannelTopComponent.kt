/*
 * Fills a live room's top bar with the room title, an ID or channel number, a logo, a close button
 * and one follow-or-collect button. Room details come from three places: cached RoomController
 * data when the view is created or a live is selected, fragment arguments as a fallback, and bus
 * events. All of them go through updateRoomDetailInfo. The follow/collect button is only decided
 * once both collectEventReady and focusEventReady are true. After that, the width of the room info
 * block is posted on the EventBus 600 ms later, and the component stays registered as a
 * LiveSlideHost listener while its view exists.
 */
package com.yy.mobile.plugin.fennero.ui.components.channeltop

import channel.ui.event.AutoOpenRoomTagEventArgs
import channelevent.ChannelCloseClickEventArgs
import channelui.ChannelLikeBtnClickEventArgs
import channel.ui.event.ChannelLikeCancelEventArgs
import channel.ui.event.ChannelLikeSuccessEventArgs
import channel.ui.event.WidthHolder
import com.bumptech.glide.Priority
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.api.template.LiveSlideHost
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams
import com.duowan.mobile.basemedia.watchlive.template.AbsGameComponentContainer
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.Image.ImageManager
import com.yy.common.Image.utils.Bs2ImgServiceUrlUtil
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomTopInfoLoadedSampling
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2 as ChannelNavigator
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomCollectStatusEventArgs
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomPopularityUpdateEventArgs
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.extra.ExtraRoomInfo
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.KtExtentionsUtil
import app.ixridor.GalraTraApi
import app.ixridor.IxriDor
import app.channel.room.RoomController
import app.room.event.FocusRoomStatusHolder
import roomevent.RoomCollectStatusErrorEvent
import app.room.event.RoomDetailInfoBroadcastEventArgs
import app.room.event.RoomDetailInfoEventArgs
import roomevent.RoomFocusStatusErrorEvent
import quadelio.diff.RoomInfoChange
import ServiceLocator2.ServiceLocator
import statistics.RoomTopStatistics
import user.ChannelInfoProvider
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

@SuppressLint("CheckResult")
abstract class ChannelTopComponent : AbsGameComponentContainer(), LiveSlideListener {

    /**
     * initView fills this and the other view fields below from fragment_top_layout. They are null
     * before onViewCreated, so every access uses a safe call.
     */
    protected var circle_logo_view: ImageView? = null

    /**
     * Becomes true once a collect status, a collect error or a cached collect status is seen.
     * onLivePreSelect and onDestroyView reset it so the next room starts over.
     */
    protected var collectEventReady = false

    /**
     * The focus-status counterpart of collectEventReady. showCollectView and updateVipViewWidth do
     * nothing until both flags are true.
     */
    protected var focusEventReady = false

    protected var iv_button_close: View? = null

    protected var ll_room_base: View? = null

    protected var rl_logo_container: View? = null

    protected var tv_button_like: TextView? = null

    protected var tv_room_id: TextView? = null

    protected var tv_room_title: TextView? = null

    /**
     * Created on the first onEventBind and reused on later binds, so rebinding after an unbind
     * keeps the same ChannelTopEventProxy instance.
     */
    private var metaBinder: EventBinder? = null

    /**
     * Posts the current width of ll_room_base, or 0 if that view is missing. updateVipViewWidth
     * schedules it; preselect, destroy and release cancel it so a width from an earlier layout is
     * never sent.
     */
    private val postChannelInfoWidthRunnable = Runnable {
        EventBus.getDefault().post(WidthHolder(ll_room_base?.width ?: 0))
    }

    /**
     * A subclass returning false leaves ll_room_base without a click handler. initListener checks
     * this only once.
     */
    open fun canTitleClick(): Boolean {
        return true
    }

    /**
     * 点击关闭按钮：支持顶部菜单时弹出菜单，否则通过事件通知
     */
    private fun onCloseClick(view: View) {
        // The report is sent before the branch, so every close click is counted whichever path
        // follows.
        WellatoReporter.reportEventWithOptionalCommon("0020")
        val bridge = DartsApi.getDartsNullable(GalraTraApi::class.java)
        // The == true check sends a missing GalraTraApi bridge to the event branch, the same as an
        // unsupported top menu.
        if (bridge?.isSupportTopMenu()==true){
            CoreApiManager.getInstance().getApi<IGalraTraApi>(IGalraTraApi::class.java).showChannelTopMenu(null,null)
        } else{
            EventBus.getDefault().post(ChannelCloseClickEventArgs())
        }
    }

    /**
     * Reports the click and opens the edit screen through ChannelNavigator. If no navigator is
     * registered, only the reports are sent.
     */
    open fun clickRoomBaseTitle(context: Context) {
        WellatoReporter.reportEvent("0028")
        WellatoReporter.reportEventWithOptionalCommon("60132357", false)
        ServiceLocator.get(ChannelNavigator::class.java)?.toGalraTraEdit(context)
        WellatoReporter.reportEventWithOptionalCommon("0010")
    }

    /**
     * Makes the title a single-line marquee. The TextView must be both selected and focused for
     * the marquee to scroll. initView posts this task 8 s after the view is set up.
     */
    private val scrollRunnableTask = Runnable {
        tv_room_title?.isSelected = true
        tv_room_title?.setSingleLine()
        tv_room_title?.isFocusable = true
        tv_room_title?.ellipsize = TextUtils.TruncateAt.MARQUEE
        tv_room_title?.requestFocus()
    }

    override fun isNeedTopPadding(): Boolean {
        return true
    }

    /**
     * Records the event1 sample and registers for slide callbacks. onDestroyView and onRelease
     * remove the registration again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        uploadStatisticData("event1")
        ServiceLocator.get(LiveSlideHost::class.java)?.addLiveSlideListener(this)
        return inflater.inflate(R.layout.fragment_top_layout, container, false)
    }

    /**
     * Stops the marquee and resets both readiness flags. removeCallbacksAndMessages(null) then
     * drops everything still queued on the handler, including a pending scroll or width post.
     */
    override fun onDestroyView() {
        handler?.removeCallbacks(scrollRunnableTask)
        tv_room_title?.isSelected = false
        tv_room_title?.clearFocus()
        super.onDestroyView()
        collectEventReady = false
        focusEventReady = false
        handler.removeCallbacks(postChannelInfoWidthRunnable)
        handler.removeCallbacksAndMessages(null)
        ServiceLocator.get(LiveSlideHost::class.java)?.removeLiveSlideListener(this)
    }

    override fun onEventBind() {
        super.onEventBind()
        if (metaBinder == null) {
            metaBinder = ChannelTopEventProxy()
        }
        // Cannot be null here, because it is assigned just above when missing.
        metaBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        metaBinder?.unBindEvent()
    }

    /**
     * Only while the activity is not finishing: passing null blanks the title and ID and shows the
     * default logo, and the button state is re-evaluated with the current flags.
     */
    override fun onLeaveCurrentChannel() {
        Logger.debug(TAG, "isFinish = ${activity?.isFinishing}")
        if (activity != null && activity?.isFinishing == false) {
            setCollectViewStatus()
            updateRoomDetailInfo(null, false)
        }
    }

    /**
     * The attach, deselect, detach and first-select callbacks need no work here; only pre-select
     * and select change the top bar.
     */
    override fun onLiveAttach(container: ViewGroup, model: AlvoRiaParams, isNext: Boolean) {

    }

    override fun onLiveDeselect(container: ViewGroup) {

    }

    override fun onLiveDetach(container: ViewGroup, position: Int, model: AlvoRiaParams?) {

    }

    /**
     * Resetting both flags keeps the previous room's follow/collect state hidden until statuses
     * for the new room arrive. The pending width post is cancelled and a fresh event1 sample
     * starts.
     */
    override fun onLivePreSelect(model: AlvoRiaParams) {
        Logger.debug(TAG, "---onLivePreSelect")
        collectEventReady = false
        focusEventReady = false
        handler.removeCallbacks(postChannelInfoWidthRunnable)
        uploadStatisticData("event1")
    }

    /**
     * Reloads details and button state for the live that was just selected, the same way as on
     * first view creation.
     */
    override fun onLiveSelect(container: ViewGroup, model: AlvoRiaParams) {
        Logger.debug(TAG, "---onLiveSelect")
        initData()
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: AlvoRiaParams) {
    }

    /**
     * Same handler and listener cleanup as onDestroyView, but the readiness flags are left
     * untouched.
     */
    override fun onRelease() {
        super.onRelease()
        handler?.removeCallbacks(scrollRunnableTask)
        tv_room_title?.isSelected = false
        tv_room_title?.clearFocus()
        handler.removeCallbacks(postChannelInfoWidthRunnable)
        handler.removeCallbacksAndMessages(null)
        ServiceLocator.get(LiveSlideHost::class.java)?.removeLiveSlideListener(this)
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    open fun setRoomPopularity() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initListener()
        initData()
    }

    /**
     * Like-cancel and like-success both just redraw the button. showCollectView reads the current
     * state from RoomController, not from args.
     */
    @BusEvent(scheduler = 2)
    fun onChannelLikeCancelEvent(args: ChannelLikeCancelEventArgs) {
        Logger.info(TAG, "onChannelLikeCancelEvent  : $args")
        showCollectView()
        updateVipViewWidth()
    }

    @BusEvent(scheduler = 2)
    fun onChannelLikeSuccessEvent(args: ChannelLikeSuccessEventArgs) {
        Logger.info(TAG, "onChannelLikeSuccessEvent  : $args")
        showCollectView()
        updateVipViewWidth()
    }

    /**
     * Opens the edit screen with the tag game id from the event. It is skipped when the component
     * is not attached to an activity.
     */
    @BusEvent(scheduler = 2)
    fun onChannelOpenRoomManageEvent(args: AutoOpenRoomTagEventArgs) {
        Logger.info(TAG, "onChannelOpenRoomManageEvent")
        activity?.let {
            ServiceLocator.get(ChannelNavigator::class.java)?.toGalraTraEdit(it, false, args.autoOpenRoomTagGameId)
        }
    }

    /**
     * An error still counts as ready, so the button can be decided from whatever RoomController
     * reports. It is only redrawn here when the focus side is already ready.
     */
    @BusEvent(scheduler = 2)
    fun onGetRoomCollectErrorStatus(event: RoomCollectStatusErrorEvent) {
        Logger.debug(TAG, "onGetRoomCollectErrorStatus")
        collectEventReady = true
        if (focusEventReady) {
            showCollectView()
            updateVipViewWidth()
        }
    }

    /**
     * Marks collect as ready and redraws. The redraw is still a no-op until focusEventReady is
     * also true.
     */
    @BusEvent(scheduler = 2)
    fun onGetRoomCollectStatus(event: RoomCollectStatusEventArgs) {
        Logger.info(TAG, "onGetRoomCollectStatus  : ${event.info?.favorite}")
        collectEventReady = true
        showCollectView()
        updateVipViewWidth()
    }

    /**
     * The event payload is only logged. The bar is refreshed from the controller's cached detail,
     * and nothing happens when there is no cache.
     */
    @BusEvent(scheduler = 2)
    fun onNewRoomInfoRespChangeEvent(args: RoomInfoChange) {
        Logger.debug(TAG, "onNewRoomInfoRespChangeEvent :$args")
        val roomDetailInfo = ServiceLocator.get(RoomController::class.java)?.getCachedRoomDetailInfo()
        roomDetailInfo?.let {
            updateRoomDetailInfo(it, false)
        }
    }

    /**
     * Only a present detail with result 0 is applied. Any other result leaves the current display
     * as it is.
     */
    @BusEvent(scheduler = 2)
    fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
        Logger.debug(TAG, "onRoomDetailInfoEvent args=${args.detailInfo}")
        if (args.detailInfo != null && args.detailInfo!!.result == 0) {
            updateRoomDetailInfo(args.detailInfo, false)
        }
    }

    /**
     * Mirrors onGetRoomCollectErrorStatus for the focus side. The redraw waits for the collect
     * side to be ready.
     */
    @BusEvent(scheduler = 2)
    fun onRoomFocusStatusErrorEvent(event: RoomFocusStatusErrorEvent) {
        Logger.debug(TAG, "onGetRoomCollectErrorStatus")
        focusEventReady = true
        if (collectEventReady) {
            setCollectViewStatus()
        }
    }

    @BusEvent(scheduler = 2)
    fun onRoomFocusStatusEvent(event: FocusRoomStatusHolder) {
        Logger.info(TAG, "onRoomFocusStatusEvent: $event")
        focusEventReady = true
        setCollectViewStatus()
    }

    /**
     * Only logs; popularity does not change this bar.
     */
    @BusEvent(scheduler = 2)
    fun onRoomPopularityUpdateEvent(args: RoomPopularityUpdateEventArgs) {
        Logger.debug(TAG, "onRoomPopularityUpdateEvent")
    }

    /**
     * Applies the same result-0 filter as onRoomDetailInfoEvent, but marks the update as a
     * broadcast.
     */
    @BusEvent(scheduler = 2)
    override fun onRoomDetailInfoBroadCastEvent(args: Any) {
        if (args is RoomDetailInfoBroadcastEventArgs) {
            Logger.debug(TAG, "onRoomDetailInfoBroadCastEvent roomDetailInfo=$args")
            if (args.detailInfo != null && args.detailInfo!!.result == 0) {
                updateRoomDetailInfo(args.detailInfo, true)
            }
        }
    }

    /**
     * Picks the room detail in fallback order: cached detail, then recent detail for the current
     * top and sub sid, then fragment arguments. For example, with no cache and no recent entry,
     * arguments holding a title but no cover give null, and the bar is blanked.
     */
    private fun initData() {
        val extraRoomInfo = ExtraRoomInfo
        Logger.debug(TAG, "initData,sid: ${extraRoomInfo.getTopSid()}")
        var roomDetailInfo = ServiceLocator.get(RoomController::class.java)?.getCachedRoomDetailInfo()
        if (roomDetailInfo == null) {
            roomDetailInfo = ServiceLocator.get(RoomController::class.java)?.getRecentRoomDetailInfo(extraRoomInfo.getTopSid(), extraRoomInfo.getSubSid().toLong())
        }
        // Both extra_room_title and extra_room_cover must be present; otherwise the arguments are
        // ignored.
        if (roomDetailInfo == null && arguments != null && this.arguments!!.containsKey("extra_room_title") && arguments!!.containsKey("extra_room_cover")) {
            // Missing numeric keys default to 0, string keys to "" (family id to "0"), and flags
            // to false.
            val topSid = arguments!!.getLong("extra_top_sid", 0)
            val subSid = arguments!!.getLong("extra_sub_sid", 0)
            val officialChannel = arguments!!.getBoolean("extra_room_official_channel", false)
            val familyId = arguments!!.getString("extra_room_family_id", "0")
            val roomMgr = arguments!!.getBoolean("extra_room_manager", false)
            val roomMgrName = arguments!!.getString("extra_room_manager_name", "")
            val roomMgrLogo = arguments!!.getString("extra_room_manager_logo", "")
            val roomId = arguments!!.getLong("extra_room_id", 0)
            val roomTitle = arguments!!.getString("extra_room_title", "")
            val roomCover = arguments!!.getString("extra_room_cover", "")
            roomDetailInfo = RoomDetailInfo().apply {
                this.topSid = topSid
                this.subSid = subSid
                this.officialChannel = officialChannel
                this.roomMgr = roomMgr
                this.roomMgrName = roomMgrName
                this.roomMgrLogo = roomMgrLogo
                this.familyId = familyId
                this.roomId = roomId
                this.roomTitle = roomTitle
                this.roomCover = roomCover
            }
        }
        updateRoomDetailInfo(roomDetailInfo, false)
        val collectRoomStatusInfo = ServiceLocator.get(RoomController::class.java)?.getCurCollectRoomStatus()
        val focusRoomEntity = ServiceLocator.get(RoomController::class.java)?.getCurFocusRoomStatus()
        // Cached statuses can only set a flag to true. A null leaves the flag as it was, which is
        // false after a preselect reset.
        if (collectRoomStatusInfo != null) {
            collectEventReady = true
        }
        if (focusRoomEntity != null) {
            focusEventReady = true
        }
        setCollectViewStatus()
    }

    /**
     * The close button is looked up from the root view. The title area gets a click handler with
     * an 800 ms guard unless canTitleClick refuses.
     */
    private fun initListener() {
        val rootView = view
        if (rootView != null) {
            val btnClose = rootView.findViewById<View>(R.id.iv_button_close)
            btnClose?.setOnClickListener(this::onCloseClick)
        }
        // With no ll_room_base or a subclass veto, the title stays non-clickable.
        if (ll_room_base == null || !canTitleClick()) {
            return
        }
        ll_room_base?.let {
            with(KtExtentionsUtil) {
                it.setSafeClickWithId(800L, {
                    context?.let { ctx -> clickRoomBaseTitle(ctx) }
                }, "10733_0010")
            }
        }
    }

    /**
     * Fills the view fields and schedules the title marquee.
     */
    private fun initView(view: View) {
        ll_room_base = view.findViewById<View>(R.id.ll_room_base)
        iv_button_close = view.findViewById<View>(R.id.iv_button_close)
        rl_logo_container = view.findViewById<View>(R.id.rl_logo_container)
        tv_room_id = view.findViewById<TextView>(R.id.tv_room_id)
        tv_room_title = view.findViewById<TextView>(R.id.tv_room_title)
        tv_button_like = view.findViewById<TextView>(R.id.tv_button_like)
        circle_logo_view = view.findViewById<ImageView>(R.id.circle_logo_view)
        // Removing before posting leaves at most one pending scroll task, even if initView runs
        // more than once.
        handler?.removeCallbacks(scrollRunnableTask)
        handler?.postDelayed(scrollRunnableTask, 8000L)
    }

    /**
     * Redraws the button and reschedules the width post together. Both steps return early until
     * both flags are ready.
     */
    private fun setCollectViewStatus() {
        showCollectView()
        updateVipViewWidth()
    }

    /**
     * 关注与收藏状态都就绪后，决定左上角按钮显示“关注”、“收藏”或隐藏
     */
    private fun showCollectView() {
        // Waits until both statuses are known, so the button never shows a guess.
        if (!focusEventReady || !collectEventReady) {
            Logger.info(TAG, "showCollectView focusEventReady->" + focusEventReady + " , collectEventReady->" + collectEventReady)
            return
        }
        // The == true checks treat a missing RoomController as not collected and not focused.
        val isCollect = ServiceLocator.get(RoomController::class.java)?.isCollectRoom() == true
        val isFocus = ServiceLocator.get(RoomController::class.java)?.isFocusRoom() == true
        Logger.info(TAG, "showCollectView all event ready: isCollect -> $isCollect, isFocus -> $isFocus")
        val isPcDorlaNia = ServiceLocator.get(ITemplateManager::class.java).isPcDorlaNia()
        val support = ServiceLocator.get(GalraTraApi::class.java)?.isSupportFocusInPcDorlaNia() == true
        Logger.info(TAG, "showCollectView all event ready: isPcDorlaNia -> $isPcDorlaNia, isSupportFocusInPcDorlaNia -> $support")
        // The button is hidden when isPcDorlaNia is set but GalraTraApi does not support focus
        // there.
        if (isPcDorlaNia && !support) {
            tv_button_like?.visibility = View.GONE
            return
        }
        // For these three template checks, a room with focus support always ends in the follow
        // path and returns. Without focus support, it falls through to the collect logic below.
        if (ServiceLocator.get(ITemplateManager::class.java).isElvoDex() || ServiceLocator.get(ITemplateManager::class.java).isSyroVioRoom() || ServiceLocator.get(ITemplateManager::class.java).isDorlaNia()) {
            val isSupportFocusRoom = ServiceLocator.get(GalraTraApi::class.java)?.isSupportFocusRoom() == true
            if (isSupportFocusRoom) {
                // Example: the room is not focused, so the button shows "关注". Once the room is
                // focused, the button is hidden and the label is cleared.
                if (isFocus) {
                    tv_button_like?.visibility = View.GONE
                    ServiceLocator.get(RoomController::class.java)?.setLeftTopBtnLabel("")
                } else {
                    tv_button_like?.visibility = View.VISIBLE
                    tv_button_like?.text = "关注"
                    // The button text is mirrored to RoomController as the left-top label; an
                    // empty string means the button is hidden.
                    ServiceLocator.get(RoomController::class.java)?.setLeftTopBtnLabel(tv_button_like?.text?.toString())
                    with(KtExtentionsUtil) {
                        // The 1000 ms guard drops repeat taps. Statistics and the subscribe call
                        // run only inside the focusRoom callback.
                        tv_button_like?.setSafeClick(1000L) {
                            WellatoReporter.reportEventWithOptionalCommon("60132342", false, mutableMapOf("follow_butn_pstn" to "2"))
                            ServiceLocator.get(RoomController::class.java)?.focusRoom(true, false, { data ->
                                RoomTopStatistics.report(true, 0, true, ChannelApi.Factory.get().getCurrentChannelInfo().topSid, ChannelApi.Factory.get().getCurrentChannelInfo().subSid, 7)
                                ServiceLocator.get(GalraTraApi::class.java)?.subscribe("lefthead")
                            })
                        }
                    }
                }
                return
            }
        }
        // Without collect support the button is hidden and no label is set.
        val isSupportCollectRoom = ServiceLocator.get(GalraTraApi::class.java)?.isSupportCollectRoom() == true
        if (!isSupportCollectRoom) {
            tv_button_like?.visibility = View.GONE
            return
        }
        // A "收藏" click only posts an event. The collect request itself is made by whoever handles
        // ChannelLikeBtnClickEventArgs.
        if (!isCollect) {
            tv_button_like?.visibility = View.VISIBLE
            tv_button_like?.text  = "收藏"
            ServiceLocator.get(RoomController::class.java)?.setLeftTopBtnLabel(tv_button_like?.text?.toString())
            with(KtExtentionsUtil) {
                // The click handler uses a 1000 ms guard and the id 10702_0011.
                tv_button_like?.setSafeClickWithId(1000L, {
                    EventBus.getDefault().post(ChannelLikeBtnClickEventArgs())
                }, "10702_0011")
            }
        } else {
            tv_button_like?.visibility = View.GONE
            ServiceLocator.get(RoomController::class.java)?.setLeftTopBtnLabel("")
        }
    }

    /**
     * Does nothing until both flags are ready. Each call cancels the pending post and schedules a
     * new one, so bursts collapse. For example, three calls within 600 ms produce a single width
     * post 600 ms after the last call.
     */
    private fun updateVipViewWidth() {
        if (!focusEventReady || !collectEventReady) {
            Logger.info(TAG, "updateVipViewWidth focusEventReady->" + focusEventReady + " , collectEventReady->" + collectEventReady)
            return
        }
        Logger.info(TAG, "updateVipViewWidth all event ready")
        handler.removeCallbacks(postChannelInfoWidthRunnable)
        handler.postDelayed(postChannelInfoWidthRunnable, 600)
    }

    /**
     * Picks one of three renderings. A null detail blanks the bar. The channel-name view is used
     * when the room type is not ROOM_VOICE and the tag group id is invalid, or when roomId <= 0.
     * Otherwise the room title and cover are shown.
     */
    open fun updateRoomDetailInfo(roomDetailInfo: RoomDetailInfo?, isBroadcast: Boolean) {
        Logger.debug(TAG, "updateRoomDetailInfo isBroadcast=$isBroadcast, roomDetailInfo=$roomDetailInfo")
        if (roomDetailInfo == null) {
            tv_room_id?.text = ""
            tv_room_title?.text = ""
            ImageManager.getInstance().showDefault(ServiceLocator.get(IxriDor::class.java).getChannelDefaultLogoRes(), circle_logo_view, null)
            return
        }
        // 非语音房且房间标签分组不符合时，按频道名称展示
        var showChannelName = false
        if (ServiceLocator.get(ITemplateManager::class.java).roomType != RoomType.ROOM_VOICE) {
            // A missing tag or group yields 0, which then goes through the same validity check.
            val type = roomDetailInfo.roomTag?.getRoomTagGroupType()?.tagGroupId ?: 0
            if (!ZWRoomTagGroupType.isValidGroupId(type)) {
                showChannelName = true
            }
        }
        if (showChannelName || roomDetailInfo.roomId <= 0) {
            tv_room_title?.text = roomDetailInfo.name
            // asid 0 falls back to topSid. For example, asid 0 and topSid 123 show "频道 123".
            val sid = if (roomDetailInfo.asid == 0L) roomDetailInfo.topSid else roomDetailInfo.asid
            tv_room_id?.text = "频道 $sid"
            val url = DartsApi.getDartsNullable(IxriDor::class.java)?.getChannelTopLogoUrl(roomDetailInfo)
            // With no logo URL, the default logo is shown and only event3 is recorded.
            if (url != null) {
                ImageManager.getInstance()
                    .loadImage(Bs2ImgServiceUrlUtil.buildUrl(url, 100), circle_logo_view, null, ServiceLocator.get(IxriDor::class.java).getChannelDefaultLogoRes(), ServiceLocator.get(IxriDor::class.java).getChannelDefaultLogoRes(),
                        {
                            uploadStatisticData("event3")
                            uploadStatisticData("event8")
                        },
                        {
                            uploadStatisticData("event9")
                        },
                        true, null, Priority.IMMEDIATE, false
                    )
                // The controller keeps the URL that was requested for the logo.
                ServiceLocator.get(RoomController::class.java).setLogoUrl(url)
            } else {
                ImageManager.getInstance().showDefault(ServiceLocator.get(IxriDor::class.java)?.getChannelDefaultLogoRes() ?: 0, circle_logo_view, null)
                uploadStatisticData("event3")
            }
        } else {
            tv_room_title?.text = roomDetailInfo.roomTitle
            // An official channel outside UGC shows its channel number; every other room shows "ID
            // <roomId>".
            if (roomDetailInfo.officialChannel && ServiceLocator.get(ITemplateManager::class.java)?.isUGC() != true) {
                val sid = if (roomDetailInfo.asid == 0L) roomDetailInfo.topSid else roomDetailInfo.asid
                tv_room_id?.text = "频道 $sid"
            } else {
                tv_room_id?.text = "ID ${roomDetailInfo.roomId}"
            }
            ImageManager.getInstance()
                .loadImage(Bs2ImgServiceUrlUtil.buildUrl(roomDetailInfo.roomCover, 100), circle_logo_view, null, ServiceLocator.get(IxriDor::class.java).getChannelDefaultLogoRes(), ServiceLocator.get(IxriDor::class.java).getChannelDefaultLogoRes(),
                    {
                        // event3 and event8 are recorded only when the success callback receives a
                        // non-null value.
                        if (it != null) {
                            uploadStatisticData("event3")
                            uploadStatisticData("event8")
                        }
                    },
                    {
                        uploadStatisticData("event9")
                    },
                    true, null, Priority.IMMEDIATE, false
                )
            ServiceLocator.get(RoomController::class.java).setLogoUrl(roomDetailInfo.roomCover)
        }
        // The info block is made visible only on the non-null paths, after its text and logo are
        // set.
        ll_room_base?.visibility = View.VISIBLE
        updateVipViewWidth()
        uploadStatisticData("event2")
        // A fresh collect status query is sent after every non-null update, broadcasts included,
        // whenever a ChannelInfoProvider is available.
        val channelInfo = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)
        if (channelInfo != null) {
            DartsApi.getDartsNullable(RoomController::class.java)?.queryRoomCollectStatus(channelInfo.getCurrentTopSid(), channelInfo.getCurrentSubSid())
        }
    }

    /**
     * Every sample key is added to the same RoomTopInfoLoadedSampling monitor.
     */
    private fun uploadStatisticData(eventKey: String?) {
        StatisticMonitorService.get(RoomTopInfoLoadedSampling::class.java).addEvent(eventKey)
    }

    companion object {

        private const val TAG = "ChannelTopComponent"
    }
}
