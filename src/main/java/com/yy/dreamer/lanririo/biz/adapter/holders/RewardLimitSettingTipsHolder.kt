/*
 * Binds a chat item that shows a fixed reward-limit reminder. The trailing action phrase is
 * coloured and made clickable through a span.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.TextView

import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.peiwan.util.SpanMovementMethod
import com.yy.peiwan.util.ColorUtil as StringUtil

/**
 * 打赏限额设置提醒
 */
class RewardLimitSettingTipsHolder(val mContext: Context?, parent: ViewGroup?, layoutId: Int) :
    BaseChatViewHolder(mContext, parent, layoutId) {

    override fun bindData(data: ChannelMessage?, position: Int) {
        // If the layout has no such TextView, binding stops and the item keeps whatever text it
        // had.
        val itemView = findView(R.id.tv_reward_limit_setting_tips) as TextView? ?: return

        val tips = "系统提醒：前往 互动工具-打赏限额 可设置送礼额度哦，前往设置"
        val colorTips = "前往设置"
        val sb = SpannableStringBuilder(tips)
        // indexOf returns the first match; here that is the phrase at the end, because the earlier
        // 前往 is followed by a space. The span then covers index up to index plus the phrase
        // length, end excluded.
        val index = tips.indexOf(colorTips)
        if (index >= 0) {
            val length = index + colorTips.length
            sb.setSpan(
                ForegroundColorSpan(StringUtil.getColor(RewardLimitSettingTipsContent.actionColor)),
                index,
                length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            sb.setSpan(RewardLimitSettingTipsClickSpan(), index, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // 开启点击
            itemView.movementMethod = SpanMovementMethod.getInstance()
        }

        itemView.setText(sb)

        // A transparent highlight hides the press colour on the clickable span.
        itemView.setHighlightColor(Color.TRANSPARENT)
        itemView.isLongClickable = false
        // The listener returns true, so a long press is consumed and does nothing.
        itemView.setOnLongClickListener { v ->
            true
        }
    }

}
