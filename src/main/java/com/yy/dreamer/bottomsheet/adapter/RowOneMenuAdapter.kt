/*
 * Binds MenuAction entries into fixed-width cells of a horizontal menu row. Each bind fills the
 * name, accessibility text, icon and red dot from the action's data and shows an optional
 * channel-level label. It then resizes the cell to the screen width divided by 4.5 and finally
 * calls onCreate on the action. For example, a 1080-pixel screen gives 240-pixel cells, and toInt
 * truncates any fraction. RoomManagerMenuAdapter also uses TAG for its logs.
 */
package com.yy.dreamer.bottomsheet.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import channel.menu.factory.MenuAction
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil

class RowOneMenuAdapter : BaseQuickAdapter<MenuAction, BaseViewHolder>(R.layout.menu_item_layout) {

    companion object {
        const val TAG = "RowOneMenuAdapter"
    }

    override fun convert(holder: BaseViewHolder, item: MenuAction) {
        val name = holder.getView<TextView>(R.id.tv_name)
        val iconImg = holder.getView<ImageView>(R.id.iv_menu)
        val redPoint = holder.getView<View>(R.id.view_red_dot)
        // The level label may be missing from the layout, so it is looked up with getViewOrNull
        // and every later use is null-safe.
        val channelLevelTv = holder.getViewOrNull<TextView>(R.id.tv_channel_level)

        Logger.debug(TAG, "onBind name: ${item.getData()?.menuName} ,resId:${item.getData()?.resId},showRedDot:${item.getData()?.showRedDot}")

        name.text = item.getData()?.menuName ?: ""
        name.contentDescription = item.getData()?.contentDescription

        // A non-empty image URL takes priority over the local resource id. With null data the id
        // falls back to 0.
        if (item.getData()?.imageUrl.isNullOrEmpty()){
            iconImg.setImageResource(item.getData()?.resId ?: 0)
        } else {
            KtExtentionsUtil.loadImage(iconImg, item.getData()?.imageUrl)
        }

        // four and a half items fit across the screen
        holder.itemView.layoutParams = ViewGroup.LayoutParams((DisplayHelper.getInstance().screenWidth / 4.5).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)

        redPoint.visibility = if (item.getData() == null || !item.getData()!!.showRedDot) {
            View.INVISIBLE
        } else View.VISIBLE

        // An empty level label becomes GONE and takes no space in the layout, unlike the red dot,
        // which stays INVISIBLE to keep its space.
        if (StringUtils2.isEmpty(item.getData()?.channelLevel)){
            channelLevelTv?.visibility = View.GONE
        } else {
            channelLevelTv?.visibility = View.VISIBLE
            channelLevelTv?.run {
                text = item.getData()?.channelLevel
            }
        }
        item.onCreate()
    }
}
