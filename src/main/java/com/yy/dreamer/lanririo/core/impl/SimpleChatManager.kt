/*
 * Shows public chat messages in a vertical RecyclerView. setAdapter must come before setUp,
 * because setUp installs the adapter field on the list together with a SmoothScrollLayoutManager,
 * this scroll listener and a started ChatBufferImpl that is given this manager as its delivery
 * listener. Remote messages go through that buffer, while local ones go straight to
 * onDeliverySuccess. The atBottom flag, kept by onScrolled and runToBottom, decides whether a
 * delivered batch scrolls the list or adds to the new-message tip. release stops the buffer and
 * detaches from the list, after which buffered sends are dropped.
 */
package com.yy.dreamer.lanririo.core.impl

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.dreamer.lanririo.core.base.BaseChatAdapter
import com.yy.dreamer.lanririo.core.base.ChatBuffer
import com.yy.dreamer.lanririo.core.base.ChatDeliveryListener
import com.yy.dreamer.lanririo.core.base.ChatManager
import com.yy.dreamer.lanririo.core.decorate.SmoothScrollLayoutManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.util.log.Logger

/**
 * The public chat's plain manager (the list SimpleChatView uses when merged messages are off):
 * buffered messages are appended to the adapter as they come, the list keeps the newest
 * [MAX_ITEM_COUNT] and follows the bottom while the user is there; otherwise a tip counts the new
 * messages and goes back to the bottom when tapped.
 */
class SimpleChatManager(private val context: Context, mRecyclerView: RecyclerView) :
    RecyclerView.OnScrollListener(), ChatManager, ChatDeliveryListener {

    companion object {
        private const val TAG = "SimpleChatManager"
        /**
         * Cap on adapter items; a delivery that pushes the count past it trims the front.
         */
        private const val MAX_ITEM_COUNT = 200
        private const val DEFAULT_BUFFER_TIME = 500
    }

    private var recyclerView: RecyclerView? = mRecyclerView
    private var adapter: BaseChatAdapter? = null
    private var layoutManager: SmoothScrollLayoutManager? = null
    private var chatBuffer: ChatBuffer? = null
    /**
     * Read only in setUp, where the Int is handed to ChatBufferImpl by value, so setBufferTime
     * after setUp does not reach the running buffer.
     */
    private var bufferTime = DEFAULT_BUFFER_TIME
    private var keyBoardShow = false
    private var atBottom = true
    private var newMsgCount = 0

    override fun setUp() {
        val list = recyclerView ?: return
        layoutManager = SmoothScrollLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        list.layoutManager = layoutManager
        list.adapter = adapter
        list.addOnScrollListener(this)
        // Created anew on each setUp call; without setUp, chatBuffer stays null and non-local
        // sends are dropped.
        chatBuffer = ChatBufferImpl(this, bufferTime).also { it.play() }
    }

    override fun onDeliverySuccess(chats: List<ChannelMessage>) {
        val chatAdapter = adapter ?: return
        // The adapter gets its own ArrayList, so the caller's list is not shared with it.
        chatAdapter.addMessages(ArrayList(chats))
        // The oldest messages go first once the list is over its limit.
        val overflow = chatAdapter.itemCount - MAX_ITEM_COUNT
        if (overflow > 0) {
            // Example: 203 items after the add gives an overflow of 3, so updateRange(0, 3) covers
            // the three oldest positions.
            chatAdapter.updateRange(0, overflow)
        }
        // An open keyboard forces the jump to the bottom even when the user had scrolled up.
        if (atBottom || keyBoardShow) {
            runToBottom()
        } else {
            showNewsTips(chats.size)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = layoutManager ?: return
        val total = manager.itemCount
        // The list counts as at the bottom when it is empty or the last item is fully visible.
        // With 10 items, a last fully visible index of 9 gives true and 8 gives false.
        atBottom = total == 0 || manager.findLastCompletelyVisibleItemPosition() >= total - 1
        if (atBottom) {
            hideNewsTips()
        }
    }

    private fun showNewsTips(count: Int) {
        // The count adds up across deliveries until hideNewsTips resets it to 0.
        newMsgCount += count
        val group = recyclerView?.parent as? ViewGroup ?: return
        // The tip is looked up by id in the list's parent and inflated only the first time, so
        // repeated deliveries reuse one view.
        val tip = group.findViewById<View>(R.id.ll_new_msg)
            ?: LayoutInflater.from(context).inflate(R.layout.layout_chat_news, group, false).also {
                it.id = R.id.ll_new_msg
                group.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        tip.findViewById<TextView>(R.id.tv_chat_num)?.text = newMsgCount.toString()
        tip.visibility = View.VISIBLE
        tip.bringToFront()
        tip.setOnClickListener(ScrollToBottomListener(this))
    }

    private fun hideNewsTips() {
        newMsgCount = 0
        (recyclerView?.parent as? ViewGroup)?.findViewById<View>(R.id.ll_new_msg)?.visibility = View.GONE
    }

    override fun runToBottom() {
        // Without an adapter nothing changes, including atBottom.
        val count = adapter?.itemCount ?: return
        if (count > 0) {
            recyclerView?.scrollToPosition(count - 1)
        }
        // atBottom is set here directly, so the next delivery follows the bottom even before
        // onScrolled reports the jump.
        atBottom = true
        hideNewsTips()
    }

    override fun setAdapter(baseChatAdapter: BaseChatAdapter) {
        adapter = baseChatAdapter
    }

    override fun clear() {
        chatBuffer?.clear()
        adapter?.clearMessages()
    }

    override fun setBufferTime(millis: Int) {
        // A negative value falls back to the 500 ms default, and 0 is kept.
        bufferTime = if (millis >= 0) millis else DEFAULT_BUFFER_TIME
    }

    /**
     * Before setUp, or with no layout manager, these index getters return NO_POSITION.
     */
    override fun getFirstVisibleIndex(): Int = layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION

    override fun getLastVisibleIndex(): Int = layoutManager?.findLastVisibleItemPosition() ?: RecyclerView.NO_POSITION

    override fun getLastCompletelyVisibleIndex(): Int =
        layoutManager?.findLastCompletelyVisibleItemPosition() ?: RecyclerView.NO_POSITION

    override fun getFirstCompletelyVisibleIndex(): Int =
        layoutManager?.findFirstCompletelyVisibleItemPosition() ?: RecyclerView.NO_POSITION

    override fun setKeyBoardShow(keyBoardShow: Boolean) {
        this.keyBoardShow = keyBoardShow
    }

    override fun isKeyBoardShow(): Boolean = keyBoardShow

    override fun release() {
        Logger.info(TAG, "release")
        chatBuffer?.release()
        chatBuffer = null
        // The tip is hidden before recyclerView is cleared, because hideNewsTips finds the tip
        // through the list's parent.
        hideNewsTips()
        recyclerView?.removeOnScrollListener(this)
        recyclerView = null
    }

    override fun sendSingleMsg(message: ChannelMessage, local: Boolean) {
        // A local message skips the buffer and is shown at once. A remote one waits in chatBuffer,
        // and it is dropped when there is no buffer.
        if (local) onDeliverySuccess(listOf(message)) else chatBuffer?.addChat(message)
    }

    override fun sendMultiMsg(messages: List<ChannelMessage>, local: Boolean) {
        if (local) onDeliverySuccess(messages) else chatBuffer?.addChat(messages)
    }

    // A message still in the buffer is replaced there; one already shown is redrawn.
    override fun updateSingleMsg(message: ChannelMessage) {
        chatBuffer?.updateChat(message)
        adapter?.updateMessage(message)
    }

    override fun setCanScrollHorizontally(scrollHorizontally: Boolean) {
        layoutManager?.canScroll = scrollHorizontally
    }
}
