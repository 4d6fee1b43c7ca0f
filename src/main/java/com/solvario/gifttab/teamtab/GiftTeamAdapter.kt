/*
 * Shows a mixed list of GiftShowInfo items, binding entries whose data is a GiftInfo with the card
 * provider and all others with the DaShen provider. Selection is held in both providers and in
 * selectedPosition. selectGift pushes the new selection to the providers, then rebinds only the
 * old and new selected rows. Every bind also forwards long-clicks and touches to
 * itemClickListener.
 */
package com.solvario.gifttab.teamtab

import android.view.MotionEvent
import android.view.View

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solvario.giftlib.core.bean.GiftShowInfo

import tv.athena.gift.core.giftapi.bean.GiftInfo

class GiftTeamAdapter : BaseProviderMultiAdapter<GiftShowInfo<*>>(null) {
    private val cardProvider = GiftTeamCardItemProvider()
    var itemClickListener: ItemClickListener? = null
    private val extraProvider = GiftTeamDaShenItemProvider()
    /**
     * -1 means no row is selected yet.
     */
    private var selectedPosition = -1

    companion object{
        const val TYPE_GIFT = 1
        const val TYPE_OTHER = 2
    }

    init {
        addItemProvider(cardProvider)
        addItemProvider(extraProvider)
    }

    fun selectGift(info: GiftShowInfo<*>?){
        cardProvider.selectedGift = info
        extraProvider.setSelectedGiftShowInfo(info)
        val lastSelected = selectedPosition
        // The old row is rebound so that it drops its highlight. A row that is not on screen has
        // no view holder and is skipped.
        if (lastSelected in 0 until itemCount){
            val vh = recyclerView.findViewHolderForAdapterPosition(selectedPosition)
            if (vh is BaseViewHolder) super.onBindViewHolder(vh, selectedPosition)
        }
        // If info is null or not found, the index is -1 and selectedPosition keeps its old value.
        val newSelected = data.indexOfLast { it == info }
        if (newSelected in 0 until itemCount){
            val vh = recyclerView.findViewHolderForAdapterPosition(newSelected)
            if (vh is BaseViewHolder) super.onBindViewHolder(vh, newSelected)
            selectedPosition = newSelected
        }
    }

    /**
     * The position is captured when the row is bound, so the listener reports the index the row
     * had at that time.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.setOnLongClickListener {
            itemClickListener?.onLongClick(it, position)
            // Returning true consumes the long-click.
            true
        }
        holder.itemView.setOnTouchListener { view, motionEvent ->
            itemClickListener?.onTouch(view, motionEvent)
            // Returning false lets the touch go on to the view's normal handling.
            false
        }
    }

    override fun getItemType(data: List<GiftShowInfo<*>>, position: Int): Int {
        val data = data.getOrNull(position)
        return if (data?.data is GiftInfo) TYPE_GIFT
        else TYPE_OTHER
    }

    interface ItemClickListener {
        fun onLongClick(v: View, pos: Int)
        fun onTouch(v: View, event: MotionEvent)
    }
}
