/*
 * Feeds one page of the gift panel grid. A data fetcher keyed by pager position fills the gift
 * list, and getView binds each cell through a GiftItemViewHolder that it also records by position.
 * Those recorded holders serve the id lookups, the tab-selected and release fan-outs, and the
 * per-index relays that push a cell's view to whoever asked for it. Gesture callbacks from the
 * cell views come back here and are forwarded to the click listener, together with the tab type
 * and pager position. setPagerPosition should come before setGiftDataFetch, because setting the
 * fetcher fetches at once for the current position.
 */
package com.solvario.giftlib.core.page

import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.page.GiftViewPagerAdapter.OnGiftItemClickListener
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger

/**
 * 礼物表视图，用于在礼物面板viewpage中填充礼物数据、处理礼物点击事件
 */

class GiftGridPageViewAdapter(
    private val giftType: GiftTabEnum
) : BaseAdapter(), OnHolderGestureListener {

    /**
     * Backing list for getCount, getItem and getView; setGiftData replaces it wholesale and
     * updateGiftData patches it in place.
     */
    private val gifts = mutableListOf<GiftShowInfo<*>>()
    /**
     * Holders are keyed by the position at which getView first created them. A recycled view keeps
     * its holder, so the key can differ from the position that holder is now bound to.
     */
    private val viewHolders = SparseArray<GiftItemViewHolder>()
    /**
     * One Relay per item index, created on first request and dropped in onRelease. reactView and
     * reactCacheView push the item's view into it.
     */
    private val giftViewHolderObservers = mutableMapOf<Int, Relay<View>>()
    /**
     * Supplies the gift list for a pager position. It is null until setGiftDataFetch, and a null
     * result empties the grid.
     */
    private var giftDataFetcher: ((Int) -> List<GiftShowInfo<*>>?)? = null
    private var itemClickListener: OnGiftItemClickListener? = null
    /**
     * Passed to the fetcher and to every listener callback; the value 0 also gates the default
     * first-cell selection in getView.
     */
    private var pagerPosition = 0
    // 记录初始选中事件是否已处理
    private var initialSelectHandled = false

    /**
     * Replaces the whole list and redraws; null or empty input leaves the grid with no items.
     */
    private fun setGiftData(newGifts: List<GiftShowInfo<*>>?) {
        LogInjectManager.info("Inject_GiftGridPageViewAdapter", "setGiftData", newGifts)
        gifts.clear()
        if (!StringUtils2.isEmpty(newGifts)) {
            gifts.addAll(newGifts!!)
        }
        notifyDataSetChanged()
    }

    /**
     * 按礼物id查找ViewHolder（遍历全部ViewHolder）
     */
    fun findViewHolderByPropsId(propsId: Long): GiftItemViewHolder? {
        LogInjectManager.info("Inject_GiftGridPageViewAdapter", "findViewHolderByPropsId", propsId)
        if (viewHolders.size() > 0) {
            // Walks every stored holder by index, whatever position key it was registered at.
            for (i in 0 until viewHolders.size()) {
                val holder = viewHolders.valueAt(i)
                if (holder != null) {
                    val holderInfo = holder.getGiftInfo()
                    // First match wins: with duplicate ids, the holder with the lowest position
                    // key is returned, since SparseArray iterates keys in ascending order.
                    if (holderInfo != null && holderInfo.id == propsId) {
                        return holder
                    }
                }
            }
        }
        return null
    }

    /**
     * 按礼物id和倒计时开始时间查找ViewHolder（遍历全部ViewHolder）
     */
    fun findViewHolderByPropsIdAndCountDown(propsId: Long, countDownStartTime: String?): GiftItemViewHolder? {
        LogInjectManager.info("Inject_GiftGridPageViewAdapter", "findViewHolderByPropsId", propsId, countDownStartTime)
        if (viewHolders.size() > 0) {
            for (i in 0 until viewHolders.size()) {
                val holder = viewHolders.valueAt(i)
                if (holder != null) {
                    val holderInfo = holder.getGiftInfo()
                    if (holderInfo != null) {
                        // Plain equality, so two null countDownStartTime values match; this
                        // separates entries that share a gift id but differ in countdown start.
                        val sameCountDown = holderInfo.countDownStartTime == countDownStartTime
                        if (holderInfo.id == propsId && sameCountDown) {
                            return holder
                        }
                    }
                }
            }
        }
        return null
    }

    fun getGiftType(): GiftTabEnum {
        LogInjectManager.info("Inject_GiftGridPageViewAdapter", "getGiftType")
        return giftType
    }

    fun getGiftViewHolderObserver(index: Int): Relay<View> {
        LogInjectManager.info("Inject_GiftGridPageViewAdapter", "getGiftViewHolderObserver", index)
        // PublishRelay does not replay, so a subscriber sees only views pushed after it
        // subscribes. The same index returns the same relay until onRelease clears the map.
        return giftViewHolderObservers.getOrPut(index) { PublishRelay.create() }
    }

    fun refreshGiftData() {
        LogInjectManager.info("Inject_GiftGridPageViewAdapter", "onDataChange")
        // With no fetcher set, the invoke is skipped and setGiftData(null) clears the list.
        setGiftData(giftDataFetcher?.invoke(pagerPosition))
    }

    fun onRelease() {
        LogInjectManager.info("Inject_GiftGridPageViewAdapter", "onRelease")
        Logger.i(GiftGridPageConstants.LOG_TAG, "release gift view holder ${viewHolders.size()}")
        // Releases each holder's wrapped view holder; the holders themselves stay in viewHolders.
        for (i in 0 until viewHolders.size()) {
            viewHolders.valueAt(i)?.onRelease()
        }
        // Later getGiftViewHolderObserver calls create new relays, and subscribers of the dropped
        // ones receive nothing more.
        giftViewHolderObservers.clear()
    }

    fun onSelectedTab() {
        LogInjectManager.info("Inject_GiftGridPageViewAdapter", "onSelectedTab")
        Logger.i(GiftGridPageConstants.LOG_TAG, "onSelectedTab ${viewHolders.size()}")
        for (i in 0 until viewHolders.size()) {
            viewHolders.valueAt(i)?.onSelectedTab()
        }
    }

    fun reactCacheView() {
        LogInjectManager.info("Inject_GiftGridPageViewAdapter", "reactCacheView")
        for (i in 0 until viewHolders.size()) {
            // Looks holders up by key 0 through size-1 and, unlike reactView, pushes the view
            // without checking that the holder still shows gifts[i]. Keys with no holder or no
            // relay are skipped.
            viewHolders.get(i)?.getView()?.let {
                giftViewHolderObservers[i]?.accept(it)
            }
        }
    }

    fun setGiftDataFetch(data: (Int) -> List<GiftShowInfo<*>>?) {
        LogInjectManager.info("Inject_GiftGridPageViewAdapter", "setGiftDataFetch", data)
        giftDataFetcher = data
        // Fetches immediately using the current pagerPosition.
        refreshGiftData()
    }

    fun setGiftItemClickListener(listener: OnGiftItemClickListener?) {
        LogInjectManager.info("Inject_GiftGridPageViewAdapter", "setGiftItemClickListener", listener)
        itemClickListener = listener
    }

    fun setPagerPosition(position: Int) {
        LogInjectManager.info("Inject_GiftGridPageViewAdapter", "setPagerPosition", position)
        pagerPosition = position
    }

    fun updateGiftData(old: GiftShowInfo<*>, newGift: GiftShowInfo<*>) {
        LogInjectManager.info("Inject_GiftGridPageViewAdapter", "updateGiftData", old, newGift)
        // indexOf uses equals, so only the first equal entry is replaced, and an absent gift gives
        // -1, which changes nothing. No notifyDataSetChanged follows, so the cell shows the new
        // data only when getView binds it again.
        val index = gifts.indexOf(old)
        if (index in gifts.indices) {
            gifts[index] = newGift
        }
    }

    override fun getCount(): Int {
        LogInjectManager.info("Inject_GiftGridPageViewAdapter", "getCount")
        return gifts.size
    }

    override fun getItem(position: Int): Any? {
        LogInjectManager.info("Inject_GiftGridPageViewAdapter", "getItem", position)
        // No bounds check: a position outside 0 until getCount throws IndexOutOfBoundsException,
        // and the same holds in getItemId.
        return gifts[position]
    }

    override fun getItemId(position: Int): Long {
        LogInjectManager.info("Inject_GiftGridPageViewAdapter", "getItemId", position)
        return gifts[position].id
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        LogInjectManager.info("Inject_GiftGridPageViewAdapter", "getView", position, convertView, parent)
        // Only a recycled view is labelled here; for a first-time view convertView is null and the
        // ?. call does nothing.
        convertView?.contentDescription = "gift_panel_page_item_$position"
        val holder: GiftItemViewHolder
        val view: View
        
        if (convertView == null) {
            holder = GiftItemViewHolder(giftType)
            view = holder.createGiftItemView(parent.context, parent, this)!!
            view.tag = holder
            // Registered only on creation, so the key is the position this holder was first bound
            // to.
            viewHolders.put(position, holder)
        } else {
            holder = convertView.tag as GiftItemViewHolder
            view = convertView
        }
        
        // Runs on every call, so a recycled holder is rebound to the gift now at this position.
        holder.bindGiftInfo(gifts[position], position)
        
        // A null selection selects nothing. A selected id of 0 selects the first cell of the first
        // page (pagerPosition 0, position 0); otherwise the cell whose gift matches both id and
        // countDownStartTime is selected.
        itemClickListener?.currentSelectedPropId()?.let { selectedGift ->
            if (selectedGift.id == 0L && pagerPosition == 0 && position == 0) {
                holder.setItemSelected(true)
                // Across both branches, onItemSelected fires once per adapter, for whichever cell
                // is first bound as selected; setItemSelected still runs on every matching bind.
                if (!initialSelectHandled) {
                    initialSelectHandled = true
                    holder.onItemSelected()
                }
            } else if (selectedGift.id == gifts[position].id &&
                selectedGift.countDownStartTime == gifts[position].countDownStartTime) {
                holder.setItemSelected(true)
                if (!initialSelectHandled) {
                    initialSelectHandled = true
                    holder.onItemSelected()
                }
            }
        }
        
        // Runs after binding, so the holder's gift info reflects this position when reactView
        // compares it.
        reactView(position)
        return view
    }

    private fun reactView(index: Int) {
        LogInjectManager.info("Inject_GiftGridPageViewAdapter", "reactView", index)
        // Only indices below the number of stored holders are tried, and the holder at that key
        // must currently show the same id and countDownStartTime as gifts[index]. For example, if
        // the holder keyed 0 now shows the gift from position 5, index 0 gets no push.
        if (index in 0 until viewHolders.size()) {
            val holder = viewHolders.get(index) ?: return
            val info = holder.getGiftInfo()
            if (info == null || info.id != gifts[index].id ||
                info.countDownStartTime != gifts[index].countDownStartTime) {
                return
            }
            holder.getView()?.let {
                giftViewHolderObservers[index]?.accept(it)
            }
        }
    }

    override fun onItemLongPress(view: View, onHandleInner: (Boolean) -> Unit) {
        LogInjectManager.info("Inject_GiftGridPageViewAdapter", "onItemLongPress", view, onHandleInner)
        Logger.d(GiftGridPageConstants.LOG_TAG, "onItemLongPress called")
        
        // Skipped when no listener is set or the view's tag is not a GiftItemViewHolder;
        // onHandleInner is not used on this path.
        if (itemClickListener != null) {
            (view.tag as? GiftItemViewHolder)?.let { holder ->
                itemClickListener?.onGiftItemLongPress(holder, giftType.type, pagerPosition)
            }
        }
    }

    override fun onItemSingleClick(view: View, isAutoSelect: Boolean, onHandleInner: (Boolean) -> Unit) {
        LogInjectManager.info("Inject_GiftGridPageViewAdapter", "onItemSingleClick", view, isAutoSelect, onHandleInner)
        Logger.d(GiftGridPageConstants.LOG_TAG, "onItemSingleClick called")
        
        // Only this gesture passes isAutoSelect and onHandleInner through to the listener.
        itemClickListener?.let { listener ->
            (view.tag as? GiftItemViewHolder)?.let { holder ->
                listener.onGiftItemClick(holder, giftType.type, pagerPosition, isAutoSelect, onHandleInner)
            }
        }
    }

    override fun onItemTouchEvent(view: View, event: MotionEvent?, onHandleInner: (Boolean) -> Unit) {
        LogInjectManager.info("Inject_GiftGridPageViewAdapter", "onItemTouchEvent", view, event, onHandleInner)
        Logger.d(GiftGridPageConstants.LOG_TAG, "onItemTouchEvent called")
        
        // Forwards the raw event, possibly null, with the same holder, tab type and pager position
        // as the other gestures.
        if (itemClickListener != null) {
            (view.tag as? GiftItemViewHolder)?.let { holder ->
                itemClickListener?.onItemTouchEvent(event, holder, giftType.type, pagerPosition)
            }
        }
    }

}
