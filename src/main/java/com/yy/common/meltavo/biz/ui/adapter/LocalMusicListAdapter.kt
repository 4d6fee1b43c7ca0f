/*
 * Binds each LocalMusicInfo to a row that shows its title and artist. The row then shows either an
 * "added" label for deleted items or a selection icon whose drawable follows the item's selected
 * flag.
 */
package com.yy.common.meltavo.biz.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R
import app.localmusic.LocalMusicInfo

internal class LocalMusicListAdapter : BaseQuickAdapter<LocalMusicInfo, BaseViewHolder>(R.layout.homeapi_local_item_music_add, null) {
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
    }

    override fun convert(holder: BaseViewHolder, item: LocalMusicInfo) {
        holder.let {
            it.getViewOrNull<TextView>(R.id.homeapi_local_music_name)?.text = item.title
            it.getViewOrNull<TextView>(R.id.homeapi_local_music_author)?.text = item.artist

            val selectStatus = it.getViewOrNull<ImageView>(R.id.homeapi_local_music_select_state)
            val addView = it.getViewOrNull<TextView>(R.id.homeapi_local_music_added)
            // Both branches set the visibility of both views, so a recycled holder never keeps the
            // label or icon left over from the row it showed before.
            when(item.deleted){
                true ->{
                    addView?.visibility = View.VISIBLE
                    selectStatus?.visibility = View.GONE
                }
                false -> {
                    addView?.visibility = View.GONE
                    selectStatus?.visibility = View.VISIBLE
                    // The icon is chosen again on every bind from item.selected, so the row shows
                    // the flag as it is in the data rather than any earlier drawable.
                    val drawable = if (item.selected){
                        context.getDrawable(R.drawable.local_music_add_selected)
                    } else {
                        context.getDrawable(R.drawable.local_music_add_no_select_icon)
                    }
                    selectStatus?.setImageDrawable(drawable)
                }
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }
}
