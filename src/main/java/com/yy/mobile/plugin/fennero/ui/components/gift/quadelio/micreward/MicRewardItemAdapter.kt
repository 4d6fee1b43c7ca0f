/*
 * Feeds the gift panel's list of mic users and tracks which of them are chosen as recipients.
 * Chosen uids live in the wrapper's instance, not in the adapter, and most changes post a
 * UidSetTypeEventArgs update carrying the current set. Two flags steer behaviour: allMic treats
 * every supportAllMic row as a recipient, and oneMicSelectable switches taps between multi-select
 * and single-select. The view holder reads the same flags and set when rows rebind.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward

import app.channel.admin.UidSetTypeEventArgs
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.event.Type
import com.yy.peiwan.util.RecycleQuickAdapter
import event2.EmptyEvent
import tv.athena.klog.api.KLog
import com.yy.mobile.util.StringUtils2

/**
 * @Description: 选择送礼物对象---麦上人员
 */
class MicRewardItemAdapter(
        private var call: MicRewardCallback,
) : RecycleQuickAdapter<MicRewardData, MicRewardViewHolder>(R.layout.item_gift_mic_reward) {

    /** true：可多选；false：只能单选 */
    private var oneMicSelectable = true

    /**
     * Set by applyAllMic, which also rebuilds the selection, or by setAllMic, which only flips the
     * flag.
     */
    private var allMic = false
    private val dataWrapper = MicRewardChooseDataWrapper.instance

    override fun convert(holder: MicRewardViewHolder, item: MicRewardData) {
        holder.bindItem2(this, item)

        val position = holder.adapterPosition
        holder.itemView.contentDescription = "iv_gift_panel_receiver_$position"
        // Taps are ignored while allMic is true and oneMicSelectable is false; otherwise an
        // EmptyEvent is posted before the toggle.
        holder.itemView.setOnClickListener(){
            if (!allMic || oneMicSelectable) {
                EventBus.getDefault().post(EmptyEvent())
                toggleItem(item, getItemPosition(item))
            }
        }

    }

    fun clearSelection() {
        dataWrapper.clearUids()
        notifyDataSetChanged()
    }

    fun getChosenUids(): Set<Long> {
        return dataWrapper.getUids()
    }

    fun getChooseDataWrapper(): MicRewardChooseDataWrapper {
        return dataWrapper
    }

    /**
     * 当前选中的用户列表
     */
    fun getChoosingItems(): List<MicRewardData>? {
        val list = ArrayList<MicRewardData>()
        for (d in getData()) {
            // In all-mic mode every supportAllMic row counts even when its uid is not in the set;
            // other rows count only when chosen.
            if ((isAllMic() && d.supportAllMic) || isChosen(d)) {
                list.add(d)
            }
        }
        KLog.i(TAG) { "getChoosingInfo: isAllMic=${isAllMic()} , list=${list.joinToString { it.toString() }}" }
        return list.toMutableList()
    }

    fun isAllMic(): Boolean {
        return allMic
    }

    fun isChosen(item: MicRewardData): Boolean {
        return item.uid != 0L && dataWrapper.containsUid(item.uid)
    }

    fun isOneMicSelectable(): Boolean {
        return oneMicSelectable
    }

    fun setChooseListener(listener: MicRewardChooseDataWrapper.ChooseChangedListener?) {
        dataWrapper.addListener(listener)
    }

    fun setDataListener(listener: MicRewardChooseDataWrapper.ChooseChangedListener?) {
        dataWrapper.addListener(listener)
    }

    /**
     * 仅单选模式下可用，默认选中/更新某个uid
     */
    fun selectTargetUid(targetUid: Long) {
        // The EmptyEvent is posted only when the set is not already exactly {targetUid}: {7} with
        // target 7 posts nothing, while {} or {7} with target 8 posts one. The set then becomes
        // {targetUid}.
        if (targetUid > 0) {
            KLog.i(TAG) { "selectTargetUid: targetUid=$targetUid" }
            if (dataWrapper.getUids().size == 0) {
                EventBus.getDefault().post(EmptyEvent())
            } else if (dataWrapper.getUids().size == 1) {
                if (!dataWrapper.getUids().contains(targetUid)) {
                    EventBus.getDefault().post(EmptyEvent())
                }
            } else if (dataWrapper.getUids().size > 1) {
                EventBus.getDefault().post(EmptyEvent())
            }
            dataWrapper.clearUids()
            dataWrapper.addUid(targetUid)
            notifyDataSetChanged()
        } else {
            // A target of 0 or below keeps the current selection and only falls back to the first
            // row when nothing is chosen.
            if (dataWrapper.hasNoUids()) {
                checkToChooseRoomUser(getData())
            }
        }
    }

    //是否全麦
    fun applyAllMic(isAll: Boolean, needNotify: Boolean = true) {
        allMic = isAll
        //全麦的选择需要特殊处理
        if (!needNotify) {
            return
        }
        dataWrapper.clearUids()


        if (data.isNotEmpty()) {
            if (isAll) {
                val uids: MutableList<Long> = mutableListOf()
                // Only rows flagged supportAllMic join: rows with uids 3, 4, 5, where 4 is
                // unsupported, give {3, 5}.
                val filter = data.filter { it.supportAllMic }
                filter.forEach {
                    uids.add(it.uid)
                }
                dataWrapper.addUids(uids)

                EventBus.getDefault().post(UidSetTypeEventArgs(dataWrapper.getUids(), Type.update))
            } else {
                // Leaving all-mic starts from an empty set, so the first row becomes the default
                // pick.
                checkToChooseRoomUser(getData())
            }
        }

        notifyDataSetChanged()
    }

    fun setAllMic(allMic: Boolean) {
        this.allMic = allMic
    }

    fun setChosenUids(list: Set<Long>) {
        dataWrapper.addUidSet(list)
    }

    fun setOneMicSelectable(support: Boolean) {
        oneMicSelectable = support
        if (getData().isNotEmpty()) {
            notifyDataSetChanged()
        }
    }

    /**
     * Unlike setOneMicSelectable, this skips the refresh, so visible rows keep their old look
     * until they rebind.
     */
    fun setOneMicSelectableSilently(support: Boolean) {
        oneMicSelectable = support
    }

    fun updateItems(list: List<MicRewardData>) {
        // Chosen uids that still appear in the new list are kept: chosen {5, 9} with new uids 9
        // and 12 leaves {9}.
        val chooseList = ArrayList<Long>()
        list.forEach {
            if (isChosen(it)) {
                chooseList.add(it.uid)
            }
        }
        dataWrapper.clearUids()
        dataWrapper.addUids(chooseList)

        // A first load, or a refresh that dropped every chosen uid, falls back to the new list's
        // first row before the data is swapped in.
        if (getData().isEmpty() || dataWrapper.hasNoUids()) {
            checkToChooseRoomUser(list)
        }
        getData().clear()
        getData().addAll(list)
        KLog.i(TAG) { "updateItems: chooseList=${dataWrapper.joinUids()} data=${getData().joinToString { it.toString() }}" }
        notifyDataSetChanged()
        EventBus.getDefault().post(UidSetTypeEventArgs(dataWrapper.getUids(), Type.update))
    }

    private fun toggleItem(item: MicRewardData, position: Int) {
        val chosen = isChosen(item)
        // Multi-select: toggles the row but refuses to unchoose the last chosen uid, so at least
        // one stays picked.
        if (oneMicSelectable) {
            if (chosen && getChosenUids().size == 1) {
                return
            }
            setItemChosen(item, !chosen)
            notifyItemChanged(position)
        } else {
            // Single-select: tapping the chosen row does nothing; any other row replaces the
            // selection and all rows redraw.
            if (chosen) {
                return
            } else {
                dataWrapper.clearUids()
                setItemChosen(item, !chosen)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * 默认选中房间第一个人。
     */
    private fun checkToChooseRoomUser(list: List<MicRewardData>) {
        // Acts only on an empty set and a non-empty list; row 0 is then refreshed to show its
        // highlight.
        if (dataWrapper.hasNoUids() && list.isNotEmpty()) {
            KLog.i(TAG) { "checkToChooseRoomUser，， item=${list[0]}" }
            if (!StringUtils2.isNullOrEmpty(list)) {
                dataWrapper.addUid(list[0].uid)
                EventBus.getDefault().post(UidSetTypeEventArgs(dataWrapper.getUids(), Type.update))
            }
            notifyItemChanged(0)
        }
    }

    private fun setItemChosen(item: MicRewardData, choose: Boolean) {
        val uid = item.uid
        // Uid 0 is skipped with no update event; otherwise the update is posted even when the set
        // did not change.
        if (uid != 0L) {
            val contain = dataWrapper.containsUid(uid)
            if (choose) {
                if (!contain) {
                    dataWrapper.addUid(uid)
                }
            } else {
                if (contain) {
                    dataWrapper.removeUid(uid)
                }
            }
            EventBus.getDefault().post(UidSetTypeEventArgs(dataWrapper.getUids(), Type.update))
        }
    }

    companion object{
        private const val TAG ="MicRewardItemAdapter"
    }

}
