/*
 * Shows every game card in a grid-style list so the user can pick one, keeping at most one card
 * highlighted; cards whose id is among the user's own cards are dimmed and cannot be picked.
 * initData must run first: it loads the owned ids, sets the starting selection to the first card
 * not owned and fills the list. Each bind stores the row position in the item view's tag, which
 * the click handler reads to move the selection and rebind the old and new rows. getPickItem reads
 * the card at the current selection.
 */
package com.yy.mobile.plugin.fennero.ui.game.adpter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gcssloop.widget.RCRelativeLayout
import com.yy.common.util.AppContextHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.ui.game.entity.GameCardInfo
import com.yy.mobile.ui.game.entity.MyGameCard
import com.yy.peiwan.util.ImageLoader

class ChannelCreateGameCardSelectAdapter :
        BaseQuickAdapter<GameCardInfo, BaseViewHolder>(R.layout.item_channel_create_game_card_select) {
    private var selectedPos: Int = 0
    private var selectedCardIds = listOf<Long>()


    override fun convert(holder: BaseViewHolder, item: GameCardInfo) {
        bindCard(holder, item)
    }

    protected fun bindCard(holder: BaseViewHolder, item: GameCardInfo) {
            // exit is true only when the card's id is not in selectedCardIds, so cards the user
            // does not own stay fully opaque and owned ones drop to 0.4 alpha.
            val exit = selectedCardIds.indexOf(item.cardId) == -1
            holder.itemView.alpha = when (exit) {
                true -> 1.0f
                false -> 0.4f
            }
            val ctl = holder.getView<RCRelativeLayout>(R.id.ctl)
            val tv = holder.getView<TextView>(R.id.tv)
            val iv = holder.getView<ImageView>(R.id.iv)
            tv.text = item.name
            ImageLoader.loadImage(iv, item.icon, R.drawable.default_avatar)
            val pos = selectedPos
            // Only the row whose adapter position equals selectedPos gets the selected background
            // and white bold text; every other row has its background cleared and gets dark normal
            // text, because recycled views keep old styling.
            val selected = holder.adapterPosition == pos
            val typeface: Typeface?
            if (selected) {
                ctl.setBackgroundResource(R.drawable.bg_channel_find_play_game_item_selected)
                tv.setTextColor(AppContextHolder.getInstance().context.resources.getColor(R.color.color_ffffff))
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                tv.setTextColor(AppContextHolder.getInstance().context.resources.getColor(R.color.color_222222))
                ctl.setBackgroundResource(0)
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            tv.setTypeface(typeface)

        // The tag holds the position at bind time and is what pickClickAction reads back as the
        // clicked index.
        holder.itemView.tag = holder.adapterPosition
        holder.itemView.setOnClickListener(clickListener)
    }

    fun initData(all:List<GameCardInfo> , my:List<MyGameCard>) {
        selectedCardIds = my.map { it.cardId }
        // indexOfFirst gives -1 when every card is owned, leaving no row highlighted and
        // getPickItem returning null. Example: cards with ids [1,2,3] and owned ids [1] give
        // selectedPos 1.
        selectedPos = all.indexOfFirst { selectedCardIds.indexOf(it.cardId) == -1 }
        setList(all.toMutableList())
    }

    private fun pickClickAction(view: View){
        val newPickPos = view.tag as Int
        // Clicks on owned cards are ignored. A tag outside the list looks up id 0L instead.
        if (selectedCardIds.indexOf(data.getOrNull(newPickPos)?.cardId ?:0L) != -1) {
            //已经存在
            return
        }
        val oldPickedPos = selectedPos
        selectedPos = newPickPos
        notifyItemChanged(newPickPos)
        // The previous selection may be -1 when initData found no free card, so it is rebound only
        // when it is a real position.
        if (oldPickedPos >= 0) {
            notifyItemChanged(oldPickedPos)
        }

    }
    fun getPickItem(): GameCardInfo? {
        // Returns null when selectedPos is -1 or past the end of the list.
        return data.getOrNull(selectedPos)
    }
    private val clickListener = View.OnClickListener {
        pickClickAction(it)
    }
}
