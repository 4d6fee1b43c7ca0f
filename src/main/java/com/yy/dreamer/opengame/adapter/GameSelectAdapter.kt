/*
 * Binds GameSelect rows with an icon, a name, a selection mark and a status label. Two pieces of
 * state drive every bind: mySelectGameId, which a row tap changes, and the pair
 * statusGameId/barState, which setGameStatus changes. Either change calls notifyDataSetChanged, so
 * every visible row is rebound. The selection listener is called from binding rather than from the
 * tap, so it fires each time the selected row is bound.
 */
package com.yy.dreamer.opengame.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.common.Image.ImageManager
import com.yy.common.util.AppContextHolder
import com.yy.dreamer.opengame.entity.BarState
import com.yy.dreamer.opengame.entity.GameSelect
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ColorUtil

class GameSelectAdapter : BaseQuickAdapter<GameSelect, BaseViewHolder>(R.layout.game_select_item) {
    interface OnGameSelectListener {
        /**
         * 游戏选择
         */
        fun onGameSelect(game: GameSelect)
    }

    /**
     * Invoked by bindSelection whenever the selected row is bound. It can therefore fire
     * repeatedly for the same game on rebinds and scrolling.
     */
    var onGameSelectListener: OnGameSelectListener? = null


    private fun bindClick(helper: BaseViewHolder, data: GameSelect) {
        helper.itemView.setOnClickListener {
            Logger.i(TAG, "oncliick.....mSelectGameId=" + mySelectGameId + " item.id=" + data.id)
            // Tapping the row that is already selected neither rebinds nor notifies anyone.
            if (mySelectGameId != data.id) {
                mySelectGameId = data.id
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Starts at -1, so no row shows a status label until setGameStatus is called.
     */
    var statusGameId = -1L
    var barState = BarState.HIDE
    fun setGameStatus(gameId: Long, barstate: BarState) {
        Logger.i(TAG, "setGameStatus gameId=$gameId  barstate=$barstate")
        // A repeated call with the same game and state skips the full refresh.
        if (statusGameId == gameId && barState == barstate) {
            return
        }
        statusGameId = gameId
        barState = barstate
        notifyDataSetChanged()

    }

    private fun bindStatus(helper: BaseViewHolder, item: GameSelect) {
        val tvStatus = helper.getView<TextView>(R.id.tv_game_status)
        // Only the row whose id equals statusGameId can show a label. GAME_GAMING shows "游戏中", and
        // the three queue states show "排队中". Every other state, and every other row, falls through
        // and hides the label, which also clears a label left on a recycled view.
        if (statusGameId == item.id) {
            when (barState) {
                BarState.GAME_GAMING -> {
                    //游戏中
                    tvStatus.visibility = View.VISIBLE
                    tvStatus.text = "游戏中"
                    return
                }
                BarState.GAME_QUEUE,
                BarState.GAME_QUEUE_SPEED, BarState.GAME_QUEUE_COUNT_DOWN -> {
                    //排队中
                    tvStatus.visibility = View.VISIBLE
                    tvStatus.text = "排队中"
                    return
                }
                else -> {
                }
            }
        }
        tvStatus.visibility = View.GONE
    }

    private fun bindSelection(helper: BaseViewHolder, data: GameSelect) {
        val gDefaultSelect = helper.getView<ImageView>(R.id.iv_status)
        val tvGameName = helper.getView<TextView>(R.id.tv_game_name)
        if (mySelectGameId == data.id) {
            gDefaultSelect.visibility = View.VISIBLE
            // Fires here during binding, not in the click handler.
            onGameSelectListener?.onGameSelect(data)
            tvGameName.setTextColor(AppContextHolder.getInstance().getAppContext().getResources().getColor(R.color.white))
            tvGameName.typeface = Typeface.DEFAULT_BOLD
        } else {
            gDefaultSelect.visibility = View.GONE
            tvGameName.setTextColor(ColorUtil.getColor(R.color.color_white_100))
            tvGameName.typeface = Typeface.DEFAULT
        }
    }

    override fun convert(helper: BaseViewHolder, data: GameSelect) {
        val ivGameicon = helper.getView<ImageView>(R.id.iv_game_icon)
        ImageManager.getInstance().loadImage(
            data.squareIcon,
            ivGameicon,
            R.drawable.item_game_selectdefault
        )
        helper.setText(R.id.tv_game_name, data.name)
        // Selection is bound before the click listener and the status label. Each bind replaces
        // the previous listener on the recycled view.
        bindSelection(helper, data)

        bindClick(helper, data)
        bindStatus(helper, data)
    }

    companion object {
        const val TAG: String = "GameSelectAdapter"
    }

    /**
     * Starts at -1, so no row is selected until the user taps one, unless an item's id is also -1.
     */
    var mySelectGameId: Long = -1

}
