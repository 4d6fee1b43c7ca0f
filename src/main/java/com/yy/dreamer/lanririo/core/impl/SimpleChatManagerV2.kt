/*
 * Drives a chat message list shown in a RecyclerView, deciding for each batch of incoming messages
 * whether to append and scroll to the bottom or queue them and show a floating new-message count.
 * Messages enter through sendSingleMsg or sendMultiMsg and either go straight to onDeliverySuccess
 * or pass through a ChatBuffer that later delivers to this same object. onScrolled keeps the
 * at-bottom flag, onGlobalLayout switches stack-from-end to match whether the list overflows, and
 * two event-bus subscriptions track item redraws and popup state. setAdapter must be called before
 * setUp, and release tears everything down.
 */
package com.yy.dreamer.lanririo.core.impl

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.common.util.AppContextHolder
import com.yy.dreamer.lanririo.biz.controller.PublicChatMergeMsgManager as MergeMessageManager
import com.yy.dreamer.lanririo.core.base.BaseChatAdapter
import com.yy.dreamer.lanririo.core.base.ChatBuffer
import com.yy.dreamer.lanririo.core.base.ChatDeliveryListener as ChatListView
import com.yy.dreamer.lanririo.core.base.ChatManager
import com.yy.dreamer.lanririo.core.decorate.ChatDecoration
import com.yy.dreamer.lanririo.core.decorate.PublicChatItemBezierAnimator
import com.yy.dreamer.lanririo.core.decorate.SmoothScrollLayoutManager
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil
import app.channel.event.OnChatItemLongPressPopupEventArgs as PopupState
import app.channel.event.OnChatUpdateItemEventArgs as PositionHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Acts as its own scroll listener, buffer delivery listener and global layout listener, so one
 * instance must be tied to exactly one RecyclerView.
 */
class SimpleChatManagerV2(mContext: Context, mRecyclerView: RecyclerView) :
    RecyclerView.OnScrollListener(),
    ChatManager,
    ChatListView, ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        private const val TAG = "SimpleChatManagerV2"

        private const val DEFAULT_SCROLL_THRESHOLD = 10 // 滚动到底部前先跳转的距离阈值
        /**
         * Used by canScroll: fewer than this many items never counts as a full list, even if they
         * overflow the viewport.
         */
        private const val MIN_ITEMS_TO_SCROLL = 6 // 聊天房消息自适应底部的消息数量
        /**
         * Example for trimOldMessages: with 250 items the last index is 249, which is above 200,
         * so updateRange(0, 49) is called.
         */
        private const val MAX_ITEM_COUNT = 200 // 聊天房消息最多保留的消息数量
        private const val DEFAULT_BUFFER_TIME = 500 // 聊天房消息缓冲
        /**
         * Computed once when the class is first loaded, from the application context rather than
         * the constructor's context.
         */
        private val DECORATION_SPACING_PX = DensityUtil.dip2px(AppContextHolder.getInstance().getAppContext(), 8f) //气泡间距
    }

    /**
     * Nulled by release. Most methods then return early, but the adapter!! and layoutManager!!
     * helpers still throw if no adapter was set.
     */
    private var recyclerView: RecyclerView? = null
    private var adapter: BaseChatAdapter? = null
    private var layoutManager: SmoothScrollLayoutManager? = null
    private var itemAnimator: PublicChatItemBezierAnimator? = null
    /**
     * Handles merging, queuing and unread counting, and shares the adapter given to it in
     * initRecyclerView.
     */
    private var dataController: MergeMessageManager? = null

    private var newMsgCount = 0 //新消息提示条上展示的消息数
    /**
     * Starts false and changes only in onScrolled and in onDeliverySuccess. Until the first scroll
     * event, full-screen deliveries take the new-message-tip branch.
     */
    private var atBottom = false//用户是否滑动到底部
    private var keyBoardShow = false // 是否弹出键盘
    private var isShowPopupWindow = false // 是否显示弹窗
    private var chatBuffer: ChatBuffer? = null
    private val context: Context
    private val disposables = CompositeDisposable()

    /**
     * Read only by startChatBuffer, so setBufferTime must be called before setUp to affect the
     * buffer.
     */
    private var bufferTime = DEFAULT_BUFFER_TIME
    private val decorationSpacing = DECORATION_SPACING_PX
    private val scrollThreshold = DEFAULT_SCROLL_THRESHOLD

    /**
     * Event subscriptions are made here and not in setUp, so they exist even before the list is
     * set up and are not recreated after release.
     */
    init {
        recyclerView = mRecyclerView
        context = mContext
        dataController = MergeMessageManager()
        subscribeEvents()
    }

    private fun registerScrollListener() {
        recyclerView?.addOnScrollListener(this)
    }

    // 当操作adapter后，确保执行notify后再获取LastItemIndex
    private fun getLastItemIndex(): Int {
        // Gives -1 for an empty adapter and throws if setAdapter was never called.
        return adapter!!.itemCount - 1
    }

    private fun getItemCount(): Int {
        return adapter!!.itemCount
    }

    private fun getLastCompletelyVisibleItem(): Int {
        return layoutManager!!.findLastCompletelyVisibleItemPosition()
    }

    private fun getLastVisibleItem(): Int {
        return layoutManager!!.findLastVisibleItemPosition()
    }

    private fun findNewsView(): View? {
        // The tip view is looked up among the list's siblings, because showNewsTips inserts it
        // into the list's parent.
        val group = recyclerView?.parent as ViewGroup
        return group.findViewById(R.id.ll_new_msg)
    }

    /**
     * The count is reset only when the tip was actually visible, so hiding an already hidden tip
     * keeps the accumulated count.
     */
    private fun hideNewsView() {
        val newView = findNewsView()
        if (newView != null && newView.visibility == View.VISIBLE) {
            newView.visibility = View.GONE
            newMsgCount = 0 // 隐藏时重置展示数
            Logger.info(TAG, "hideNewsView View.GONE success !")
        }
    }

    /**
     * Creates the tip view lazily the first time and reuses it afterwards. Because it is inflated
     * without a parent, addView gives it the parent's default layout params, which is why the
     * branches below test the params type. The count is cumulative across calls until hideNewsView
     * resets it.
     */
    private fun showNewsTips(count: Int) {
        newMsgCount += count
        val group = recyclerView?.parent as ViewGroup
        var newsView = group.findViewById<RelativeLayout>(R.id.ll_new_msg)
        if (newsView == null) {
            val inflate = LayoutInflater.from(context).inflate(R.layout.layout_chat_news, null)
            newsView = inflate as RelativeLayout
            newsView.setId(R.id.ll_new_msg)
            val tvChatNum = newsView.findViewById<TextView>(R.id.tv_chat_num)
            tvChatNum.text = "" + newMsgCount
            var targetIndex = group.childCount // 如果没有找到recyclerView的位置
            // Finds the list's index so the tip is inserted just after it and is drawn on top of
            // it.
            for (i in 0 until group.childCount) {

                if (group.getChildAt(i) === recyclerView) {
                    targetIndex = i
                }
            }
            group.addView(newsView, targetIndex + 1) // 添加到recyclerView之后
            val layoutParams = newsView.layoutParams
            if (layoutParams is ConstraintLayout.LayoutParams) {
                val params = layoutParams
                params.bottomToBottom = recyclerView!!.id
                params.leftToLeft = recyclerView!!.id
                newsView.layoutParams = layoutParams
            } else if (layoutParams is RelativeLayout.LayoutParams) {
                val params = layoutParams
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                // Lines the tip's bottom up with the list's bottom. Example: parent height 1000
                // and list bottom 900 give a bottom margin of 100.
                params.bottomMargin = group.height - recyclerView!!.bottom
                newsView.layoutParams = layoutParams
            } else if (layoutParams is FrameLayout.LayoutParams) {
                val params = layoutParams
                params.gravity = Gravity.BOTTOM
                params.bottomMargin = group.height - recyclerView!!.bottom
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                newsView.layoutParams = layoutParams
            } else if (layoutParams is LinearLayout.LayoutParams) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.height = KtExtentionsUtil.dp2px(24).toInt()
                // A negative top margin equal to its own 24dp height pulls the tip up so it
                // overlaps the list's lower edge instead of taking space below it.
                layoutParams.topMargin = -layoutParams.height
                newsView.layoutParams = layoutParams
            }
        }
        val tvChatNum = newsView.findViewById<TextView>(R.id.tv_chat_num)
        tvChatNum.text = "" + newMsgCount
        newsView.visibility = View.VISIBLE
        // Raised above siblings on every show. Tapping the tip calls runToBottom, whose scroll
        // then hides the tip through onScrolled.
        newsView.bringToFront()
        newsView.setOnClickListener { runToBottom() }
    }

    private fun startChatBuffer() {
        // Passes this manager as the delivery listener, so buffered messages come back through
        // onDeliverySuccess.
        chatBuffer = ChatBufferImpl(this, bufferTime)
        chatBuffer!!.play()
    }

    /**
     * Needs the adapter already set, because the animator, the data controller and the
     * RecyclerView all take it here.
     */
    private fun initRecyclerView() {
        dataController?.setAdapter(adapter)
        // 设置adapter并初始化渲染参数
        itemAnimator = PublicChatItemBezierAnimator(recyclerView, adapter)
        recyclerView?.addItemDecoration(ChatDecoration(decorationSpacing))
        // The default animator is turned off here. The bezier animator is only installed later by
        // onDeliverySuccess, so first layouts are not animated.
        recyclerView?.itemAnimator = null
        layoutManager = SmoothScrollLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.overScrollMode = View.OVER_SCROLL_ALWAYS
        recyclerView?.adapter = adapter
        // Ties the global layout callback to window attachment, so it is added on each attach and
        // removed on each detach. The listener does not fire for an attach that happened before
        // setUp.
        recyclerView?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                if (v == null) {
                    return
                }
                val viewTreeObserver = v.viewTreeObserver ?: return
                viewTreeObserver.addOnGlobalLayoutListener(this@SimpleChatManagerV2)
            }

            override fun onViewDetachedFromWindow(v: View?) {
                if (v == null) {
                    return
                }
                val viewTreeObserver = v.viewTreeObserver ?: return
                viewTreeObserver.removeOnGlobalLayoutListener(this@SimpleChatManagerV2)
            }
        })
    }

    // 当且仅当自由滑动到最底部才算是用户在底部
    private val isAtBottom: Boolean
        get() = atBottom

    /**
     * Example: a scroll range of 1500 against an extent of 1200 with only 5 items gives false,
     * since both conditions must hold. With no list, both values are 0 and the result is false.
     */
    private fun canScroll(): Boolean {
        val computeVerticalScrollRange = recyclerView?.computeVerticalScrollRange() ?:0
        val computeVerticalScrollExtent = recyclerView?.computeVerticalScrollExtent() ?:0
        val itemCount = adapter!!.itemCount
        return computeVerticalScrollRange > computeVerticalScrollExtent && itemCount >= MIN_ITEMS_TO_SCROLL
    }

    /**
     * The buffer is started last so that no delivery arrives before the list, adapter and layout
     * manager exist.
     */
    override fun setUp() {
        initRecyclerView()
        registerScrollListener()
        startChatBuffer()
    }

    private fun onChatUpdateItem(onChatUpdateItemEventArgs: PositionHolder) {
        if (adapter != null) {
            adapter!!.notifyItemChanged(onChatUpdateItemEventArgs.position)
        }
    }

    //记录弹窗状态，弹窗显示时不自动滚动到底部
    private fun onPopupWindowState(event: PopupState) {
        if (adapter != null) {
            isShowPopupWindow = event.isShowPopup
        }
    }

    private fun subscribeEvents() {
        disposables.add(
            EventBus.getDefault().register(PositionHolder::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe { args -> onChatUpdateItem(args) }
        )
        disposables.add(
            EventBus.getDefault().register(PopupState::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe { args -> onPopupWindowState(args) }
        )
    }

    /**
     * Runs before each delivery is added, so the check sees the count from before the new batch.
     */
    private fun trimOldMessages() {
        val bottomIndex = getLastItemIndex()
        if (bottomIndex > MAX_ITEM_COUNT) {
            val deleteCount = bottomIndex - MAX_ITEM_COUNT
            adapter?.updateRange(0, deleteCount)
        }
    }

    override fun clear() {
        chatBuffer?.clear()
        adapter?.clearMessages()
    }

    override fun isKeyBoardShow(): Boolean {
        return keyBoardShow
    }

    // Positions in the list, RecyclerView.NO_POSITION before the list is set up.
    override fun getFirstVisibleIndex(): Int = layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION

    override fun getLastVisibleIndex(): Int = layoutManager?.findLastVisibleItemPosition() ?: RecyclerView.NO_POSITION

    override fun getLastCompletelyVisibleIndex(): Int =
        layoutManager?.findLastCompletelyVisibleItemPosition() ?: RecyclerView.NO_POSITION

    override fun getFirstCompletelyVisibleIndex(): Int =
        layoutManager?.findFirstCompletelyVisibleItemPosition() ?: RecyclerView.NO_POSITION

    /**
     * Two paths. If the user is at the bottom with no popup, or the list does not yet overflow,
     * messages are processed into the adapter and the list scrolls down. Otherwise they are
     * queued, and the tip count grows unless the keyboard is shown. Example: a user scrolled up in
     * a 30-item list gets a tip, while a 3-item list always auto-scrolls.
     */
    override fun onDeliverySuccess(mBufferLists: List<ChannelMessage>) {
        trimOldMessages()
        val canScroll = canScroll()
        Logger.info(TAG,"onDeliverySuccess isAtBottom=" + isAtBottom + " , isFullScreenEnd=" + canScroll + ", isShowPopupWindow=" + isShowPopupWindow)
        // 判断是否需要触发新消息提示，触发后不做滚动动作
        if ((isAtBottom && !isShowPopupWindow) || !canScroll) {
            // 此时处于底部且未显示弹窗，或未满一屏，直接展示并滚动到底部
            itemAnimator?.lastAddItemsBeginPosition = getLastItemIndex()
            // On a short list the animator is installed only when the data controller reports its
            // last merge message. On a full list it is installed on the first delivery.
            if (recyclerView?.itemAnimator == null && (canScroll || dataController!!.isLastMergeMsg())) {
                recyclerView?.itemAnimator = itemAnimator
            }
            dataController!!.process(mBufferLists, canScroll)
            runToBottom()
        } else {
            if(isShowPopupWindow) {
                // 弹窗显示时强制标记用户不在底部
                atBottom = false
            }
            if(dataController != null) {
                if(!keyBoardShow) {
                    // The unread count is calculated from the current count and this batch, then
                    // added to newMsgCount inside showNewsTips.
                    showNewsTips(dataController!!.calculateUnReadCount(newMsgCount, mBufferLists))
                }
                itemAnimator?.lastAddItemsBeginPosition = getLastItemIndex()
                if (recyclerView?.itemAnimator == null) {
                    recyclerView?.itemAnimator = itemAnimator
                }
                dataController!!.addToQueue(mBufferLists)
            }
        }
    }

    /**
     * Runs after every layout pass while attached. It throws if the adapter or layout manager is
     * missing, because the helpers it calls unwrap them.
     */
    override fun onGlobalLayout() {
        if (recyclerView == null) {
            return
        }
        val canScroll = canScroll()
        Logger.info(TAG,"onGlobalLayout canScroll->$canScroll")
        // Counts the last item as reached when it is even partly visible, so merged messages
        // waiting in the queue are shown once the bottom is in view.
        if (getLastCompletelyVisibleItem() == getLastItemIndex() || getLastVisibleItem() == getLastItemIndex()) {
            // 如果可视区域最后一个item等于最后一个item，刷新队列中的合并消息
            if (dataController != null && dataController!!.getMergeQueueSize() > 0) {
                dataController!!.refreshMergeMessage("onGlobalLayout")
            }
        }
        // Short lists stay anchored at the top, and lists that overflow switch to stacking from
        // the bottom. The flag is only written when it actually changes.
        if (canScroll && !layoutManager!!.getStackFromEnd()) {
            layoutManager!!.setStackFromEnd(true)
        } else if (!canScroll && layoutManager!!.getStackFromEnd()) {
            layoutManager!!.setStackFromEnd(false)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }

    /**
     * Uses the layout manager passed with the event, not the field. Any exception is logged and
     * leaves atBottom unchanged.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        try {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
            val visibleItemCount = layoutManager!!.childCount
            val totalItemCount = layoutManager.itemCount
            val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            Logger.debug(
                TAG,
                "onScrolled newsViewTips visibleItemCount= %d totalItemCount= %d lastVisibleItemPosition= %d",
                visibleItemCount, totalItemCount, lastVisibleItemPosition
            )
            // Example: with 30 items, a last fully visible position of 29 means bottom. With 4
            // items that all fit, position 3 also means bottom, and so does any position above 0.
            if (visibleItemCount > 0 && (lastVisibleItemPosition == totalItemCount - 1
                        || (lastVisibleItemPosition > 0 && totalItemCount == visibleItemCount))
            ) {
                atBottom = true
                hideNewsView()
            } else {
                atBottom = false
            }
        } catch (e: Exception) {
            Logger.warn(TAG, "onScrolled newmsg-tips exception: %s", e.message)
        }
    }

    /**
     * The buffer is stopped first so no delivery arrives mid-teardown. The tip is hidden before
     * recyclerView is nulled, because finding the tip needs the list's parent.
     */
    override fun release() {
        if (chatBuffer != null) {
            chatBuffer!!.release()
            chatBuffer = null
        }
        if (recyclerView != null) {
            hideNewsView()
            adapter?.onDetachedFromRecyclerView(recyclerView!!)
            recyclerView!!.removeOnScrollListener(this)
            recyclerView = null
        }
        if (layoutManager != null) {
            layoutManager!!.removeAllViews()
        }
        dataController?.onRelease()
        disposables.dispose()
    }

    /**
     * Does nothing without a list, without an adapter, or with an empty list.
     */
    override fun runToBottom() {
        if (recyclerView == null || adapter == null) {
            return
        }
        if (adapter!!.itemCount == 0) {
            return
        }
        val listHight = recyclerView!!.height
        val min = context.resources.getDimension(R.dimen.chat_view_minimum_height)
        val bottomIndex = getLastItemIndex()
        var lastVisibleIndex = 0
        if (layoutManager != null) {
            lastVisibleIndex = layoutManager!!.findLastVisibleItemPosition()
        }
        // Only logged. The value does not affect the scrolling below.
        val isLayoutFrozen: Boolean? = run { recyclerView?.isLayoutFrozen }
        val isStackEnd = canScroll()
        Logger.info(
            TAG,
            "runToBottom start lastVisibleIndex=$lastVisibleIndex, bottomIndex=$bottomIndex ，isLayoutFrozen=$isLayoutFrozen, isStackEnd=$isStackEnd"
        )
        // For a list no taller than the minimum dimension, it jumps straight to the end. The tip
        // is hidden only if the content overflows.
        if (listHight <= min) {
            recyclerView?.scrollToPosition(bottomIndex)
            if (isStackEnd) {
                hideNewsView()
            }
        } else {
            // Example: with the last index at 100 and the last visible item at 40, it first jumps
            // to 90 and then requests 100, so the final move only covers the last ten items.
            if (bottomIndex - lastVisibleIndex >= scrollThreshold) {
                recyclerView?.scrollToPosition(bottomIndex - scrollThreshold)
            }
            if (bottomIndex != -1) {
                recyclerView?.scrollToPosition(bottomIndex)
            }
        }
    }

    /**
     * With ignoreBuffer set, delivery happens synchronously on the caller's thread. Otherwise,
     * messages sent before setUp are dropped because no buffer exists yet.
     */
    override fun sendMultiMsg(list: List<ChannelMessage>, ignoreBuffer: Boolean) {
        if (ignoreBuffer) {
            onDeliverySuccess(list)
        } else {
            chatBuffer?.addChat(list)
        }
    }

    override fun sendSingleMsg(chatMsg: ChannelMessage, ignoreBuffer: Boolean) {
        if (ignoreBuffer) {
            val lists = listOf(chatMsg)
            onDeliverySuccess(lists)
        } else {
            chatBuffer?.addChat(chatMsg)
        }
    }

    override fun setAdapter(adapter: BaseChatAdapter) {
        this.adapter = adapter
    }

    override fun setBufferTime(bufferTime: Int) {
        // Zero is accepted, and a negative value falls back to 500.
        this.bufferTime = if (bufferTime >= 0) bufferTime else DEFAULT_BUFFER_TIME
    }

    override fun setCanScrollHorizontally(canScroll: Boolean) {
        // Does nothing before setUp creates the layout manager.
        if (layoutManager != null) {
            layoutManager!!.canScroll = canScroll
        }
    }

    /**
     * While true, onDeliverySuccess still queues messages but does not show or grow the tip.
     */
    override fun setKeyBoardShow(isKeyBoardShow: Boolean) {
        this.keyBoardShow = isKeyBoardShow
    }

    override fun updateSingleMsg(chatMsg: ChannelMessage) {
        // Updates always go through the buffer, so they are dropped before setUp and after
        // release.
        chatBuffer?.updateChat(chatMsg)
    }
}
