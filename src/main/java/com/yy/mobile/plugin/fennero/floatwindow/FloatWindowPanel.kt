/*
 * Builds a floating overlay panel in the system window layer that shows online and seat counts, a
 * list of speakers, chat messages and a mic button, and animates it between a full panel and a
 * half-hidden ball at a screen edge. On attach it creates a main-thread coroutine scope, takes the
 * model from FloatWindowLifecycle and binds the model's flows to the views. On detach it cancels
 * the scope, all three animators and the helpers. One lazily created WindowManager.LayoutParams
 * holds the window position; the animations change it and push it with updateViewLayout. Hiding
 * and showing each run as a three-step AnimatorSet, with dragging disabled until it ends or is
 * cancelled.
 */
package com.yy.mobile.plugin.fennero.floatwindow

import edge.EdgeHelper
import imroom.EnterChatRoomEvent
import statistic.StatisticReporter as StatisticsService

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.PixelFormat
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.view.MarginLayoutParamsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.util.SystemHelper
import com.yy.mobile.EventBus
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.floatwindow.item.FloatMessageAdapter
import com.yy.mobile.plugin.fennero.floatwindow.item.LanneLiaAdapter
import com.yy.mobile.plugin.fennero.floatwindow.item.VerticalSpaceItemDecoration
import com.yy.mobile.plugin.fennero.floatwindow.micphone.MicrophoneButton
import com.yy.mobile.util.log.LogUtil
import com.garvato.core.forebackground.ForeBackground

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

import kotlin.math.abs

/**
 * 悬浮窗面板
 * 在线人数、麦位人数
 * 正在说话布局
 * 聊天内容
 * 人声按钮
 * 收起、展开按钮
 */
class FloatWindowPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FloatWindowBehaviorView(context, attrs, defStyle) {

    /**
     * Null until onAttachedToWindow; every flow binding goes through ?. so without a model nothing
     * is collected.
     */
    private var model: FloatWindowModel? = null

    /**
     * isHiding() on this state decides how mic clicks, touch release, edge moves, orientation
     * changes and isMovable behave.
     */
    private var panelState: PanelState

    /**
     * Shared by collapse and expand, so starting either one cancels the other's running height
     * animation.
     */
    private var collapseAnimator: Animator? = null
    /**
     * Shared by showTalking and hideTalking in the same way.
     */
    private var talkingAnimator: Animator? = null
    /**
     * Holds the running hide or show AnimatorSet; starting a new one cancels it, which fires its
     * cancel listener.
     */
    private var panelAnimator: Animator? = null

    private val messageRv: RecyclerView
    private val messageAdapter: FloatMessageAdapter
    /**
     * True while the user drags the message list; while it is set, incoming messages do not
     * auto-scroll to the end.
     */
    private var userScrolling = false

    private val speakingAdapter: LanneLiaAdapter

    private val panelContainer: View
    private val talkingGroup: Group
    private val talkingContainer: View

    private var micButton: MicrophoneButton

    /**
     * Created on first use by getWindowLayoutParams; the same object is changed in place by the
     * animations and passed to updateViewLayout.
     */
    private var windowLayoutParams: WindowManager.LayoutParams? = null

    private val edgeHelper = EdgeHelper()

    /**
     * Created in onAttachedToWindow and cancelled on detach; initView launches nothing while this
     * is null.
     */
    private var scope: CoroutineScope? = null

    /**
     * Cleared while a hide or show set runs and restored when it ends or is cancelled; returned by
     * isDraggable.
     */
    private var dragEnabled = true

    init {
        // attachToRoot is true, so the findViewById calls below resolve inside this view.
        LayoutInflater.from(context).inflate(R.layout.layout_float_message_pannel, this, true)
        panelState = PanelState(this, false)
        // When the app is in the foreground, the app is brought to the top; otherwise an
        // EnterChatRoomEvent is posted. The statistic is sent only if the service is available.
        findViewById<View>(R.id.enter_btn).setOnClickListener {
            if (ForeBackground.getInstance().isForeground) {
                SystemHelper.setTopApp(context)
                LogUtil.info("FloatWindowPanel", "SystemHelper.setTopApp")
            } else {
                EventBus.getDefault().post(EnterChatRoomEvent())
                LogUtil.info("FloatWindowPanel", "post EnterChatRoomEvent")
            }

            val statSvc = DartsApi.getDartsNullable(StatisticsService::class.java)
            statSvc?.sendEventStatistic("60139681", "n2212")
        }

        findViewById<ImageView>(R.id.switch_panel_btn).setOnClickListener {
            panelState.toggle()
        }

        // onCreate and destroy of this button are called from the attach and detach callbacks.
        micButton = MicrophoneButton(findViewById<View>(R.id.mic_img) as ImageView)

        panelContainer = findViewById(R.id.panel_container)
        talkingGroup = findViewById(R.id.talking_group)
        talkingContainer = findViewById(R.id.talking_container)
        messageRv = findViewById<RecyclerView>(R.id.message_rv).apply {
            // Item spacing in pixels, 5dp and 10dp; for example, density 3 gives 15 and 30. System
            // resources are used when there is no app context.
            val space = (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density * 5
            val space2 = (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density * 10
            addItemDecoration(VerticalSpaceItemDecoration(space.toInt(), space2.toInt()))
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    userScrolling =
                        (newState == RecyclerView.SCROLL_STATE_DRAGGING) or (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                }
            })
        }
        messageAdapter = FloatMessageAdapter()
        messageRv.adapter = messageAdapter

        // run makes talking_rv the receiver, so adapter = it sets the RecyclerView's adapter, and
        // also returns the adapter for the field.
        speakingAdapter = findViewById<RecyclerView>(R.id.talking_rv).run {
            LanneLiaAdapter().also {
                adapter = it
            }
        }
    }

    // 极简状态：面板宽度固定，高度至少为收起高度
    private fun allocateSimpleSpace() {
        // scalePanel calls this when it starts, to undo recycleSpace's zero size: width goes back
        // to PANEL_WIDTH and height is kept but raised to at least COLLAPSED_HEIGHT.
        panelContainer.layoutParams.apply {
            width = PANEL_WIDTH
            height = panelContainer.height.coerceAtLeast(COLLAPSED_HEIGHT)
        }
        // The relayout is posted to the view's queue instead of running inside the animator
        // callback.
        post {
            panelContainer.requestLayout()
        }
    }

    /**
     * Must be evaluated before setDatasource replaces the list, because afterwards the last
     * visible index is compared against the new item count.
     */
    private fun canAutoScrollToBottom(): Boolean {
        val scroll = !userScrolling && isAtBottom(messageRv)
        return scroll
    }

    fun collapse() {
        val currentHeight = panelContainer.height
        val toHeight = COLLAPSED_HEIGHT
        // Duration scales with the distance left; at density 1, a height of 155 gives
        // (155-60)*400/190 = 200ms. A height already below the collapsed one gives a negative
        // value, clamped to 0 below.
        val dynamicDuration = (currentHeight - toHeight) * DURATION_COLLAPSE / (EXPANDED_HEIGHT - COLLAPSED_HEIGHT)
        LogUtil.info(
            "FloatWindowPanel", "currentHeight:$currentHeight dynamicDuration:$dynamicDuration"
        )
        val animator = ValueAnimator.ofInt(currentHeight, toHeight)
        animator.duration = dynamicDuration.coerceAtLeast(0)
        animator.addUpdateListener {
            val panelHeight = it.animatedValue as Int
            panelContainer.layoutParams.height = panelHeight
            panelContainer.requestLayout()
        }
        // The new animator starts before the previous one is cancelled; after the cancel only the
        // new one writes the height.
        animator.start()
        collapseAnimator?.cancel()
        collapseAnimator = animator
    }

    private fun createWindowLayoutParams(): WindowManager.LayoutParams {
        LogUtil.info("FloatWindowPanel", "createWindowLayoutParams")
        return WindowManager.LayoutParams().apply {
            // TYPE_APPLICATION_OVERLAY is used from API 26; older versions use TYPE_SYSTEM_ALERT.
            // FLAG_NOT_FOCUSABLE leaves key input to the windows behind.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            format = PixelFormat.TRANSPARENT
            gravity = Gravity.TOP or Gravity.START
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            x = getInitWindowX(isLandscape())
            y = getInitWindowY(isLandscape())
        }
    }

    fun expand() {
        val currentHeight = panelContainer.height
        val toHeight = EXPANDED_HEIGHT
        // At density 1, a current height of 60 gives 190*400/190 = 400ms; a height already at or
        // above the expanded one clamps to 0.
        val dynamicDuration = (toHeight - currentHeight) * DURATION_EXPAND / (toHeight - COLLAPSED_HEIGHT)
        LogUtil.info(
            "FloatWindowPanel", "currentHeight:$currentHeight dynamicDuration:$dynamicDuration"
        )
        val animator = ValueAnimator.ofInt(currentHeight, toHeight)
        animator.duration = dynamicDuration.coerceAtLeast(0)

        animator.addUpdateListener {
            val panelHeight = it.animatedValue as Int
            panelContainer.layoutParams.height = panelHeight
            panelContainer.requestLayout()
        }
        // Once fully expanded, the list jumps to the newest message.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                messageRv.scrollToPosition(messageAdapter.itemCount - 1)
            }
        })

        animator.start()
        collapseAnimator?.cancel()
        collapseAnimator = animator
    }

    /**
     * Uses the saved x for the orientation. A value of -1 (nothing saved) or 0 becomes MARGIN, and
     * a window flush to the right edge is pulled in by MARGIN; for example, screenWidth 1080,
     * width 800 and MARGIN 12 turn 280 into 268.
     */
    private fun getInitWindowX(isLandscape: Boolean): Int {
        var x = if (isLandscape) {
            savedLandscapeX
        } else {
            savedPortraitX
        }

        if (x < 0) {
            x = MARGIN
        }
        if (x == 0) {
            x = MARGIN
        } else if (x == screenWidth - width) {
            x = screenWidth - width - MARGIN
        }

        return x
    }

    private fun getInitWindowY(isLandscape: Boolean): Int {
        // A negative saved y means nothing was saved, so the 40dp landscape or 60dp portrait
        // default is used.
        val y = if (isLandscape) {
            if (savedLandscapeY >= 0) savedLandscapeY else DEFAULT_LANDSCAPE_Y
        } else {
            if (savedPortraitY >= 0) savedPortraitY else DEFAULT_Y
        }
        return y
    }

    private fun hideTalking() {
        // When already gone, alpha is still reset to 0 so that showTalking's check for alpha 1
        // does not skip the next show.
        if (talkingGroup.visibility == View.GONE) {
            LogUtil.info("FloatWindowPanel", "hide already")
            talkingContainer.alpha = 0f
            return
        }
        val currentHeight = talkingContainer.height
        val toHeight = TALKING_HEIGHT
        // Duration is DURATION_SCALE * currentHeight / TALKING_HEIGHT; half the talking height
        // gives 200ms. The animated values always run from TALKING_HEIGHT down to 0.
        val dynamicDuration = DURATION_SCALE * currentHeight / toHeight
        LogUtil.info(
            "FloatWindowPanel", "currentHeight:$currentHeight dynamicDuration:$dynamicDuration"
        )
        val animator = ValueAnimator.ofInt(toHeight, 0)
        animator.duration = dynamicDuration.coerceAtLeast(0)
        animator.addUpdateListener {
            val panelHeight = it.animatedValue as Int
            talkingContainer.layoutParams.height = panelHeight
            talkingContainer.requestLayout()
            // The group fades out as the fraction grows; coerceAtLeast keeps alpha non-negative.
            talkingGroup.setGroupReferencedAlpha(0f.coerceAtLeast(1 - it.animatedFraction))
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Visibility becomes GONE only when the animation ends, not when it is cancelled.
                talkingGroup.visibility = GONE
            }
        })
        animator.start()
        talkingAnimator?.cancel()
        talkingAnimator = animator
    }

    private fun initView() {
        // Each flow gets its own coroutine in the attach scope; collectLatest drops work on a
        // value once a newer one arrives.
        val scope = this.scope

        val onlineTv = findViewById<TextView>(R.id.online_tv)
        scope?.launch {
            model?.getOnlineNum()?.collectLatest {
                onlineTv.text = it.toString()
            }
        }

        val seatTv = findViewById<TextView>(R.id.seat_tv)
        scope?.launch {
            model?.getGuestNum()?.collectLatest {
                seatTv.text = it.toString()
            }
        }

        val ballImg = findViewById<ImageView>(R.id.ball_img)
        scope?.launch {
            model?.getCoverUrlState()?.collectLatest {
                Glide.with(this@FloatWindowPanel).load(it).into(ballImg)
            }
        }

        // While hidden, a tap on the mic area reopens the panel toward the nearer side instead of
        // toggling the mic.
        findViewById<View>(R.id.click_mic_view).setOnClickListener {
            if (panelState.isHiding()) {
                panelState.showPanel(isNearLeft())
            } else {
                micButton.toggle(it)
            }
        }

        scope?.launch {
            model?.getSpeakingList()?.collectLatest {
                speakingAdapter.setDatasource(it.orEmpty())
            }
        }

        scope?.launch {
            model?.getUpdateSpeaker()?.collectLatest {
                // Null speaker updates are skipped.
                speakingAdapter.updateItem(it ?: return@collectLatest)
            }
        }

        scope?.launch {
            // debounce(300) folds a burst of list updates within 300ms into the last one.
            model?.getMessageList()?.debounce(300)?.collectLatest {
                val scroll = canAutoScrollToBottom()
                messageAdapter.setDatasource(it.orEmpty())
                if (scroll) {
                    messageRv.scrollToPosition(messageAdapter.itemCount - 1)
                }
            }
        }

        scope?.launch {
            // Each orientation value repositions the window through onOrientationChanged.
            model?.isLandscape()?.collectLatest {
                onOrientationChanged(it)
            }
        }
    }

    private fun isAtBottom(recyclerView: RecyclerView): Boolean {
        // The cast requires a LinearLayoutManager. An empty list reports -1 as its last visible
        // position, which equals 0 - 1, so it counts as at the bottom.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val itemCount = layoutManager.itemCount
        val last = layoutManager.findLastVisibleItemPosition()
        LogUtil.info("FloatWindowPanel", "isAtBottom: $last == ${itemCount - 1}")
        return last == itemCount - 1
    }

    private fun moveBallOutOfScreen(toLeft: Boolean): Animator {
        // The view is shifted by half a ball width, negative toward the left; with a 46dp ball
        // that is 23dp.
        val destX = (if (toLeft) -BALL_SIZE else BALL_SIZE) / 2f
        LogUtil.info("FloatWindowPanel", "hideBall destX:$destX toLeft:$toLeft")

        // A left hide in landscape shifts along Y instead; moveBallToEdge has already slid the
        // window's y to 0 in that case.
        val animator = if (toLeft && isLandscape()) {
            ObjectAnimator.ofFloat(this, "translationY", translationY, destX)
        } else {
            ObjectAnimator.ofFloat(this, "translationX", translationX, destX)
        }
        animator.duration = DURATION_MOVE
        return animator
    }

    /**
     * Animates the window x from its current value to destEdgeX with a 0..1 fraction. The duration
     * is the distance over the full panel span; at density 1 with no start margin the span is
     * 260+0+12 = 272, so moving 136px takes 200ms.
     */
    private fun moveBallToEdge(destEdgeX: Int, isHide: Boolean): Animator {
        val startX = getWindowLayoutParams().x - 0
        // When showing in landscape, y starts from the saved landscape y instead of the current
        // window y.
        var startY = if (isHide || !isLandscape()) getWindowLayoutParams().y else savedLandscapeY
        val maxChangeX = destEdgeX - startX
        val maxChangeX2 = PANEL_WIDTH + (panelContainer.layoutParams.let {
            if (it is MarginLayoutParams) {
                MarginLayoutParamsCompat.getMarginStart(it)
            } else {
                0
            }
        }) + MARGIN

        val destX = destEdgeX
        val startDurration = abs(maxChangeX).toFloat() / maxChangeX2 * DURATION_MOVE

        LogUtil.info(
            "FloatWindowPanel",
            "moveBall startX:$startX startY:$startY maxChangeX:$maxChangeX2 duration:$startDurration"
        )

        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = startDurration.toLong()
        // When hiding, the panel container shrinks to zero as the slide starts, so the window
        // wraps only the ball.
        if (isHide) {
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    recycleSpace()
                }
            })
        }
        animator.addUpdateListener {
            val windowLayoutParams = getWindowLayoutParams()
            windowLayoutParams.x = startX + (it.animatedValue as Float * maxChangeX).toInt()
            // A landscape move to x 0 slides y down to 0. A landscape show toward MARGIN slides y
            // from 0 up to startY. Every other case leaves y unchanged.
            if (destX == 0 && isLandscape()) {
                windowLayoutParams.y =
                    (startY * (1 - it.animatedValue as Float)).toInt()
                LogUtil.info("FloatWindowPanel", "xxxx ${windowLayoutParams.y}")
            } else if (!isHide && destX == MARGIN && isLandscape()) {
                windowLayoutParams.y = (startY * (it.animatedValue as Float)).toInt()
                LogUtil.info("FloatWindowPanel", "yyyy ${windowLayoutParams.y} aaaa$destX")
            }
            // The changed params are pushed to the window on every frame.
            mWindowManager.updateViewLayout(this, windowLayoutParams)
        }

        return animator
    }

    private fun moveBallToScreen(): Animator {
        LogUtil.info("FloatWindowPanel", "moveBallToScreen")
        // A negative translationY can only come from a landscape left hide, which moved along Y,
        // so that axis is reset; otherwise X is.
        val animator = if (translationY < 0) {
            ObjectAnimator.ofFloat(this, "translationY", translationY, 0f)
        } else {
            ObjectAnimator.ofFloat(this, "translationX", translationX, 0f)
        }
        animator.duration = DURATION_MOVE
        return animator
    }

    private fun onOrientationChanged(isLandscape: Boolean) {
        val windowLayoutParams = getWindowLayoutParams()
        // While hidden at the left, the window is pinned at 0,0 and any translation is moved to
        // the axis this orientation hides along, so the ball stays half off screen. Hidden at the
        // right, x becomes screenWidth - BALL_SIZE/2; when shown, the initial position is
        // recomputed.
        if (panelState.isHiding()) {
            if (panelState.isHideAtLeft()) {
                windowLayoutParams.x = 0
                windowLayoutParams.y = 0

                // Restore to a invisible position
                if (isLandscape) {
                    if (translationX != 0f) {
                        translationY = translationX
                        translationX = 0f
                    }
                } else {
                    if (translationY != 0f) {
                        translationX = translationY
                        translationY = 0f
                    }
                }
            } else {
                windowLayoutParams.x = screenWidth - BALL_SIZE / 2
                windowLayoutParams.y = getInitWindowY(isLandscape)
            }
        } else {
            windowLayoutParams.x = getInitWindowX(isLandscape)
            windowLayoutParams.y = getInitWindowY(isLandscape)
        }

        mWindowManager.updateViewLayout(this, windowLayoutParams)
    }

    private fun recycleSpace() {
        // Zero size lets the wrap-content window shrink to the ball; allocateSimpleSpace restores
        // it.
        panelContainer.layoutParams.apply {
            width = 0
            height = 0
        }
        post {
            panelContainer.requestLayout()
        }
    }

    private fun scalePanel(from: Float, to: Float): Animator {
        // A top-left pivot makes the panel scale into and out of its start corner.
        panelContainer.pivotX = 0f
        panelContainer.pivotY = 0f
        val scaleX = ObjectAnimator.ofFloat(panelContainer, "scaleX", from, to)
        val scaleY = ObjectAnimator.ofFloat(panelContainer, "scaleY", from, to)
        return AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            duration = DURATION_SCALE
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // Space is restored at the start, so a scale-up from 0 has a laid-out panel to
                    // grow.
                    allocateSimpleSpace()
                }
            })
        }
    }

    private fun showTalking() {
        // Alpha 1 means fully shown; hideTalking resets it to 0 even when it returns early.
        if (talkingContainer.alpha == 1f) {
            LogUtil.info("FloatWindowPanel", "show already")
            return
        }
        val currentHeight = talkingContainer.height
        val toHeight = TALKING_HEIGHT
        // An empty container gives the full 400ms and a full-height one gives 0.
        val dynamicDuration = DURATION_SCALE * (toHeight - currentHeight) / toHeight
        LogUtil.info(
            "FloatWindowPanel", "currentHeight:$currentHeight dynamicDuration:$dynamicDuration"
        )
        val animator = ValueAnimator.ofInt(0, toHeight)
        animator.duration = dynamicDuration.coerceAtLeast(0)
        animator.addUpdateListener {
            val panelHeight = it.animatedValue as Int
            talkingContainer.layoutParams.height = panelHeight
            talkingContainer.requestLayout()
            talkingGroup.setGroupReferencedAlpha(0f.coerceAtLeast(it.animatedFraction))
        }
        // Here the old animator is cancelled first, and the group is made visible at once so the
        // growing container is drawn.
        talkingAnimator?.cancel()
        animator.start()
        talkingGroup.visibility = VISIBLE
        talkingAnimator = animator
    }

    fun getWindowLayoutParams(): WindowManager.LayoutParams {
        // Returns the same instance on every call, creating it once.
        return windowLayoutParams ?: createWindowLayoutParams().also {
            windowLayoutParams = it
        }
    }

    override fun isDraggable(): Boolean {
        return dragEnabled
    }

    override fun isLandscape(): Boolean {
        // The model's current orientation wins; super's answer is used only when there is no model
        // or value.
        val isLandscape = model?.isLandscape()?.value
        return isLandscape ?: super.isLandscape()
    }

    override fun isMovable(): Boolean {
        // The window cannot be moved while the panel is hidden.
        return !panelState.isHiding()
    }

    fun hidePanel(fromLeft: Boolean, onFinish: (Boolean) -> Unit) {
        // The ball's destination x is 0 on the left or screenWidth - BALL_SIZE on the right,
        // before it is moved half off screen.
        val x = if (fromLeft) {
            0
        } else {
            screenWidth - BALL_SIZE
        }

        val animatorSet = AnimatorSet().apply {
            playSequentially(
                scalePanel(1f, 0f), moveBallToEdge(x, true), moveBallOutOfScreen(fromLeft)
            )
            addListener(object : AnimatorListenerAdapter() {
                // AnimatorSet calls onAnimationEnd after a cancel too; this flag keeps onFinish
                // from running twice, so it gets false on cancel and true on completion.
                private var cancelled = false

                override fun onAnimationEnd(animation: Animator?) {
                    if (cancelled) return
                    dragEnabled = true
                    onFinish(true)
                    edgeHelper.onHidden()
                }

                override fun onAnimationCancel(animation: Animator?) {
                    cancelled = true
                    dragEnabled = true
                    onFinish(false)
                    edgeHelper.onHidden()
                }
            })
        }
        // Cancelling the previous set runs its cancel listener, which sets dragEnabled to true, so
        // dragging is disabled only after the cancel.
        panelAnimator?.cancel()
        dragEnabled = false
        panelAnimator = animatorSet
        animatorSet.start()
    }

    /**
     * Saves the current window position per orientation into the shared fields that getInitWindowX
     * and getInitWindowY read.
     */
    fun rememberLastPosition() {
        if (isLandscape()) {
            savedLandscapeX = getWindowLayoutParams().x
            savedLandscapeY = getWindowLayoutParams().y
            LogUtil.debug(
                "FloatWindowPanel", "rememberLastPosition x:$savedLandscapeX y:$savedLandscapeY"
            )
        } else {
            savedPortraitX = getWindowLayoutParams().x
            savedPortraitY = getWindowLayoutParams().y
            LogUtil.debug(
                "FloatWindowPanel", "rememberLastPosition x:$savedPortraitX y:$savedPortraitY"
            )
        }
    }

    fun showPanel(fromLeft: Boolean, onFinish: (Boolean) -> Unit) {
        // The left side lands at MARGIN. The right side leaves room for the panel, its start
        // margin and MARGIN; at density 3 with no start margin that is 1080-780-0-36 = 264.
        var destX = if (fromLeft) {
            MARGIN
        } else {
            (screenWidth - PANEL_WIDTH - (panelContainer.layoutParams.let {
                if (it is MarginLayoutParams) {
                    MarginLayoutParamsCompat.getMarginStart(it)
                } else {
                    0
                }
            }) - MARGIN)
        }

        val animatorSet = AnimatorSet().apply {
            playSequentially(
                moveBallToScreen(), moveBallToEdge(destX, false), scalePanel(0f, 1f)
            )
            addListener(object : AnimatorListenerAdapter() {
                // Same guard as in hidePanel, so onFinish and edgeHelper.onShown run once per set.
                private var cancelled = false

                override fun onAnimationEnd(animation: Animator) {
                    if (cancelled) return
                    dragEnabled = true
                    onFinish(true)
                    edgeHelper.onShown()
                }

                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                    dragEnabled = true
                    onFinish(false)
                    edgeHelper.onShown()
                }
            })
        }
        panelAnimator?.cancel()
        dragEnabled = false
        panelAnimator = animatorSet
        animatorSet.start()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The scope and the model must be set before initView, because every collector depends on
        // both.
        scope = CoroutineScope(Dispatchers.Main)
        model = FloatWindowLifecycle.model
        model?.onCreate()
        initView()
        micButton.onCreate()
        edgeHelper.start()
    }

    override fun onMoveToEdge(isNearLeft: Boolean) {
        // Ignored while already hidden, so reaching the edge again does not restart the hide.
        if (panelState.isHiding()) {
            return
        }
        panelState.hidePanel(isNearLeft)
    }

    override fun onReleaseTouch() {
        LogUtil.debug("FloatWindowPanel", "onReleaseTouch")
        // Releasing a hidden ball reopens the panel toward the nearer side; releasing the open
        // panel saves its position.
        if (panelState.isHiding()) {
            panelState.showPanel(isNearLeft())
        } else {
            rememberLastPosition()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the scope stops all flow collectors; the animators are cancelled so none
        // keeps updating a detached window.
        scope?.cancel("FloatWindowPanel destroy")
        collapseAnimator?.cancel()
        talkingAnimator?.cancel()
        panelAnimator?.cancel()
        model?.onDestroy()
        micButton.destroy()
        edgeHelper.stop()
    }

    companion object {
        /**
         * Pixel sizes are computed once, when the companion is initialised, from the density at
         * that time.
         */
        private val MARGIN = (12 * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt()
        private val TALKING_HEIGHT = (38 * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt()
        private val PANEL_WIDTH = (260 * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt()
        private val COLLAPSED_HEIGHT = (60 * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt()
        private val EXPANDED_HEIGHT = (250 * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt()
        private val BALL_SIZE = (46 * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt()
        private val DEFAULT_Y = (60 * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt()
        private val DEFAULT_LANDSCAPE_Y = (40 * (BasicConfig.getInstance()?.appContext?.resources ?: Resources.getSystem()).displayMetrics.density).toInt()

        /**
         * Durations in milliseconds; the move, collapse, expand and talking animations scale them
         * by distance.
         */
        private const val DURATION_MOVE = 400L
        private const val DURATION_COLLAPSE = 400L
        private const val DURATION_EXPAND = 400L
        private const val DURATION_SCALE = 400L

        /**
         * -1 marks a position as not yet saved. These live in the companion, so every instance
         * shares them for as long as the process lives.
         */
        private var savedPortraitX: Int = -1
        private var savedLandscapeX: Int = -1
        private var savedPortraitY: Int = -1
        private var savedLandscapeY: Int = -1

    }
}
