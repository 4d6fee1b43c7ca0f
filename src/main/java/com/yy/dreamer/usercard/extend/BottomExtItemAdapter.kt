/*
 * Multi-type adapter for the bottom extension list. It registers two providers that share the room
 * mode, item width and dismiss action. It sends each entry to a provider by its item type.
 */
package com.yy.dreamer.usercard.extend

import app.lantaren.mode.RoomModeKind
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.yy.dreamer.usercard.entity.UserCardExtInfo

/**
 * description  : 用户卡片底部扩展选项Adapter
 */
class BottomExtItemAdapter(
        private val style : RoomModeKind = RoomModeKind.RoomModeOff,
        itemWidth : () -> Int,
        dismiss : () -> Unit
) : BaseProviderMultiAdapter<MultiItemEntity>() {

    init {
        // These lambdas let a provider look up an item's adapter position and fetch an entry by
        // index. The cast means every entry must implement UserCardExtInfo.
        addItemProvider(ActionTextItemProvider(
                style,
                itemWidth,
                dismiss,
                { getItemPosition(it) },
                { getItem(it) as UserCardExtInfo }
        ))
        addItemProvider(CustomBottomExtItemProvider(
                style,
                itemWidth,
                dismiss,
                { getItemPosition(it) },
                { getItem(it) as UserCardExtInfo }
        ))
    }

    override fun getItemType(data: List<MultiItemEntity>, position: Int): Int {
        // A position outside the list falls back to type 0 instead of throwing.
        return data.getOrNull(position)?.getItemType() ?: 0
    }
}
