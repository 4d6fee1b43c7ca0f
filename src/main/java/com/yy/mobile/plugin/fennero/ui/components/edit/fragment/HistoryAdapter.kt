/*
 * Binds each history log row: the item's text is built against the shared user-info cache, made
 * tappable, and shown next to the item's formatted time. The owning fragment fills cacheUserInfos
 * before it adds rows, so names can be resolved when a row is bound.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment

import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.net.history.HistoryItem
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.net.history.HistoryUserInfo

class HistoryAdapter : BaseQuickAdapter<HistoryItem, BaseViewHolder>(R.layout.channel_item_pc_history_log) {

    /**
     * The owner replaces this on a first-page load and appends to it on later pages, so it must
     * hold users for every row on display.
     */
    var cacheUserInfos: MutableList<HistoryUserInfo> = ArrayList()

    override fun convert(holder: BaseViewHolder, item: HistoryItem) {
        LogInjectManager.info("Inject_HistoryAdapter", arrayOf("convert", holder, item))
        holder.getViewOrNull<TextView>(R.id.item_text)?.text = item.getCovertedText(cacheUserInfos)
        // Without this movement method, clickable spans in the converted text would draw but never
        // receive taps.
        holder.getViewOrNull<TextView>(R.id.item_text)?.movementMethod = LinkMovementMethod.getInstance()
        holder.getViewOrNull<TextView>(R.id.item_time)?.text = item.getCovertedLogTime()
    }
}
