/*
 * Binds each ZWRoomTagInfo to a sub-tag row, loading its choose icon into a 48dp square and
 * showing its name, and skips any view the layout does not have.
 */
package com.yy.mobile.plugin.fennero.ui.components.roomtagselector.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.common.Image.BsUploadResponse
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagInfo
import com.yy.mobile.ui.utils.DensityUtil2
import com.yy.peiwan.util.ImageLoader

class RoomSubTagListAdapter : BaseQuickAdapter<ZWRoomTagInfo, BaseViewHolder>(
    R.layout.chapi_layout_room_sub_tag_item) {

    override fun convert(holder: BaseViewHolder, item: ZWRoomTagInfo) {
        holder.getViewOrNull<ImageView>(R.id.iv_room_tag_choose_icon)?.apply {
            // Converts 48dp to pixels for the icon view's density and uses it as both the width
            // and the height of the load request.
            val size = DensityUtil2.dip2px(context, 48f)
            ImageLoader.loadImage(this, item.chooseIcon, BsUploadResponse(size, size), -1, false)
        }

        holder.getViewOrNull<TextView>(R.id.tv_room_tag_name)?.apply {
            text = item.roomTagName
        }
    }
}
