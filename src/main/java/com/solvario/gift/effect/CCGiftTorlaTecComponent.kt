/*
 * Hosts the stream light child component and keeps it positioned just above the chat area. Room
 * info events decide through ITorlaTecApi whether the child is shown or removed, based on the room
 * display type. The fragment walks up its view parents to find the chat container, then listens to
 * that container's layout and attach changes. On each layout it derives a top margin from the
 * container's visible top, the component height and extra offsets for the PK component or the gift
 * banner marquee. Location change events animate translationY instead. The shared state
 * chatRectTop, chatMarginTop and locationAnimating is reset to its defaults on detach, destroy
 * view and release.
 */
package com.solvario.gift.effect

import quadelio.diff.RoomInfoChange

import app.room.event.RoomDetailInfoBroadcastEventArgs
import app.room.event.RoomDetailInfoEventArgs

import ui.state.ShowFlag

import ServiceLocator2.ServiceLocator

import stream.light.TorlaTecLocationChangeEvent

import channel.JoinChannelEvent
import channel.LeaveChannelEvent

import channel.containers.ChannelContainerIds

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import com.duowan.mobile.dispatcher.model.RoomDisplayType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.ITorlaTecApi
import com.yy.mobile.plugin.fennero.core.pk.PkStateApi
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.components.newchannelmsg.allchgift.AllChGiftBannerMarqueeHelper
import com.yy.mobile.plugin.fennero.ui.components.newchannelmsg.allchgift.ShowStateCallback
import com.yy.mobile.plugin.fennero.ui.dlc.NewFragment
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.ImageLoader

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.JvmStatic

/**
 * Implements ShowStateCallback so AllChGiftBannerMarqueeHelper can report banner visibility; it is
 * registered in onCreateView and removed in onDestroyView and onRelease.
 */
class CCGiftTorlaTecComponent : BaseRoomComponent(), ShowStateCallback {
    companion object {
        private const val LOG_TAG = "[流光组件][CCGiftTorlaTecComponent]"

        /**
         * 流光组件顶部 margin 的默认值
         */
        val TOP_MARGIN_DEFAULT = ImageLoader.dp(282).toInt()

        @JvmStatic
        @NewFragment
        fun newInstance(): CCGiftTorlaTecComponent {
            return CCGiftTorlaTecComponent()
        }

    }
    private var torlaTecContainer: ViewGroup? = null
    private var chatContainer: ViewGroup? = null
    /**
     * Last visible top of the chat container in window coordinates; 0 means not yet measured or
     * reset, which makes changeLocationSmooth look up the container again.
     */
    private var chatRectTop = 0
    /**
     * Copied from the last location event's isQuadeLioShow flag; it picks the translation
     * direction and blocks margin updates while true.
     */
    private var locationAnimating = false
    /**
     * Last positive top reported by a location change event; values of 0 or less are ignored.
     */
    private var quadeLioTop = 0
    /**
     * Held so that a new margin change can cancel an animation that is still running.
     */
    private var marginAnimator: ValueAnimator? = null

    /**
     * 聊天区域发生了变化
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * 事件订阅
     */
    private var eventBinder4: EventBinder? = null


    /**
     * 流光组件动态调整的距离
     */
    private var chatMarginTop = TOP_MARGIN_DEFAULT

    /**
     * 是否显示了礼物横幅跑道
     */
    private val allGiftBannerMarqueeShow = AtomicBoolean(false)

    /**
     * Slides the container by translationY relative to the chat top. Example at 3x density with PK
     * shown and chatRectTop 1000: 46dp is 138px, so the threshold is 1138 and realChatTop is 862.
     * A quadeLioTop of 900 gives a distance of 38, animated 0→38 when shown and 38→0 otherwise.
     */
    private fun changeLocationSmooth() {
        val pkApi: PkStateApi? = DartsApi.getDartsNullable(PkStateApi::class.java)
        val pkComponentShow = pkApi?.seltaLixComponentShowState ?: false
        Logger.info(LOG_TAG, "changeLocationSmooth mChatRectTop: $chatRectTop")
        // With no measured chat top, it locates the container, registers the listeners and
        // measures once before computing.
        if (chatRectTop <= 0) {
            findChatContainer()
            listenChatContainer2()
            onChatContainerLayout()
        }
        val whenPkComponentExpand = chatRectTop + if (pkComponentShow) {
            ImageLoader.dp(46).toInt()
        } else {
            0
        }
        val realChatTop = if (pkComponentShow) {
            chatRectTop - ImageLoader.dp(46).toInt()
        } else {
            chatRectTop
        }
        // Returns without moving if the reported top lies below the chat top, widened by the PK
        // height.
        if (quadeLioTop > whenPkComponentExpand) {
            Logger.debug(LOG_TAG, "[流光不能低于公屏]quadeLioTop: $quadeLioTop realChatTop：$whenPkComponentExpand")
            return
        }
        val distance = quadeLioTop - realChatTop + 0
        Logger.debug(LOG_TAG, "changeLocationSmooth: $distance")
        val animator: ObjectAnimator = if (locationAnimating) {
            ObjectAnimator.ofFloat(torlaTecContainer, View.TRANSLATION_Y, 0f, distance.toFloat())
        } else {
            ObjectAnimator.ofFloat(torlaTecContainer, View.TRANSLATION_Y, distance.toFloat(), 0f)
        }
        animator.duration = 300
        animator.start()
    }


    /**
     * 调整流光组件的margin,改变流光组件位置
     */
    private fun changeTorlaTecMargin(needAnimation: Boolean) {
        Logger.debug(LOG_TAG, "changeTorlaTecLocation")
        val layoutParams = torlaTecContainer?.layoutParams as? ViewGroup.MarginLayoutParams
        // Cancelling first keeps two animators from writing topMargin at the same time.
        marginAnimator?.cancel()
        if (needAnimation) {
            // Starts from the current margin, or 0 if the params are not margin params, and
            // reassigns layoutParams on each frame so a relayout happens.
            marginAnimator = ObjectAnimator.ofInt(layoutParams?.topMargin ?: 0, chatMarginTop)
            marginAnimator?.addUpdateListener { animator ->
                layoutParams?.topMargin = animator.animatedValue as Int
                torlaTecContainer?.layoutParams = layoutParams
            }
            marginAnimator?.duration = 300
            marginAnimator?.start()
        } else {
            layoutParams?.topMargin = chatMarginTop
            torlaTecContainer?.layoutParams = layoutParams
        }
    }

    /**
     * 找到聊天区域容器
     */
    private fun findChatContainer() {
        // Starts at this fragment's root view and climbs one ancestor at a time, searching each
        // ancestor's subtree for the chat container id. It stops at the first match; otherwise
        // chatContainer ends null, as it also does when ChannelContainerIds is not registered.
        var temp = view
        while (temp?.parent is ViewGroup) {
            temp = temp.parent as ViewGroup

            // find chat container
            val ids = DartsApi.getDartsNullable(ChannelContainerIds::class.java)
            chatContainer = ids?.getChatContainerId()?.let { temp.findViewById(it) }
            if (chatContainer != null) {
                return
            }
        }
    }


    private fun initData() {
        // Mini game and group chat display types remove the child; every other type shows it.
        // Because this runs on each room info event, the choice can change as the display type
        // changes.
        val roomDisplayType = ServiceLocator.get(ITemplateManager::class.java).roomDisplayType
        Logger.info(LOG_TAG, "init data roomDisplayType: $roomDisplayType")
        when (roomDisplayType) {
            RoomDisplayType.PC_MINI_GAME, RoomDisplayType.PC_SKILL_UGC_GROUP_CHAT -> {
                /**
                 * 小游戏/群聊不需要展示流光组件
                 */
                removeTorlaTecComponent()
            }
            else -> {
                showTorlaTecComponent()
            }
        }
    }


    /**
     * 初始化布局监听
     */
    private fun initLayoutListener() {
        // Built only once; onDestroyView and onRelease set it back to null, so a later call
        // creates a new listener.
        if (globalLayoutListener == null) {
            globalLayoutListener =
                ViewTreeObserver.OnGlobalLayoutListener {
                    // Layout callbacks can still arrive after the fragment is no longer added, so
                    // they are ignored then.
                    if (isAdded.not()) {
                        Logger.warn(LOG_TAG, " initLayoutListener wrong time")
                        return@OnGlobalLayoutListener
                    }
                    onChatContainerLayout()
                }
        }
    }

    /**
     * 监听聊天区域是否发生了变换
     */
    private fun listenChatContainer2() {
        if (chatContainer == null) {
            Logger.info(LOG_TAG, "listenChatContainer mChatContainer is null")
            return
        }
        Logger.debug(LOG_TAG, "listenChatContainer(${hashCode()}) xxxxx ${chatContainer?.getViewTreeObserver()}")
        // Removing before adding keeps repeated calls from registering the same listener twice.
        chatContainer?.removeOnAttachStateChangeListener(attachStateListener)
        chatContainer?.addOnAttachStateChangeListener(attachStateListener)

        chatContainer?.getViewTreeObserver()?.removeOnGlobalLayoutListener(globalLayoutListener)
        chatContainer?.getViewTreeObserver()?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * On re-attach it registers the layout listener again. On detach it clears the measured top
     * and margin so the next location change finds and measures the container afresh.
     */
    private var attachStateListener: View.OnAttachStateChangeListener? = object :
        View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            Logger.info(LOG_TAG, "onView AttachedToWindow mChatContainer ${chatContainer?.getViewTreeObserver()}")
            chatContainer?.getViewTreeObserver()?.removeOnGlobalLayoutListener(globalLayoutListener)
            chatContainer?.getViewTreeObserver()?.addOnGlobalLayoutListener(globalLayoutListener)
        }

        override fun onViewDetachedFromWindow(v: View) {
            Logger.debug(LOG_TAG, "onVie DetachedFromWindow mChatContainer ${chatContainer?.getViewTreeObserver()}")
            chatRectTop = 0
            chatMarginTop = TOP_MARGIN_DEFAULT
            chatContainer?.getViewTreeObserver()?.removeOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    /**
     * @param needAnimation 是否需要动画
     */
    private fun onChatContainerLayout(needAnimation: Boolean = false) {
        // If chatContainer is null the rect stays empty, chatRectTop becomes 0 and no margin is
        // applied.
        val visibleRect = Rect()
        chatContainer?.getGlobalVisibleRect(visibleRect)
        // 游戏中控件 和 全公屏礼物的跑道处理适配逻辑

        // 流光组件的高度
        val height = torlaTecContainer?.height ?: ImageLoader.dp(98).toInt()
        val allGiftBannerOffset = if (allGiftBannerMarqueeShow.get()) ImageLoader.dp(28).toInt() else 0

        val pkRelation: Pair<Boolean, Int> =
            DartsApi.getDartsNullable(PkStateApi::class.java)?.run { seltaLixComponentShowState to pkSceneType }
                ?: (false to 0)
        // A pkSceneType of 2 uses the non-PK formula even while the PK component is shown.
        val isInRadioPk = pkRelation.second == 2

        // Example at 3x density with a visible top of 1500 and height 294: with no PK and the
        // banner shown, 1500 − 12 − 294 − 84 = 1110; with PK outside scene type 2, 1500 − 150 −
        // 294 = 1056.
        val chatTopMargin = if (pkRelation.first && !isInRadioPk) {
            visibleRect.top - ImageLoader.dp(50).toInt() - height
        } else {
            visibleRect.top - ImageLoader.dp(4).toInt() - height - allGiftBannerOffset
        }
        // The top is stored before the early returns, so changeLocationSmooth sees the newest
        // value even when the margin is left unchanged.
        chatRectTop = visibleRect.top
        if (chatRectTop > 0) {
            if (chatMarginTop == chatTopMargin) {
                return
            }
            // While a location animation runs, the new margin is not saved. A later call with a
            // different result applies it.
            if (locationAnimating) {
                return
            }
            chatMarginTop = chatTopMargin
            Logger.debug(
                LOG_TAG,
                "isPkComponentShow: $pkRelation, mIsAllGiftBannerMarqueeShow: $allGiftBannerMarqueeShow, mChatMarginTop: $chatMarginTop"
            )
            changeTorlaTecMargin(needAnimation)
        }
    }


    /**
     * 移除流光组件
     */
    private fun removeTorlaTecComponent() {
        Logger.info(LOG_TAG, "remove TorlaTecComponent")
        // Does nothing without an activity.
        activity?.let {
            val torlaTecApi =
                CoreApiManager.getInstance().getApi(ITorlaTecApi::class.java) as ITorlaTecApi
            torlaTecApi.removeTorlaTecComponent(it, childFragmentManager)
        }
    }

    /**
     * 展示流光组件
     */
    private fun showTorlaTecComponent() {
        Logger.info(LOG_TAG, "show TorlaTecComponent")
        activity?.let {
            val torlaTecApi =
                CoreApiManager.getInstance().getApi(ITorlaTecApi::class.java) as ITorlaTecApi
            // Places the child into stream_light_container, the same view held as
            // torlaTecContainer, through childFragmentManager.
            torlaTecApi.showTorlaTecComponent(it, R.id.stream_light_container, childFragmentManager, Bundle())
        }
    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
    }

    override fun onRoomDetailInfoBroadCastEvent(args: RoomDetailInfoBroadcastEventArgs) {
        super.onRoomDetailInfoBroadCastEvent(args)
        Logger.info(LOG_TAG, "onRoomDetailInfoBroadCastEvent")
        // Re-evaluates show or remove whenever room details are broadcast.
        initData()
    }


    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
        Logger.info(LOG_TAG, "onRoomDetailInfoEvent")
        initData()
    }

    @BusEvent(scheduler = 2)
    fun onNewRoomInfoRespChangeEvent(args: RoomInfoChange) {
        Logger.info(LOG_TAG, "onNewRoomInfoRespChangeEvent gameType:${args.newRoomInfoRsp?.gameType},")
        // Re-decides visibility, makes sure a layout listener exists, then repositions against the
        // chat top.
        initData()
        initLayoutListener()
        changeLocationSmooth()
    }

    @BusEvent(scheduler = 2)
    fun onPkComponentShowEvent(event: ShowFlag) {
        Logger.info(LOG_TAG, "onPkComponentShowEvent")
        // PK component visibility changes the margin formula, so the margin is recomputed with
        // animation.
        onChatContainerLayout(true)
    }

    @BusEvent(scheduler = 2)
    fun onTorlaTecLocationChangeEvent(event: TorlaTecLocationChangeEvent) {
        Logger.debug(LOG_TAG, "[流光位置变化通知]$event")
        // Repeated tops are skipped so the same translation is not replayed.
        if (quadeLioTop == event.quadeLioTop) {
            Logger.debug(LOG_TAG, "[流光位置不变]")
            return
        }
        locationAnimating = event.isQuadeLioShow
        if (event.quadeLioTop > 0) {
            quadeLioTop = event.quadeLioTop
        }
        changeLocationSmooth()
        // When the other view hides, margin updates are no longer blocked, so the margin is
        // recomputed and animated.
        if (!locationAnimating) {
            onChatContainerLayout(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.chapi_fragment_gift_stream_light_layout, container, false)
        torlaTecContainer = view.findViewById(R.id.stream_light_container)
        // Registered before the first layout so banner changes are reported from the start.
        AllChGiftBannerMarqueeHelper.addCallback(this)
        initData()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.info(LOG_TAG, "onDestroyView(${hashCode()}) xxxxx ${chatContainer?.getViewTreeObserver()}")
        // The layout listener is removed before both references are cleared; otherwise it would
        // stay on the chat container's tree.
        chatContainer?.removeOnAttachStateChangeListener(attachStateListener)
        chatContainer?.getViewTreeObserver()?.removeOnGlobalLayoutListener(globalLayoutListener)
        chatRectTop = 0
        chatMarginTop = TOP_MARGIN_DEFAULT
        globalLayoutListener = null
        // Cleared so that onViewCreated looks the container up again for the next view.
        chatContainer = null
        AllChGiftBannerMarqueeHelper.removeCallback(this)

    }

    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder4 == null) {
            // Created lazily once and reused across later bind and unbind cycles.
            eventBinder4 = TorlaTecEventProxy()
        }
        eventBinder4?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder4?.unBindEvent()
    }

    override fun onRelease() {
        super.onRelease()
        // Same cleanup as onDestroyView, except the chatContainer reference is kept.
        chatContainer?.removeOnAttachStateChangeListener(attachStateListener)
        chatContainer?.getViewTreeObserver()?.removeOnGlobalLayoutListener(globalLayoutListener)
        chatRectTop = 0
        chatMarginTop = TOP_MARGIN_DEFAULT
        globalLayoutListener = null
        AllChGiftBannerMarqueeHelper.removeCallback(this)
    }

    override fun onShowState(isShow: Boolean) {
        // The 28dp banner offset takes effect through the animated recomputation that follows.
        allGiftBannerMarqueeShow.set(isShow)
        onChatContainerLayout(true)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info(LOG_TAG, "onViewCreated")
        // Reads the current banner state so the first margin already includes its offset.
        allGiftBannerMarqueeShow.set(AllChGiftBannerMarqueeHelper.isShowing())
        findChatContainer()
        // Runs before listenChatContainer2 so the listener exists when it is registered.
        initLayoutListener()
        listenChatContainer2()
    }

}
