/*
 * Lists the user's own game cards with a single-choice pick marker. pickedPos starts at 0, so the
 * first card is shown as picked until the user taps another. Each bind stores the row position in
 * the view tag and marks the row and its pick image as selected or not. A click moves pickedPos to
 * the tapped row without any check and rebinds both the new and the previous row. getPickItem
 * returns the card at pickedPos.
 */
package com.yy.mobile.plugin.fennero.ui.game.adpter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.ui.game.entity.MyGameCard

class ChannelGameCardPickAdapter :
        BaseQuickAdapter<MyGameCard, BaseViewHolder>(R.layout.item_channel_game_card_pick) {
    private var pickedPos: Int = 0


    override fun convert(holder: BaseViewHolder, item: MyGameCard) {
        bindCard(holder, item)
    }

    protected fun bindCard(holder: BaseViewHolder, item: MyGameCard) {
        val pickedPos = pickedPos
        val selected = holder.adapterPosition == pickedPos
        // The tint is applied on every bind, whether or not the row is picked; only isSelected
        // changes between rows.
        holder.getView<ImageView>(R.id.channel_game_card_list_pick)
                .also {
                    it.isSelected = selected
                    it.setColorFilter(
                            ContextCompat.getColor(it.context, R.color.drawable_tint_color)
                    )
                }


        holder.itemView.setOnClickListener(clickListener)
        // Read back by pickClickAction as the tapped index.
        holder.itemView.tag = holder.adapterPosition
        holder.itemView.isSelected = selected

        holder.getView<TextView>(R.id.channel_game_card_list_name).text = item.nickName
        holder.getView<TextView>(R.id.channel_game_card_list_desc).text = item.detail

        val iv = holder.getView<ImageView>(R.id.channel_game_card_list_icon)
        ImageManager.getInstance().displayImage(
                item.icon, iv,
                R.drawable.default_head_png
        )
    }

    private fun pickClickAction(view: View) {
        val oldPickedPos = pickedPos
        val newPickPos = view.tag as Int
        pickedPos = newPickPos
        notifyItemChanged(newPickPos)
        // The old position is rebound so its marker is cleared.
        if (oldPickedPos >= 0) {
            notifyItemChanged(oldPickedPos)
        }

    }

    fun getPickItem(): MyGameCard? {
        // Returns null on an empty list even though pickedPos starts at 0.
        return data.getOrNull(pickedPos)
    }

    private val clickListener = View.OnClickListener {
        pickClickAction(it)
    }
}
