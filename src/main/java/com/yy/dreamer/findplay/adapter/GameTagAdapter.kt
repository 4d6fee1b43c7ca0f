/*
 * Adapter for the game tag chips that keeps a single selected tag, stored as a one-element id
 * list. setTags preselects the first tag and loads the data. A click replaces the selection,
 * redraws all chips and passes the id list to the listener.
 */
package com.yy.dreamer.findplay.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.plugins.gameplugin.bean.FindPlayGameTag

class GameTagAdapter :
    BaseQuickAdapter<FindPlayGameTag.TagBean, BaseViewHolder>(R.layout.item_channel_find_play_game_slogan) {

    private var listener: OnTagSelectedListener? = null

     var selectedTagIds: MutableList<Int> = ArrayList()

    /**
     * This is set only by a click, so after setTags it stays null, or on an earlier tag, until the
     * user taps one.
     */
    var selectedTag: FindPlayGameTag.TagBean? = null

    // The first tag starts out selected.
    fun setTags(data: List<FindPlayGameTag.TagBean>) {
        selectedTagIds.clear()
        // data must not be empty, because data[0] throws on an empty list.
        selectedTagIds.add(data[0].tagId)
        this.setList(data)
    }

    fun setOnTagSelectedListener(listener: OnTagSelectedListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: FindPlayGameTag.TagBean) {
        val tvTagName = holder.getView<TextView>(R.id.tv_tagName)
        tvTagName.text = item.tagName

        if (selectedTagIds.contains(item.tagId)) {
            tvTagName.setBackgroundResource(R.drawable.bg_channel_find_play_game_slogan_selected)
            tvTagName.setTextColor(context.resources.getColor(R.color.color_FFF200))
        } else {
            tvTagName.setBackgroundResource(R.drawable.bg_channel_find_play_game_slogan_normal)
            tvTagName.setTextColor(context.resources.getColor(R.color.color_FFFFFF_50))

        }

        holder.itemView.setOnClickListener {

            selectedTagIds.clear()
            selectedTagIds.add(item.tagId)
            selectedTag = item
            notifyDataSetChanged()
            // The listener gets the adapter's own list, not a copy, so later clicks change what it
            // holds.
            listener?.onSelected(selectedTagIds)
        }
    }

    interface OnTagSelectedListener {
        fun onSelected(data: List<Int>)
    }
}
