/*
 * Shows a channel chat message in a list row: bind runs the superclass binding, rewrites rich-text
 * content to its plain text or a not-supported notice, then renders that text with the basic
 * channel chat style.
 */
package com.yy.mobile.plugin.fennero.floatwindow.item

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView

import com.yy.common.util.AppContextHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.room.ticket.UndefinedMessageFilter2
import com.yy.mobile.plugin.fennero.core.utils.RichTextType
import com.yy.mobile.richtext.wrap.DreamerRichTextStyle
import com.yy.mobile.richtext.wrap.RichTextWrapper
import com.yy.mobile.richtext.RichTextParser

class RichTextMessageHolder(itemView: View) : MessageSenderHolder(itemView) {
    private val msgText: TextView = itemView.findViewById(R.id.msg_txt_tv)



    /**
     * Mutates the given message in place and returns that same object; content that is not rich
     * text is left unchanged.
     */
    private fun resolveMessageText(message: ChannelMessage): ChannelMessage {
        if (RichTextParser.isRichText(message.content)) {
            val richText = RichTextParser.parse(message.content)
            // When the filter matches the parsed text, a localized notice from string resources
            // replaces it instead.
            message.content = if (UndefinedMessageFilter2.match(richText.text))
                AppContextHolder.getInstance().getAppContext().getString(R.string.channel_not_support_msg_style) else richText.text
        }
        return message
    }

    override fun bind(message: ChannelMessage) {
        // Runs before resolveMessageText, so the superclass binding sees the original content
        // rather than the rewritten one.
        super.bind(message)
        val showMessage= resolveMessageText(message)
        RichTextWrapper(msgText,false, DreamerRichTextStyle.PC_BASIC_CHANNEL_CHAT)
            .setRichText(
                SpannableStringBuilder(showMessage.content),
                RichTextType.NormalChat,
                false
            )
    }
}
