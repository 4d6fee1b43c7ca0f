/*
 * Binds a chat row that invites the user to send a gift. It shows the sender's property view and
 * builds one line from three parts: "@" plus the gift boss name as a clickable span, a fixed-width
 * gap, and the message text. The send-gift button posts the message uid on the EventBus and
 * reports a statistic. Every bind also reports a statistic of its own.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.channel.admin.UidSource
import com.yy.dreamer.lanririo.biz.widget.NickClickableSpan
import com.yy.dreamer.lanririo.biz.widget.UserPropertyView
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.ImageLoader
import ServiceLocator2.ServiceLocator
import statistic.StatisticReporter

class SendGiftGuideHolder(mContext: Context?, parent: ViewGroup?, layoutId: Int) : BaseChatViewHolder(mContext,parent,layoutId){
    companion object {
        const val TAG = "SendGiftGuideHolder"
    }

    override fun bindData(obj: ChannelMessage, position: Int) {
        (findView(R.id.upv) as UserPropertyView).bindData(obj)

        // A null sendGiftBossName skips the truncate call; otherwise ImageLoader.truncate is
        // applied with the limit 9 before the "@" is prefixed.
        val bossNick = "@${obj.sendGiftBossName?.let { ImageLoader.truncate(it, 9) }}"

        val tvTxt = findView(R.id.tv_txt) as TextView
        tvTxt.textDirection = View.TEXT_DIRECTION_LTR

        // The nick span covers only the "@name" part, and EXCLUSIVE_EXCLUSIVE keeps later appends
        // out of it. For example, "@Alice" spans 0..6, the gap sits at 6..7 and obj.text starts at
        // 7.
        val nick = SpannableStringBuilder(bossNick).apply {
            val len = length
            setSpan(
                NickClickableSpan(LoginHelper.getUid(),
                    ColorUtil.getColor(R.color.color_hight_linght)), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // transparent drawable used as a small gap between the nick and the text
        nick.append(" ")
        // The image span replaces that single space with a drawable ImageLoader.dpToPx(4) wide, so
        // the gap width does not depend on the font.
        nick.setSpan(ImageSpan(ColorDrawable(0).apply { setBounds(0,1,ImageLoader.dpToPx(4).toInt(),2) }),nick.length-1,nick.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        nick.append(obj.text)
        (findView(R.id.tv_send_gift) as TextView).setOnClickListener {
            EventBus.getDefault().post(UidSource(obj.uid))
            ServiceLocator.get(StatisticReporter::class.java)?.sendEventStatistic("60137187","n2212")
        }
        tvTxt.text = nick
        // Without LinkMovementMethod the clickable nick span gets no taps; the transparent
        // highlight color hides the press highlight.
        tvTxt.movementMethod = LinkMovementMethod.getInstance()
        tvTxt.highlightColor = Color.TRANSPARENT
        // This runs on every bind, so a recycled row reports again each time it is rebound.
        ServiceLocator.get(StatisticReporter::class.java)?.sendEventStatistic("60137182","n2212")
    }
}
