/*
 * Binds a chat row whose text mentions several users. checkXmlMessage first rewrites data.text in
 * place when it is rich text. buildChatText then swaps each placeholder for a clickable nickname,
 * and the result is shown through RichTextView with CustomLinkMovementMethod so the nickname spans
 * take taps. A long press posts the message text and the sender uid on the EventBus.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.ViewGroup
import android.widget.TextView
import app.channel.admin.TextWithUid
import com.yy.common.util.AppContextHolder
import com.yy.dreamer.lanririo.biz.widget.NickClickableSpan
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.room.ticket.UndefinedMessageFilter2
import com.yy.mobile.plugin.fennero.core.utils.RichTextType
import com.yy.mobile.richtext.RichTextParser2
import com.yy.mobile.richtext.wrap.DreamerRichTextStyle
import com.yy.mobile.richtext.wrap.RichTextView
import com.yy.peiwan.util.CustomLinkMovementMethod
import com.yy.peiwan.util.EmojiReader

class MultiUserSubOrdinationMsgHolder(mContext: Context?, parent: ViewGroup?, layoutId: Int) : BaseChatViewHolder(mContext, parent, layoutId) {
    override fun bindData(data: ChannelMessage, position: Int) {

        val newData = checkXmlMessage(data)
        val txt = findView(R.id.txt) as TextView

        txt.textDirection = TextView.TEXT_DIRECTION_LTR //设置左对齐
        val spannableText = buildChatText(newData)
        val richTextView = RichTextView(txt,false, DreamerRichTextStyle.CHANNEL_CHAT)
        richTextView.setText(spannableText, RichTextType.NormalChat,false)
        richTextView.textView.movementMethod = CustomLinkMovementMethod.getInstance()

        richTextView.textView.run {
            isLongClickable = true
            setOnLongClickListener {
                // data and newData are the same object, so the posted text is the one
                // checkXmlMessage produced.
                EventBus.getDefault().post(TextWithUid(data.text, data.uid))
                true
            }
        }
    }



    private fun buildChatText(data: ChannelMessage): SpannableStringBuilder {
        val text = data.text
        val spannableText = SpannableStringBuilder(text)

        if (!data.multiUsers.isNullOrEmpty()) {
            // Each mention replaces the first remaining occurrence of replaceUserHint, so mentions
            // fill placeholders from left to right. Once no placeholders remain, further mentions
            // change nothing.
            for (mention in data.multiUsers) {
                // 构建 NickClickableSpan
                var displayNick = mention.nickname
                // A name longer than five characters is cut by EmojiReader.truncate with limit 5
                // and gets "..." appended. A blank name becomes one space so that the span has a
                // non-empty range.
                if (mention.nickname.length > 5) {
                    displayNick = EmojiReader.truncate(displayNick, 5) + "..."
                } else {
                    if (mention.nickname.isBlank()) {
                        displayNick = " "
                    }
                }

                val userId = mention.uid.toLong()
                // Carries the uid and the fixed color string for the nickname.
                val spanBuilder = NickClickableSpan(userId, "#FFE99E")

                val nickMentionBuilder = SpannableString(displayNick)
                nickMentionBuilder.setSpan(spanBuilder, 0, displayNick.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                val mentionSpecial = data.replaceUserHint
                val specialPosition = spannableText.indexOf(mentionSpecial)
                if (specialPosition >= 0) {
                    spannableText.replace(specialPosition, specialPosition + data.replaceUserHint.length, nickMentionBuilder)
                }
            }
        }

        return spannableText
    }

    private fun checkXmlMessage(message: ChannelMessage): ChannelMessage {
        if (RichTextParser2.isRichText(message.text)) {
            val xmlMessage = RichTextParser2.parse(message.text)
            // Parsed text that UndefinedMessageFilter2 matches is replaced by the
            // channel_not_support_msg_style string. Text that is not rich text is returned
            // unchanged.
            message.text = if(UndefinedMessageFilter2.match(xmlMessage.text)){
                AppContextHolder.get().context.getString(R.string.channel_not_support_msg_style)
            }else{
                xmlMessage.text
            }
        }
        return message
    }

}
