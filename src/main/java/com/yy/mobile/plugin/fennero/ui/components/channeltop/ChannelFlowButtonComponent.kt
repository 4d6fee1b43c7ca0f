/*
 * Runs the button row at the top of a channel screen: a room notice button that opens a popup
 * anchored to itself, and a "more wonderful" entry whose visibility follows room support.
 * onCreateView inflates the layout, onViewCreated binds the views through initView and
 * initListener, and room switch events run initView again. Room detail events, the cached room
 * info and swipe ability changes all go through updateMoreWonderfulView, which toggles the entry
 * and registers or drops the swipe listener to match. The live-slide listener is added on view
 * creation and removed, with the swipe listener, in onDestroyView.
 */
package com.yy.mobile.plugin.fennero.ui.components.channeltop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.channel.room.RoomController
import app.ixridor.GalraTraApi
import app.room.event.RoomDetailInfoBroadcastEventArgs
import app.room.event.RoomDetailInfoEventArgs
import channel.ui.event.ChannelNoticeBtnClickEventArgs
import channeltab.ChannelTabProvider
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.template.LiveSlideHost
import com.duowan.mobile.basemedia.api.template.LiveSlideListener
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomTopPluginLoadedSampling
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2 as ChannelNavigator
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RoomDetailInfo
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.KtExtentionsUtil.Companion.clickThrottle
import plugin.events.RoomSwitchUpdateEventArgs
import fenvetix.SwipeAbilityListener
import fenvetix.FenveTixHost
import ServiceLocator2.ServiceLocator
import channel.JoinChannelEvent
import channel.LeaveChannelEvent

/**
 * Subclasses can override setPartyView and onRoomSwitchUpdateEvent to add behaviour.
 */
open class ChannelFlowButtonComponent : BaseRoomComponent(), LiveSlideListener, SwipeAbilityListener {

    /**
     * Assigned in onCreateView and otherwise only held here; all other views are looked up in
     * initView.
     */
    private var flowLayout: LinearLayout? = null
    private var tvRoomLeftBtn: View? = null

    private var tvMoreWonderful: TextView? = null
    private var ivMoreWonderful: ImageView? = null

    private var llMoreWonderful: View? = null

    /**
     * Each read and write of this and the next two sub-room views logs through LogInjectManager
     * before touching the backing field, so accessing them from subclasses also adds log entries.
     */
    protected var mLlSubRoomNamePsu: View? = null
        get() {
            LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("getMLlSubRoomNamePsu"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("setMLlSubRoomNamePsu", value))
            field = value
        }
    protected var mTvSubRoomName: TextView? = null
        get() {
            LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("getMTvSubRoomName"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("setMTvSubRoomName", value))
            field = value
        }
    protected var mTvSubRoomPsu: TextView? = null
        get() {
            LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("getMTvSubRoomPsu"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("setMTvSubRoomPsu", value))
            field = value
        }

    // 用于控制是否需要好戏按钮
    protected var isNeedMoreWonderful = true
        get() {
            LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("isNeedMoreWonderful"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("setNeedMoreWonderful", value))
            field = value
        }

    /**
     * Records the same sampling event as onLivePreSelect, so it is counted both on first creation
     * and on each pre-selection while sliding between rooms.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent",
            arrayOf<Any?>("onCreateView", inflater, container, savedInstanceState))
        // 完成率打点--频道顶部插件
        StatisticMonitorService.get(RoomTopPluginLoadedSampling::class.java).addEvent("event1")

        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_channel_flow_button, container, false)
        flowLayout = view.findViewById(R.id.flow_layout)
        return view
    }

    /**
     * Removes both listeners that this component registered, so the slide host and swipe host stop
     * calling back after the view is gone.
     */
    override fun onDestroyView() {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("onDestroyView"))
        super.onDestroyView()
        ServiceLocator.get(LiveSlideHost::class.java)?.removeLiveSlideListener(this)

        unregisterSwipeAbilityListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent",
            arrayOf<Any?>("onViewCreated", view, savedInstanceState))
        super.onViewCreated(view, savedInstanceState)
        // initView must run before initListener, since initListener uses tvRoomLeftBtn, which
        // initView looks up; in the other order the notice button would get no click handler.
        initView(view)
        initListener()
        ServiceLocator.get(LiveSlideHost::class.java)?.addLiveSlideListener(this)
    }

    /**
     * Created once and kept across unbind and rebind cycles.
     */
    private var eventBinder: EventBinder? = null

    override fun onEventBind() {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("onEventBind"))
        super.onEventBind()
        // The lazy check keeps a single proxy, so repeated onEventBind calls rebind the same
        // instance instead of making new ones.
        if (eventBinder == null) {
            eventBinder = ChannelFlowButtonEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("onEventUnBind"))
        super.onEventUnBind()
        // Unbinds but keeps the proxy, so a later onEventBind reuses it.
        eventBinder?.unBindEvent()
    }

    /**
     * This callback and the other slide callbacks below only log, except onLivePreSelect.
     */
    override fun onLiveAttach(container: ViewGroup, model: AlvoRiaParams, isNext: Boolean) {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent",
            arrayOf<Any?>("onLiveAttach", container, model, isNext))
    }

    override fun onLiveDeselect(container: ViewGroup) {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("onLiveDeselect", container))
    }

    override fun onLiveDetach(container: ViewGroup, position: Int, model: AlvoRiaParams?) {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent",
            arrayOf<Any?>("onLiveDetach", container, position, model))
    }

    override fun onLivePreSelect(model: AlvoRiaParams) {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("onLivePreSelect", model))
        // 完成率打点--频道顶部插件
        StatisticMonitorService.get(RoomTopPluginLoadedSampling::class.java).addEvent("event1")
    }

    override fun onLiveSelect(container: ViewGroup, model: AlvoRiaParams) {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("onLiveSelect", container, model))
    }

    override fun onLiveSelectFirst(container: ViewGroup, model: AlvoRiaParams) {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent",
            arrayOf<Any?>("onLiveSelectFirst", container, model))
    }

    /**
     * Also runs on every room switch, so each step here must tolerate repeating: lookups are
     * redone, the click handler is set again on the same view, and the report event fires again.
     */
    private fun initView(view: View?) {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("initView", view))
        llMoreWonderful = view?.findViewById(R.id.ll_more_wonderful)
        tvRoomLeftBtn = view?.findViewById(R.id.tv_room_left_btn)
        tvMoreWonderful = view?.findViewById(R.id.tv_more_wonderful)
        ivMoreWonderful = view?.findViewById(R.id.iv_more_wonderful)

        mLlSubRoomNamePsu = view?.findViewById(R.id.ll_sub_room_name_psu)
        mTvSubRoomName = view?.findViewById(R.id.tv_sub_room_name)
        mTvSubRoomPsu = view?.findViewById(R.id.tv_sub_room_psu)

        // Under the ZW mask type only the icon is hidden; the text and click area of the entry
        // stay.
        if (PlatformUtil.getMaskType() == MaskType.ZW) {
            ivMoreWonderful?.setVisibility(View.GONE)
        }

        Logger.info("ChannelFlowButtonComponent", "[ZHUIYAAN-9452] initView bind ll_more_wonderful click, viewNull=${llMoreWonderful == null}, apiNull=${CoreApiManager.getInstance().getApi(IGalraTraApi::class.java) == null}")
        // The 1000 ms throttle drops repeated taps within a second. The API is fetched at click
        // time, not at bind time, so a registration made after initView still takes effect.
        llMoreWonderful?.let { view ->
            view.clickThrottle(1000L, {
                LogInjectManager.info("Inject_ChannelFlowButtonComponent\$initView\$1", arrayOf<Any?>("invoke"))
                Logger.info("ChannelFlowButtonComponent", "[ZHUIYAAN-9452] more_wonderful callback invoked, about to call showMoreWonderful")
                CoreApiManager.getInstance().getApi(IGalraTraApi::class.java).showMoreWonderful()
            }, "10733_0009")
        }

        // Uses the cached room info so the entry is correct before any room detail event arrives;
        // a missing RoomController passes null through to the update.
        updateMoreWonderfulView(ServiceLocator.get(RoomController::class.java)?.getCachedRoomDetailInfo())

        // Called here and on leaving a channel; in this class it only logs, subclasses fill it in.
        setPartyView()

        // 打点--频道顶部插件
        WellatoReporter.reportEvent("0011")
    }

    /**
     * Does nothing when the platform does not support swipe, and also when no FenveTixHost is
     * available.
     */
    private fun registerSwipeAbilityListener() {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("registerSwipeAbilityListener"))
        if (!PlatformUtil.isSupportSwipe()) {
            return
        }

        Logger.debug("ChannelFlowButtonComponent", "registerSwipeAbilityListener")
        DartsApi.getDartsNullable(FenveTixHost::class.java)?.registerSwipeAbilityListener(this)
    }

    /**
     * Same guard as registerSwipeAbilityListener, so both calls stay paired on platforms without
     * swipe.
     */
    private fun unregisterSwipeAbilityListener() {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("unregisterSwipeAbilityListener"))
        if (!PlatformUtil.isSupportSwipe()) {
            return
        }

        Logger.debug("ChannelFlowButtonComponent", "unregisterSwipeAbilityListener")
        DartsApi.getDartsNullable(FenveTixHost::class.java)?.unregisterSwipeAbilityListener(this)
    }

    /**
     * Fallback for the notice click when needShowRoomNoticeButton is false; here it only logs.
     */
    protected fun handleChannelNoticeBtnClickEventArgs() {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("handleChannelNoticeBtnClickEventArgs"))
        Logger.info("ChannelFlowButtonComponent", "handleChannelNoticeBtnClickEventArgs")
    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("onJoinChannelSuccess", args))
    }

    /**
     * Only leaving resets the party view; joining a channel just logs.
     */
    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("onLeaveCurrentChannel", args))
        setPartyView()
    }

    /**
     * Both room detail events take the same path, so a pushed broadcast and a direct detail
     * response refresh the entry the same way.
     */
    override fun onRoomDetailInfoBroadCastEvent(args: RoomDetailInfoBroadcastEventArgs) {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("onRoomDetailInfoBroadCastEvent", args))
        updateMoreWonderfulView(args.detailInfo)
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("onRoomDetailInfoEvent", args))
        updateMoreWonderfulView(args.detailInfo)
    }

    /**
     * Reached both from the bus and directly from the notice button's click handler in
     * initListener.
     */
    @BusEvent(scheduler = 2)
    fun onChannelNoticeBtnClickEvent(args: ChannelNoticeBtnClickEventArgs) {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("onChannelNoticeBtnClickEvent", args))
        if (needShowRoomNoticeButton()) {
            // Without the anchor view nothing is reported or shown.
            val view = tvRoomLeftBtn ?: return
            WellatoReporter.reportEventWithOptionalCommon("0027")

            // The report has already been sent at this point, so a missing activity still counts
            // the click but shows no popup.
            val mActivity = this@ChannelFlowButtonComponent.activity ?: return
            ServiceLocator.get(ChannelNavigator::class.java)?.showChannelNoticePopupWindow(mActivity, view)
        } else {
            handleChannelNoticeBtnClickEventArgs()
        }
    }

    /**
     * Returns true in this class, so the notice button is shown and the click opens the popup.
     */
    protected fun needShowRoomNoticeButton(): Boolean {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("needShowRoomNoticeButton"))
        return true
    }

    @BusEvent(scheduler = 2)
    open fun onRoomSwitchUpdateEvent(args: RoomSwitchUpdateEventArgs) {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("onRoomSwitchUpdateEvent", args))
        Logger.info("ChannelFlowButtonComponent", "onRoomSwitchUpdateEvent ")
        // Passes the fragment's current view, so this relies on the view still existing when the
        // event arrives. initListener is not run again, so the notice button keeps its earlier
        // handler.
        initView(view)
    }

    private fun initListener() {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("initListener"))
        // 房间公告按钮
        if (needShowRoomNoticeButton()) {
            // Visibility is set before the handler so the button is tappable as soon as it shows.
            tvRoomLeftBtn?.visibility = View.VISIBLE
            tvRoomLeftBtn?.clickThrottle(1000L, {
                LogInjectManager.info("Inject_ChannelFlowButtonComponent\$initListener\$1", arrayOf<Any?>("invoke"))
                onChannelNoticeBtnClickEvent(ChannelNoticeBtnClickEventArgs())
            }, "10702_0027")
        } else {
            Logger.info("ChannelFlowButtonComponent", "hide room notice button, current room = " + DartsApi.getDartsNullable(
                ITemplateManager::class.java)?.roomType)
            tvRoomLeftBtn?.visibility = View.GONE
        }
    }

    /**
     * Open hook with no layout work here; subclasses put their party-mode view changes in it.
     */
    open fun setPartyView() {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("setPartyView"))
        Logger.info("ChannelFlowButtonComponent", "setPartyView")
    }

    protected fun updateMoreWonderfulView(roomDetailInfo: RoomDetailInfo?) {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent",
            arrayOf<Any?>("updateMoreWonderfulView", roomDetailInfo))
        // The button shows only when the room API supports it and isNeedMoreWonderful is set; a
        // missing GalraTraApi counts as unsupported. While shown, the swipe listener is
        // dropped. While hidden, it is registered so that onSwipeChanged can re-run this check.
        if ((ServiceLocator.get(GalraTraApi::class.java)?.isSupportMoreWonderful() == true) && isNeedMoreWonderful) {
            llMoreWonderful?.visibility = View.VISIBLE
            Logger.info("ChannelFlowButtonComponent", "[ZHUIYAAN-9452] updateMoreWonderfulView visible, canSwipe=${ServiceLocator.get(FenveTixHost::class.java)?.getSwipeViewSwipeAbility()}")

            // The label comes from the tab provider for the given room info; if the provider is
            // missing the text is set to null, which a TextView shows as empty.
            tvMoreWonderful?.let { tv ->
                tv.text = ServiceLocator.get(ChannelTabProvider::class.java)?.roomTabName(roomDetailInfo)
            }

            // For example, on a supported room with isNeedMoreWonderful true, the entry shows and
            // the listener is removed; if the room later loses support, the else branch registers
            // it again.
            unregisterSwipeAbilityListener()
        } else {
            // Registering before hiding means onSwipeChanged can bring the entry back once the
            // support check passes.
            registerSwipeAbilityListener()
            llMoreWonderful?.visibility = View.GONE
            Logger.info("ChannelFlowButtonComponent", "[ZHUIYAAN-9452] updateMoreWonderfulView gone, isSupportMoreWonderful=${ServiceLocator.get(GalraTraApi::class.java)?.isSupportMoreWonderful()}, isNeedMoreWonderful=$isNeedMoreWonderful")
        }
    }

    /**
     * canSwipe itself is only logged; the method re-runs the support check against the cached room
     * info, which is looked up through DartsApi here, not ServiceLocator.
     */
    override fun onSwipeChanged(canSwipe: Boolean) {
        LogInjectManager.info("Inject_ChannelFlowButtonComponent", arrayOf<Any?>("onSwipeChanged", canSwipe))
        Logger.info("ChannelFlowButtonComponent", "onSwipeChanged canSwipe=$canSwipe")
        updateMoreWonderfulView(DartsApi.getDartsNullable(RoomController::class.java)?.getCachedRoomDetailInfo())
    }

    companion object {
        private const val TAG = "ChannelFlowButtonComponent"
    }
}
