/*
 * Runs a horizontal, snapping gift-card carousel on a RecyclerView. Construction wires up the
 * adapter, layout manager, decoration, snap helper and two scroll listeners, and detach removes
 * the listeners and the snap helper. One listener reapplies the card transformer on every scroll.
 * The other marks movement, and when scrolling goes idle it reports the snapped card as a user
 * selection through onCurrentGiftChanged. relocateTo maps a real gift index to an adapter
 * position, snaps there across posted frames, and then reports that selection as not coming from
 * the user.
 */
package com.solvario.gifttab.skillcardtab

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.yy.common.recyle.SafeLinearLayoutManager

/**
 * 卡片轮播控制器 (State):
 * 负责处理 RecyclerView 内部的状态管理：
 * 1. 管理 LayoutManager 和 SnapHelper
 * 2. 计算当前选中的礼物
 * 3. 处理卡片层级变换 (Transform)
 * 4. 执行定位逻辑 (relocateTo)
 */
internal class GiftCardCarouselController(
    private val recyclerView: RecyclerView,
    private val adapter: CircleCardAdapter,
    private val transformer: CardTransformer,
    private val onCurrentGiftChanged: (gift: GiftShowInfo<*>?, realIndex: Int, isUserScroll: Boolean) -> Unit
) {

    /**
     * Set by any nonzero scroll delta and cleared once idle consumes it, so an idle state with no
     * movement reports nothing.
     */
    private var userScrolling = false
    private val layoutManager = SafeLinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
    private val snapHelper = LinearSnapHelper()

    private val selectionScrollListener = object: RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if(newState == RecyclerView.SCROLL_STATE_IDLE && userScrolling) {
                userScrolling = false
                dispatchSelectionChanged(fromUser = true)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // The smoothScrollBy in smoothScrollToView also moves the list, so when it settles the
            // selection is reported with fromUser true.
            if(dx != 0 || dy != 0) {
                userScrolling = true
            }
        }
    }

    private val transformScrollListener = object: RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            transformer.transform(recyclerView)
        }
    }

    init {
        attach()
    }

    private fun attach() {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(GiftCardDecoration())
        snapHelper.attachToRecyclerView(recyclerView)

        recyclerView.addOnScrollListener(selectionScrollListener)
        recyclerView.addOnScrollListener(transformScrollListener)
    }

    fun detach() {
        recyclerView.removeOnScrollListener(selectionScrollListener)
        recyclerView.removeOnScrollListener(transformScrollListener)
        snapHelper.attachToRecyclerView(null)
        userScrolling = false
    }

    private fun dispatchSelectionChanged(fromUser: Boolean) {
        // The selection comes from the view that the snap helper would centre. Nothing is reported
        // when no child is found, the position is unresolved or the list is empty.
        val focusedView = snapHelper.findSnapView(layoutManager) ?: return
        val adapterPosition = recyclerView.getChildAdapterPosition(focusedView)
        val realCount = adapter.realCount()
        if(adapterPosition == RecyclerView.NO_POSITION || realCount <= 0) {
            return
        }
        val realIndex = adapter.toRealIndex(adapterPosition)
        // The view's tag is preferred, and the gift list at realIndex is the fallback.
        val giftInfo = (focusedView.tag as? GiftShowInfo<*>) ?: adapter.gifts().getOrNull(realIndex)
        onCurrentGiftChanged(giftInfo, realIndex, fromUser)
    }

    private fun snapToAdapterPosition(targetPosition: Int, afterSnapped: (() -> Unit)? = null) {
        // The first post runs the jump after pending layout. The nested post waits for the jump's
        // own layout, so findViewByPosition can find the target.
        recyclerView.post {
            layoutManager.scrollToPositionWithOffset(targetPosition, 0)
            recyclerView.post {
                val targetView = layoutManager.findViewByPosition(targetPosition)
                if (targetView != null) {
                    // scrollToPositionWithOffset puts the target at the leading edge, and this
                    // distance then moves it to the snap centre.
                    val snapDistance = snapHelper.calculateDistanceToFinalSnap(layoutManager, targetView)
                    if (snapDistance != null && snapDistance.size >= 2 && (
                            snapDistance[0] != 0 || snapDistance[1] != 0
                        )
                    ) {
                        recyclerView.scrollBy(snapDistance[0], snapDistance[1])
                    }
                }
                // The transform runs a frame after the correction, so card scaling matches the
                // final positions before afterSnapped fires.
                recyclerView.postOnAnimation {
                    transformer.transform(recyclerView)
                    afterSnapped?.invoke()
                }
            }
        }
    }

    /**
     * Reads only the centred view's tag, without the gift-list fallback that
     * dispatchSelectionChanged uses.
     */
    fun getCurrentSelectedGiftInfo(): GiftShowInfo<*>? {
        val snapView = snapHelper.findSnapView(layoutManager)
        return snapView?.tag as? GiftShowInfo<*>
    }

    fun relocateTo(realIndex: Int) {
        val realCount = adapter.realCount()
        if(realCount <= 0) return

        // With 5 gifts, index 7 becomes 2.
        val normalized = realIndex % realCount
        snapToAdapterPosition(adapter.toAdapterPosition(normalized)) {
            // Reported from the gift list rather than the view tag, with fromUser set to false.
            onCurrentGiftChanged(adapter.gifts().getOrNull(normalized), normalized, false)
        }
    }

    fun setCardClickListener(listener: CircleCardAdapter.CardClickListener?) {
        adapter.setCardClickListener(listener)
    }

    fun smoothScrollToView(view: View) {
        val snapDistance = snapHelper.calculateDistanceToFinalSnap(layoutManager, view)
        if (snapDistance != null && snapDistance.isNotEmpty()) {
            // Covers 90% of the horizontal snap distance, so 200 px becomes 180, and the vertical
            // part is ignored.
            recyclerView.smoothScrollBy((snapDistance[0] * 0.9f).toInt(), 0)
        }
    }
}
