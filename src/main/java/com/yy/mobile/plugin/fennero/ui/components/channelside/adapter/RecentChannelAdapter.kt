/*
 * Binds channel rows into a single list item layout, showing each row's name, a formatted online
 * count, a fixed state icon and a solid background. Live counts arrive through notifyOnLineCount
 * as a map keyed by sub-channel id, and each call replaces the whole map. When a row is bound,
 * convert reads the count through getOnLineCountByType, which takes the group or the child
 * counting path. Counting a group writes the live counts back into its child beans, so those beans
 * keep the last nonzero value after the map changes.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelside.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.yy.peiwan.util.NumberFormatUtil
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.widget.recyclelist.ChannelBean
import com.yy.mobile.plugin.fennero.ui.widget.recyclelist.ChannelChildBean
import com.yy.mobile.plugin.fennero.ui.widget.recyclelist.ChannelGroupBean
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.MLog
import com.yy.peiwan.util.ColorUtil
import java.util.TreeMap

class RecentChannelAdapter :
    BaseQuickAdapter<ChannelBean, BaseViewHolder>(R.layout.item_channel_group) {
    companion object {
        const val TAG = "RecentChannelAdapter"
    }

    /**
     * Live counts keyed by subSid. A missing or zero entry means no update, so the bean's own
     * stored count is shown instead.
     */
    var mOnlineCountMap = TreeMap<Long, Int>()


    /**
     * 获取子频道在线人数
     */
    private fun getChildOnlineCount(info: ChannelBean, saveOnLineCount: Boolean): Int {
        // Takes the map value for subSid, or 0 when it is absent. For example, map {5: 12} with
        // onlineCount 3 returns 12, while {5: 0} returns 3.
        var count = if (mOnlineCountMap[info.subSid] != null) mOnlineCountMap[info.subSid] ?: 0 else 0

        if (count == 0) {
            //当前无人数更新记录
            count = info.onlineCount
        } else {
            //当前有人数更新记录
            if (saveOnLineCount) {
                info.onlineCount = count
            }
        }
        return count
    }


    /**
     * 获取分组下子频道在线人数
     */
    private fun getGroupOnlineCount(info: ChannelGroupBean, saveOnLineCount: Boolean): Int {
        // Adds the group's own count, which is never saved back, to each child's count, and each
        // child saves its live count. For example, own 4 plus children 2 and 6 gives 12. An
        // exception during the loop is logged and the partial sum is kept.
        var count = getChildOnlineCount(info, false)
        try {
            if (!StringUtils2.isEmpty(info.childList)) {
                info.childList.forEach { count += getChildOnlineCount(it, true) }
            }
        } catch (t: Throwable) {
            MLog.error(TAG, "getGroupOnlineCount error! $t")
        }
        if (saveOnLineCount) {
            info.onlineCount = count
        }
        return count
    }


    /**
     * 获取人数实际展示页面文案
     */
    private fun getOnLineCountByType(info: ChannelBean): String {
        return when {
            info is ChannelGroupBean -> {
                MLog.debug(TAG, "getOnLineCountByType is ChannelGroupBean")
                NumberFormatUtil.formatCount(getGroupOnlineCount(info,false), 1, true)
            }
            info is ChannelChildBean -> {
                MLog.debug(TAG, "getOnLineCountByType is ChannelChildBean")
                NumberFormatUtil.formatCount(getChildOnlineCount(info,false), 1, true)
            }
            else -> {
                MLog.debug(TAG, "getOnLineCountByType other")
                // Beans of any other type ignore the map and format their stored count.
                NumberFormatUtil.formatNumber(info.onlineCount, 1, true)
            }
        }
    }

    /**
     * 设置item背景色
     */
    private fun setBgBySelectStatus(itemView: View, item: ChannelBean) {
        itemView.background = DrawableCreator.Builder()
            .setSolidColor(ColorUtil.getColor(R.color.color_0A0E1A))
            .build()
    }

    override fun convert(
        holder: BaseViewHolder,
        item: ChannelBean
    ) {
        val tvGroupState = holder.getView<ImageView>(R.id.iv_groupState)
        val groupRoot = holder.getView<View>(R.id.group_root)
        holder.setText(
            R.id.tv_groupTitle, item.channelName
        )
        holder.setText(
            R.id.tv_groupOnlineNum, getOnLineCountByType(item)
        )
        // Set on every bind because item views are recycled.
        tvGroupState.background = context.getDrawable(R.drawable.ico_channel_normal)
        setBgBySelectStatus(groupRoot,item)
    }

    fun notifyOnLineCount(onlineCount: TreeMap<Long, Int>, isNotify: Boolean) {
        mOnlineCountMap = onlineCount
        // With isNotify false, the new counts appear only when rows are bound again.
        if (isNotify) notifyDataSetChanged()
    }
}
