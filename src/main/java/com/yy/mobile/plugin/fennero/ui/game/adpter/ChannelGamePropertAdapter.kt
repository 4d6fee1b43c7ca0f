/*
 * Shows one row per game-card property, each with a title and a nested four-column grid of its
 * comma-separated options. On bind it builds a fresh ChannelGamePropertTextAdapter for the row,
 * seeds its selection from the matching entries in selfGameCard, and wires its callback so every
 * change is joined back into one comma-separated string and passed with the property key to
 * gamePropertListener. selfGameCard and gamePropertListener should be set before the list is
 * filled, since both are read only when rows bind.
 */
package com.yy.mobile.plugin.fennero.ui.game.adpter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.ui.game.entity.GameCardItem
import com.yy.mobile.ui.game.entity.MyGameCard
import com.yy.mobile.util.log.Logger

class ChannelGamePropertAdapter :
        BaseQuickAdapter<GameCardItem, BaseViewHolder>(R.layout.channel_game_propert_item) {
    /**
     * Read only at bind time; changing it later affects only rows bound afterwards.
     */
    var selfGameCard: MyGameCard? = null
    var gamePropertListener: GamePropertListener? = null

    companion object {
        const val TAG = "GamePropertAdapter"
    }

    /**
     * 用来显示选中的 item
     */
    private fun findSelectTextPos(selfGameCard: MyGameCard?, item: GameCardItem): MutableList<String> {
        // Every item of the user's card whose key matches adds its comma-split values. Example: a
        // matching value "a,b" gives ["a","b"]. A null card or no match gives an empty list.
        val list = mutableListOf<String>()
        selfGameCard?.let { myCard ->
            myCard.items?.forEach {
                if (it.key == item.key) {
                    it.value.split(",").forEach {
                        list.add(it)
                    }
                }
            }
        }
        return list
    }

    override fun convert(holder: BaseViewHolder, item: GameCardItem) {
        bindItem(holder, item)
    }

    /**
     * 根据 type 的类型展示不同的选择方式
     */
    protected fun bindItem(holder: BaseViewHolder, item: GameCardItem) {
        holder.setText(R.id.channel_game_propert_title_tv, item.name)
        val rv = holder.getView<RecyclerView>(R.id.channel_game_propert_item_rv)
        // Each comma-separated piece becomes one cell in the nested grid.
        val options = item.options.split(",")
        if (options.isNullOrEmpty()) {
            return
        }
        // A new layout manager and inner adapter are made on every bind, so a rebound row goes
        // back to the selection from selfGameCard.
        val manager = GridLayoutManager(context, 4)
        val adapter = ChannelGamePropertTextAdapter(item.type)
        // The selection is set before setList so the first inner bind already sees it.
        adapter.selectList = findSelectTextPos(selfGameCard, item)
        Logger.i(TAG, "mSelectPos 选中的为 " + adapter.selectList)
        rv.adapter = adapter
        rv.layoutManager = manager
        adapter.setList(options.toMutableList())
        adapter.listener = object : ChannelGamePropertTextAdapter.TextSelectListener {
            override fun onPropertTextSelect(selectList: List<String>) {
                val sb = StringBuffer()
                // Joins the choices with commas only between items, e.g. ["a","c"] becomes "a,c".
                selectList.forEachIndexed { index, str ->
                    sb.append(str)
                    if (index < selectList.size - 1) {
                        sb.append(",")
                    }
                }
                Logger.i(TAG, "key=${item.key} value=$sb")
                gamePropertListener?.let {
                    // Sends the property key with the joined value.
                    it.onGamePropertListener(item.key, sb.toString())
                }
            }
        }

    }

    interface GamePropertListener {
        fun onGamePropertListener(propertKey: String, selectOption: String)
    }
}
