/*
 * A vertical RecyclerView layout manager that pages through live channels one per screen, together
 * with a ChannelPagerSnapHelper that it creates when attached. It turns child attach and detach
 * callbacks and scroll-state changes into LivePageListener events: the first child to attach
 * becomes the selection, SETTLING toward an adjacent item pre-selects it, and going IDLE after
 * DRAGGING or SETTLING re-selects the snapped view. scrollVerticallyBy adds up the distance of
 * each gesture, lets SlideInterceptorRegistry cancel a drag, and stops movement once the total
 * nears a full screen. A main-thread handler runs delayed alignment checks and is cleared on every
 * scroll-state change and every detach.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.ui

import live.view.event.PreloadConflictEvent

import ServiceLocator2.ServiceLocator

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.duowan.mobile.basemedia.api.slidechannel.SlideChannelManager
import com.duowan.mobile.basemedia.api.slidechannel.SlideInterceptorRegistry
import com.yy.mobile.EventBus
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.log.Logger

import kotlin.math.abs

class ChannelSlideLayoutManager(context: Context) : LinearLayoutManager(context),
    RecyclerView.OnChildAttachStateChangeListener {
    /**
     * Pixel limit for the snapped child's y in the delayed check: y = -150 makes it re-snap, y =
     * 80 does not.
     */
    private val maxYOffset = 100

    private var snapHelper: ChannelPagerSnapHelper? = null

    /**
     * 滑动的监听
     */
    private var listener: LivePageListener? = null

    /**
     * 只滑动单位的距离
     */
    private var scrollThreshold = DEFAULT_THRESHOLD
    /**
     * Only used for the delayed select check, so each removeCallbacksAndMessages(null) below
     * cancels a pending check.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Lazy so the identity hash is read once, at the first log call; it tells instances apart in
     * the logs.
     */
    private val logTagLazy = lazy { "ChannelSlideLayoutManager(${hashCode()})" }

    /**
     * 选中的view
     */
    private var selectedViewGroup: ViewGroup = FrameLayout(context)

    /**
     * 选中的view position
     */
    private var selectedPosition = -1

    /**
     * The previous scroll state, -1 before any change; onScrollStateChanged reads it through its
     * helpers before overwriting it.
     */
    private var scrollState: Int = -1

    /**
     * 是否已经 bind中
     * firstAttach
     */
    private var firstAttached = false
    /**
     * Running sum of -dy since the last IDLE, so dragging toward later positions (positive dy)
     * makes it negative.
     */
    private var accumulatedScroll = 0;
    /**
     * Once set, each scrollVerticallyBy call consumes nothing until the next IDLE clears it.
     */
    private var scrollIntercepted = false;

    init {
        Logger.info(getLogTag(), "constructor")
    }

    /**
     * 拦截滑动，并恢复滑动
     */
    private fun interceptSlide() {
        // Direction is copied now because going IDLE resets accumulatedScroll, which can happen
        // before the posted block runs.
        val slideDir = accumulatedScroll
        Logger.info(getLogTag(), "拦截滑动")
        val recyclerView = snapHelper?.recyclerView ?: return
        // Sliding stays disabled until resumeSlide turns it back on.
        ServiceLocator.getService(SlideChannelManager::class.java).enableSlide(false)
        // Posted so that the scroll back runs after the current scrollVerticallyBy call has
        // returned.
        recyclerView.post {
            resumeSlide(recyclerView = recyclerView, manager = this, slideDir = slideDir)
        }
    }

    /**
     *  恢复slide
     */
    private fun resumeSlide(
        recyclerView: RecyclerView,
        manager: ChannelSlideLayoutManager,
        slideDir: Int
    ) {
        // Scrolls back to the item that is still selected, undoing the partial drag; the distance
        // is zero, so the block check lets it through.
        recyclerView.smoothScrollToPosition(manager.selectedPosition)
        ServiceLocator.getService(SlideChannelManager::class.java).enableSlide(true)
        // slideDir < 0 means the drag went toward later positions, the same sign rule
        // shouldInterceptScroll passed to onIntercept.
        SlideInterceptorRegistry.onHandle(manager.selectedViewGroup.context, slideDir < 0)
        // 发送event
        EventBus.getInstance().post(PreloadConflictEvent())
    }

    /**
     * 获取屏幕高度
     */
    private fun getScreenHeight() = DisplayHelper.getScreenInfo().height

    private fun getLogTag(): String {
        return logTagLazy.value
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        Logger.info(getLogTag(), "onAttachedToWindow")
        // The snap helper is created per attach and released in onDetachedFromWindow, so attach
        // and detach must stay paired.
        view.addOnChildAttachStateChangeListener(this)
        snapHelper = ChannelPagerSnapHelper(view)
        // A fling listener already on the view is dropped so the snap helper can install its own.
        if (view.onFlingListener != null) {
            view.onFlingListener = null
        }
        snapHelper?.attachToRecyclerView(view)
        super.onAttachedToWindow(view)
    }

    override fun onChildViewAttachedToWindow(view: View) {
        Logger.info(getLogTag(), "onChildViewAttachedToWindow child=${view.hashCode()}")
        // Only the first child ever attached is taken as selected and gets both attach and select;
        // firstAttached is never reset, so later children only get attach.
        if (firstAttached) {
            listener?.onLiveAttach(view as ViewGroup, getPosition(view))
        } else {
            firstAttached = true
            selectedPosition = getPosition(view)
            selectedViewGroup = view as ViewGroup
            Logger.info(getLogTag(), "first selected pos=$selectedPosition")
            // Keeps the snap helper's last position in step with the initial selection.
            snapHelper?.lastSnapPosition = selectedPosition
            listener?.onLiveAttach(view, selectedPosition)
            listener?.onLiveSelect(view, selectedPosition)
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        Logger.info(getLogTag(), "onChildViewDetachedFromWindow child=${view.hashCode()}")
        val position = getPosition(view)
        listener?.onLiveDetach(view as ViewGroup, position)
        // Any pending select check is dropped, since the view it holds may be the one leaving.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDetachedFromWindow(view: RecyclerView?, recycler: RecyclerView.Recycler?) {
        Logger.info(getLogTag(), "onDetachedFromWindow")
        handler.removeCallbacksAndMessages(null)
        view?.removeOnChildAttachStateChangeListener(this)
        snapHelper?.release()
        super.onDetachedFromWindow(view, recycler)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        Logger.info(
            getLogTag(),
            "onScrollStateChanged state=$state, preState=$scrollState",
        )
        // preJoinChannel and onScrollIdle compare the new state against the old scrollState, which
        // is only overwritten afterwards.
        handler.removeCallbacksAndMessages(null)
        preJoinChannel(state)
        onScrollIdle(state)
        scrollState = state
    }

    /**
     * 目标位置与选中位置相距过远时，阻止这次滚动
     */
    override fun scrollToPosition(position: Int) {
        // With selected 10, positions 5 to 15 are allowed and 16 is ignored.
        if (shouldBlockLongScroll(targetPosition = position, smooth = false)) {
            return
        }
        super.scrollToPosition(position)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        // While a drag is intercepted, every scroll step is consumed as zero.
        if (scrollIntercepted) return 0
        // 累积滑动距离
        accumulatedScroll -= dy
        // 检查是否需要拦截滑动
        if (shouldInterceptScroll()) {
            scrollIntercepted = true
            Logger.info(getLogTag(), "shouldInterceptScroll: true")
            interceptSlide()
            return 0
        }

        // Example on a 1920 px screen: the intercept check fires at 192 px while dragging, and the
        // lock below applies from 1820 px.
        val isReachThreshold = abs(accumulatedScroll) + scrollThreshold >= getScreenHeight()
        val isDragging = scrollState == RecyclerView.SCROLL_STATE_DRAGGING
        // Calling super with 0 keeps layout running but moves nothing, which holds the page from
        // sliding past one screen.
        if (isReachThreshold && (snapHelper?.isSlideEnabled == true || isDragging)) {
            // 锁定滑动
            return super.scrollVerticallyBy(0, recycler, state)
        }
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int
    ) {
        if (shouldBlockLongScroll(targetPosition = position, smooth = true)) {
            return
        }
        super.smoothScrollToPosition(recyclerView, state, position)
    }

    fun getSelectedPosition() = selectedPosition

    fun getListener() = listener

    fun setListener(listener: LivePageListener?) {
        this.listener = listener
    }

    /**
     * 预先滑动，只是更新UI到下一个item
     */
    fun slideToNext(isNext: Boolean, anim: Boolean) {
        Logger.info(getLogTag(), "slideToNext anim=$anim")
        if (anim) {
            snapHelper?.slideToNext(isNext)
        } else {
            // Without animation, the current snap view is reused for the target position and the
            // list jumps there; selectedPosition is not changed here.
            snapHelper?.findSnapView(this)?.let { view ->
                if (view is ViewGroup) {
                    // Selected 4 with isNext false gives target 3; a ±1 target is never blocked by
                    // shouldBlockLongScroll.
                    val targetPosition = if (isNext) {
                        selectedPosition + 1
                    } else {
                        selectedPosition - 1
                    }

                    // 直接执行更新UI
                    listener?.onLiveAttach(view, targetPosition)
                    listener?.onLivePreSelect(targetPosition)
                    listener?.onUpdateToNextChannel(view, next = isNext)
                    snapHelper?.recyclerView?.scrollToPosition(targetPosition)
                }
            }
        }
    }

    /**
     * 在滑动停止前加载资源
     */
    private fun preJoinChannel(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_SETTLING) {
            // The snap helper's target for the fling that is now settling.
            val target = snapHelper?.scrollerTargetPosition ?: -1
            Logger.debug(getLogTag(), "pre join selected=$selectedPosition, target=$target")
            // 大跨度滚动不预加载
            if (abs(selectedPosition - target) == 1) {
                // 提前joinChannel
                Logger.info(getLogTag(), "pre join channel")
                listener?.onLivePreSelect(target)
            }
        }
    }

    private fun onScrollIdle(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Clears the per-gesture counters so the next drag starts from zero.
            accumulatedScroll = 0
            scrollIntercepted = false
        }

        // position变化，重新绑定资源
        if (state == RecyclerView.SCROLL_STATE_IDLE &&
            (scrollState == RecyclerView.SCROLL_STATE_SETTLING ||
                    scrollState == RecyclerView.SCROLL_STATE_DRAGGING)
        ) {
            snapHelper?.findSnapView(this)?.let {
                val currentPos = getPosition(it)
                Logger.info(
                    getLogTag(), "selectedPos=$selectedPosition  " +
                            "currentPos=$currentPos " +
                            "targetPos=${snapHelper?.scrollerTargetPosition}"
                )
                // Three cases: a new position moves the selection, the same position on a
                // different child view rebinds it, and an unchanged view is left alone.
                if (selectedPosition != currentPos) {
                    listener?.onLiveDeselect(selectedViewGroup, selectedPosition)
                    selectedPosition = currentPos
                    selectedViewGroup = it as ViewGroup
                    listener?.onLiveSelect(selectedViewGroup, selectedPosition)
                    // Checks again after 300 ms that the new item really ended up aligned.
                    scheduleSelectCheck(it)
                } else if (selectedViewGroup !== it) {
                    // 目标 position 没变，但 ChildView 换了
                    Logger.info(getLogTag(), "container changed, re-select pos=$currentPos")
                    selectedViewGroup = it as ViewGroup
                    listener?.onLiveSelect(selectedViewGroup, selectedPosition)
                    scheduleSelectCheck(it)
                } else {
                    Logger.info(getLogTag(), "position no changed, no select")
                }
            } ?: Logger.info(getLogTag(), "findSnapView null")
        }

        // 滚动完成后请求layout
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Layout is requested on the next animation frame, after the scroll has settled.
            postOnAnimation {
                requestLayout()
            }
        }
    }

    /**
     * @return true 表示应阻止这次滚动
     */
    private fun shouldBlockLongScroll(
        targetPosition: Int, smooth: Boolean
    ): Boolean {
        // Before any selection exists, nothing is blocked.
        if (selectedPosition < 0) return false
        val distance = abs(targetPosition - selectedPosition)
        if (distance > SELECT_DISTANCE_LIMIT) {
            Logger.info(
                getLogTag(), "block long-range " +
                        (if (smooth) "smoothScrollToPosition" else "scrollToPosition") +
                        " target=$targetPosition selected=$selectedPosition distance=$distance"
            )
            return true
        }
        return false
    }

    /**
     * 调度一次选中检查
     *
     * @param snapView 当前对齐的 ChildView
     */
    private fun scheduleSelectCheck(snapView: View) {
        // Only one check is pending at a time; a newer selection replaces the older one.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            safeCheckItemPosAndFix(snapView)
        }, SELECT_CHECK_DELAY_MS)
    }

    /**
     * 延迟检查并修正 Item 位置
     */
    private fun safeCheckItemPosAndFix(safeCheckView: View) {
        Logger.info(
            getLogTag(),
            "safeCheckItemPosAndFix item.y=${safeCheckView.y} item.x=${safeCheckView.x}"
        )
        // y is measured from the RecyclerView's top, so an offset above maxYOffset means the item
        // stopped off its page.
        if (abs(safeCheckView.y) > maxYOffset) {
            snapHelper?.slideToTarget(safeCheckView)
        }
    }

    /**
     * 判断是否应拦截滑动事件
     */
    private fun shouldInterceptScroll(): Boolean {
        val localDy = this.accumulatedScroll
        val accumulatedLocalDy = abs(localDy)
        val isDragging = scrollState == RecyclerView.SCROLL_STATE_DRAGGING
        // On a 1920 px screen the threshold is 192 px.
        val threshold = DisplayHelper.getScreenInfo().height / SWIPE_RATIO_DIVISOR
        // Short-circuit order means the registry is asked only while dragging and past the
        // threshold.
        return isDragging
                && accumulatedLocalDy >= threshold
                && SlideInterceptorRegistry.onIntercept(localDy < 0)
    }

    companion object {
        /**
         * Largest allowed jump from the selected position for scrollToPosition and
         * smoothScrollToPosition.
         */
        private const val SELECT_DISTANCE_LIMIT = 5
        private const val DEFAULT_THRESHOLD = 100
        private const val SELECT_CHECK_DELAY_MS = 300L
        private const val SWIPE_RATIO_DIVISOR = 10
    }
}
