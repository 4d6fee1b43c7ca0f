/*
 * Base class for the bottom-ext row providers. It holds callbacks from the owner: the row width,
 * card dismissal, the position of an entity and the entry at a position. Every new row is sized to
 * that width and to the full parent height. Each entry's lifecycle follows its view: onCreate runs
 * on attach and onDestroy on detach. The entry is found through the Int position that subclasses
 * store in the view tag during convert.
 */
package com.yy.dreamer.usercard.extend

import android.view.ViewGroup
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.dreamer.usercard.entity.UserCardBottomExtInfo

abstract class BottomExtItemParentProvider(
    val itemWidth: () -> Int,
    val dismiss: () -> Unit,
    val itemPosition: (MultiItemEntity) -> Int,
    val getItemByPosition: (Int) -> UserCardBottomExtInfo
) : BaseItemProvider<MultiItemEntity>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateViewHolder(parent, viewType)
        val layoutParams = viewHolder.itemView.layoutParams
        // itemWidth is called again for each new holder, so it can return a fresh value each time.
        layoutParams.width = itemWidth()
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        return viewHolder
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // the tag holds the adapter position set in convert
        val position = (holder.itemView.tag as? Int) ?: return
        // The position comes from the last bind, so the entry found is the one this row shows.
        val item = getItemByPosition(position)
        item.onCreate()
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // A holder whose tag is not an Int, such as one never bound, is skipped. So onDestroy is
        // only called for rows that were bound.
        val position = (holder.itemView.tag as? Int) ?: return
        val item = getItemByPosition(position)
        item.onDestroy()
    }
}
