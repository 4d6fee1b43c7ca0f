/*
 * Binds a user card's plain-text bottom-ext entry into a TextView row. The text, an optional
 * content description and an optional color resource come from the entry. AltStyle changes the
 * row's look: a gift background, a 32dp row with 11dp vertical margins, and a white 80 text color.
 * Clicks and the position tag follow the same pattern as the custom row, so the parent can call
 * the entry's lifecycle hooks.
 */
package com.yy.dreamer.usercard.extend

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.dreamer.usercard.bottomitem.createGiftBgDrawable
import com.yy.dreamer.usercard.entity.UserCardBottomExtInfo
import com.yy.dreamer.usercard.entity.UserCardBottomExtInfoType
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.ListUtil
import com.yy.peiwan.util.DimenUtils
import user.card.UserCardStyle

class BottomDefaultExtItemProvider(
    private val style: UserCardStyle = UserCardStyle.DefaultStyle,
    itemWidth: () -> Int,
    dismiss: () -> Unit,
    itemPosition: (MultiItemEntity) -> Int,
    getItemByPosition: (Int) -> UserCardBottomExtInfo
) : BottomExtItemParentProvider(itemWidth, dismiss, itemPosition, getItemByPosition) {

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val defItem = item as UserCardBottomExtInfo
        val actionTextView = helper.itemView as TextView
        defItem.setUserCardStyle(style)
        actionTextView.text = defItem.getText()
        // The description is assigned only when ListUtil.isEmpty returns false for it.
        if (!ListUtil.isEmpty(defItem.getContentDescription())) {
            actionTextView.contentDescription = defItem.getContentDescription()
        }

        if (style == UserCardStyle.AltStyle) {

            actionTextView.background = createGiftBgDrawable()

            // Existing MarginLayoutParams are reused when present. Otherwise new ones are made at
            // the same size, so the margins below can be set either way. The fixed 32dp height
            // replaces the MATCH_PARENT height set in onCreateViewHolder.
            val layoutPrams = (actionTextView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                width = itemWidth()
                height = DimenUtils.dp(32).toInt()
            } ?: ViewGroup.MarginLayoutParams(itemWidth(), DimenUtils.dp(32).toInt())

            layoutPrams.topMargin = DimenUtils.dp(11).toInt()
            layoutPrams.bottomMargin = DimenUtils.dp(11).toInt()
            actionTextView.layoutParams = layoutPrams
            // This color is only a default. A positive color from the entry, applied below,
            // replaces it.
            actionTextView.setTextColor(ContextCompat.getColor(context, R.color.color_white_80))
        }

        // The entry's value is read as a color resource id. Null, 0 or a negative value skips the
        // call, so the style's color stays. For example, null stops the chain at the safe call.
        defItem.getTextColor()?.toInt()?.apply {
            if (this > 0) {
                actionTextView.setTextColor(context.resources.getColor(this))
            }
        }

        helper.itemView.setOnClickListener {
            defItem.getClickListener()?.onClick()
            if (defItem.autoClose()) {
                dismiss()
            }
        }
        // Stores the adapter position that onViewAttachedToWindow and onViewDetachedFromWindow
        // read back.
        helper.itemView.tag = itemPosition(item)
    }

    override val itemViewType: Int
        get() = UserCardBottomExtInfoType.DEFAULT.ordinal

    override val layoutId: Int
        get() = R.layout.item_action_text
}
