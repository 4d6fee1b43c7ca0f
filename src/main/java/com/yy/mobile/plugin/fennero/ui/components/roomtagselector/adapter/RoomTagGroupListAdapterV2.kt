/*
 * Binds flat ZWRoomTagInfo group rows with their icon and name, and highlights the row whose
 * roomTagId equals the group passed to setCurrentSelectGroupInfo. Every selection change redraws
 * all rows. On each bind the selected row shows its background layout with white text, and the
 * other rows hide it and use the dimmer color. A null selection leaves every row unselected.
 */
package com.yy.mobile.plugin.fennero.ui.components.roomtagselector.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.view.BLConstraintLayout
import com.yy.common.Image.BsUploadResponse
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagInfo
import com.yy.mobile.ui.utils.DensityUtil2
import com.yy.mobile.util.runIfTrue
import com.yy.peiwan.util.ImageLoader

class RoomTagGroupListAdapterV2 :
    BaseQuickAdapter<ZWRoomTagInfo, BaseViewHolder>(R.layout.chapi_layout_room_tag_group_list_new_item) {

    /**
     * Private and changed only through setCurrentSelectGroupInfo, so each change also triggers a
     * redraw.
     */
    private var currentSelectGroupInfo: ZWRoomTagInfo? = null

    override fun convert(holder: BaseViewHolder, item: ZWRoomTagInfo) {
        holder.getViewOrNull<ImageView>(R.id.iv_room_group_icon)?.apply {
            val size = DensityUtil2.dip2px(context, 38f)
            ImageLoader.loadImage(this, item.chooseIcon, BsUploadResponse(size, size), -1, false)
        }

        holder.getViewOrNull<TextView>(R.id.tv_room_group_name)?.apply {
            text = item.roomTagName
        }

        // Example: with a selection whose id is 3, only the item with roomTagId 3 is true; with no
        // selection every item is false.
        val isSelected = currentSelectGroupInfo?.let {
            item.roomTagId == it.roomTagId
        } ?: false

        // Background is shown only for the selected group
        holder.getViewOrNull<BLConstraintLayout>(R.id.bl_room_tag_group_bg)?.apply {
            isSelected.runIfTrue {
                visibility = View.VISIBLE
                this
            } ?: kotlin.run {
                visibility = View.GONE
            }
        }

        // The text color is set on each bind, so recycled rows drop an earlier highlight.
        holder.getViewOrNull<TextView>(R.id.tv_room_group_name)?.apply {
            setTextColor(
                if (isSelected) Color.WHITE
                else ContextCompat.getColor(context, R.color.color_66FFFFFF)
            )
        }
    }

    /**
     * Redraws all rows even when info is the same group as before.
     */
    fun setCurrentSelectGroupInfo(info: ZWRoomTagInfo?) {
        this.currentSelectGroupInfo = info
        notifyDataSetChanged()
    }
}
