/*
 * Binds each recently played game into a row with its icon, name, rounded play time and, for the
 * selected game only, a queueing or playing label. setGameStatus stores the selected id and bar
 * state and redraws all rows when either changes, so the label follows the game bar.
 */
package com.yy.dreamer.opengame.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.common.Image.ImageManager
import com.yy.core.zennorio.bean.RecentGame
import com.yy.dreamer.opengame.entity.BarState
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil
import java.util.Locale
import java.lang.Math.rint

class RecentPlayAdapter : BaseQuickAdapter<RecentGame, BaseViewHolder>(R.layout.item_recent_game) {

    // 当前gameId
    private var selectedGameId: Long = -1

    // 游戏栏状态
    var gameBarState: BarState = BarState.HIDE

    //条目的宽度
    private var itemWidth: Int = 0

    // 总游玩的时长
    private fun formatPlayTime(totalPlayTime: Long): String {
        // Seconds become whole minutes through rint, which rounds halves to even: 90 s gives 2
        // minutes, and 150 s also gives 2.
        val minRound = rint(totalPlayTime.toDouble() / 60).toInt()
        val hour = minRound / 60.0

        // Past 999 minutes the text is in hours with one decimal, so 60000 s is 1000 minutes,
        // shown as 16.7; Locale.ENGLISH keeps the dot.
        val res =  if (minRound > 999) {
            String.format(Locale.ENGLISH, "已玩%.1f小时", hour)
        } else {
            // Up to 30 seconds rounds to 0 minutes and is shown as 1 minute.
            val minInt =
                if (minRound == 0) {
                    minRound + 1
                } else {
                    minRound
                }
            "已玩$minInt" + "分钟"
        }
        return res
    }

    /**
     * One game gets -1, the MATCH_PARENT value, to fill the row; with more games each row is 214
     * dp wide.
     */
    private fun calcItemWidth(context: Context): Int {
        //非一个的话显示214得宽度
        return if(data.size==1) -1 else KtExtentionsUtil.dpToPx(214).toInt()
    }

    // 更新排队中或者游戏中的状态
    private fun updateStatusView(gameStatus: TextView, selectId:Long,item: RecentGame){
        // Each branch sets visibility, because recycled rows may still show another game's label.
        if (item.gameId == selectId) {
            when (gameBarState) {
                BarState.GAME_QUEUE,BarState.GAME_QUEUE_COUNT_DOWN,BarState.GAME_QUEUE_SPEED -> {
                    gameStatus.visibility=View.VISIBLE
                    gameStatus.text= "排队中"
                }
                BarState.GAME_GAMING ->{
                    gameStatus.visibility=View.VISIBLE
                    gameStatus.text= "游戏中"
                }
                else -> gameStatus.visibility=View.GONE
            }
        }else{
            gameStatus.visibility=View.GONE
        }
    }

    override fun convert(holder: BaseViewHolder, item: RecentGame) {
        // Computed only on the first bind, from the list size at that moment.
        if (itemWidth == 0) {
            itemWidth = calcItemWidth(context)
        }
        val gameBlock = holder.getView<ImageView>(R.id.iv_game_pic)
        val gameName = holder.getView<TextView>(R.id.tv_game_name)
        val gameStatus = holder.getView<TextView>(R.id.tv_recent_game_status)
        ImageManager.instance().loadImage(item.icon, gameBlock, R.drawable.item_game_selectdefault)
        gameName.text = item.name
        holder.setText(R.id.tv_play_time, formatPlayTime(item.totalTime))

        //用LayoutParams设置条目宽度
        holder.getView<View>(R.id.root_view_bl).layoutParams.width = itemWidth

        //游戏名的宽度适配item条目的宽度
        gameName.layoutParams.width =
            if (itemWidth == -1) KtExtentionsUtil.dpToPx(120).toInt()
            else KtExtentionsUtil.dpToPx(70).toInt()

        updateStatusView(gameStatus,selectedGameId,item)
    }

    /**
     * 更新 按下bl，排队中，状态发生变化的bl
     */
    fun setGameStatus(gameId: Long, barState: BarState) {
        Logger.d(TAG, "setGameStatus gameid=$gameId barState=$barState")
        // Skips the full redraw when neither value differs from the stored one.
        if(selectedGameId != gameId||gameBarState!=barState){
            gameBarState = barState
            selectedGameId = gameId
            notifyDataSetChanged()
        }
    }

    // selectedGameId 可读可写
    var selectedGameIdValue: Long
        get() = selectedGameId
        set(value) {
            // Does not refresh rows; the new id shows at the next bind.
            selectedGameId = value
        }

    companion object {
        const val TAG = "RecentPlayAdapter"
    }

    /**
     * Taps on the play button go to the adapter's child click listener.
     */
    init {
        //条目中要被点击得view的id
        addChildClickViewIds(R.id.bl_go_to_play)
    }
}
