/*
 * Renders a chat line that starts with a tappable "@nickname" followed by a space and the message
 * text. The nickname comes from sendGiftBossName, truncated with a limit of 9 through EmojiReader.
 * A clickable span covers only the nickname and carries the uid taken from the message data.
 * LinkMovementMethod makes the span respond to taps, and a transparent highlight hides the press
 * color.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.TextView
import com.yy.dreamer.lanririo.biz.widget.NickClickableSpan
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.dreamer.lanririo.biz.widget.UserPropertyView
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.EmojiReader

class FirstPropsUseTextHolder(
    mContext: Context?,
    parent: ViewGroup?,
    layoutId: Int
) : BaseChatViewHolder(mContext, parent, layoutId) {

    override fun bindData(data: ChannelMessage, position: Int) {
        (findView(R.id.upv) as UserPropertyView).bindData(data)
        val tv = findView(R.id.tv_txt) as? TextView
        tv?.let { textView ->
            val nick = "@" + EmojiReader.truncate(data.sendGiftBossName, 9)
            val stringBuilder =
                StringBuilder(nick).append(" ")
                    .append(data.text)
            val spannable = SpannableStringBuilder(stringBuilder.toString())
            // data.data must hold a Long. Any other value, or null, makes this cast throw.
            val uid = data.data as Long
            // The span covers indices 0 to nick.length, exclusive at the end. For "@Alice" it
            // covers characters 0–5, so the space and the text after it are not clickable.
            spannable.setSpan(
                NickClickableSpan(
                    uid,
                    ColorUtil.getColor(R.color.color_hight_linght)
                ), 0, nick.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            textView.setText(spannable)
            textView.setMovementMethod(LinkMovementMethod.getInstance())
            textView.setHighlightColor(Color.TRANSPARENT)
        }
    }
}
