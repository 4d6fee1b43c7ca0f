/*
 * Binds a text-only action row in the user card's bottom list by copying a UserCardExtInfo's text,
 * optional content description, optional text color and click behaviour onto the item's TextView.
 * When the provider is built with RoomModeOn, it also gives the row a generated background, a 32dp
 * height, 11dp top and bottom margins and a white-80 text color. Clicking runs the item's listener
 * and then calls dismiss if the item asks for auto close. The item's position goes into the view
 * tag, which the base provider reads when the view attaches or detaches.
 */
package com.yy.dreamer.usercard.extend

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.lantaren.mode.RoomModeKind
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.dreamer.usercard.bottomitem.createBackground
import com.yy.dreamer.usercard.entity.UserCardBottomExtInfoType
import com.yy.dreamer.usercard.entity.UserCardExtInfo
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.StringUtils2
import com.yy.peiwan.util.KtExtentionsUtil.dp

class ActionTextItemProvider(
    private val style: RoomModeKind = RoomModeKind.RoomModeOff,
    itemWidth: () -> Int,
    dismiss: () -> Unit,
    itemPosition: (data: MultiItemEntity) -> Int,
    getItemByPosition: (position: Int) -> UserCardExtInfo
) : UserCardItemProvider(itemWidth, dismiss, itemPosition, getItemByPosition) {
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        // The cast throws if an entity of another class reaches this provider.
        item as UserCardExtInfo
        (holder.itemView as TextView).apply {
            item.setUserCardStyle(style)
            text = item.getText()
            if (!StringUtils2.isEmpty(item.getContentDescription())) {
                contentDescription = item.getContentDescription()
            }
            if (style == RoomModeKind.RoomModeOn) {
                background = createBackground()
                // Existing margin params are reused and resized, or new ones are made at the same
                // size; the margins are then set on whichever object results.
                layoutParams = ((layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    width = itemWidth.invoke()
                    height = 32.dp.toInt()
                } ?: ViewGroup.MarginLayoutParams(itemWidth.invoke(), 32.dp.toInt()))
                    .apply {
                        topMargin = 11.dp.toInt()
                        bottomMargin = 11.dp.toInt()
                    }
                setTextColor(ContextCompat.getColor(this@ActionTextItemProvider.context, R.color.color_white_80))
            }
            // This runs after the RoomModeOn white, so an item color wins over it; only values
            // above 0 are used as color resource ids, and null or 0 keeps the current color.
            item.getTextColor()?.run {
                if (this > 0) {
                    setTextColor(this@ActionTextItemProvider.context.resources.getColor(this))
                }
            }
            holder.itemView.setOnClickListener {
                item.getClickListener()?.run {
                    onClick()
                }
                // The listener runs before dismissal, so an auto-close item still gets its click
                // handled.
                if (item.autoClose()) {
                    dismiss.invoke()
                }
            }
            // UserCardItemProvider reads this Int tag on attach and detach to find the item and
            // call onCreate or onDestroy.
            holder.itemView.tag = itemPosition.invoke(item)
        }
    }

    override val layoutId: Int
        get() = R.layout.item_action_text

    override val itemViewType: Int
        get() = UserCardBottomExtInfoType.DEFAULT.ordinal
}
