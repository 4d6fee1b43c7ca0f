/*
 * Binds MenuAction entries into cells of a room-manager menu list. Each bind reads the action's
 * data to fill the name, accessibility text, icon and red dot, and then calls onCreate on the
 * action. The icon uses the remote image URL when one is set and otherwise a local resource id.
 * Null data gives an empty name and a hidden dot.
 */
package com.yy.dreamer.bottomsheet.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import channel.menu.factory.MenuAction
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil

class RoomManagerMenuAdapter : BaseQuickAdapter<MenuAction, BaseViewHolder>(R.layout.item_roommanager_menu_layout) {
    override fun convert(holder: BaseViewHolder, item: MenuAction) {
        val name = holder.getView<TextView>(R.id.tv_name)
        val iconImg = holder.getView<ImageView>(R.id.iv_menu)
        val redPoint = holder.getView<View>(R.id.view_red_dot)

        Logger.debug(RowOneMenuAdapter.TAG, "onBind name: ${item.getData()?.menuName} ,resId:${item.getData()?.resId},showRedDot:${item.getData()?.showRedDot}")

        name.text = item.getData()?.menuName ?: ""
        name.contentDescription = item.getData()?.contentDescription

        if (item.getData()?.imageUrl.isNullOrEmpty()){
            iconImg.setImageResource(item.getData()?.resId ?: 0)
        } else {
            KtExtentionsUtil.loadImage(iconImg, item.getData()?.imageUrl)
        }

        // INVISIBLE rather than GONE keeps the dot's space, so cells with and without a dot share
        // the same layout.
        redPoint.visibility = if (item.getData() == null || !item.getData()!!.showRedDot) {
            View.INVISIBLE
        } else View.VISIBLE

        // This runs on every bind, including when a recycled cell is bound again, so it is not a
        // one-time call per action.
        item.onCreate()
    }
}
