/*
 * Coordinates a set of child pendant presenters in a channel room. It creates them in init(),
 * forwards channel lifecycle bus events to them, and decides how they are laid out in the space
 * measured from the chat area. Children report whether they have data through presenterListener,
 * and each report updates the shared list in PendantLayoutCalculator. Once CommonPlay, ActiveBar
 * and SideCarousel have all answered, or 2 seconds after the latest answer, layoutPendantArea
 * measures the height and turns the calculator's result into layoutSelf calls or the subclass's
 * layoutPendant. Room and game type events clear lastPendantState and feed a throttled subject
 * that makes every child request data again, while chat height changes re-run layout through a 300
 * ms delayed task.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra.presenter

import app.channel.admin.KeyboardState
import app.layout.preload.SlideDataEvent
import app.live.pluginapi.LiveChannelHolder
import app.room.event.RoomDetailInfoEventArgs
import app.room.layout.RoomViewIdResolver
import channel.ChannelGameRoomTypeChangeEventArgs
import channel.JoinChannelEvent
import channel.JoinSameChannelEvent
import channel.SubChannelChangeEvent
import channel.LeaveChannelEvent
import pullpeople.PullPeopleEventArgs
import quadelio.diff.GameTypeChange
import quadelio.diff.SubInfoChange

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType
import com.yy.mobile.plugin.fennero.core.baseroom.event.RoomTagGroupTypeChangeEventArgs
import com.yy.mobile.plugin.fennero.ui.components.extra.ExtraRoomInfo
import com.yy.mobile.plugin.fennero.ui.presenter.DisposableManager
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.mobile.ylink.bridge.CoreApiManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore

import java.util.concurrent.TimeUnit

import com.bratevik.api.utils.FP

/**
 * 介绍: 挂件逻辑的presenter，具体业务逻辑分发到子presenter。
 **/
abstract class ExtraPresenter(
        private var mLifecycleOwner: LifecycleOwner,
        private var mViewModelStore: ViewModelStore,
        private var mActiveBarViewContainer: ViewGroup? = null,
        private var mChildFragmentManager: FragmentManager? = null,
        private var activity: Activity? = null,
) : DisposableManager() {
    /**
     * Binds the bus handlers below through a lazily created binder, then listens on the live
     * channel for PullPeopleEventArgs. That event runs onLeaveChannel, but unlike
     * onLeaveCurrentChannelEvent it leaves hasEnterChannel as it is.
     */
    override fun onEventBind() {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("onEventBind"))
        if (eventBinder == null) {
            eventBinder = ExtraPresenterEventBinder()
        }
        eventBinder?.bindEvent(this)
        super.onEventBind()

        // Disposing the previous subscription first means a repeated bind leaves only one
        // PullPeopleEventArgs listener.
        eventDisposable?.dispose()
        eventDisposable = LiveChannelHolder.getChannel().toObservable(PullPeopleEventArgs::class.java)
                .observeOn(AndroidSchedulers.mainThread()).subscribe { args ->
                    LogInjectManager.info("Inject_ExtraPresenter", arrayOf("onEventBind\$lambda-16", this, args))
                    Logger.info(logTag, "onPullPeopleEventArgs :" + args.subSid)
                    onLeaveChannel()
                }
    }

    /**
     * Undoes both onEventBind and init. After this the presenters list is empty, so every bus
     * handler and listener callback that iterates it does nothing until init runs again.
     */
    override fun onEventUnBind() {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("onEventUnBind"))
        eventBinder?.unBindEvent()
        Logger.info(logTag, "onEventUnBind ${this.hashCode()}")
        super.onEventUnBind()
        // Dropping the subject lets the next init() build a fresh pipeline, because init only
        // creates one while it is null.
        refreshDataSubject = null
        refreshDisposable?.dispose()
        refreshDisposable = null
        presenters.forEach {
            it.onEventUnBind()
        }
        presenters = emptyList()
        // Walks the shared list backwards so removeAt(i) only shifts entries already visited. Only
        // entries of this presenter's own types go, unlike onLeaveChannel, which clears the whole
        // list. For example, with [CommonPlay, ActiveBar, SideCarousel] and types [ActiveBar],
        // only index 1 is removed.
        for(i in PendantLayoutCalculator.getPresenterDatas().size - 1 downTo 0) {
            val pair = PendantLayoutCalculator.getPresenterDatas()[i]
            if (getPresenterTypes().contains(pair.first)) {
                PendantLayoutCalculator.getPresenterDatas().removeAt(i)
            }
        }
        lastPendantState = null
        // Cancels pending delayed layouts so neither runs against children that were just unbound.
        YYTaskExecutor.removeCallbacks(layoutPendantTask)
        YYTaskExecutor.removeCallbacks(layoutCustomPendantTask)
        mChildFragmentManager = null
        eventDisposable?.dispose()
        // The layout listener and attach listener are removed before the reference is dropped, so
        // the chat view no longer calls back into this object.
        chatContainerView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        chatContainerView?.removeOnAttachStateChangeListener(chatAttachListener)
        chatContainerView = null
    }

    /**
     * 本presenter负责的挂件类型，解绑时从挂件列表中移除
     */
    abstract fun getPresenterTypes(): List<PresenterType>

    abstract fun createPresenters(): List<AbsExtraItemPresenter>
    abstract fun getCustomPresenters(): List<AbsExtraItemPresenter>
    abstract fun getPresenterTag(): String
    /**
     * Set by the first onRoomDetailInfoEvent, and cleared on onJoinSameChannelEvent2 and
     * onLeaveCurrentChannelEvent.
     */
    private var hasEnterChannel = false//防止资源位重复刷新

    /**
     * Read once during construction, so the tag used in every log line here is fixed for the
     * object's life.
     */
    private val logTag: String = getPresenterTag()
    /**
     * Shared reset for sub-channel changes, leaving and being pulled. It keeps the children for
     * reuse but tells each one, wipes every entry of the shared data list, and cancels both
     * delayed layouts so a stale 2 s or 300 ms task can't lay out the old room.
     */
    private fun onLeaveChannel() {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("onLeaveChannel"))
        Logger.info(logTag, "onLeaveChannel")
        disposeAll()
        presenters.forEach {
            it.onLeaveCurrentChannel()
        }
        PendantLayoutCalculator.getPresenterDatas().clear()
        // A null state makes the next layoutPendantArea call layoutSelf on every child.
        lastPendantState = null
        YYTaskExecutor.removeCallbacks(layoutPendantTask)
        YYTaskExecutor.removeCallbacks(layoutCustomPendantTask)
        if (ExtraRoomInfo.isSelected()) {
            ExtraRoomInfo.clearSelected()
        }
    }

    private var eventBinder: EventBinder? = null
    private var eventDisposable: Disposable? = null
    /**
     * Called by layoutPendantArea only when the calculated state equals lastPendantState and no
     * custom list was passed.
     */
    abstract fun layoutPendant(pair: Pair<PendantState, Int>)
    /**
     * Children from createPresenters(); empty before init and after onEventUnBind.
     */
    private var presenters = emptyList<AbsExtraItemPresenter>()
    /**
     * State of the most recent full layout; null means the next layout must re-lay out all
     * children.
     */
    private var lastPendantState: PendantState? = null
    /**
     * Types that have reported, with or without data; used only to test whether the three expected
     * types have all answered.
     */
    private fun getPendantList(): List<PresenterType> {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("getPendantList"))
        return PendantLayoutCalculator.getPresenterDatas().map {
            it.first
        }
    }

    /**
     * While true, the global layout listener ignores chat height changes.
     */
    private var emotionShown = false

    /**
     * Only types that reported hasData true are passed to the calculator.
     */
    private fun getHasDataPendantList(): List<PresenterType> {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("getHasDataPendantList"))
        return PendantLayoutCalculator.getPresenterDatas().filter {
            it.second
        }.map {
            it.first
        }
    }

    /**
     * Height used by the last layout. The global layout listener compares new measurements against
     * it, and subclasses can overwrite it through setLastChatViewHeight.
     */
    private var lastChatViewHeight = 0
    private var chatContainerView: View? = null
    /**
     * Looks the view up by RoomViewIdResolver's id, while init and the global listener use
     * IChannelChatApi's id. With no activity or no such view it returns 0. For example, height 600
     * and bottomMargin 40 give 640.
     */
    private fun getChatContainerHeight(): Int {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("getChatContainerHeight"))
        val chatContainer = activity?.findViewById<View>(RoomViewIdResolver.getChatContainerId())
        val chatParams = chatContainer?.layoutParams as? ViewGroup.MarginLayoutParams
        return (chatContainer?.height ?: 0) + (chatParams?.bottomMargin ?: 0)
    }

    /**
     * Includes both vertical margins and returns 0 when the view is missing; for example, 300 + 10
     * + 10 gives 320.
     */
    private fun getSeatContainerHeight(): Int {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("getSeatContainerHeight"))
        val seatContainer = activity?.findViewById<View>(RoomViewIdResolver.getCenterSeatContainerId())
        val params = seatContainer?.layoutParams as? ViewGroup.MarginLayoutParams
        return (seatContainer?.height ?: 0) + (params?.topMargin ?: 0) + (params?.bottomMargin ?: 0)
    }

    /**
     * Picks one of four outcomes in order: PC mini game room, changed state, custom list given, or
     * otherwise the subclass's layoutPendant. Only the first two update lastPendantState.
     */
    fun layoutPendantArea(customPresenterList: List<AbsExtraItemPresenter> = emptyList()) {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("layoutPendantArea", customPresenterList))
        val templateManager = DartsApi.getDartsNullable<ITemplateManager>(ITemplateManager::class.java)
        val isUGCGroupChat = templateManager?.isUGCGroupChat() == true
        // In UGC group chat the seat area counts as well, less its minimum height. For example,
        // 640 + 320 - 120 (if the dimension were 120 px) gives 840.
        lastChatViewHeight = if (isUGCGroupChat) {
            getChatContainerHeight() + getSeatContainerHeight() - (activity?.resources?.getDimensionPixelSize(R.dimen.ugc_group_room_seat_min_height) ?: 0)
        } else getChatContainerHeight()
        // Gets the state and a second height value for the types that have data, within the
        // measured height.
        val pair = PendantLayoutCalculator.calcPendantLayout(getHasDataPendantList(), lastChatViewHeight)
        Logger.info(logTag, "layoutPendantArea areaHegiht: $lastChatViewHeight type: ${pair.first}, leftHeight: ${pair.second}, lastState: $lastPendantState")
        // Mini game rooms bypass the calculator and give every child zero heights. Recording
        // MiniGames as the state means a later normal layout sees a change and re-lays out
        // everyone.
        if (ZWRoomTagGroupType.fromCode(ExtraRoomInfo.getSubRoomClass()) == ZWRoomTagGroupType.PC_MINI_GAME) {
            Logger.info(logTag, "layoutPendantArea in PC MINI GAME")
            lastPendantState = PendantState.MiniGames
            presenters.forEach {
                it.layoutSelf(PendantState.MiniGames, 0, 0)
            }
            return
        }
        when {
            // For example, with a measured height of 840 and a second value of 200, each child
            // gets layoutSelf(state, 200, 640).
            lastPendantState != pair.first -> {
                Logger.info(logTag, "layoutPendantArea mLastPendantState != pair.first")
                lastPendantState = pair.first
                presenters.forEach {
                    it.layoutSelf(pair.first, pair.second, lastChatViewHeight - pair.second)
                }
            }
            // Only reached when the state is unchanged, so a custom-list call lays out just those
            // presenters with the same numbers.
            !FP.empty(customPresenterList) -> {
                Logger.info(logTag, "layoutPendantArea !FP.empty(customPresenterList)")
                customPresenterList.forEach {
                    it.layoutSelf(pair.first, pair.second, lastChatViewHeight - pair.second)
                }
            }
            else -> {
                Logger.info(logTag, "layoutPendantArea else")
                layoutPendant(pair)
            }
        }
    }

    /**
     * Walks each child through onEventBind, initViews, initLogic and requestData in that order. It
     * then hooks the chat container listeners and the refresh pipeline.
     */
    fun init() {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("init"))
        Logger.info(logTag, "init")
        presenters = createPresenters()
        presenters.forEach {
            it.onEventBind()
            it.initViews()
            it.initLogic()
            it.requestData()
        }
        chatContainerView = activity?.findViewById(
                (CoreApiManager.getInstance().getApi(IChannelChatApi::class.java) as IChannelChatApi).getChatContainerId()
        )
        chatContainerView?.run {
            // Removing before adding keeps a repeated init from registering the listener twice on
            // the observer.
            viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
            viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
            addOnAttachStateChangeListener(chatAttachListener)
        }
        if (refreshDataSubject == null) {
            refreshDataSubject = BehaviorSubject.create()
            Logger.i(logTag, "refreshDataSubject create success")
            // throttleLast emits the latest value at the end of each 1 s window. For example,
            // triggers at 0, 200 and 700 ms cause one round of requestData on all children, on the
            // main thread.
            refreshDisposable = refreshDataSubject?.throttleLast(1000, TimeUnit.MILLISECONDS)?.observeOn(AndroidSchedulers.mainThread())?.onTerminateDetach()?.subscribe(
                    {
                        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("init\$lambda-7", this, it))
                        Logger.info(logTag, "subscribeUpdateEvent->from=$it")
                        presenters.forEach { presenter -> presenter.requestData() }
                    },
                    {
                        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("init\$lambda-8", this, it))
                        Logger.e(logTag, "subscribeUpdateEvent error ->$it")
                    }
            )
        }
    }

    /**
     * The string only names the trigger for logging.
     */
    private var refreshDataSubject: BehaviorSubject<String>? = null
    private var refreshDisposable: Disposable? = null

    /**
     * Fallback layout posted 2 s after a data response while not all three main types have
     * answered.
     */
    private val layoutPendantTask = Runnable {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("layoutPendantTask\$lambda-0", this))
        Logger.info(logTag, "layoutPendantArea from layoutPendantTask")
        layoutPendantArea()
    }

    /**
     * Posted by the global layout listener with getCustomPresenters(). If the calculated state has
     * changed, every child is still re-laid out instead.
     */
    private val layoutCustomPendantTask = Runnable {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("layoutCustomPendantTask\$lambda-1", this))
        Logger.info(logTag, "layoutPendantArea from layoutCustomPendantTask")
        layoutPendantArea(getCustomPresenters())
    }


    /**
     * 监听聊天栏高度变化以更新挂件
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // Measures the height the same way as layoutPendantArea but doesn't store it. Repeated
        // passes at a new height keep cancelling and reposting the 300 ms task until it runs and
        // updates lastChatViewHeight.
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("mGlobalListener\$lambda-3", this))
        val chatContainer = activity?.findViewById<View>(
                (CoreApiManager.getInstance().getApi(IChannelChatApi::class.java) as IChannelChatApi).getChatContainerId()
        )
        if (chatContainer != null) {
            val templateManager = DartsApi.getDartsNullable<ITemplateManager>(ITemplateManager::class.java)
            val isUGCGroupChat = templateManager?.isUGCGroupChat() == true
            val chatViewHeight = if (isUGCGroupChat) {
                getChatContainerHeight() + getSeatContainerHeight() - (activity?.resources?.getDimensionPixelSize(R.dimen.ugc_group_room_seat_min_height) ?: 0)
            } else getChatContainerHeight()
            if (!emotionShown && chatViewHeight != lastChatViewHeight) {
                Logger.info(logTag, "OnGlobalLayoutListener chatViewHeight: ${chatViewHeight}")
                YYTaskExecutor.removeCallbacks(layoutCustomPendantTask)
                YYTaskExecutor.executeDelayed(layoutCustomPendantTask, 300)
            }
        }
    }

    /**
     * Re-registers the layout listener each time the chat view is attached and removes it on
     * detach, so it only listens while the view is in a window.
     */
    private val chatAttachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View?) {
            LogInjectManager.info("Inject_ExtraPresenter\$chatAttachListener\$1", arrayOf("onViewAttachedToWindow", v))
            v?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
            v?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        }

        override fun onViewDetachedFromWindow(v: View?) {
            LogInjectManager.info("Inject_ExtraPresenter\$chatAttachListener\$1", arrayOf("onViewDetachedFromWindow", v))
            v?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    /**
     * Only notifies children; layout waits for their later data responses.
     */
    @BusEvent(scheduler = 2)
    fun onJoinChannelSuccessEvent(args: JoinChannelEvent) {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("onJoinChannelSuccess", args))
        Logger.info(logTag, "onJoinChannelSuccess presenters:${presenters.size}")
        presenters.forEach {
            it.onJoinChannelSuccess()
        }
    }

    /*
    监听换频道事件
     */
    @BusEvent(scheduler = 2)
    fun onDreamerChangeSubChannelBeforeEvent(args: SubChannelChangeEvent) {
        // Clears all pendant state on a sub-channel change, but leaves hasEnterChannel unchanged.
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("onDreamerChangeSubChannelBeforeEvent", args))
        Logger.info(logTag, "DreamerChangeSubChannelBeforeEvent presenters:${presenters.size}")
        onLeaveChannel()
    }

    //加入同频道
    @BusEvent(scheduler = 2)
    fun onJoinSameChannelEvent2(args: JoinSameChannelEvent) {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("onJoinSameChannelEvent", args))
        Logger.info(logTag, "onJoinSameChannelEvent")
        // Clearing the flag lets the next room detail event trigger a refresh again for the same
        // channel.
        hasEnterChannel = false
        presenters.forEach {
            it.onJoinSameChannelEvent()
        }
    }

    @BusEvent(scheduler = 2)
    fun onLeaveCurrentChannelEvent(args: LeaveChannelEvent?) {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("onLeaveCurrentChannel", args))
        Logger.info(logTag, "onLeaveCurrentChannel presenters:${presenters.size}")
        onLeaveChannel()
        // Reset after onLeaveChannel so the first room detail event of the next channel refreshes
        // data.
        hasEnterChannel = false
    }

    @BusEvent(scheduler = 2)
    fun onPreJoinChannelEvent2(args: SlideDataEvent) {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("onPreJoinChannelEvent", args))
        Logger.info(logTag, "onPreJoinChannelEvent")
        // Only disposes and notifies children; the shared list and lastPendantState stay until a
        // leave event.
        disposeAll()
        presenters.forEach {
            it.onPreJoinChannelEvent()
        }
    }

    @BusEvent(scheduler = 2)
    fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("onRoomDetailInfoEvent", args))
        Logger.info(logTag, "onRoomDetailInfoEvent presenters:${presenters.size}, hasEnterChannel:${hasEnterChannel}")
        // Only the first room detail event after entering pushes a refresh; later ones return
        // here.
        if (hasEnterChannel) {
            return
        }
        hasEnterChannel = true
        refreshDataSubject?.onNext("onRoomDetailInfoEvent")
    }

    @BusEvent(scheduler = 2)
    fun onChannelGameRoomTypeChangeEventArgs(args: ChannelGameRoomTypeChangeEventArgs) {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("onChannelGameRoomTypeChangeEventArgs", args))
        Logger.info(logTag, "onChannelGameRoomTypeChangeEventArgs args:${args}")
        // The null state forces a full re-layout even if the calculated state comes out the same,
        // and the refresh passes through the 1 s throttle.
        lastPendantState = null
        refreshDataSubject?.onNext("onChannelGameRoomTypeChangeEventArgs")
    }

    /*
    监听游戏类型变化
     */
    @BusEvent(scheduler = 2)
    fun onRoomGameTypeChangeEvent(args: GameTypeChange) {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("onRoomGameTypeChangeEventArgs", args))
        Logger.info(logTag, "onRoomGameTypeChangeEventArgs args:${args}")
        // Same reset-and-refresh as the game room type handler, triggered by game type changes.
        lastPendantState = null
        refreshDataSubject?.onNext("onRoomGameTypeChangeEventArgs")
    }

    @BusEvent(scheduler = 2)
    fun onRoomSubInfoChangeEvent(args: SubInfoChange) {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("onRoomSubInfoChangeEventArgs", args))
        Logger.info(logTag, "onRoomSubInfoChangeEventArgs args:${args}")
        lastPendantState = null
        refreshDataSubject?.onNext("onRoomSubInfoChangeEventArgs")
    }

    @BusEvent(scheduler = 2)
    fun onRoomTagGroupTypeChangeEvent(args: RoomTagGroupTypeChangeEventArgs) {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("onRoomTagGroupTypeChangeEventArgs", args))
        Logger.info(logTag, "onRoomTagGroupTypeChangeEventArgs args:${args}")
        lastPendantState = null
        refreshDataSubject?.onNext("onRoomTagGroupTypeChangeEventArgs")
    }

    @BusEvent(mainThread = true)
    fun onChannelChatEmotionStateChangeEvent(args: KeyboardState) {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("onChannelChatEmotionStateChangeEvent", args))
        // Only records the flag; no layout is triggered when the panel closes.
        emotionShown = args.show
    }

    private val presenterListener = object : ExtraPresenterListener {
        // Forwarded only after some layout has set lastPendantState; before that the call is
        // dropped for every child.
        override fun onActiveBarSizeChange(isScaledType: Boolean) {
            LogInjectManager.info("Inject_ExtraPresenter\$mPresenterListener\$1", arrayOf("onActiveBarSizeChange", isScaledType))
            Logger.info(logTag, "onActiveBarSizeChange isScaledType: $isScaledType")
            presenters.forEach {
                lastPendantState?.run {
                    it.onActiveBarSizeChange(isScaledType, this)
                }
            }
        }

        // Each response replaces the reporting type's entry, then either lays out now or restarts
        // the 2 s fallback.
        override fun onDataResponse(hasData: Boolean, type: PresenterType) {
            LogInjectManager.info("Inject_ExtraPresenter\$mPresenterListener\$1", arrayOf("onDataResponse", hasData, type))
            Logger.info(logTag, "onDataResponse hasData: $hasData, type: $type")
            // Cancelling first means the fallback timer restarts on every response, so it runs 2 s
            // after the latest one.
            YYTaskExecutor.removeCallbacks(layoutPendantTask)
            // Removing the old pair before adding keeps at most one entry per type, and the newest
            // hasData wins.
            PendantLayoutCalculator.getPresenterDatas().find { it.first == type }?.run {
                PendantLayoutCalculator.getPresenterDatas().remove(this)
            }
            PendantLayoutCalculator.getPresenterDatas().add(Pair(type, hasData))
            // For example, after CommonPlay and ActiveBar answer, SideCarousel's answer lays out
            // at once. If SideCarousel never answers, layoutPendantTask runs 2 s after the last
            // response.
            if (getPendantList().containsAll(listOf(PresenterType.CommonPlay, PresenterType.ActiveBar, PresenterType.SideCarousel))) {
                // 三类挂件都已响应，立即布局
                layoutPendantArea()
            } else {
                // 否则2秒后布局
                YYTaskExecutor.executeDelayed(layoutPendantTask, 2000)
            }
        }
    }

    /**
     * Forwards to each child already created by init; it does nothing before init.
     */
    fun onStart() {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("onStart"))
        presenters.forEach {
            it.onStart()
        }
    }


    /**
     * Only logs here; open for subclasses.
     */
    open fun setPlayType(playType: Int) {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("setPlayType", playType))
    }

    /**
     * Height lookups and the chat container search use this activity. With null they measure 0 and
     * find no view.
     */
    internal fun setActivity(activity: Activity?) {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("setActivity\$dreamerchannelimpl_zwRelease", activity))
        this.activity = activity
    }

    /**
     * The new value changes whether the global layout listener treats the next measurement as a
     * height change.
     */
    protected fun setLastChatViewHeight(height: Int) {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("setLastChatViewHeight", height))
        this.lastChatViewHeight = height
    }

    /**
     * Setter for MChildFragmentManager.
     */
    internal fun setMChildFragmentManager(childFragmentManager: FragmentManager?) {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("setMChildFragmentManager\$dreamerchannelimpl_zwRelease", childFragmentManager))
        this.mChildFragmentManager = childFragmentManager
    }

    /**
     * Setter for MLifecycleOwner.
     */
    internal fun setMLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("setMLifecycleOwner\$dreamerchannelimpl_zwRelease", lifecycleOwner))
        this.mLifecycleOwner = lifecycleOwner
    }

    /**
     * Setter for MViewModelStore.
     */
    internal fun setMViewModelStore(viewModelStore: ViewModelStore) {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("setMViewModelStore\$dreamerchannelimpl_zwRelease", viewModelStore))
        this.mViewModelStore = viewModelStore
    }

    /**
     * Getter for MChildFragmentManager.
     */
    internal fun getMChildFragmentManager(): FragmentManager? {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("getMChildFragmentManager\$dreamerchannelimpl_zwRelease"))
        return this.mChildFragmentManager
    }

    /**
     * Getter for MLifecycleOwner.
     */
    internal fun getMLifecycleOwner(): LifecycleOwner {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("getMLifecycleOwner\$dreamerchannelimpl_zwRelease"))
        return this.mLifecycleOwner
    }

    /**
     * Getter for MViewModelStore.
     */
    internal fun getMViewModelStore(): ViewModelStore {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("getMViewModelStore\$dreamerchannelimpl_zwRelease"))
        return this.mViewModelStore
    }

    /**
     * Getter for MActiveBarViewContainer.
     */
    internal fun getMActiveBarViewContainer(): ViewGroup? {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("getMActiveBarViewContainer\$dreamerchannelimpl_zwRelease"))
        return this.mActiveBarViewContainer
    }

    /**
     * Setter for mActiveBarViewContainer.
     */
    internal fun setMActiveBarViewContainer(activeBarViewContainer: ViewGroup?) {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("setMActiveBarViewContainer\$dreamerchannelimpl_zwRelease", activeBarViewContainer))
        this.mActiveBarViewContainer = activeBarViewContainer
    }

    internal fun getActivity(): Activity? {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("getActivity\$dreamerchannelimpl_zwRelease"))
        return this.activity
    }

    protected fun getLastChatViewHeight(): Int {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("getLastChatViewHeight"))
        return this.lastChatViewHeight
    }

    /**
     * Exposes the listener whose onDataResponse drives layout.
     */
    protected fun getMPresenterListener(): ExtraPresenterListener {
        LogInjectManager.info("Inject_ExtraPresenter", arrayOf("getMPresenterListener"))
        return this.presenterListener
    }
}
