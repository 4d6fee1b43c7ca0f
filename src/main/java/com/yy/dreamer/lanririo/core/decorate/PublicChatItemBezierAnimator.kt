/*
 * An item animator for a chat list that shows added items sliding up from below instead of fading
 * in. On an add, if no offset is held, it sums the on-screen heights of adapter items from
 * lastAddItemsBeginPosition to the end, and each added holder is moved from that far below its
 * current place.
 */
package com.yy.dreamer.lanririo.core.decorate

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.yy.dreamer.lanririo.core.base.BaseChatAdapter

class PublicChatItemBezierAnimator() : DefaultItemAnimator() {

    private var chatAdapter: BaseChatAdapter? = null
    private var chatView: RecyclerView? = null

    constructor(chatView: RecyclerView?, adapter: BaseChatAdapter?) : this() {
        chatAdapter = adapter
        this.chatView = chatView
    }

    /**
     * 次底部添加项
     */
    var lastAddItemsBeginPosition = 0
        set(value) {
            field = value
            // Resetting the offset makes the next animateAdd recompute it for the new batch of
            // added items.
            heightOffset = 0
        }
    private var heightOffset = 0

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        // A sum of 0, for example when no holder is bound yet, is recomputed on the next add.
        if (heightOffset == 0) {
            chatAdapter?.let {
                for (i in lastAddItemsBeginPosition until it.itemCount) {
                    val prevHolder = chatView?.findViewHolderForAdapterPosition(i)
                    // Positions with no bound view holder add nothing to the sum.
                    heightOffset += prevHolder?.run { if (itemView == null) 0 else itemView.height } ?: 0
                }
            }
        }
        val fromY = holder.itemView.y.toInt()
        val fromX = holder.itemView.x.toInt()
        return animateMove(holder, fromX, heightOffset + fromY, fromX, fromY)
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder?, newHolder: RecyclerView.ViewHolder?, fromX: Int, fromY: Int, toX: Int, toY: Int
    ): Boolean {
        return super.animateChange(oldHolder, newHolder, fromX, fromY, toX, toY)
    }

    companion object {
        const val TAG = "PublicChatItemBezierAnimator"
    }
}
