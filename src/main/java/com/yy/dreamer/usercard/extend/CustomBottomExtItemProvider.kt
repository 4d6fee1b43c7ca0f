/*
 * Renders CUSTOM-type entries by placing each entry's own view inside a LinearLayout row. On bind
 * it clears the row, passes the room mode to the entry, adds getView's result, sets the click
 * handler and tags the row with the item's adapter position.
 */
package com.yy.dreamer.usercard.extend

import android.view.View
import android.widget.LinearLayout
import app.lantaren.mode.RoomModeKind
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.dreamer.usercard.entity.UserCardBottomExtInfoType
import com.yy.dreamer.usercard.entity.UserCardExtInfo
import com.yy.mobile.lib.dorviria.R

/**
 * description  : 自定义 provider
 */
class CustomBottomExtItemProvider(private val style : RoomModeKind = RoomModeKind.RoomModeOff,
                                  itemWidth : () -> Int,
                                  dismiss : () -> Unit,
                                  itemPosition : (MultiItemEntity) -> Int,
                                  getItemByPosition : (Int) -> UserCardExtInfo
) : UserCardItemProvider(itemWidth, dismiss, itemPosition, getItemByPosition) {

    override val itemViewType: Int
        get() = UserCardBottomExtInfoType.CUSTOM.ordinal

    override val layoutId: Int
        get() = R.layout.item_action_content

    /**
     * The root of item_action_content must be a LinearLayout, or the cast throws.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        (holder.itemView as LinearLayout)?.run {
            // Recycled rows still hold the previous entry's view, so the row is cleared before
            // adding a new one.
            removeAllViews()
            (item as UserCardExtInfo).run {
                // The mode is set before getView so the entry can build its view for the current
                // room mode.
                setUserCardStyle(style)
                addView(getView(this@CustomBottomExtItemProvider.context))
            }
        }
        holder.itemView.setOnClickListener {
            handleItemClick(item, this, it)
        }
        holder.itemView.setTag(itemPosition(item))
    }

    /**
     * The entry's own listener runs first. The card is dismissed only when autoClose returns true.
     */
    private fun handleItemClick(item : MultiItemEntity, holder: CustomBottomExtItemProvider, @Suppress("UNUSED_PARAMETER") view : View) {
        val data = item as UserCardExtInfo
        data.getClickListener()?.run {
            onClick()
        }
        if (item.autoClose()) {
            holder.dismiss()
        }
    }
}
