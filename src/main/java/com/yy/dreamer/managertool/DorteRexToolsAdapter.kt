/*
 * Binds each RoomTelriToItem in the list to the item_pc_manager_tools layout. convert looks up
 * four optional views, loads item.pic into the picture view through ImageManager, shows the lock
 * icon only when lock is true, and copies name and text into the two labels.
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

class DorteRexToolsAdapter :
    BaseQuickAdapter<TelriToItem, BaseViewHolder>(R.layout.item_pc_manager_tools) {
    override fun convert(holder: BaseViewHolder, item: TelriToItem) {
        // getViewOrNull gives null when the layout lacks an id, so each later write uses ?. and
        // simply skips a missing view.
        val ivPic = holder.getViewOrNull<ImageView>(R.id.iv_pic)
        val ivLock = holder.getViewOrNull<ImageView>(R.id.iv_lock)
        val tvName = holder.getViewOrNull<TextView>(R.id.tv_name)
        val tvValueTips = holder.getViewOrNull<TextView>(R.id.tv_value_tips)
        ImageManager.instance().loadImage(item.pic, ivPic, 0)
        // Comparing with true treats a null lock as unlocked, so the icon is hidden.
        if (item.lock == true) {
            ivLock?.visibility = View.VISIBLE
        } else {
            ivLock?.visibility = View.GONE
        }
        tvName?.text = item.name
        tvValueTips?.text = item.text
    }
}
