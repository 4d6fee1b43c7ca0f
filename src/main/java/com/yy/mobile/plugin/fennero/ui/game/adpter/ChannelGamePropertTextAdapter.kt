/*
 * Shows one property's option strings as toggle buttons and tracks the chosen ones in selectList.
 * With type 2 it behaves as a single choice. Any other type allows several choices but never lets
 * the last one be removed. Each change styles every row again through notifyDataSetChanged and
 * hands the adapter's own mutable selectList to listener.
 */
package com.yy.mobile.plugin.fennero.ui.game.adpter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.common.util.AppContextHolder
import com.yy.mobile.lib.dorviria.R

class ChannelGamePropertTextAdapter(var type: Int) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.channel_game_propert_text_item) {
    /**
     * Holds option strings rather than positions, so repeated equal options select and deselect
     * together.
     */
    var selectList = mutableListOf<String>()

    var listener: TextSelectListener? = null

    override fun convert(holder: BaseViewHolder, item: String) {
        convertText(holder, item)
    }

    protected fun convertText(holder: BaseViewHolder, item: String) {
        val tv = holder.getView<TextView>(R.id.channel_game_propert_text)
        tv.text = item
        bindOption(holder, item, tv)
    }

    /**
     * 设置默认值和选中
     */
    private fun bindOption(holder: BaseViewHolder, item: String, tv: TextView) {
        // With nothing selected, the item for which getItemPosition(item) is 0 is added while binding. The
        // listener is not told.
        if (selectList.isEmpty() && getItemPosition(item) == 0) {
            selectList.add(item)
        }
        // Styling is set on every bind so recycled views show the current selection.
        if (selectList.contains(item)) {
            setButtonStatus(true, tv)
        } else {
            setButtonStatus(false, tv)
        }
        // Single choice: tapping an unselected option replaces the whole selection. Tapping the
        // selected one does nothing.
        if (type == 2) {
            holder.itemView.setOnClickListener {
                if (!selectList.contains(item)) {
                    selectList.clear()
                    selectList.add(item)
                    notifyDataSetChanged()
                    listener?.onPropertTextSelect(selectList)
                }
            }
        } else {
            // curSize is the selection size when this row was bound, not at click time.
            // notifyDataSetChanged after each change rebinds rows and refreshes it. Example: with
            // [a] selected, tapping a removes nothing. With [a,b], tapping a leaves [b].
            val curSize = selectList.size
            holder.itemView.setOnClickListener {
                var needNotify = false
                if (selectList.contains(item)) {
                    if (curSize != 1) {
                        selectList.remove(item)
                        needNotify = true
                    }
                } else {
                    selectList.add(item)
                    needNotify = true
                }
                if (needNotify) {
                    notifyDataSetChanged()
                    // The listener gets selectList itself, so it sees later edits to the same
                    // list.
                    listener?.onPropertTextSelect(selectList)
                }
            }
        }
    }

    /**
     * 设置选中样式
     */
    private fun setButtonStatus(isSelect: Boolean, tv: TextView) {
        // Selected options get the default button background with white text. Others get the
        // normal background with auxiliary text color.
        if (isSelect) {
            tv.setBackgroundResource(R.drawable.bg_create_channel_default_btn)
            tv.setTextColor(ContextCompat.getColor(AppContextHolder.getInstance().context, R.color.white))
        } else {
            tv.setBackgroundResource(R.drawable.bg_game_card_propert_text_normal)
            tv.setTextColor(ContextCompat.getColor(AppContextHolder.getInstance().context, R.color.auxiliary_text))
        }
    }

    interface TextSelectListener {
        /**
         * pos carries the selected option strings, not positions.
         */
        fun onPropertTextSelect(pos: List<String>)
    }
}
