/*
 * Binds MenuActions into operation menu cells showing an icon, a name, either a tips text or a red
 * dot, and an on/off label for switch items. convert draws the cell from the current data, then
 * tags the itemView with the action. It redraws through listenerMenuInfo only while that tag still
 * holds the same action. OperationMenuUpdater applies a MenuInfo to the cell's views and uses the
 * adapter's context to resolve colors. When a cell leaves the window, the view under iv_menu is
 * released as a ChannelTaskButton.
 */
package com.yy.dreamer.bottomsheet.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import channel.menu.factory.MenuAction
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.view.BLTextView
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.ChannelTaskButton
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil

class OperationMenuAdapter : BaseQuickAdapter<MenuAction, BaseViewHolder>(R.layout.item_operation_menu_layout) {
    companion object {
        const val TAG = "OperationMenuAdapter"
    }

    override fun convert(holder: BaseViewHolder, item: MenuAction) {
        val tvMenuName = holder.getView<TextView>(R.id.tv_name)
        val ivMenu = holder.getView<ImageView>(R.id.iv_menu)
        val viewRedDot = holder.getView<View>(R.id.view_red_dot)
        val tvTips = holder.getView<TextView>(R.id.tv_tips)
        val tvSwitch = holder.getView<BLTextView>(R.id.tv_switch)
        Logger.info(TAG,
            "onBind name: ${item.getData()?.menuName} ,resId:${item.getData()?.resId},showRedDot:${item.getData()?.showRedDot}")
        // The name is set only here, because the updater never touches it. A new menuName
        // delivered by the listener therefore shows only after the next bind.
        tvMenuName.text = item.getData()?.menuName ?: ""

        var desc: CharSequence? = item.getData()?.contentDescription
        tvMenuName.contentDescription = desc

        val updater = OperationMenuUpdater(ivMenu, viewRedDot, tvTips, tvSwitch, this@OperationMenuAdapter)
        updater.updateViews(item.getData())
        // Redraw this cell whenever the action delivers a new MenuInfo, while it still shows this action.
        holder.itemView.setTag(R.id.tv_name, item)
        // A callback whose action no longer matches the holder's tag is ignored, so a recycled
        // cell is not overwritten by the action it showed before.
        item.listenerMenuInfo(this@OperationMenuAdapter) {
            if (holder.itemView.getTag(R.id.tv_name) === item) {
                updater.updateViews(it)
            }
        }
        item.onCreate()
    }

    class OperationMenuUpdater(
        private val iconView: ImageView,
        private val redDotView: View,
        private val tipsView: TextView,
        private val switchView: BLTextView,
        private val adapter: OperationMenuAdapter,
    ) {
        fun updateViews(info: MenuInfo?) {
            if (info?.imageUrl.isNullOrEmpty()) {
                // Unlike the interaction menu, the fallback resource comes from info itself, and a
                // null info gives resource 0.
                iconView.setImageResource(info?.resId ?: 0)
            } else {
                with(KtExtentionsUtil) { iconView.loadImage(info?.imageUrl) }
            }

            // Tips and red dot never show together. For example, a non-empty tipsTxt with
            // showRedDot true leaves the tips visible and the dot invisible.
            if (info?.tipsTxt.isNullOrEmpty()) {
                tipsView.visibility = View.INVISIBLE
                if (info?.showRedDot == true) {
                    redDotView.visibility = View.VISIBLE
                } else {
                    redDotView.visibility = View.INVISIBLE
                }
            } else {
                redDotView.visibility = View.INVISIBLE
                tipsView.visibility = View.VISIBLE
                tipsView.text = info?.tipsTxt
            }
            // isSwitch has three states. Null hides the label, true shows the on text in
            // color_FF12FF06, and false shows the off text in color_white_90.
            val isSwitch = info?.isSwitch
            if (isSwitch != null) {
                switchView.visibility = View.VISIBLE
                if (isSwitch) {
                    switchView.text = "已开启"
                    switchView.setTextColor(ContextCompat.getColor(adapter.context, R.color.color_FF12FF06))
                } else {
                    switchView.text = "已关闭"
                    switchView.setTextColor(ContextCompat.getColor(adapter.context, R.color.color_white_90))
                }
            } else {
                switchView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Each time a cell leaves the window, the view under iv_menu is fetched as a ChannelTaskButton
     * and released.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.getView<ChannelTaskButton>(R.id.iv_menu).release()
    }
}
