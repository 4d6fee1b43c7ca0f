/*
 * Binds task-centre entries into fixed-width cells of a menu row, each screen width divided by
 * 4.5. Every bind reads the entity and red-dot status from the action's playEntity and shows the
 * entity's name. It marks the ChannelTaskButton as being in a menu row, gives it the entity, and
 * then calls onCreate on the action. Detaching a cell from the window calls release on its button,
 * so binding and attachment together decide when the button holds data.
 */
package com.yy.dreamer.bottomsheet.adapter

import android.view.ViewGroup
import android.widget.TextView
import channel.menu.factory.MenuAction
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.ChannelTaskButton
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.log.Logger
import android.view.View

class RowTwoMenuAdapter : BaseQuickAdapter<MenuAction, BaseViewHolder>(R.layout.play_item_layout) {

    companion object {
        const val TAG = "RowTwoMenuAdapter"
    }

    override fun convert(holder: BaseViewHolder, action: MenuAction) {

        // four and a half items fit across the screen
        holder.itemView.layoutParams = ViewGroup.LayoutParams((DisplayHelper.getInstance().screenWidth / 4.5).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)

        val entity = action.getData()?.playEntity?.entity
        val redDotStatus = action.getData()?.playEntity?.redDotStatus
        Logger.info(TAG,
                "#taskcenter# onBind entityId:${entity?.entityId} name:${entity?.name},icon:${entity?.icon},redDotStatus${redDotStatus}")

        holder.getView<TextView>(R.id.tv_name).text = entity?.name
        holder.getView<ChannelTaskButton>(R.id.iv_menu).let {
            it.setInMenuRow(true)
            // With no entity the button only gets the menu-row flag, and setData is skipped.
            if (entity != null) {
                holder.getView<ChannelTaskButton>(R.id.iv_menu).setData(entity)
            }
        }


        // Only a status of exactly 1 shows the dot. A null, 0 or any other value keeps it
        // INVISIBLE, which keeps its space.
        holder.getView<View>(R.id.view_red_dot).visibility =
                if (redDotStatus == null || redDotStatus != 1) View.INVISIBLE
                else View.VISIBLE
        action.onCreate()
    }

    /**
     * The task button is released whenever the item leaves the window. It gets data again through
     * setData in convert, or takes its presenter up again when reattached without convert.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.getView<ChannelTaskButton>(R.id.iv_menu).release()
    }
}
