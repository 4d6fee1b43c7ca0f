/*
 * Builds and maintains the bottom action bar of a live room as a row of buttons inside the root
 * LinearLayout. initializeButtons picks the buttons from the room template and the user's seat
 * role, passes the list to the onButtonsInitialized hook, and applyButtons rebuilds the row only
 * when that list differs from the ButtonParam tags on the current children. Seat-list,
 * channel-type, room-detail, game-type and manager-list events each rerun that build. The gift
 * slot shares giftButton, packageButton and giftContainer with a handler-posted runnable that
 * polls cached first-recharge package info every 10 seconds. onDestroyView stops that polling, the
 * game-entry query and the slide listener that onViewCreated started.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.duowan.mobile.basemedia.api.template.LiveSlideListener as ChannelEventListener
import com.duowan.mobile.basemedia.api.template.LiveSlideHost as LiveSlideService
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as NewSlideModel
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.plugin.channelapi.ShowImDialogEvent
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomBottomLoadedSampling
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IChannelBottomSheetApi
import quadelio.diff.GameTypeChange
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.components.broadcast.BroadcastDialogComponent
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.ChannelChatButtonNew
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.ChannelConfigEntranceButton
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.ChannelGiftButton
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.ChannelInteractionCenterButton
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.ChannelMoreButton
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.ChannelMsgButton
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.ChannelOperationButton
import com.yy.mobile.plugin.fennero.ui.components.gift.first.FirstRechargeGiftApi
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.plugin.fennero.ui.utils.ButtonFadeUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.DialogFragmentUtils
import com.yy.peiwan.util.UiUtils
import channelmsg.ChannelMsgDialogApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ServiceLocator2.ServiceLocator
import imenter.ImMsgEnterService as ImEntranceApi
import app.room.event.RoomDetailInfoEventArgs as RoomDetailInfoEvent
import channelevent.ChannelBroadcastComponentDestroyEvent
import channelevent.ChannelBroadcastSwitchPanelEvent
import app.channel.admin.KeyboardState
import channelevent.ChannelGameDynamicEvent
import channel.gift.event.FirstRechargeGiftArgs as ChannelGetGiftPackageEventArgs
import app.channel.event2.ChannelGiftPackageBuyEventArgs
import channelbutton.ButtonParam
import app.pk.uid.UidList as ZensaTraOwAndManagerListEvent
import app.seat.RoomSeatManager as ChannelSeatApi
import app.extinfo.ChannelTypeChangeArgs as CurrentChannelTypeChangeEvent
import channel.JoinChannelEvent as JoinChannelSuccessEvent
import channel.LeaveChannelEvent as LeaveCurrentChannelEvent

/**
 * 直播间底部操作栏（新版）
 *
 * ## 功能
 * - 聊天按钮 [ChannelChatButtonNew]
 * - 私信按钮 [ChannelMsgButton]
 * - 更多按钮 [ChannelMoreButton]
 * - 互动中心按钮 [ChannelInteractionCenterButton]
 * - 房间操作按钮 [ChannelOperationButton]
 * - 配置入口按钮 [ChannelConfigEntranceButton]
 * - 礼物按钮 [ChannelGiftButton]
 *
 */
open class NewChannelBottomComponent : BaseRoomComponent(), ChannelEventListener {

    companion object {
        const val TAG = "NewChannelBottomComponent"

        // 10秒
        private const val REFRESH_DELAY_MS = 10 * 1000

        /**
         * Factory used to create the component; it takes no arguments, so all state is built later
         * in onViewCreated and initializeButtons.
         */
        @NewFragment
        @JvmStatic
        fun newInstance(): NewChannelBottomComponent {
            return NewChannelBottomComponent()
        }
    }

    /**
     * [IChannelBottomSheetApi.queryGameEntryAndRedDot] 的订阅
     */
    private var gameEntryDisposable: Disposable? = null

    /**
     * 礼物按钮
     */
    private var giftButton: ChannelGiftButton? = null

    /**
     * 礼包按钮
     */
    private var packageButton: ChannelGiftButton? = null

    /**
     * 礼物+礼包按钮的容器
     */
    protected var giftContainer: FrameLayout? = null

    /**
     * Created once on first bind and reused for every later bind/unbind cycle.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Lazy so the same Runnable instance is posted and removed everywhere; removeCallbacks only
     * cancels a post when it is given that identical instance.
     */
    private val updateGiftImageRunnable: Runnable by lazy {
        object : Runnable {
            override fun run() {
                // These views exist only after initializeButtons has built the gift slot for a
                // chat, love or baby room; in other rooms the poll does nothing and stops.
                if (giftButton == null || packageButton == null || giftContainer == null) {
                    return
                }
                val giftInfo = ServiceLocator.get(FirstRechargeGiftApi::class.java).getFirstRechargeGiftPackageInfoByCache()

                // With no cached info the runnable returns without reposting, so polling ends
                // until showFirstRechargeGift or a package event schedules it again.
                if (giftInfo == null) {
                    return
                }

                // 礼包可以出现或更新了
                if (giftInfo.canBuy) {
                    /**
                     * 礼包按钮已移除 -> 加到容器上
                     */
                    if (giftContainer?.indexOfChild(packageButton) == -1) {
                        // Each initializeButtons call creates a fresh container, so the package
                        // button is attached here only if it is not a child yet; this keeps it
                        // from being added twice.
                        giftContainer?.addView(packageButton)
                        packageButton?.setImageView(giftInfo.entryIcon)
                    }
                    // The same crossFade call, with the same arguments and 250 ms, is made by
                    // updateGiftVisibility.
                    ButtonFadeUtils.crossFade(giftButton, packageButton, 250)
                    // 每 10s 轮询一次
                    handler?.postDelayed(updateGiftImageRunnable, REFRESH_DELAY_MS.toLong())
                }
                // 礼包不可购买
                else {
                    // Once the package cannot be bought, the runnable does not repost itself, so
                    // the 10-second polling stops here.
                    updateGiftVisibility()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reports the same sampling event as onLivePreSelect; see reportEvent.
        reportEvent("event1")
        return inflater.inflate(R.layout.fragment_new_bottom_layout, container, false)
    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) {
            // ChannelPelviNiaBinder wires the @BusEvent methods of this class to the event bus.
            eventBinder = ChannelPelviNiaBinder()
        }
        eventBinder?.bindEvent(this@NewChannelBottomComponent)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    /**
     * Called before a slide switches rooms: the bar is emptied, so the next applyButtons finds no
     * tagged children and always rebuilds the full row.
     */
    override fun onLivePreSelect(model: NewSlideModel) {
        Logger.info(TAG, "onLivePreSelect")
        reportEvent("event1")
        (view as? ViewGroup)?.removeAllViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.info(TAG, "onViewCreated")
        reportEvent("event4")
        // Registered here and removed in onDestroyView; the two calls must stay paired so the
        // service does not keep calling a destroyed view.
        ServiceLocator.get(LiveSlideService::class.java).addLiveSlideListener(this@NewChannelBottomComponent)

        // Builds the bar at once from current state; the subscriptions below rebuild it when that
        // state changes.
        initializeButtons()

        // The seat-list stream is observed on the main thread because each change rebuilds views
        // through initializeButtons.
        addDisposable(ServiceLocator.get(ChannelSeatApi::class.java)
            .watchSeatListInfoChange()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.info(TAG, "watchSeatListInfoChange success")
                // Seat changes can change whether the user is room owner, manager or compere,
                // which decides the operation button.
                initializeButtons()
            }, {
                Logger.error(TAG, "watchSeatListInfoChange error")
            }))

        fetchGameEntry()
    }

    override fun onLiveAttach(container: ViewGroup, model: NewSlideModel, isNext: Boolean) {

    }

    override fun onLiveSelectFirst(container: ViewGroup, model: NewSlideModel) {

    }

    override fun onLiveSelect(container: ViewGroup, model: NewSlideModel) {

    }

    override fun onLiveDeselect(container: ViewGroup) {

    }

    override fun onLiveDetach(container: ViewGroup, position: Int, model: NewSlideModel?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()

        Logger.info(TAG, "onDestroyView")

        // Ends any game-entry query still running for this view.
        gameEntryDisposable?.dispose()

        // Stops the 10-second gift poll so it no longer touches views of a destroyed layout.
        handler.removeCallbacks(updateGiftImageRunnable)

        ServiceLocator.get(LiveSlideService::class.java).removeLiveSlideListener(this@NewChannelBottomComponent)
    }

    override fun onJoinChannelSuccess(args: JoinChannelSuccessEvent) {
        Logger.info(TAG, "onJoinChannelSuccess: $args")
    }

    override fun onLeaveCurrentChannel(args: LeaveCurrentChannelEvent) {
        Logger.info(TAG, "onLeaveCurrentChannel: $args")
    }

    /**
     * 当前频道类型变化
     */
    @BusEvent(scheduler = 2)
    fun onCurrentChannelTypeChange(args: CurrentChannelTypeChangeEvent) {
        // Channel type feeds the template checks in initializeButtons, so the button set is
        // recomputed.
        Logger.info(TAG, "onCurrentChannelTypeChange")
        initializeButtons()
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEvent) {
        Logger.info(TAG, "onRoomDetailInfoEvent: $args")
        // Room details can change the template, so the buttons are rebuilt and the game entry and
        // red dot are queried again.
        initializeButtons()
        fetchGameEntry()
    }

    /**
     * 房间游戏类型变化
     */
    @BusEvent(scheduler = 2)
    fun onRoomGameTypeChangeEvent(event: GameTypeChange) {
        Logger.info(TAG, "onRoomGameTypeChangeEventArgs")
        initializeButtons()
    }

    /**
     * 房主与管理员列表变化
     */
    @BusEvent(scheduler = 2)
    fun onZensaTraOwAndManagerListEvent(event: ZensaTraOwAndManagerListEvent) {
        // The owner/manager list decides whether the operation button is shown in a chat room.
        Logger.info(TAG, "onZensaTraOwAndManagerListEvent")
        initializeButtons()
    }

    /**
     * 礼包购买
     */
    @BusEvent(scheduler = 2)
    open fun onChannelGiftPackageBuyEvent(args: ChannelGiftPackageBuyEventArgs) {
        Logger.debug(TAG, "onChannelGiftPackageBuyEvent args=$args")
        // After a purchase, polling stops and the gift slot is rechecked once after 1000 ms
        // instead of 10 s.
        handler.removeCallbacks(updateGiftImageRunnable)
        handler.postDelayed({ updateGiftVisibility() }, 1000)
    }

    @BusEvent(mainThread = true)
    fun onVallaRexComponentDestroy(args: ChannelBroadcastComponentDestroyEvent) {
        Logger.info(TAG, "onVallaRexComponentDestroy")

        // With a null context or a missing service this does nothing; toggleSoftInput(0, 0)
        // switches the soft keyboard's shown state.
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.toggleSoftInput(0, 0)
    }

    @BusEvent(scheduler = 2)
    fun onVallaRexSwitchPanelEvent(event: ChannelBroadcastSwitchPanelEvent) {
        Logger.info(TAG, "onVallaRexSwitchPanelEvent")

        // The dialog needs the host activity's fragment manager, so nothing is shown while the
        // component is detached.
        if (this@NewChannelBottomComponent.activity != null) {
            DialogFragmentUtils.showDialog(
                this@NewChannelBottomComponent.activity,
                this@NewChannelBottomComponent.activity?.supportFragmentManager,
                Bundle().apply {
                    // The panel type from the event is passed to BroadcastDialogComponent through
                    // its arguments bundle.
                    putInt("KET_BROADCAST_PANEL_TYPE", event.panelType)
                },
                BroadcastDialogComponent::class.java,
                "VallaRexDialogComponent"
            )
        }
    }

    @BusEvent(scheduler = 4)
    fun onGameDynamicEvent(event: ChannelGameDynamicEvent) {
        Logger.debug(TAG, "onGameDynamicEvent...")

        // The same three sampling events that initializeButtons reports for a room where
        // isDorlaNia() is true.
        reportEvent("event2")
        reportEvent("event3")
        reportEvent("event5")
    }

    @BusEvent(scheduler = 2)
    fun onShowImMessageDialog(args: ShowImDialogEvent) {
        Logger.info(TAG, "onShowImMessageDialog : $args")
        // Returns early when detached, because the dialog must be shown from an activity.
        val activity = activity ?: return
        // getDartsNullable can give null; in that case no dialog opens and nothing is logged.
        DartsApi.getDartsNullable(ChannelMsgDialogApi::class.java)?.let {
            val arg = Bundle()
            arg.putLong("extra_uid", args.uid)
            // The default chat text is put in only when present, so a null defaultMsg leaves the
            // key absent.
            args.defaultMsg?.let {
                arg.putString("extra_default_chat_text", it)
            }
            // The target uid and optional text go to the dialog in the bundle; 1 is passed through
            // unchanged.
            it.showChannelMsgDialog(activity, 1, arg)
        }
    }

    /**
     * 聊天表情可见性变化
     */
    @BusEvent(mainThread = true)
    fun onChannelChatEmotionStateChangeEvent(args: KeyboardState) {
        Logger.info(TAG, "--->onChannelChatEmotionStateChangeEvent ${args.show}")
        // INVISIBLE rather than GONE keeps the bar's layout space while the chat emotion panel is
        // open, so the layout around it does not shift.
        if (args.show) {
            view ?: return
            view?.visibility = View.INVISIBLE
        } else {
            view ?: return
            view?.visibility = View.VISIBLE
        }
    }

    /**
     * 获取礼包事件
     */
    @BusEvent(scheduler = 2)
    open fun onChannelGetGiftPackageEvent(args: ChannelGetGiftPackageEventArgs) {
        Logger.debug(TAG, "ChannelGetGiftPackageEventArgs args=$args")
        // Restarts the poll: any pending run is removed first, so only one run is queued, due 10 s
        // from now.
        handler.removeCallbacks(updateGiftImageRunnable)
        handler.postDelayed(updateGiftImageRunnable, REFRESH_DELAY_MS.toLong())
    }

    /**
     * 从缓存读取首充礼包信息，可购买时显示礼包按钮，并开始定时刷新
     */
    private fun showFirstRechargeGift() {
        // Reads the cache only; a null result or canBuy false leaves the package button detached.
        val giftInfo = ServiceLocator.get(FirstRechargeGiftApi::class.java).getFirstRechargeGiftPackageInfoByCache()
        if (giftInfo?.canBuy == true) {
            packageButton?.setImageView(giftInfo.entryIcon)
            // giftContainer is newly created by initializeButtons just before this call, so the
            // package button is added once here.
            giftContainer?.addView(packageButton)
        }
        // The poll is scheduled even when the package cannot be bought yet; the runnable then
        // either keeps polling or hands over to updateGiftVisibility.
        handler.removeCallbacks(updateGiftImageRunnable)
        handler.postDelayed(updateGiftImageRunnable, REFRESH_DELAY_MS.toLong())
    }

    fun updateGiftVisibility() {
        // Returns quietly when the current room has no gift slot.
        if (packageButton == null || giftButton == null || giftContainer == null) {
            return
        }

        // 礼物按钮已可见时不再切换
        if (giftButton?.visibility == View.VISIBLE) {
            return
        }
        // Reached only when the gift button is not VISIBLE, for example after a crossFade; the
        // call is the same as in the polling runnable.
        ButtonFadeUtils.crossFade(giftButton, packageButton, 250)
    }

    /**
     * 刷新游戏入口和红点
     */
    private fun fetchGameEntry() {
        Logger.info(TAG, "fetchGameEntry")
        // Disposes the previous query first, so repeated room-detail events leave at most one
        // subscription open.
        gameEntryDisposable?.dispose()

        val iChannelBottomSheetApi = CoreApiManager.getInstance().getApi(IChannelBottomSheetApi::class.java)
        // The API may be missing, and then gameEntryDisposable becomes null; the result is
        // subscribed without handlers, so only the side effects of the query matter.
        gameEntryDisposable = iChannelBottomSheetApi?.queryGameEntryAndRedDot()?.subscribe()
    }

    /**
     * Hook for subclasses, called with the full list just before it is applied; the default does
     * nothing.
     */
    open fun onButtonsInitialized(newBtnList: List<ButtonParam>) = Unit

    /**
     * 按房间类型和身份构建底部按钮
     */
    open fun initializeButtons() {
        // Also reached from event handlers while detached; without a context no button views can
        // be created, so nothing changes.
        context ?: return
        Logger.info(TAG, "initializeButtons")

        val btnList = ArrayList<ButtonParam>()

        /**
         * 非基础房间显示聊天按钮
         */
        val templateManager = ServiceLocator.get(ITemplateManager::class.java)
        // The chat button gets a fixed width of 68 dp; other buttons use the 36 dp default in
        // addButton.
        if (templateManager?.isDorlaNia() == false) {
            btnList += ButtonParam(
                "ChannelChatButtonNew",
                ChannelChatButtonNew(requireContext(), childFragmentManager),
                UiUtils.dpToPx(68).toInt()
            )
        }

        val imMsgEntranceColumnsButton = ServiceLocator.get(ImEntranceApi::class.java)
        if (imMsgEntranceColumnsButton?.isSupportImMsgEnter() == true) {
            btnList += ButtonParam("ChannelMsgButton", ChannelMsgButton(requireContext(), childFragmentManager))
        }

        // The more button is added only when isPcDorlaNia() is true.
        if (ServiceLocator.get(ITemplateManager::class.java)?.isPcDorlaNia() == true) {
            btnList += ButtonParam("ChannelMoreButton", ChannelMoreButton(requireContext(), childFragmentManager))
        }

        /**
         * 聊天房/恋爱房显示互动中心
         */
        val inChatModeOrLiveMode = ServiceLocator.get(ITemplateManager::class.java)?.isChatRoom() == true
                || ServiceLocator.get(ITemplateManager::class.java)?.isLoveRoom() == true
        if (inChatModeOrLiveMode) {
            btnList += ButtonParam(
                "ChannelInteractionCenterButton",
                ChannelInteractionCenterButton(requireContext(), childFragmentManager)
            )
        }

        /**
         * 聊天房
         */
        if (ServiceLocator.get(ITemplateManager::class.java)?.isChatRoom() == true) {
            /**
             * 房主、管理员或主持显示房间操作按钮
             */
            val meIsRoomOw = ServiceLocator.get(ChannelSeatApi::class.java)?.meIsRoomOw()
            // Each role lookup may give null if the seat service is missing; null counts as not
            // having that role.
            val meIsManager = ServiceLocator.get(ChannelSeatApi::class.java)?.meIsManager()
            val meIsCompere = ServiceLocator.get(ChannelSeatApi::class.java)?.meIsCompere()

            Logger.info(TAG, "meIsRoomOw: $meIsRoomOw, meIsManager: $meIsManager, meIsCompere: $meIsCompere")

            // Any one of owner, manager or compere is enough; the button is created without a
            // fragment manager.
            if (meIsRoomOw == true || meIsManager == true || meIsCompere == true) {
                btnList += ButtonParam("ChannelOperationButton", ChannelOperationButton(requireContext()))
            }
        }

        /**
         * 间隔符
         */
        btnList += ButtonParam("View", View(requireContext()), 0, -2, 1f)

        // Rooms where isDorlaNia() is true get no config entrance, and instead report the sampling
        // events also sent by onGameDynamicEvent.
        if (ServiceLocator.get(ITemplateManager::class.java)?.isDorlaNia() == false) {
            btnList += ButtonParam(
                "ChannelConfigEntranceButton",
                ChannelConfigEntranceButton(requireContext())
            )
        } else {
            reportEvent("event2")
            reportEvent("event3")
            reportEvent("event5")
        }

        /**
         * 聊天房、恋爱房和宝贝房显示礼物
         */
        if (ServiceLocator.get(ITemplateManager::class.java)?.isChatRoom() == true ||
            ServiceLocator.get(ITemplateManager::class.java)?.isLoveRoom() == true ||
            ServiceLocator.get(ITemplateManager::class.java)?.isOriginBabyRoom() == true
        ) {
            // A new container and two new buttons are made on every rebuild, and the fields now
            // point to them, so the polling runnable always works on the current views.
            giftContainer = FrameLayout(requireContext()).apply {
                contentDescription = "btn_bottom_send_gift"
            }
            giftButton = ChannelGiftButton(requireContext())
            packageButton = ChannelGiftButton(requireContext()).apply {
                contentDescription = "btn_bottom_send_package"
                // The package button starts GONE and is only faded in later by the polling
                // runnable.
                visibility = View.GONE
            }
            giftContainer?.addView(giftButton)
            // The container, not the single buttons, becomes the bar entry, so the gift and
            // package buttons share one slot.
            btnList += ButtonParam("ChannelGiftButton", giftContainer!!)
            // Runs after the fields are set, because showFirstRechargeGift and the runnable it
            // schedules read them.
            showFirstRechargeGift()
        }

        // Called before applyButtons, so a subclass sees the final list before the row is rebuilt.
        onButtonsInitialized(btnList)

        applyButtons(btnList)
    }

    // 按钮列表有变化时重新添加按钮
    private fun applyButtons(newBtnList: List<ButtonParam>) {
        // The root must be a LinearLayout; any other root, or no view, leaves the bar untouched.
        val linearLayout = view as? LinearLayout ?: return

        // The current row is read back from the ButtonParam tags on its children; children without
        // such a tag are not counted.
        val oldBtnList = ArrayList<ButtonParam>().apply {
            repeat(linearLayout.childCount) {
                val child = linearLayout.getChildAt(it)
                (child.tag as? ButtonParam)?.also { addButtonParam ->
                    add(addButtonParam)
                }
            }
        }

        // The check uses list equality, which relies on ButtonParam's equals; when the lists
        // match, the existing views stay and the new ones are dropped.
        if (oldBtnList == newBtnList) return

        // On any difference the whole row is rebuilt in the new order, not patched.
        linearLayout.removeAllViews()

        newBtnList.forEachIndexed { index, buttonParam ->
            if (index == 0) {
                // The first button gets marginStart 0, so the row starts flush with the bar's edge
                // whatever margin that ButtonParam had.
                buttonParam.marginStart = 0
            }
            addButton(buttonParam)
        }
    }

    /**
     * 把按钮加到这一栏的末尾（子类在 [initializeButtons] 里调用）。每次重建栏时都会再加一次，
     * 所以栏里同名的旧按钮先移除
     */
    fun addButton(button: View) {
        // The tag is the class simple name wrapped in a ButtonParam, so findViewWithTag finds an
        // earlier button of the same class only as far as ButtonParam's equals matches it.
        val btnParam = ButtonParam(button.javaClass.simpleName, button)
        (view as? ViewGroup)?.let { bar -> bar.removeView(bar.findViewWithTag(btnParam)) }
        // The tag is set before adding, so later applyButtons and addButton calls can find this
        // view in the row.
        button.tag = btnParam
        addButton(btnParam)
    }

    /**
     * Width and height fall back to 36 dp when null; weight and margins are set only when the
     * ButtonParam gives them.
     */
    private fun addButton(btnParam: ButtonParam) {
        val lp = LinearLayout.LayoutParams(
            btnParam.width ?: UiUtils.dpToPx(36).toInt(),
            btnParam.height ?: UiUtils.dpToPx(36).toInt()
        ).apply {
            btnParam.weight?.let {
                weight = it
            }
            btnParam.marginStart?.let {
                marginStart = it
            }
            btnParam.marginEnd?.let {
                marginEnd = it
            }
        }
        (view as? LinearLayout)?.addView(btnParam.view, lp)
    }

    /**
     * Every report goes to the RoomBottomLoadedSampling monitor, keyed by the event id string.
     */
    private fun reportEvent(eventId: String) {
        StatisticMonitorService.get(RoomBottomLoadedSampling::class.java).addEvent(eventId)
    }
}
