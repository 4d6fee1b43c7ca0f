/*
 * Runs one pendant at a time through an entry animation on the parent view, then hands it to an
 * LTPendantLayoutManager that places it in the items container. Public calls queue PendantActions
 * in a deque and ExpandRequests in a priority queue, and onLayoutFinished drains them whenever the
 * layout manager is idle and no entry animation is playing. The layout manager calls back through
 * LayoutListener, which restarts the drain. onCreate registers the layout manager in
 * PendantViewRegistry and onDestroy unregisters it. After onDestroy sets the destroyed flag,
 * public calls are ignored and queued work is dropped.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

import repository.LiveDataRepository
import com.yy.mobile.ui.utils.DensityUtil
import config.FeatureSwitch

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.UiThread
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart

import com.yy.zalvanix.dreamerfake.videoinsert.InsertJumpType
import com.yy.mobile.plugin.fennero.ui.components.pendant.web.ExpandMethod
import com.yy.mobile.plugin.fennero.ui.components.quavidex.viewmodel.PendantPayload
import com.yy.mobile.util.log.Logger

import java.util.ArrayDeque
import java.util.PriorityQueue

/**
 * parent hosts the temporary animated view, while itemsContainer is owned by the layout manager.
 * The player registers itself as a layout listener so finished layouts resume the queue.
 */
class LargePendantPlayer(
    private val parent: ViewGroup,
    itemsContainer: FrameLayout,
    private val expandMethod: ExpandMethod
) : LayoutListener {

    companion object {
        private const val TAG = "#LTPendant# LargePendantPlayer"
        /**
         * Pixel sizes are computed once from dp values. MARGIN_START is public, unlike the other
         * sizes.
         */
        private val ITEM_WIDTH = DensityUtil.dp(70).toInt()
        private val ITEM_HEIGHT = DensityUtil.dp(79).toInt()
        val MARGIN_START = DensityUtil.dp(10).toInt()
        private val MARGIN_TOP = DensityUtil.dp(40).toInt()
    }

    private val layoutManager = LTPendantLayoutManager(itemsContainer)
    private val pendingActions = ArrayDeque<PendantAction>()
    private val expandQueue = PriorityQueue<ExpandRequest>()
    private var currentItemView: PendantItemView<out ImageView>? = null
    /**
     * Set while the entry animation runs; while it is true, onLayoutFinished does nothing.
     */
    private var isPlaying = false
    private var playingView: View? = null
    private var destroyed = false

    init {
        layoutManager.getLayoutListeners().add(this)
    }

    /**
     * Returns false only when the layout manager is busy, so the caller can re-queue the action.
     * It returns true even when no view was created, which consumes the action.
     */
    private fun doPlay(item: LTPendantItem): Boolean {
        if (!layoutManager.isIdle()) {
            Logger.w(TAG, "layout is running，maybe next time")
            return false
        }
        // Only one animated view exists at a time, so any earlier view is dropped first.
        removePlayingView()
        currentItemView = item.createPlayerSource()
        currentItemView?.also { pendant ->
            pendant.createView(parent.context)?.also { view ->
                playingView = view
                parent.addView(view, ITEM_WIDTH, ITEM_HEIGHT)
                (view.layoutParams as? FrameLayout.LayoutParams)?.also {
                    it.topMargin = MARGIN_TOP
                    it.marginStart = MARGIN_START
                } // 设置到指定位置
                // Starts fully off-screen to the left, shifted by margin plus width (10dp + 70dp =
                // 80dp).
                view.translationX = -1 * (MARGIN_START + ITEM_WIDTH).toFloat()
                val eraseInAnim = ObjectAnimator.ofFloat(
                    view, "translationX",
                    -1 * (MARGIN_START + ITEM_WIDTH).toFloat(),
                    0f
                ).setDuration(500).apply {
                    doOnStart {
                        isPlaying = true
                    }
                }
                // Pivot (0,0) makes the view shrink to 10% toward its top-left corner while rising
                // 30% of its height, about 23.7dp.
                val eraseOutAnim = AnimatorSet().setDuration(400).apply {
                    view.pivotX = 0f
                    view.pivotY = 0f
                    playTogether(
                        ObjectAnimator.ofFloat(view, "translationY", 0f, -0.3f * ITEM_HEIGHT),
                        ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.1f),
                        ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.1f)
                    )
                    doOnStart {
                        // Posted, so the item is inserted after the shrink has begun. The view may
                        // have been torn down by then, hence the destroyed and playing-view check.
                        view.post {
                            if (destroyed || playingView !== view) {
                                Logger.w(TAG, "already remove from parent")
                                return@post
                            }
                            // The item enters the real layout only after the shrink starts, so the
                            // hand-off overlaps the exit animation.
                            layoutManager.insertItem(item)
                            // If the next expand request is for this same item, it is applied
                            // right after insertion instead of waiting for the queue to drain.
                            if (expandQueue.peek()?.item?.equals(item) == true) {
                                expandQueue.poll()?.also {
                                    layoutManager.expandItem(it.item, it.duration, it.showTime, it.onFinish)
                                }
                            }
                        }
                    }
                    // Layout callbacks that arrived while isPlaying was true were ignored, so the
                    // drain is restarted here when the layout is already idle.
                    doOnEnd {
                        isPlaying = false
                        parent.removeView(view)
                        if (layoutManager.isIdle()) {
                            onLayoutFinished()
                        }
                    }
                }
                // Set before the animators are handed over, so a re-entrant onLayoutFinished
                // cannot start a second play.
                isPlaying = true
                currentItemView?.showAnimator(eraseInAnim, eraseOutAnim)
            }
        }
        return true
    }

    private fun removePlayingView() {
        if (playingView != null) {
            Logger.d(TAG, "removePlayingView")
            playingView?.removeCallbacks(null)
            playingView?.clearAnimation()
            (playingView?.parent as? ViewGroup)?.removeView(playingView)
            playingView = null
        }
        // Reset even when no view existed, so a cleared player can resume draining.
        isPlaying = false
    }

    @UiThread
    fun clearAllItems() {
        Logger.i(TAG, "clearAllItems")
        // Queues are emptied before the views are torn down, so no queued action refers to removed
        // items.
        pendingActions.clear()
        expandQueue.clear()
        removePlayingView()
        layoutManager.clearAllItems()
    }

    @UiThread
    fun expandItem(item: LTPendantItem, duration: Long? = null, showTime: Long? = null, onFinish: () -> Unit) {
        if (destroyed) {
            Logger.i(TAG, "expandItem but destroyed")
            return
        }
        // Missing timings default to 400 ms for duration and 2000 ms for showTime.
        expandQueue.add(
            ExpandRequest(
                item,
                duration ?: 400L, showTime ?: 2000L, onFinish
            )
        )
        // When the layout is busy, the request waits for the next onLayoutFinished callback.
        if (layoutManager.isIdle()) {
            onLayoutFinished()
        }
    }

    fun getLayoutManager(): LTPendantLayoutManager {
        return layoutManager
    }

    @UiThread
    fun onCreate() {
        PendantViewRegistry.setMLTPendantLayoutManager(layoutManager)
    }

    @UiThread
    fun onDestroy() {
        Logger.i(TAG, "onDestroy")
        // Set before clearing, so a posted insert runnable that runs later sees it and bails out.
        destroyed = true
        clearAllItems()
        PendantViewRegistry.setMLTPendantLayoutManager(null)
    }

    @UiThread
    fun play(item: LTPendantItem) {
        if (destroyed) {
            Logger.i(TAG, "play but destroyed")
            return
        }
        // Queued as UPDATE, so an in-place update is tried first. The UPDATE branch falls back to
        // remove plus re-add.
        pendingActions.add(PendantAction(item, PendantActionType.UPDATE))
        if (layoutManager.isIdle()) {
            onLayoutFinished()
        }
    }

    @UiThread
    fun playItems(items: List<LTPendantItem>, firstAdd: Boolean) {
        if (destroyed) {
            Logger.i(TAG, "play s but destroyed")
            return
        }
        val msg = items.joinToString {
            "${it.id}"
        }
        Logger.i(TAG, "play items:$msg")
        // A new batch replaces any actions still queued.
        pendingActions.clear()
        // When the switch is on and this is the first batch, items are inserted directly with no
        // entry animation.
        if (FeatureSwitch.instance.isEnabled() && firstAdd) {
            items.forEach {
                layoutManager.preloadView(it)
            }
            items.forEach {
                layoutManager.insertItem(it)
            }
            // A pending stay-task jump whose data is a Long id simulates a click on the matching
            // item. The jump is cleared only in that case, so it fires once.
            if (LiveDataRepository.instance.currentJumpType() == InsertJumpType.STAY_TASK) {
                val pendantId = LiveDataRepository.instance.currentJumpData()
                if (pendantId is Long) {
                    Logger.i(TAG, "InsertJumpType pendantId = $pendantId")
                    val item = items.find { it.id == pendantId }
                    item?.mockWebClick()
                    LiveDataRepository.instance.clearJump()
                }
            }
        } else {
            // A REMOVE with a null item clears everything before the new items are queued. Their
            // views are preloaded while they wait.
            pendingActions.add(PendantAction(null, PendantActionType.REMOVE))
            pendingActions.addAll(items.map {
                PendantAction(it)
            })
            items.forEach {
                layoutManager.preloadView(it)
            }
            if (layoutManager.isIdle()) {
                onLayoutFinished()
            }
        }
    }

    fun reloadIfNeed() {
        if (destroyed) {
            Logger.i(TAG, "reloadIfNeed but destroyed")
            return
        }
        layoutManager.reloadIfNeed()
    }

    @UiThread
    fun remove(item: LTPendantItem) {
        if (destroyed) {
            Logger.i(TAG, "remove but destroyed")
            return
        }
        pendingActions.add(PendantAction(item, PendantActionType.REMOVE))
        if (layoutManager.isIdle()) {
            onLayoutFinished()
        }
    }

    fun setPayload(payloadData: PendantPayload) {
        if (destroyed) {
            Logger.i(TAG, "setPayload but destroyed")
            return
        }
        Logger.d(TAG, "setPayload")
        layoutManager.setPayload(payloadData)
    }

    override fun onItemDataInsert(childrenSize: Int, item: LTPendantItem) {
        Logger.d(TAG, "onItemInsertStart item->$item")
    }

    /**
     * Items are watched by expandMethod only while their view is attached.
     */
    override fun onItemViewAttach(item: LTPendantItem) {
        expandMethod.addWatch(item)
    }

    override fun onItemViewDetach(item: LTPendantItem) {
        expandMethod.removeWatch(item)
    }

    /**
     * Handles at most one queued action per call, except where a branch recurses. Expand requests
     * run only once the action queue is empty.
     */
    override fun onLayoutFinished() {
        if (isPlaying) return
        pendingActions.poll()?.also { pendingAction ->
            when (pendingAction.actionType) {
                PendantActionType.ADD -> {
                    Logger.d(TAG, "doPlay start ${pendingAction.item?.id}")
                    // an action without an item falls through to the pending expand requests
                    pendingAction.item?.also {
                        if (!doPlay(it)) {
                            // A busy layout puts the action back at the front, keeping order for
                            // the retry.
                            pendingActions.addFirst(pendingAction)
                        }
                    } ?: return@also
                }

                PendantActionType.UPDATE -> {
                    Logger.d(TAG, "update start ${pendingAction.item?.id}")
                    pendingAction.item?.also {
                        // If the update fails, a REMOVE and a fresh action for the same item are
                        // appended and draining continues at once.
                        if (!layoutManager.updateItem(it)) {
                            Logger.d(TAG, "update fail, remove and add ${it.id}")
                            pendingActions.add(PendantAction(it, PendantActionType.REMOVE))
                            pendingActions.add(PendantAction(it))
                            onLayoutFinished()
                        }
                    } ?: return@also
                }

                PendantActionType.REMOVE -> {
                    Logger.d(TAG, "removeItem ${pendingAction.item?.id}")
                    if (pendingAction.item == null) {
                        // Removing everything continues draining immediately. A single removeItem
                        // instead waits for another onLayoutFinished call.
                        layoutManager.removeAll()
                        onLayoutFinished()
                    } else {
                        layoutManager.removeItem(pendingAction.item)
                    }
                }
            }
            return
        }
        // Reached only when no action was pending, so expansions never interleave with queued adds
        // or removes.
        expandQueue.poll()?.also {
            layoutManager.expandItem(it.item, it.duration, it.showTime, it.onFinish)
        }
    }

}
