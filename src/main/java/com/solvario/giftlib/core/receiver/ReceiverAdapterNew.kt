/*
 * Follows the same receiver-list flow as ReceiverAdapter, but each row also shows an avatar.
 * initPersonData rebuilds GiftTipData items from the factory's receiver options for a prop, stores
 * the returned selected index, and hands a copy of the list to the given adapter. getView inflates
 * or reuses a row and binds the avatar, the name and the new-flag view, but it sets no selection
 * background.
 */
package com.solvario.giftlib.core.receiver

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yy.common.Image.ImageManager
import com.yy.mobile.image.CircleImageView
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger

class ReceiverAdapterNew(private val mContext: Context, private var mPropId: Int, private var mCurSelectedIndex: Int, private val onNeedMultiBtnCall: (Int) -> Boolean) :
    GiftBaseAdapter<GiftTipData>() {

    /**
     * Scratch list cleared and refilled on each rebuild; only a copy reaches the adapter, so later
     * changes here leave the shown rows alone.
     */
    private val items3: ArrayList<GiftTipData> = arrayListOf()

    /**
     * 重建送礼对象列表，返回新的选中位置
     */
    fun initPersonData(
        adapter: ReceiverAdapterNew?,
        selectedIndex: Int,
        propId: Int
    ): Int {
        Logger.i(TAG, "initPersonData")
        // A null target adapter skips the whole rebuild and returns the caller's index unchanged,
        // leaving mPropId as it was.
        if (adapter == null) {
            Logger.e(TAG, "initPersonData adapter is null")
            return selectedIndex
        }
        this.mPropId = propId
        items3.clear()
        // The callback is asked with the updated prop id, and its boolean result is passed to the
        // factory along with the context and the current selection.
        val (receiveOptions, nextSelected) = ReceiverProviderFactory.getINSTANCE().buildReceiverOptions(
            mContext, selectedIndex, this.mPropId, onNeedMultiBtnCall(this.mPropId)
        )
        this.mCurSelectedIndex = nextSelected
        // Priority is the option's position in the factory's order, starting at 0; a missing uid
        // is stored as 0.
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
            items3.add(item)
        }

        adapter.setItems(items3.toList())
        return this.mCurSelectedIndex
    }

    override fun getView(position: Int, originView: View?, parent: ViewGroup): View {
        var view = originView
        // The holder is filled only when a row is first inflated; recycled views reuse it from the
        // tag.
        if (view == null) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.com_gift_target_item_new, parent, false)
            val holder = ViewHolder()
            holder.itemAvatar = view.findViewById(R.id.iv_receiver_avatar)
            holder.itemNameTv = view.findViewById(R.id.tv_gift_target_item_name)
            holder.itemTagTv = view.findViewById(R.id.tv_gift_target_item_tag)
            holder.container = view.findViewById(R.id.gift_target_container)
            holder.itemNewFlagTv = view.findViewById(R.id.tv_gift_target_item_new_flag)
            view.tag = holder
        }
        val holder = view!!.tag as ViewHolder
        val item = getItem(position)
        // Loads the avatar for the item's key into the circular image view, passing gift_head_bg
        // as the drawable resource for the call.
        ImageManager.instance().loadImage(item!!.key, holder.itemAvatar, R.drawable.gift_head_bg)
        holder.itemNameTv!!.setText(item.text)
        holder.itemTagTv!!.visibility = View.GONE
        // Visibility is set in both branches because a recycled row may still carry the other
        // state.
        if (item.enabled) {
            holder.itemNewFlagTv!!.visibility = View.VISIBLE
        } else {
            holder.itemNewFlagTv!!.visibility = View.GONE
        }
        return view
    }

    private class ViewHolder {
        var itemAvatar: CircleImageView? = null
        var itemNameTv: TextView? = null
        var itemTagTv: TextView? = null
        var container: View? = null
        var itemNewFlagTv: View? = null
    }

    companion object {

        private const val TAG = "GiftTargetAdapter"
    }
}
