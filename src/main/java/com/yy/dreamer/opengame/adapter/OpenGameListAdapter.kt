/*
 * Grid adapter for AppGameInfoItem that allows one selection, tracked in two ways. curGameId is
 * preset by the caller, and selectedPosition is set by a tap. A row is highlighted if either one
 * matches, and binding a highlighted row stores it in selectedItem, which the dialog reads to
 * launch the game.
 */
package com.yy.dreamer.opengame.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gcssloop.widget.RCRelativeLayout
import com.yy.common.util.AppContextHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.baseroom.bean.AppGameInfoItem
import com.yy.peiwan.util.KtExtentionsUtil

class OpenGameListAdapter : BaseQuickAdapter<AppGameInfoItem, BaseViewHolder>(R.layout.item_channel_find_play_game) {

    var curGameId : Long = -1

    override fun convert(helper: BaseViewHolder, info: AppGameInfoItem) {
        val rootView = helper.getView<RCRelativeLayout>(R.id.rcv_root)
        val ivSelect = helper.getView<ImageView>(R.id.iv_status)
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val ivGameIcon: ImageView = helper.getView(R.id.iv_game_icon)

        tvName.text = info.name
        with(KtExtentionsUtil) {
            ivGameIcon.loadImage(
                info.icon,
                2131231001
            )
        }

        // 选中状态
        if (selectedPosition == helper.adapterPosition || curGameId == info.gameId) {
            // selectedItem is updated while binding, so it holds the most recently bound
            // highlighted row.
            selectedItem = info
            rootView.setBackgroundResource(R.drawable.bg_channel_find_play_game_item_selected)
            tvName.setTextColor(AppContextHolder.getInstance().getAppContext().getResources().getColor(R.color.white))
        }
        // 非选中状态
        else {
            tvName.setTextColor(AppContextHolder.getInstance().getAppContext().getResources().getColor(2131100400))
            rootView.setBackgroundResource(0)
        }
        // 不显示勾选图标
        ivSelect.visibility = View.GONE
        helper.itemView.setOnClickListener {
            // Tapping the row at the current selectedPosition does nothing.
            if (selectedPosition != helper.adapterPosition) {
                selectedPosition = helper.adapterPosition
                selectedItem = info
                curGameId = -1
                notifyDataSetChanged()
            }
        }

    }

    /**
     * Holds a default empty item until a row is bound as selected or tapped.
     */
    var selectedItem: AppGameInfoItem = AppGameInfoItem()

    var selectedPosition : Int = -1

}
