package com.solvario.gift.panel.top.bighead

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.getSubList
import com.solvario.giftlib.core.bean.isBigheadGift
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import gift.event.BigheadGiftSelectedEvent

/**
 * The gift panel's top strip for a bighead gift: the sub-gifts of the selected bighead gift in a
 * row, the current one highlighted. Tapping another one puts it in the grid in place of the
 * current one (BigheadGiftSelectedEvent, which the gift page handles), sliding from the side it
 * was picked on.
 */
class BigheadComponent(private val context: Context, private val rootView: View) {
    private val adapter = BigheadListAdapter(0L)
    private var listView: RecyclerView? = null

    fun attach() {
        listView = rootView.findViewById<RecyclerView>(R.id.bighead_list)?.also {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = adapter
        }
        adapter.setOnItemClickListener { _, _, position -> onItemClick(position) }
    }

    fun detach() {
        listView?.adapter = null
        listView = null
    }

    /** A selected bighead gift shows its sub-gifts; any other gift leaves the strip as it is. */
    fun onSelectedGift(info: GiftShowInfo<*>) {
        if (!info.isBigheadGift()) return
        adapter.curSelectedId = info.id
        adapter.setList(info.getSubList())
        scrollToSelected()
    }

    /** A sub-gift the grid found inside a bighead gift becomes the highlighted one. */
    fun onBigheadGiftClick(info: GiftShowInfo<*>) {
        adapter.curSelectedId = info.id
        adapter.notifyDataSetChanged()
        scrollToSelected()
    }

    private fun onItemClick(position: Int) {
        val gift = adapter.getItemOrNull(position) ?: return
        if (gift.id == adapter.curSelectedId) return
        val left = position < adapter.curIndex
        adapter.curSelectedId = gift.id
        adapter.notifyDataSetChanged()
        EventBus.getDefault().post(BigheadGiftSelectedEvent(gift, left))
    }

    private fun scrollToSelected() {
        val index = adapter.data.indexOfFirst { it.id == adapter.curSelectedId }
        if (index >= 0) listView?.scrollToPosition(index)
    }
}
