/*
 * Base provider for user-card bottom items that keeps four callbacks: item width, dismissal,
 * item-to-position lookup and position-to-item lookup. Each new view is sized to the current item
 * width and full parent height. Attach and detach read the Int position that subclasses store in
 * the view tag while binding, and call the matching item's onCreate or onDestroy. A subclass that
 * never sets the tag gets no such calls.
 */
package com.yy.dreamer.usercard.extend

import android.view.ViewGroup
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.dreamer.usercard.entity.UserCardExtInfo

abstract class UserCardItemProvider(
    val itemWidth: () -> Int,
    val dismiss: () -> Unit,
    val itemPosition: (data: MultiItemEntity) -> Int,
    val getItemByPosition: (position: Int) -> UserCardExtInfo
) : BaseItemProvider<MultiItemEntity>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateViewHolder(parent, viewType)
        with(viewHolder.itemView.layoutParams) {
            // The width is read when the holder is created, so a recycled holder keeps that width
            // unless binding resets it, as ActionTextItemProvider does in RoomModeOn.
            width = itemWidth.invoke()
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        return viewHolder
    }

    // The item view's tag holds the item position set while binding
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.itemView.tag
        // A view with no tag, or a tag that is not an Int, is skipped rather than looked up.
        if (position != null && position is Int) {
            getItemByPosition.invoke(position).onCreate()
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val position = holder.itemView.tag
        if (position != null && position is Int) {
            getItemByPosition.invoke(position).onDestroy()
        }
    }
}
