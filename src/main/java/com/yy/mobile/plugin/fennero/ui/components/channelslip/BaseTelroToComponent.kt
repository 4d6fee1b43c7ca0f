/*
 * Hosts a vertically swipeable room view and decides whether a swipe to the previous or next room
 * may go ahead. onViewCreated builds the view through the subclass's createSwipeView, makes it the
 * delegate of the activity's NestedDelegateFrameLayout, fills the enable-interceptor chain and
 * registers with SlideInterceptor2 under logTag. Channel, room-info and role events rerun
 * setupSwipeEnable, which folds the chain into one flag for the swipe view and DreamerRoomHost,
 * then resetSwipeState. onIntercept reports whether a seat, mic-queue or pending-message case
 * applies, and onHandle shows the matching dialog, whose OK posts DialogResultEvent while cancel
 * re-arms the swipe view.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelslip

import swipeevent.DialogResultEvent
import app.room.event.RoomDetailInfoBroadcastEventArgs as RoomDetailInfoBroadCastEventArgs
import app.room.event.RoomDetailInfoEventArgs
import app.seat.RoomSeatManager as ZensaTraCore
import dreamer.swipe.view.DreamerRoomHost
import app.room.api.LantaRenService as IGalraTraCore
import channelcore.IChannelInfoCore
import ktv.EventRegistry as CoreRegistry
import channel.JoinChannelEvent as JoinChannelSuccessEvent
import channel.LeaveChannelEvent
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import kvstore.LocalKvStore
import ServiceLocator2.ServiceLocator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.duowan.mobile.basemedia.api.slidechannel.SlideChannelManager as ISlideChannelManager
import com.duowan.mobile.basemedia.api.slidechannel.SlideInterceptor
import com.duowan.mobile.basemedia.api.slidechannel.SlideInterceptorRegistry as SlideInterceptor2
import com.duowan.mobile.basemedia.ui.widget.NestedDelegateFrameLayout
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.garvato.core.channel.ChannelState
import com.yy.core.ent.peiwan.function.RoomClientUpdateCurLoginUserRoleArgs
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.ui.GalraTraHost as IChannelDialogCompat
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.widget.slip.SwipeVerticalContentLayout
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager

/**
 * 滑动房间基类
 */
abstract class BaseTelroToComponent : BaseRoomComponent(), SlideInterceptor {

    /**
     * Set in onViewCreated; every use goes through ?. so calls before that do nothing.
     */
    private var swipeView: SwipeVerticalContentLayout? = null

    protected fun getSwipeView(): SwipeVerticalContentLayout? {
        return swipeView
    }

    /**
     * Only reassigns the field: the new view is not added to the layout or made the nested
     * delegate.
     */
    protected fun setSwipeView(view: SwipeVerticalContentLayout?) {
        swipeView = view
    }

    /**
     * Supplies only the container; the swipe view is inserted at index 0 in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_slip_channel, container, false)
    }

    /**
     * Created once and reused across bind and unbind cycles.
     */
    private var eventBinder12: EventBinder? = null
    override fun onEventBind() {
        super.onEventBind()
        if(eventBinder12 == null) {
            eventBinder12 = BaseTelroToEventProxy()
        }
        eventBinder12?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder12?.unBindEvent()
    }

    abstract fun createSwipeView(): SwipeVerticalContentLayout
    /**
     * Also the SlideInterceptor2 registration key; the millisecond stamp gives instances created
     * at different times distinct keys.
     */
    private val logTag = "BaseTelroToComponent@${System.currentTimeMillis()}"

    /**
     * Order matters, because setupSwipeEnable feeds each interceptor the previous result, starting
     * from true. The simulator interceptor is added only when ENV_SIMULATION_SLIP is false or
     * absent. Entries are appended to enableInterceptors, which is not cleared here.
     */
    protected open fun initSwipeEnableInterceptor(enableInterceptorList: MutableList<SwipeEnableInterceptor>) {
        if (!LocalKvStore.getPrefs().getBoolean("ENV_SIMULATION_SLIP", false)) {
            enableInterceptorList.add(SimulatorSwipeInterceptor())
        }
        enableInterceptorList.add(NotOwnerSwipeInterceptor())
        enableInterceptorList.add(LorlenoSwipeInterceptor())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug(logTag, "onViewCreated")
        // Index 0 puts it beneath the inflated layout's existing children; if the root is not a
        // ViewGroup the view is created but never attached.
        val swipeView = createSwipeView()
        this.swipeView = swipeView
        (view as? ViewGroup)?.addView(swipeView, 0, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))

        // 设置手势
        val nestedDelegate = requireActivity().findViewById<NestedDelegateFrameLayout>(R.id.container_root)
        Logger.debug(logTag, "nestedDelegate:$nestedDelegate")
        // If the activity has no such container, no delegate is set.
        nestedDelegate?.delegate = this.swipeView

        resetSwipeState()
        initSwipeEnableInterceptor(enableInterceptors)
        // Covers a channel that is already In_Channel when the view is built, so the flag is
        // computed now rather than only on a later join or room event.
        val needSwipeNow = ServiceLocator.getCore(IChannelInfoCore::class.java)
            .getCurrentChannelState() == ChannelState.In_Channel
        if (needSwipeNow) {
            Logger.debug(logTag, "#telroto# channel already in channel")
            setupSwipeEnable()
            resetSwipeState()
        }

        // Registered after the swipe view exists, since the dialog callbacks reached through
        // onHandle touch it.
        SlideInterceptor2.register(logTag, this)
    }

    /**
     * processOther checks the same three cases as onIntercept, in the same order.
     */
    override fun onHandle(context: Context, isNext: Boolean) {
        processOther(isNext)
    }

    override fun onIntercept(isNext: Boolean): Boolean {
        // A voice seat wins over both other checks. Example: a user in the mic queue of a room of
        // none of the three template types, with MIC_QUEUE_CHECKER stored true, gets false, so the
        // swipe is not intercepted.
        val isIntercept = when {
            isInVoiceSeat() -> true
            !(ServiceLocator.getCore(ITemplateManager::class.java).isZensaTra()
                    || ServiceLocator.getCore(ITemplateManager::class.java).isKtvRoom()
                    || ServiceLocator.getCore(ITemplateManager::class.java).isMiniGameRoom())
                    && isInMicQueue() -> {
                !LocalKvStore.getPrefs().getBoolean(micQueueCheckerTag, false)
            }
            else -> {
                // Any queued message blocks the swipe; processOther shows only the first.
                CoreApiManager.getInstance().getApi(IGalraTraApi::class.java)
                    .getSwipeInterceptorMsgList().isNotEmpty()
            }
        }
        return isIntercept
    }

    override fun onJoinChannelSuccess(args: JoinChannelSuccessEvent) {
        Logger.info(logTag, "#telroto# onJoinChannelSuccess")
        setupSwipeEnable()
        resetSwipeState()
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.info(logTag, "#telroto# onLeaveCurrentChannel")
        // Forces swipe off without running the interceptor chain.
        finishChannel()
    }

    override fun onRoomDetailInfoBroadCastEvent(args: RoomDetailInfoBroadCastEventArgs) {
        super.onRoomDetailInfoBroadCastEvent(args)
        Logger.info(logTag, "#telroto# onRoomDetailInfoBroadCastEvent")
        // Like the join, role-change and room-detail handlers, this reruns the full chain and
        // clears the content offset.
        setupSwipeEnable()
        resetSwipeState()
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
        Logger.info(logTag, "#telroto# onRoomDetailInfoEvent")
        setupSwipeEnable()
        resetSwipeState()
    }

    override fun onRelease() {
        super.onRelease()
        // The same key is also unregistered in onDestroyView.
        SlideInterceptor2.unregister(logTag)
    }

    @BusEvent(scheduler = 2)
    fun updateCurLoginUserRole(role: RoomClientUpdateCurLoginUserRoleArgs) {
        Logger.info(logTag, "#telroto# updateCurLoginUserRole")
        setupSwipeEnable()
        resetSwipeState()
    }

    /**
     * Stores the mic-queue dialog's "don't remind again" checkbox; when true, onIntercept and
     * processOther skip that prompt.
     */
    private val micQueueCheckerTag = "MIC_QUEUE_CHECKER"

    /**
     * Acts only in UGC rooms: a seated user gets reqDownSeat for the current top sid, otherwise a
     * waiting user gets reqLeaveWaitList, and anyone else gets no request.
     */
    private fun downSeatIfNeed() {
        if (ServiceLocator.getCore(ITemplateManager::class.java).isUGC()) {
            val sid = ServiceLocator.getCore(IChannelInfoCore::class.java).getCurrentTopSid()
            if (ServiceLocator.getCore(IGalraTraCore::class.java)
                    .isInSeat(LoginUtil.getUid())
            ) {
                Logger.info(logTag, "reqDownSeat")
                ServiceLocator.getCore(IGalraTraCore::class.java)
                    .reqDownSeat(LoginUtil.getUid(), sid)
            } else if (ServiceLocator.getCore(IGalraTraCore::class.java)
                    .isInWaitList(LoginUtil.getUid())
            ) {
                Logger.info(logTag, "reqLeaveWaitList")
                ServiceLocator.getCore(IGalraTraCore::class.java)
                    .reqLeaveWaitList(sid)
            }
        }
    }

    private fun isInMicQueue(): Boolean {
        val list = CoreApiManager.getInstance().getApi(IGalraTraApi::class.java)
                .getCurSyriRelQueue()
        // A null queue counts as not queued.
        return list?.contains(LoginUtil.getUid()) == true
    }

    private fun isInVoiceSeat(): Boolean {
        // This is only checked in skill, KTV or mini-game rooms. If ZensaTraCore is unavailable,
        // the result is false.
        return if (ServiceLocator.getCore(ITemplateManager::class.java).isZensaTra()
                || ServiceLocator.getCore(ITemplateManager::class.java).isKtvRoom()
                || ServiceLocator.getCore(ITemplateManager::class.java).isMiniGameRoom()) {
            //游戏房/语音房业务
            DartsApi.getDartsNullable(

                ZensaTraCore::class.java

            )?.meInSeat() == true

        } else {
            false
        }
    }

    /**
     * 处理统一滑动结果
     */
    protected fun processOther(isNext: Boolean) {
        if (isInVoiceSeat()) {
            // The anchor and other users get different KTV texts only when isHasKtvSingSong is
            // true; otherwise the generic seat prompt is used.
            val content = if(ServiceLocator.getCore(ITemplateManager::class.java).isKtvRoom()&& ServiceLocator.getCore(CoreRegistry::class.java).isHasKtvSingSong()){//KTV房间
                if(ServiceLocator.getCore(CoreRegistry::class.java).isMeAnchor()){
                    "离开房间将中断演唱，确认离开吗"
                }else{
                    "离开房间将清空已点歌曲，确认离开吗"
                }
            }else{
                "您当前在座位上,是否退出?"
            }
            // Sliding is disabled while the dialog is open and re-enabled by either button.
            ServiceLocator.getCore(ISlideChannelManager::class.java).enableSlide(false)
            ServiceLocator.getCore(IChannelDialogCompat::class.java).getDialogManager()?.showDialog(
                content, "退出", "取消",
                false, false, object : DialogCallbacks.OkCancelListener {
                    override fun onCancel() {
                        // Cancel lets the view take scroll motions again and snaps the content
                        // back, so the user stays in this room.
                        swipeView?.canInterceptScrollMotions = true
                        resetSwipeState()
                        ServiceLocator.getCore(ISlideChannelManager::class.java).enableSlide(true)
                    }

                    override fun onOk() {
                        downSeatIfNeed()
                        ServiceLocator.getCore(ISlideChannelManager::class.java).enableSlide(true)
                        // Posted with the original direction right after downSeatIfNeed returns.
                        EventBus.getDefault().post(DialogResultEvent(isNext, true))
                    }
                }, "dialog_room_if_exist")
        } else if (!(ServiceLocator.getCore(ITemplateManager::class.java).isZensaTra()
                        || ServiceLocator.getCore(ITemplateManager::class.java).isKtvRoom()
                        || ServiceLocator.getCore(ITemplateManager::class.java)
                    .isMiniGameRoom()) && isInMicQueue()
        ) {
            val isCheck = LocalKvStore.getPrefs().getBoolean(micQueueCheckerTag, false)
            // 已勾选不再提示时直接放行
            if (isCheck) {
                EventBus.getDefault().post(DialogResultEvent(isNext, true))
                return
            }

            ServiceLocator.getCore(ISlideChannelManager::class.java).enableSlide(false)
            // The checkbox writes the preference on each toggle, but onCancel overwrites it with
            // false, so ticking then cancelling still stores false.
            ServiceLocator.getCore(IChannelDialogCompat::class.java)?.getDialogManager()?.showRemindDialog(
                "您当前正在麦序上，是否退出?",
                "退出",
                "取消",
                false,
                true,
                object : DialogCallbacks.OkCancelListener {
                    override fun onCancel() {
                        swipeView?.canInterceptScrollMotions = true
                        resetSwipeState()
                        LocalKvStore.getPrefs().putBoolean(micQueueCheckerTag, false)
                        ServiceLocator.getCore(ISlideChannelManager::class.java).enableSlide(true)
                    }

                    override fun onOk() {
                        downSeatIfNeed()
                        ServiceLocator.getCore(ISlideChannelManager::class.java).enableSlide(true)
                        EventBus.getDefault().post(DialogResultEvent(isNext, true))
                    }
                },
                object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                        LocalKvStore.getPrefs().putBoolean(micQueueCheckerTag, isChecked)
                    }
                })
        } else {
            val infoList =
                CoreApiManager.getInstance()
                    .getApi(IGalraTraApi::class.java).getSwipeInterceptorMsgList()
            // With no messages, no dialog is shown, sliding is not disabled and no
            // DialogResultEvent is posted.
            if (infoList.isEmpty())
                return
            val info = infoList.first()
            ServiceLocator.getCore(ISlideChannelManager::class.java).enableSlide(false)
            ServiceLocator.getCore(IChannelDialogCompat::class.java).getDialogManager()?.showDialog(
                info.message,
                info.okLabel,
                info.cancelLabel,
                false,
                false,
                object : DialogCallbacks.OkCancelListener {
                    override fun onCancel() {
                        swipeView?.canInterceptScrollMotions = true
                        resetSwipeState()
                        ServiceLocator.getCore(ISlideChannelManager::class.java).enableSlide(true)
                    }

                    override fun onOk() {
                        // The message's own action runs before the result is posted; a null action
                        // is skipped.
                        info.okAction?.invoke()
                        ServiceLocator.getCore(ISlideChannelManager::class.java).enableSlide(true)
                        EventBus.getDefault().post(DialogResultEvent(isNext, true))
                    }
                }, "dialog_room_if_exist"
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        SlideInterceptor2.unregister(logTag)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Filled by initSwipeEnableInterceptor and evaluated in insertion order.
     */
    private val enableInterceptors: MutableList<SwipeEnableInterceptor> = mutableListOf()

    /**
     * 设置拦截条件
     */
    protected fun setupSwipeEnable(forceDisable: Boolean = false) {
        // The forced path sets only the swipe view; unlike the normal path, it does not update
        // DreamerRoomHost.
        if (forceDisable) {
            swipeView?.enableSwipe = false
            return
        }
        var enable = true
        // Example: if NotOwnerSwipeInterceptor returns false, LorlenoSwipeInterceptor receives
        // false and decides the final value; an empty list leaves enable true.
        enableInterceptors.forEach { interceptor -> enable = interceptor.enableSwipe(enable) }
        Logger.info(logTag, "[setupSwipeEnable] canSwipe：$enable")
        // 主控制器最后设置状态
        swipeView?.enableSwipe = enable
        // 修改SwipeView滑动后需要更新对应的主页Channel滑动能力
        ServiceLocator.getCore(DreamerRoomHost::class.java)
            .updateSwipeViewSwipeAbility(enable)
    }

    /**
     * Clears any partial drag offset; called after each enable recompute and on dialog cancel.
     */
    protected fun resetSwipeState() {
        swipeView?.resetContentTranslation()
    }

    /** The channel was left: swiping stays off until a join works it out again. */
    private fun finishChannel() = setupSwipeEnable(true)
}
