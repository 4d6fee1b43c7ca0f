/*
 * Binds MenuActions into play-center cells: a name, a ChannelTaskButton fed with the play entity,
 * and a red dot driven by a numeric status. The entity and the status are both read from the
 * action's playEntity once per bind. The button is switched to menu-row style before its data is
 * set, and it is released again whenever the cell leaves the window.
 */
package com.yy.dreamer.bottomsheet.adapter

import android.view.View
import android.widget.TextView
import channel.menu.factory.MenuAction
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.ChannelTaskButton
import com.yy.mobile.util.log.Logger

class PlayCenterMenuAdapter : BaseQuickAdapter<MenuAction, BaseViewHolder>(R.layout.item_playcenter_menu_layout) {

    override fun convert(holder: BaseViewHolder, action: MenuAction) {
        val playEntity = action.getData()?.playEntity?.entity
        val redDotStatusValue = action.getData()?.playEntity?.redDotStatus
        Logger.debug(
            "RowTwoMenuAdapter",
            "#taskcenter# onBind entityId:${playEntity?.entityId} name:${playEntity?.name},icon:${playEntity?.icon}" +
                    ",redDotStatus${redDotStatusValue}"
        )
        // With no entity the text is set to null, which clears any name left in a recycled cell.
        holder.getView<TextView>(R.id.tv_name).text = playEntity?.name
        //设置样式
        holder.getView<ChannelTaskButton>(R.id.iv_menu).setInMenuRow(true)
        // setData is skipped when there is no entity, so the button is not given new data on that
        // bind.
        playEntity?.run {
            holder.getView<ChannelTaskButton>(R.id.iv_menu).setData(this)
        }
        //显示小红点（1显示，其他不显示）
        holder.getView<View>(R.id.view_red_dot).visibility =
            if (redDotStatusValue != null && redDotStatusValue == 1) View.VISIBLE else View.INVISIBLE
        // Called after the views are bound, once for every bind of the cell.
        action.onCreate()
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Released whenever the cell leaves the window. convert sets the data again when the cell
        // is rebound; reattached without convert, the button takes its presenter up again.
        holder.getView<ChannelTaskButton>(R.id.iv_menu).release()
    }
}
