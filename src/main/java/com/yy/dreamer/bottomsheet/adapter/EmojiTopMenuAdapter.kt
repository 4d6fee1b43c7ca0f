/*
 * Binds each MenuAction into a cell of the emoji top row, showing a name, an icon taken from a URL
 * or a resource, a red dot and an optional channel level label. convert reads the action's
 * MenuInfo through getData on every use. When that data is null, each field falls back to empty
 * text, resource 0 or a hidden view. The action's onCreate is called only after all views are set.
 */
package com.yy.dreamer.bottomsheet.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import channel.menu.factory.MenuAction
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil

class EmojiTopMenuAdapter : BaseQuickAdapter<MenuAction, BaseViewHolder>(R.layout.emoji_top_item_layout) {
    companion object {
        const val TAG = "EmojiTopMenuAdapter"
    }

    override fun convert(holder: BaseViewHolder, item: MenuAction) {
        val tvMenuName = holder.getView<TextView>(R.id.tv_name)
        val ivMenu = holder.getView<ImageView>(R.id.iv_menu)
        val viewRedDot = holder.getView<View>(R.id.view_red_dot)
        // Looked up with getViewOrNull, so each later use of the label is null-safe and is skipped
        // when the view is absent.
        val tvChannelLevel = holder.getViewOrNull<TextView>(R.id.tv_channel_level)
        Logger.info(TAG, "onBind name: ${item.getData()?.menuName} ,resId:${item.getData()?.resId},showRedDot:${item.getData()?.showRedDot}")
        tvMenuName.text = item.getData()?.menuName ?: ""

        var desc: CharSequence? = item.getData()?.contentDescription
        tvMenuName.contentDescription = desc

        // A null or empty image URL selects the local resource, and with no data at all the
        // resource id is 0.
        if (item.getData()?.imageUrl.isNullOrEmpty()) {
            ivMenu.setImageResource(item.getData()?.resId ?: 0)
        } else {
            with(KtExtentionsUtil) { ivMenu.loadImage(item.getData()?.imageUrl) }
        }
        if (item.getData()?.showRedDot == true) {
            viewRedDot.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the dot's space in the layout.
            viewRedDot.visibility = View.INVISIBLE
        }
        val channelLevel = item.getData()?.channelLevel
        // An empty level hides the label with GONE, which frees its space. Otherwise the label
        // shows the level text.
        if (StringUtils2.isEmpty(channelLevel)) {
            tvChannelLevel?.visibility = View.GONE
        } else {
            tvChannelLevel?.visibility = View.VISIBLE
            tvChannelLevel?.text = item.getData()?.channelLevel
        }
        // Runs on every bind, so a recycled cell calls onCreate again for each action it shows.
        item.onCreate()
    }
}
