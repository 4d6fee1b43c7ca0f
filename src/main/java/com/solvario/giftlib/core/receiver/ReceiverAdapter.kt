/*
 * Builds and shows the list of gift receivers. initPersonData gets the receiver options and the
 * next selected index from ReceiverProviderFactory for a prop, turns each option into a
 * GiftTipData, and hands a copy of that list to an adapter through setItems. getView then binds
 * each row and highlights the one whose priority matches mCurSelectedIndex, so initPersonData must
 * run first for rows to show a new selection.
 */
package com.solvario.giftlib.core.receiver

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger

class ReceiverAdapter(private val mContext: Context, private var mPropId: Int, private var mCurSelectedIndex: Int, private val onNeedMultiBtnCall: (Int) -> Boolean) :
    GiftBaseAdapter<GiftTipData>() {

    /**
     * Scratch list rebuilt on every initPersonData call; the adapter gets a copy from toList, so a
     * later clear does not change the rows it already shows.
     */
    private val items2 : ArrayList<GiftTipData> = arrayListOf()

    /**
     * 重建送礼对象列表，返回新的选中位置
     */
    fun initPersonData(
        adapter: ReceiverAdapter?,
        selectedIndex: Int,
        propId: Int
    ): Int {
        Logger.i(TAG, "initPersonData")
        // With no target adapter nothing is rebuilt, mPropId stays unchanged, and the caller's
        // index comes back as given.
        if (adapter == null) {
            Logger.e(TAG, "initPersonData adapter is null")
            return selectedIndex
        }
        this.mPropId = propId
        items2.clear()
        // The callback is asked with the new prop id and its answer goes to the factory as a flag;
        // the factory returns both the options and the index to select.
        val (receiveOptions, nextSelected) = ReceiverProviderFactory.getINSTANCE().buildReceiverOptions(
            mContext, selectedIndex, this.mPropId, onNeedMultiBtnCall(this.mPropId)
        )
        this.mCurSelectedIndex = nextSelected
        // Each option's index in the returned order becomes its priority, so the third option gets
        // 2, which getView compares with mCurSelectedIndex; a null uid becomes 0.
        receiveOptions.forEachIndexed { priority, option ->
            val item = GiftTipData(
                option.itemName,
                option.bottomDisPlayName,
                option.isNewFlag,
                option.seatIndex,
                priority,
                option.uid ?: 0L,
                option.avatar
            )
            items2.add(item)
        }

        adapter.setItems(items2.toList())
        return this.mCurSelectedIndex
    }

    override fun getView(position: Int, originView: View?, parent: ViewGroup): View {
        var view = originView
        // View lookups run only when a row is inflated and are cached in the tag, so recycled rows
        // go straight to binding.
        if (view == null) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.com_gift_target_item, parent, false)
            val holder = ViewHolder()
            holder.itemNameTv = view.findViewById(R.id.tv_gift_target_item_name)
            holder.itemTagTv = view.findViewById(R.id.tv_gift_target_item_tag)
            holder.container = view.findViewById(R.id.gift_target_container)
            holder.itemNewFlagTv = view.findViewById(R.id.tv_gift_target_item_new_flag)
            view.tag = holder
        }
        val holder = view!!.tag as ViewHolder
        val item = getItem(position)
        holder.itemNameTv!!.setText(item!!.text)
        holder.itemTagTv!!.visibility = View.GONE
        // Both checks must hold for the highlight; otherwise the background is cleared so a
        // recycled row does not keep an earlier highlight.
        if (item.level == position && mCurSelectedIndex == item.priority) {
            holder.container!!.setBackgroundResource(R.drawable.com_gift_num_selected_bg)
        } else {
            holder.container!!.setBackgroundDrawable(null)
        }
        if (item.enabled) {
            holder.itemNewFlagTv!!.visibility = View.VISIBLE
        } else {
            holder.itemNewFlagTv!!.visibility = View.GONE
        }
        return view
    }

    private class ViewHolder {
        var itemNameTv: TextView? = null
        var itemTagTv: TextView? = null
        var container: View? = null
        var itemNewFlagTv: View? = null
    }

    companion object {

        private const val TAG = "GiftTargetAdapter"
    }
}
