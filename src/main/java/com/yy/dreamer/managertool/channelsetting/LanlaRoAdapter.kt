/*
 * Binds each TypedMessage to a row with a title, some content and a check box. A row is checked
 * when its type equals selectedPosition, so the selection is keyed by message type and not by list
 * index. Setting selectedPosition redraws the whole list.
 */
package com.yy.dreamer.managertool.channelsetting

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.yy.mobile.lib.dorviria.R
import message.TypedMessage

class LanlaRoAdapter : BaseQuickAdapter<TypedMessage, BaseViewHolder>(R.layout.item_channel_setting_mode) {

    /**
     * Starts at -1, so no row is checked unless an item has type -1.
     */
    var selectedPosition: Int = -1
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: TypedMessage) {

        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_content, item.content)
        val checkBox = holder.getViewOrNull<CheckBox>(R.id.iv_check)
        // Background switches between the checked and unchecked icons
        val drawable: Drawable? = DrawableCreator.Builder()
            .setCheckedDrawable(context.resources?.getDrawable(R.drawable.ic_pc_manager_single_check))
            .setUnCheckedDrawable(context.resources?.getDrawable(R.drawable.ic_pc_manager_single_uncheck))
            .build()
        checkBox?.background = drawable
        // Compares with item.type and not with the holder's position: with types 0 and 1,
        // selectedPosition = 1 checks the row of type 1 wherever that row sits.
        checkBox?.isChecked = selectedPosition == item.type
    }
}
