/*
 * Binds a user card's custom bottom-ext entry into a recycled LinearLayout row. On each bind the
 * row is cleared, the card style is applied to the entry, and the view the entry builds is
 * inserted. A click runs the entry's listener and closes the card if the entry asks for it.
 */
package com.yy.dreamer.usercard.extend

import android.widget.LinearLayout
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.dreamer.usercard.entity.UserCardBottomExtInfo
import com.yy.dreamer.usercard.entity.UserCardBottomExtInfoType
import com.yy.mobile.lib.dorviria.R
import user.card.UserCardStyle

class BottomCustomExtItemProvider(
    private val style: UserCardStyle = UserCardStyle.DefaultStyle,
    itemWidth: () -> Int,
    dismiss: () -> Unit,
    itemPosition: (MultiItemEntity) -> Int,
    getItemByPosition: (Int) -> UserCardBottomExtInfo
) : BottomExtItemParentProvider(itemWidth, dismiss, itemPosition, getItemByPosition) {

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val actionContentView = helper.itemView as LinearLayout
        // Holders are recycled, so views from an earlier bound entry must be cleared first, or
        // they would stack up in the row.
        actionContentView.removeAllViews()
        val customItem = item as UserCardBottomExtInfo
        // The style is set before getView, so the entry's view is built with it.
        customItem.setUserCardStyle(style)
        actionContentView.addView(customItem.getView(context))

        helper.itemView.setOnClickListener {
            customItem.getClickListener()?.onClick()
            if (customItem.autoClose()) {
                dismiss()
            }
        }
        // The parent provider reads this position on attach and detach to find the entry.
        helper.itemView.tag = itemPosition(item)
    }

    override val itemViewType: Int
        get() = UserCardBottomExtInfoType.CUSTOM.ordinal

    override val layoutId: Int
        get() = R.layout.item_action_content
}
