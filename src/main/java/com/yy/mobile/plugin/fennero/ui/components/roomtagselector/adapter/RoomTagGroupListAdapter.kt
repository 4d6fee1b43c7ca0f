/*
 * Binds room tag groups (ZWRoomTagTreeInfo) into list rows and marks the one whose tag id matches
 * currentSelectGroupInfo. Setting currentSelectGroupInfo or calling setShowSelectedIcon redraws
 * every row, so each convert call recomputes the selection from that shared state. A selected row
 * gets the selected background color, the fold arrow, the group-selected marker and, only when
 * showSelectedIcon is on, the check icon. Rows without children hide the arrow. An item whose
 * roomTag is null binds nothing, so its recycled views keep what they last showed.
 */
package com.yy.mobile.plugin.fennero.ui.components.roomtagselector.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLConstraintLayout
import com.yy.common.Image.BsUploadResponse
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagTreeInfo
import com.yy.mobile.ui.utils.DensityUtil2
import com.yy.peiwan.util.ImageLoader
import com.yy.mobile.util.StringUtils2

class RoomTagGroupListAdapter :
    BaseQuickAdapter<ZWRoomTagTreeInfo, BaseViewHolder>(R.layout.chapi_layout_room_tag_group_list_item) {

    /**
     * The setter redraws the whole list, even when the same group is assigned again.
     */
    var currentSelectGroupInfo: ZWRoomTagTreeInfo? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var showSelectedIcon: Boolean = false

    override fun convert(holder: BaseViewHolder, item: ZWRoomTagTreeInfo) {
        // hasChild decides only whether the arrow is visible; which arrow is shown depends on
        // selection.
        val hasChild = StringUtils2.sizeOf(item.children) >= 1
        item.roomTag?.apply {
            holder.getViewOrNull<ImageView>(R.id.iv_room_group_icon)?.apply {
                val size = DensityUtil2.dip2px(context, 38f)
                ImageLoader.loadImage(this, chooseIcon, BsUploadResponse(size, size), -1, false)
            }
            holder.getViewOrNull<TextView>(R.id.tv_room_group_name)?.apply {
                text = roomTagName
            }
            // Example: a selection with id 5 marks only the row whose roomTagId is 5; with no
            // selection the id is compared with -1.
            val isSelected = roomTagId == (currentSelectGroupInfo?.roomTag?.roomTagId ?: -1)
            holder.getViewOrNull<BLConstraintLayout>(R.id.bl_room_tag_group_bg)?.apply {
                // The background drawable is rebuilt on every bind with 10dp corners, and its
                // color is picked by selection.
                background = DrawableCreator.Builder()
                    .setSolidColor(
                        context.resources.getColor(if (isSelected) R.color.room_tag_selected_group_bg
                        else R.color.room_tag_unselected_group_bg)
                    )
                    .setCornersRadius(DensityUtil2.dip2px(context, 10f).toFloat())
                    .build()
            }
            holder.getViewOrNull<ImageView>(R.id.iv_room_group_expand_state)?.apply {
                visibility = if (hasChild) View.VISIBLE else View.GONE
                // The selected group shows the fold icon and the others show the expand icon.
                setImageResource(if (isSelected) R.drawable.icon_room_tag_group_fold else R.drawable.icon_room_tag_group_expand)
            }
            // Both branches set visibility, so a recycled row never keeps a check icon from an
            // earlier bind.
            if (showSelectedIcon && isSelected) {
                holder.getViewOrNull<ImageView>(R.id.iv_room_tag_selected)?.visibility = View.VISIBLE
            } else {
                holder.getViewOrNull<ImageView>(R.id.iv_room_tag_selected)?.visibility = View.GONE
            }
            holder.getViewOrNull<View>(R.id.iv_room_tag_group_selected)?.apply {
                visibility = if (!isSelected) View.GONE else View.VISIBLE
            }
        }
    }

    fun setShowSelectedIcon(show: Boolean) {
        this.showSelectedIcon = show
        notifyDataSetChanged()
    }

}
