/*
 * Binds MenuAction entries into fixed-width cells of a third menu row, each screen width divided
 * by 4.5, like the other rows. Each bind sets the name, picks an icon, sets the red dot from
 * showRedPoint() and then calls onCreate on the action. Unlike RowOneMenuAdapter, it sets no
 * accessibility text, and it checks the local resource before the URL.
 */
package com.yy.dreamer.bottomsheet.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import channel.menu.factory.MenuAction
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.log.Logger

class RowThreeMenuAdapter : BaseQuickAdapter<MenuAction, BaseViewHolder>(R.layout.menu_item_row_three_layout) {

    companion object {
        const val TAG = "RowThreeMenuAdapter"
    }

    override fun convert(holder: BaseViewHolder, action: MenuAction) {
        val name = holder.getView<TextView>(R.id.row_three_tv_name)
        val iconImg = holder.getView<ImageView>(R.id.row_three_iv_menu)
        val redPoint = holder.getView<View>(R.id.row_three_view_red_dot)

        Logger.debug(TAG, "onBind name: ${action.getData()?.menuName} ,resId:${action.getData()?.resId},showRedDot:${action.getData()?.showRedPoint()}")

        name.text = action.getData()?.menuName ?: ""

        var resId = action.getData()?.resId ?: 0

        // A non-zero resource id takes priority. Only id 0, which also covers null data, falls
        // through to loading imageUrl through ImageManager.
        if (resId != 0) {
            iconImg.setImageResource(resId)
        } else {
            ImageManager.getInstance().displayImage(action.getData()?.imageUrl, iconImg, -1)
        }

        // four and a half items fit across the screen
        holder.itemView.layoutParams = ViewGroup.LayoutParams((DisplayHelper.getInstance().screenWidth / 4.5).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)

        redPoint.visibility = if (action.getData() == null || !action.getData()!!.showRedPoint()) {
            View.INVISIBLE
        } else View.VISIBLE
        action.onCreate()
    }
}
