/*
 * Binds each RoomTelriToItem to the item_pc_manager_tools_detail layout with the same steps as
 * DorteRexToolsAdapter. convert loads the picture, shows the lock icon only when lock is true, and
 * sets the name and text labels, skipping any view the layout lacks.
 */
package com.yy.dreamer.managertool

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.common.Image.ImageManager
import com.yy.mobile.plugin.fennero.core.managertools.RoomTelriToItem as TelriToItem
import com.yy.mobile.lib.dorviria.R

class DorteRexToolsDetailAdapter :
    BaseQuickAdapter<TelriToItem, BaseViewHolder>(R.layout.item_pc_manager_tools_detail) {
    override fun convert(holder: BaseViewHolder, item: TelriToItem) {
        val ivPic = holder.getViewOrNull<ImageView>(R.id.iv_pic)
        val ivLock = holder.getViewOrNull<ImageView>(R.id.iv_lock)
        val tvName = holder.getViewOrNull<TextView>(R.id.tv_name)
        val tvValueTips = holder.getViewOrNull<TextView>(R.id.tv_value_tips)
        ImageManager.instance().loadImage(item.pic, ivPic, 0)
        // The else branch must reset the icon to GONE, because a recycled holder may still show
        // VISIBLE from an earlier locked item.
        if (item.lock == true) {
            ivLock?.visibility = View.VISIBLE
        } else {
            ivLock?.visibility = View.GONE
        }
        tvName?.text = item.name
        tvValueTips?.text = item.text
    }
}
