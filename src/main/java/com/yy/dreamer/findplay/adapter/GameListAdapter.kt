/*
 * RecyclerView adapter for the game list that tracks one selected game by id and highlights its
 * row. Each bind compares the row's gameId with selectedGameId. A click stores the new selection,
 * notifies the listener, redraws every row so the old highlight clears, and reports the click with
 * the game id.
 */
package com.yy.dreamer.findplay.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gcssloop.widget.RCRelativeLayout
import com.yy.common.util.AppContextHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.baseroom.bean.RecommendGameInfo
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.peiwan.util.KtExtentionsUtil.loadImage

class GameListAdapter(selectListener: OnGameSelectListener) :
    BaseQuickAdapter<RecommendGameInfo, BaseViewHolder>(R.layout.item_channel_find_play_game) {

    var selectListener: OnGameSelectListener = selectListener
    /**
     * Starting at -1 means no row is highlighted unless some game carries that id.
     */
    var selectedGameId = -1
    var selectedGameInfo = RecommendGameInfo()

    override fun convert(helper: BaseViewHolder, item: RecommendGameInfo) {
        val rlRank = helper.getView<RCRelativeLayout>(R.id.rl_rank)
        val ivHot = helper.getView<ImageView>(R.id.iv_hot)
        val tvGameName = helper.getView<TextView>(R.id.tv_gameName)
        val ivGameIcon = helper.getView<ImageView>(R.id.iv_gameIcon)
        tvGameName.text = item.gameName
        ivGameIcon.loadImage(item.logo, R.drawable.ic_game_room_default)

        if (item.appStatus == 1) {
            ivHot.visibility = View.VISIBLE
        } else {
            ivHot.visibility = View.GONE
        }

        var typeFace: Typeface? = null

        if (selectedGameId == item.gameId) {
            // Re-binding the matching row refreshes selectedGameInfo, so it follows the item
            // object currently in the data for that id.
            selectedGameInfo = item
            rlRank.setBackgroundResource(R.drawable.bg_channel_find_play_game_item_selected)
            tvGameName.setTextColor(AppContextHolder.getInstance().context.resources.getColor(R.color.color_FFF200))
            typeFace = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            tvGameName.setTextColor(AppContextHolder.getInstance().context.resources.getColor(R.color.color_FFFFFF_50))
            // Resource id 0 clears the highlight background, which is needed because a recycled
            // view may still carry it from a selected row.
            rlRank.setBackgroundResource(0)
            typeFace = Typeface.defaultFromStyle(Typeface.NORMAL)
        }


        tvGameName.typeface = typeFace

        helper.itemView.setOnClickListener {

            // The listener runs before the fields change, so inside onSelect selectedGameId still
            // holds the previous id, for example -1 on the first click.
            selectListener.onSelect(item)
            selectedGameInfo = item
            selectedGameId = item.gameId
            notifyDataSetChanged()
            WellatoReporter.reportEvent10719("0007", mutableMapOf("game_id" to
                    selectedGameInfo.gameId.toString()))
        }
    }

    interface OnGameSelectListener {
        fun onSelect(selectedGameInfo: RecommendGameInfo)
    }
}
