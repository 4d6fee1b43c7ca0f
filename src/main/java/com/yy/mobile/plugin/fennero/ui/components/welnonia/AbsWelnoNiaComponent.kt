/*
 * Shows a banner, and optionally an MP4 effect, for each user-enter event in a channel, placed
 * vertically against a chat area that subclasses supply. Each arrival is wrapped in a
 * GlobalMessageEffect runnable and handed to taltaNia. When it runs, it fills the banner views and
 * takes one of three paths: hide at once, banner animation only, or download and play an MP4 with
 * an auto-hide timer. Each path that reaches hideEffect calls taltaNia.playNext to hand control
 * back. Global-layout listeners on the chat container and the banner keep the root's top margin in
 * step with where the chat area sits on screen.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import app.banner.UserEnterInfo2

import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLConstraintLayout
import com.yy.common.Image.ImageManager
import com.yy.mobile.dreamer.fps.FpsViewAnimator
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.BaseUserEnterEventHandler
import com.yy.mobile.plugin.fennero.ui.ChannelEventHandler
import com.yy.mobile.plugin.fennero.ui.ChannelUiBase
import com.yy.mobile.plugin.fennero.ui.CommonTaltaNia
import com.yy.mobile.plugin.fennero.ui.EnterInfoListener
import com.yy.mobile.plugin.fennero.ui.Mp4ResourceDownLoadManager
import com.yy.mobile.plugin.fennero.ui.widget.EMarqueeTextView
import com.yy.mobile.ui.BaseFragmentKt
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.ScreenUtil

/**
 * Subclasses provide four factories. The event binder and effect helper are built once in onCreate
 * with this fragment as the handler, so they exist before onViewCreated binds them.
 */
abstract class AbsWelnoNiaComponent : BaseFragmentKt(), ChannelEventHandler, EnterInfoListener {

    abstract fun createEventBinder(eventHandler: ChannelEventHandler): ChannelUiBase
    /**
     * May return null. The lookup is retried from the banner's layout listener and from the chat
     * layout listener until a container is found.
     */
    abstract fun getChatContainer(): ViewGroup?
    abstract fun createEffectHelper(listener: EnterInfoListener): BaseUserEnterEventHandler
    /**
     * Called lazily, only after the first successful MP4 download. The player is then reused until
     * releaseMp4Player drops it.
     */
    abstract fun createMp4PlayerView(context: Context): EffectPlayer

    /**
     * A positive value replaces the margin computed from the chat container's position. Zero or a
     * negative value keeps the computed margin.
     */
    protected open fun getInterceptOffset() : Int {
        return 0
    }

    override fun onRoomTagGroupTypeChange() {
        Logger.info(TAG, "onRoomTagGroupTypeChange")
        // Posted so the margin is recomputed after the current layout change. Nothing happens if
        // the chat layout listener is not registered.
        mChatContainer?.post { mChatLayoutListener?.onGlobalLayout() }
    }


    /**
     * Added to the computed margin. It is used only when getInterceptOffset returns zero or less.
     */
    protected open fun getChatOffset() : Int {
        return 0
    }

    /**
     * Removing the previous runnable first means only the newest timer can fire. After
     * autoHideDelay, onEnd runs even if the player never reports completion.
     */
    private fun scheduleHide(mPlayer: EffectPlayer, onEnd: () -> Unit) {
        mPlayer.getMp4View().removeCallbacks(mHideRunnable)
        mHideRunnable = Runnable {
            onEnd.invoke()
        }
        // Posted on the MP4 view, so the detach listener set up in initMp4Player can cancel it
        // together with the view.
        mPlayer.getMp4View().postDelayed(mHideRunnable, autoHideDelay)
    }

    val TAG = "AbsWelnoNiaComponent"
    private var enterRoomLayout: BLConstraintLayout? = null
    private var nobleIcon: ImageView? = null
    private var roleIcon: ImageView? = null
    private var growthIcon: ImageView? = null
    private var shareLogoIcon: ImageView? = null
    private var marqueeText: EMarqueeTextView? = null
    private var comeText: TextView? = null
    private var mp4PlayerView: EffectPlayer? = null
    protected var enterAnimator: FpsViewAnimator? = null
    protected var exitAnimator: FpsViewAnimator? = null
    /**
     * Shared by scheduleHide, cancelHideCallback, the MP4 view's detach listener and
     * releaseMp4Player, so each of them can cancel the same pending hide.
     */
    private var mHideRunnable: Runnable? = null

    private var mRoot: ConstraintLayout? = null
    private var mChatContainer: ViewGroup? = null
    private var mChatContainerRect: Rect? = null
    private var channelUi: ChannelUiBase? = null
    protected var effectHelper: BaseUserEnterEventHandler? = null
    /**
     * Null means no listener is registered. addChatLayoutListener relies on this to avoid
     * registering twice.
     */
    private var mChatLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var mChatAttachListener: View.OnAttachStateChangeListener? = null
    /**
     * Top margin in pixels for mRoot. The companion's dpToPx reads system display metrics, so this
     * works during field initialisation before any context exists.
     */
    private var mChatMarginTop: Int = dpToPx(380).toInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        channelUi = createEventBinder(this)

        effectHelper = createEffectHelper(this)
    }

    /**
     * One runnable per arrival. What it does depends on whether a banner message and an MP4 URL
     * are present.
     */
    private inner class GlobalMessageEffect(private val info: UserEnterInfo2) : Runnable {

        override fun run() {
            // Filled first so the views hold this user's data before any animation starts. Without
            // a banner message it returns early and leaves the views untouched.
            initEnterData(info)
            Logger.info(TAG, "onChannelUserEnterBroadcastEvent run:${info}")
            // With no banner message there is nothing to show, so hideEffect moves on to the next
            // entry at once.
            if (info.enterBannerMsg == null) {
                hideEffect()
                return
            }

            val mp4url = info.mountMsg?.mp4Url
            if (mp4url.isNullOrEmpty()) {
                // Banner-only path: hideEffect runs when the exit animation ends.
                playEnterAnim { hideEffect() }
                return
            }

            Mp4ResourceDownLoadManager.download(mp4url,object : Mp4ResourceDownLoadManager.DownloadListener{
                override fun onFailed(mp4Url: String) {
                    Logger.info(TAG, "onChannelUserEnterBroadcastEvent run onFailed")
                    // A failed download falls back to the banner-only path, so the entry is still
                    // shown.
                    playEnterAnim { hideEffect() }
                }

                override fun onSuccess(mp4Url: String, localFileAbsPath: String) {
                    Logger.info(TAG, "onChannelUserEnterBroadcastEvent run onSuccess")
                    // The player is created lazily. The chat layout listener is then run by hand
                    // so the margin is current before the first playback.
                    if (mp4PlayerView == null) {
                        context?.let {
                            initMp4Player(it)
                            mChatLayoutListener?.onGlobalLayout()
                        }
                    }
                    mp4PlayerView?.let {
                        // The timer is armed before playback starts, so a player that never calls
                        // back is still cleared after eight seconds.
                        scheduleHide(it) { resetWelnoNia() }
                        mRoot?.visibility = View.VISIBLE
                        it.onStart(localFileAbsPath)
                    }
                }
            })
        }
    }

    /**
     * Player callbacks are posted here so view changes run on the main thread. onDestroyView drops
     * everything still pending.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val taltaNia = CommonTaltaNia()

    override fun onUserEnterInfoArrival(info: UserEnterInfo2) {
        // The uid travels with the runnable. When the runnable actually runs is decided by
        // taltaNia.
        taltaNia.enqueue(info.uid, GlobalMessageEffect(info))
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching. The layout params are then forced to MATCH_PARENT in both
        // directions.
        return inflater.inflate(R.layout.layout_user_enter_show, container, false).apply {
            mRoot = findViewById(R.id.container_root)
            enterRoomLayout = findViewById(R.id.layout_enterroom_bg)
            growthIcon = findViewById(R.id.iv_grow)
            shareLogoIcon = findViewById(R.id.iv_share_logo)
            nobleIcon = findViewById(R.id.iv_noble)
            roleIcon = findViewById(R.id.iv_role)
            marqueeText = findViewById(R.id.tv_marque)
            comeText = findViewById(R.id.tv_come)

            Logger.debug(TAG, "onCreateView ${mRoot} - ${enterRoomLayout} - ${mp4PlayerView}")
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * Events are bound first, then the chat container is looked up and watched. The final margin
     * call applies the 380dp default even when no container was found.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        channelUi?.onEventBind()
        effectHelper?.onEventBind()
        findChatContainer()
        listenChatContainer()
        listenEnterRoomLayout()
        updateChatMargin()
    }

    private fun findChatContainer() {
        mChatContainer = getChatContainer()
        Logger.info(TAG, "findChatContainer mChatContainer: ${mChatContainer}")
    }

    /**
     * The detach listener removes itself and any pending hide, so no hide fires against a view
     * that has left the window.
     */
    private fun initMp4Player(context: Context) {
        mp4PlayerView = createMp4PlayerView(context)
        mp4PlayerView?.getMp4View()?.addOnAttachStateChangeListener(object :
            View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {}
            override fun onViewDetachedFromWindow(v: View?) {
                mp4PlayerView?.getMp4View()?.removeOnAttachStateChangeListener(this)
                mp4PlayerView?.getMp4View()?.removeCallbacks(mHideRunnable)
            }
        })
        mp4PlayerView?.apply {
            setIsNeedReuse(true)
            setDisPlayModel(0)
            setOnPlayerListener(object : EffectPlayerListener {
                // Completion cancels the banner animators as well as hiding, whereas onPlayStart
                // triggers the banner animation through showWelnoNia.
                override fun onPlayComplete() {
                    Logger.debug(TAG, "onPlayComplete..")
                    mainHandler.post {
                        resetWelnoNia()
                    }
                }
                override fun onPlayStart() {
                    Logger.debug(TAG, "onPlayStart..")
                    mainHandler.post {
                        showWelnoNia()
                    }
                }
            })
            // Adds the MP4 view to mRoot or resizes it, and constrains it to the root's top-end
            // corner.
            layoutMp4View(this)
        }
    }

    /**
     * The attach listener re-registers the layout listener whenever the container comes back to a
     * window and removes it on detach.
     */
    private fun listenChatContainer() {
        if (mChatContainer == null) return
        Logger.info(TAG, "listenChatContainer")
        mChatContainer?.addOnAttachStateChangeListener(object :
            View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                Logger.debug(TAG, "mChatContainer onViewAttachedToWindow")
                addChatLayoutListener()
            }

            override fun onViewDetachedFromWindow(v: View?) {
                Logger.info(TAG, "mChatContainer onViewDetachedFromWindow")
                removeChatLayoutListener()
            }
        }.also { mChatAttachListener = it })
        // Registered immediately in case the container is already attached. The null check in
        // addChatLayoutListener stops a second registration when the attach callback fires later.
        addChatLayoutListener()
    }

    /**
     * Tracks the banner's width and retries the chat container lookup on every layout pass of the
     * banner's tree. The listener is removed when the banner detaches.
     */
    private fun listenEnterRoomLayout() {
        enterRoomLayout?.addOnAttachStateChangeListener(object :
            View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                Logger.debug(TAG, "layoutEnterRoomContainer onViewAttachedToWindow")
            }

            override fun onViewDetachedFromWindow(v: View?) {
                Logger.info(TAG, "layoutEnterRoomContainer onViewDetachedFromWindow")
                enterRoomLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(
                    mRootLayoutListener
                )
            }
        })
        enterRoomLayout?.viewTreeObserver?.addOnGlobalLayoutListener(mRootLayoutListener)
    }

    private fun resetWelnoNia() {
        cancelAnimators()
        hideEffect()
    }

    /**
     * Only the MP4 view is hidden and mRoot stays visible. The pending hide is cancelled before
     * taltaNia is asked for the next entry.
     */
    private fun hideEffect() {
        mp4PlayerView?.getMp4View()?.visibility = View.GONE
        cancelHideCallback()
        taltaNia.playNext()
    }

    private fun showWelnoNia() {
            mRoot?.visibility = View.VISIBLE
            mp4PlayerView?.getMp4View()?.visibility = View.VISIBLE
            playEnterAnim()
    }

    /**
     * bannerFinish runs when the exit animation ends. In the MP4 path it is null, so the player's
     * completion or the hide timer ends the entry instead.
     */
    protected open fun playEnterAnim(bannerFinish:(()->Unit)? = null) {
            mRoot?.visibility = View.VISIBLE
            startEnterAnim(bannerFinish)
            marqueeText?.finishScroll()
            val length = marqueeText?.text?.length ?: 0
            // The marquee restarts only for text longer than seven characters. For example, an
            // eight-character nick scrolls and a seven-character one does not.
            if (length > 7) {
                marqueeText?.restartScroll()
            }

    }

    private fun cancelHideCallback() {
        mp4PlayerView?.getMp4View()?.removeCallbacks(mHideRunnable)
    }

    /**
     * Both animators start together. Enter lasts 250 ms, and exit waits ENTER_ANIMATION_DURATION
     * counted from that same start. With a 270dp banner the start offset is -(270 + 10)dp.
     */
    open fun startEnterAnim(bannFinish:(()->Unit)?) {
        // Stops the previous banner's animations before the references are replaced.
        cancelAnimators()

        // Without a banner view it returns before creating any animator, so bannFinish is not
        // invoked.
        val root = enterRoomLayout ?: return
        var currentWidth = root.measuredWidth.toFloat()
        // An unmeasured banner reports zero width, so the last width recorded in enterViewWidth is
        // used instead.
        if (currentWidth <= 0f) currentWidth = enterViewWidth
        enterRoomLayout?.translationX = -(currentWidth + dpToPx(10))

        val enter = FpsViewAnimator(root)
        enterAnimator = enter
        enter
            .translate(-(currentWidth + dpToPx(10)), 0f)
            .alpha(0f, 1f)
            .duration(250)
            .addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    enterRoomLayout?.visibility = View.VISIBLE
                }
            })
            .start()

        val exit = FpsViewAnimator(root)
        exitAnimator = exit
        exit
            .translate(0f, -(currentWidth + dpToPx(10)))
            .alpha(1f, 0f)
            .addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    // INVISIBLE keeps the banner in layout, so its measured width is still
                    // available to the next startEnterAnim.
                    enterRoomLayout?.visibility = View.INVISIBLE
                    bannFinish?.invoke()
                }
            }).apply {
                startDelay = ENTER_ANIMATION_DURATION
                start()
            }
    }

    private fun addChatLayoutListener() {
        Logger.info(TAG, "addOnAttachStateChangeListener")
        if (mChatLayoutListener == null) {
            mChatLayoutListener = createChatLayoutListener()
            mChatLayoutListener?.let { mChatContainer?.viewTreeObserver?.addOnGlobalLayoutListener(it) }
        } else {
            Logger.warn(TAG, "addOnAttachStateChangeListener has been added")
        }
    }

    private fun createChatLayoutListener(): ViewTreeObserver.OnGlobalLayoutListener {
        // Example: with rect.top 1200 px, density 3 and offset 0, the 90dp minimum is 270 px,
        // giving a target of 930 px.
        return ViewTreeObserver.OnGlobalLayoutListener {
            if (mChatContainer == null) {
                findChatContainer()
            }
            val rect = Rect()
            mChatContainer?.getGlobalVisibleRect(rect)
            val offset = getChatOffset()
            // 150 - 60 gives 90dp, which is converted to pixels with system metrics.
            val defaultMinMarginTop = dpToPx(150 - 60).toInt()

            // 子类指定了偏移时直接使用，否则按聊天区域的位置计算
            val defaultOffset = getInterceptOffset()
            var currentTarget = 0
            if (defaultOffset > 0) {
                currentTarget = defaultOffset
                Logger.debug(TAG, "OnGlobalLayoutListener: mChatContainer=${mChatContainer},interceptOffset=${defaultOffset},mChatMarginTop=${mChatMarginTop}")
            } else {
                currentTarget = rect.top - defaultMinMarginTop + offset
                Logger.debug(TAG, "OnGlobalLayoutListener: mChatContainer=${mChatContainer},rect.top=${rect.top},offset=${offset},interceptOffset=${defaultOffset},mChatMarginTop=${mChatMarginTop}")
            }

            // This check covers both branches, so even an intercept offset is applied only while
            // the container's top is on screen below zero. Unchanged targets skip the relayout.
            if (rect.top > 0  && mChatMarginTop != currentTarget) {
                mChatMarginTop = currentTarget
                Logger.info(TAG, "OnGlobalLayoutListener: ${mChatMarginTop} offset:${offset}")
                updateChatMargin()
            }
            mChatContainerRect = rect
        }
    }

    /**
     * The margin takes effect only when mRoot's params are FrameLayout.LayoutParams. Otherwise
     * only a relayout is requested.
     */
    private fun updateChatMargin() {
        Logger.info(TAG, "changeWelnoNiaMargin mChatMarginTop: ${mChatMarginTop}")
        if (mChatMarginTop <= 0) {
            // A non-positive margin falls back to 40% of the screen height. For example, a 2000 px
            // screen gives 800.
            mChatMarginTop = (DisplayHelper.getScreenHeight(context) * 0.4f).toInt()
            Logger.warn(TAG, "fix mChatMarginTop to: ${mChatMarginTop}")
        }
        (mRoot?.layoutParams as? FrameLayout.LayoutParams)?.let {
            it.topMargin = mChatMarginTop
            mRoot?.layoutParams = it
        }
        mRoot?.requestLayout()
    }

    private fun removeChatLayoutListener() {
        Logger.info(TAG, "removeOnAttachStateChangeListener")
        mChatContainer?.viewTreeObserver?.removeOnGlobalLayoutListener(mChatLayoutListener)
        // Clearing the field lets addChatLayoutListener register a fresh listener when the
        // container reattaches.
        mChatLayoutListener = null
    }

    protected fun cancelAnimators() {
        enterAnimator?.cancel()
        exitAnimator?.cancel()
    }

    /**
     * A view id is required by ConstraintSet. sizeMp4View runs before the clone so the MP4 view is
     * already a child of root when the constraints are connected.
     */
    private fun layoutMp4View(mp4PlayerView: EffectPlayer) {

        val root = mRoot ?: return
        val mp4View = mp4PlayerView.getMp4View()
        if (mp4View.id == View.NO_ID) {
            mp4View.id = View.generateViewId()
        }
        // 布局逻辑
        if (enterRoomLayout != null && enterRoomLayout?.visibility == View.VISIBLE) {
            layoutMp4Large()
        } else {
            layoutMp4Default()
        }
        ConstraintSet().apply {
            clone(root)
            connect(mp4View.id, ConstraintSet.END, root.id, ConstraintSet.END)
            connect(mp4View.id, ConstraintSet.TOP, root.id, ConstraintSet.TOP)
            applyTo(root)
        }
    }

    protected fun layoutMp4Default() {
        // Square of 200dp on each side, in pixels.
        val widthAndHeight = ScreenUtil.dpToPx(200)
        sizeMp4View(widthAndHeight, widthAndHeight)
    }

    protected fun layoutMp4Large() {
        val screenWidth = ScreenUtil.getScreenWidth(context)
        // Example: a 1080 px wide screen gives 1080 × 0.533 = 575.64, truncated to 575 px high.
        sizeMp4View(screenWidth, (screenWidth * heightRatio).toInt())
    }

    private fun sizeMp4View(width: Int, height: Int) {
        mp4PlayerView?.getMp4View()?.let { mp4View ->
            val root = mRoot ?: return
            // A view held by another parent is detached and re-added to root with a 48dp bottom
            // margin. A view already in root only has its params changed in place.
            if (mp4View.parent != root) {
                (mp4View.parent as? ViewGroup)?.removeView(mp4View)
                val params = ConstraintLayout.LayoutParams(width, height)
                params.bottomMargin = dpToPx(48).toInt()
                root.addView(mp4View, params)
            } else {
                (mp4View.layoutParams as ConstraintLayout.LayoutParams).apply {
                    this.width = width; this.height = height
                }
            }
        } ?: Logger.warn(TAG, "mp4View null is bug")
    }

    /**
     * Records a non-zero banner width into the companion field, which every instance shares, for
     * startEnterAnim's fallback.
     */
    private fun onEnterLayoutGlobal() {
        if (enterRoomLayout?.width != 0) {
            Logger.debug(TAG, "listenEnterViewWidth: ${enterRoomLayout?.width}")
            enterViewWidth = enterRoomLayout?.width?.toFloat() ?: 0f
        }
        // A chat container that was missing at onViewCreated is looked up and wired here once
        // layout happens.
        if (mChatContainer == null) {
            findChatContainer()
            listenChatContainer()
            updateChatMargin()
        }
    }

    /**
     * One listener instance is kept so the same reference can be removed in the detach callback
     * and in onDestroyView.
     */
    private val mRootLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { onEnterLayoutGlobal() }

    /**
     * Removes the view, its pending hide and its listener, and resets the margin to 380dp. The
     * next successful download builds a new player.
     */
    private fun releaseMp4Player() {
        mp4PlayerView?.let { player ->
            mRoot?.removeView(player.getMp4View())
            player.getMp4View().removeCallbacks(mHideRunnable)
            player.setOnPlayerListener(null)
            mp4PlayerView = null
            mChatMarginTop = dpToPx(380).toInt()
        }
    }

    override fun clearQueue() {
        taltaNia.clear()
    }

    override fun onJoinChannelSuccess() {
        // Posted so the margin is recomputed after the layout that follows joining a channel.
        mChatContainerRect = Rect()
        mChatContainer?.post {
            mChatLayoutListener?.onGlobalLayout()
        }
    }

    override fun onLeaveCurrentChannel() {
        Logger.info(TAG, "leaveCurrentChannel")
        // Entries still waiting are dropped and the root is hidden before the player is released.
        taltaNia.clear()
        mRoot?.visibility = View.INVISIBLE
        releaseMp4Player()
    }

    /**
     * Teardown order matters: unbinding stops new arrivals, then queued work, animations, the
     * player, both layout listeners, the attach listener and the posted callbacks are cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Logger.info(TAG, "onDestroyView")
        marqueeText?.finishScroll()
        channelUi?.onEventUnBind()
        effectHelper?.onEventUnBind()
        taltaNia.clear()
        cancelAnimators()
        releaseMp4Player()
        enterRoomLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(mRootLayoutListener)
        removeChatLayoutListener()
        mChatContainer?.removeOnAttachStateChangeListener(mChatAttachListener)
        mChatAttachListener = null
        // Drops player start and complete callbacks still waiting to run, so they cannot touch
        // views after destruction.
        mainHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        /**
         * Milliseconds before scheduleHide forces an MP4 entry to end.
         */
        private const val autoHideDelay: Long = 8000L

        private const val heightRatio = 0.533

        /** 退场动画开始前的停留时间 */
        private const val ENTER_ANIMATION_DURATION = 3500L

        /**
         * Uses Resources.getSystem, so it needs no context and can run during field and companion
         * initialisation.
         */
        fun dpToPx(dp: Int): Float {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp.toFloat(),
                Resources.getSystem().displayMetrics
            )
        }

        val defaultChatMarginTop: Int = dpToPx(380).toInt()

        /** 进场横幅的宽度，未测量到时使用 */
        @JvmStatic
        protected var enterViewWidth: Float = dpToPx(270)
    }

    /**
     * GONE also makes layoutMp4View choose the default square size for the next player it lays
     * out.
     */
    protected fun hideEnterRoomLayout() {
        enterRoomLayout?.visibility = View.GONE
    }

    protected open fun initEnterData(effectInfo: UserEnterInfo2){
        // 设置背景渐变和透明度
        val bannerMsg = effectInfo.enterBannerMsg ?: return
        val drawable = DrawableCreator.Builder()
            .setCornersRadius(ScreenUtil.dpToPx(context, 12f).toFloat())
            .setGradientColor(
                ColorUtil.parseColor(bannerMsg.startColor),
                ColorUtil.parseColor(bannerMsg.endColor)
            )
            .setGradientAngle(0)
            .build()
        // The alpha percent is scaled to 0–255. For example, 50 gives 12750 / 100 = 127, and a
        // missing value gives 255.
        drawable.alpha = (255 * (bannerMsg.alpha ?: 100)) / 100
        enterRoomLayout?.background = drawable

        val grownInfo = effectHelper?.getGrownTag(effectInfo)
        Logger.debug(TAG, "initEnterData  growthLevel=$grownInfo")

        // The growth icon is shown only when the tag is non-empty, the helper is visible and the
        // helper is not enabled.
        if (grownInfo != null && !TextUtils.isEmpty(grownInfo.growthTagV2) && effectHelper?.isVisible() == true && effectHelper?.isEnabled() == false) {
            growthIcon?.visibility = View.VISIBLE
            ImageManager.getInstance().loadImage(grownInfo.growthTagV2, growthIcon, -1)
        } else {
            growthIcon?.visibility = View.GONE
        }

        // When this condition is false the share icon's visibility is not touched, so it keeps the
        // state from the previous entry.
        if (effectHelper?.isPersistent() == true && effectHelper?.isEnabled() == false) {
            val shareUrl = effectHelper?.getBannerExtra(effectInfo)
            if (!TextUtils.isEmpty(shareUrl)) {
                shareLogoIcon?.visibility = View.VISIBLE
                ImageManager.getInstance().loadImage(
                    shareUrl,
                    shareLogoIcon,
                    -1
                )
            } else {
                shareLogoIcon?.visibility = View.GONE
            }
        }

        // Unlike the share icon, the noble icon is explicitly hidden whenever the condition fails.
        if (effectHelper?.isDismissible() == true && effectHelper?.isEnabled() == false) {
            val nobleBanner = effectHelper?.getBannerInfo(effectInfo)
            if (nobleBanner != null && !TextUtils.isEmpty(nobleBanner.bannerUrl)) {
                nobleIcon?.visibility = View.VISIBLE
                ImageManager.getInstance().loadImage(
                    nobleBanner.bannerUrl,
                    nobleIcon,
                    -1
                )
            } else {
                nobleIcon?.visibility = View.GONE
            }
        } else {
            nobleIcon?.visibility = View.GONE
        }

        val roleResId = effectHelper?.getIconResId(effectInfo)
        // The role icon is hidden only when the id is 0, the helper is repeatable and the helper
        // is not enabled. In every other case, including a null helper, it is shown with the id,
        // or 0 when null.
        if (roleResId == 0 && effectHelper?.isRepeatable() == true && effectHelper?.isEnabled() == false) {
            // 没有角色资源时隐藏图标
            roleIcon?.visibility = View.GONE
        } else {
            roleIcon?.setImageResource(roleResId ?: 0)
            roleIcon?.visibility = View.VISIBLE
        }

        // 设置文本
        marqueeText?.text = effectInfo.nick
        // A fixed default text is used when the event carries no banner text.
        comeText?.text = effectInfo.enterBannerText ?: "来了"

        // 先放到屏幕外，用于播放动画
        val outWidth = -DisplayHelper.getMetrics().width
        // The banner is parked a full screen width to the left. startEnterAnim then replaces this
        // with its own start offset.
        enterRoomLayout?.translationX = outWidth.toFloat()
        enterRoomLayout?.visibility = View.VISIBLE
    }
}
