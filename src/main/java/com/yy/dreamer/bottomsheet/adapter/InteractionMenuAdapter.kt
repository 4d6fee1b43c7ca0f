/*
 * Binds MenuActions into interaction menu cells and keeps each cell up to date after binding.
 * Because ViewHolders are recycled, the cell's itemView is tagged with the action it currently
 * shows. A listener callback redraws the cell only while that tag still holds the same action
 * instance. The private updater holds the cell's views and applies the icon, name and red dot from
 * a given MenuInfo.
 */
package com.yy.dreamer.bottomsheet.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import channel.menu.factory.MenuAction
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil

class InteractionMenuAdapter : BaseQuickAdapter<MenuAction, BaseViewHolder>(R.layout.item_interaction_menu_layout) {
    override fun convert(holder: BaseViewHolder, item: MenuAction) {
        val tvMenuName = holder.getView<TextView>(R.id.tv_name)
        val ivMenu = holder.getView<ImageView>(R.id.iv_menu)
        val viewRedDot = holder.getView<View>(R.id.view_red_dot)
        Logger.info("RowOneMenuAdapter",
            "onBind name: ${item.getData()?.menuName} ,resId:${item.getData()?.resId},showRedDot:${item.getData()?.showRedDot}")
        var desc: CharSequence? = item.getData()?.contentDescription
        tvMenuName.contentDescription = desc

        val updater = InteractionMenuUpdater(ivMenu, item, tvMenuName, viewRedDot)
        // Draw once from the current data, then again whenever the action delivers a new MenuInfo,
        // while the cell still shows this action.
        updater.updateViews(item.getData())
        // R.id.tv_name serves here only as a tag key. Rebinding the holder overwrites the tag with
        // the new action, which makes the identity check below fail for callbacks from the old
        // action.
        holder.itemView.setTag(R.id.tv_name, item)
        item.listenerMenuInfo(this@InteractionMenuAdapter) {
            // Reference identity decides. For example, if a holder shows A and is then rebound to
            // B, a later update from A sees tag B and is dropped.
            if (holder.itemView.getTag(R.id.tv_name) === item) {
                updater.updateViews(it)
            }
        }
        item.onCreate()
    }

    private class InteractionMenuUpdater(
        private val iconView: ImageView,
        private val menuAction: MenuAction,
        private val nameView: TextView,
        private val redDotView: View
    ) {
        /**
         * Name and red dot come from info, but when there is no image URL the fallback resource is
         * read from the action's current data rather than from info.
         */
        fun updateViews(info: MenuInfo?) {
            if (info?.imageUrl.isNullOrEmpty()) {
                iconView.setImageResource(menuAction.getData()?.resId ?: 0)
            } else {
                with(KtExtentionsUtil) { iconView.loadImage(info?.imageUrl) }
            }
            nameView.text = info?.menuName ?: ""
            if (info?.showRedDot == true) {
                redDotView.visibility = View.VISIBLE
            } else {
                redDotView.visibility = View.INVISIBLE
            }
        }
    }
}
