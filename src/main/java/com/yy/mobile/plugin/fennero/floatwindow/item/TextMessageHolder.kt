/*
 * Renders a plain chat message row in the float window. bind first does the inherited sender
 * binding, then passes the message through resolveXmlMessage and then getDisplayText. The result
 * is drawn into the text view with the channel chat rich-text style.
 */
package com.yy.mobile.plugin.fennero.floatwindow.item

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.util.ConfigHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.room.ticket.UndefinedMessageFilter2
import com.yy.mobile.plugin.fennero.core.utils.RichTextType
import com.yy.mobile.richtext.RichTextParser
import com.yy.mobile.richtext.wrap.DreamerRichTextStyle
import com.yy.mobile.richtext.wrap.RichTextWrapper

internal class TextMessageHolder(itemView: View) : MessageSenderHolder(itemView) {

    private val textView: TextView = itemView.findViewById(R.id.msg_txt_tv)

    /**
     * A message with any mentions is replaced by the "style not supported" string resource. A null
     * or empty mentions list keeps the original text.
     */
    private fun getDisplayText(message: ChannelMessage): String {
        LogInjectManager.info("Inject_FloatMessageTxtHolder", "checkIsAtMessage", message)
        return if (!message.mentions.isNullOrEmpty()) {
            ConfigHolder.getInstance().appContext
                .getString(R.string.channel_not_support_msg_style)
        } else {
            message.text
        }
    }

    /**
     * Changes message.text in place and returns the same object, so the caller's message now holds
     * the parsed text. Text that the parser does not treat as rich text is left untouched.
     */
    private fun resolveXmlMessage(message: ChannelMessage): ChannelMessage {
        LogInjectManager.info("Inject_FloatMessageTxtHolder", "checkXmlMessage", message)
        if (RichTextParser.isRichText(message.text)){
            val parser = RichTextParser.parse(message.text)
            // Parsed content that the filter matches is shown as the "style not supported" string
            // instead of its raw text.
            if (UndefinedMessageFilter2.match(parser.text)){
                message.text = ConfigHolder.getInstance().appContext
                    .getString(R.string.channel_not_support_msg_style)
            } else {
                message.text = parser.text
            }
        }
        return message
    }

    override fun bind(message: ChannelMessage) {
        LogInjectManager.info("Inject_FloatMessageTxtHolder", "bind", message)
        super.bind(message)
        val targetMsg = resolveXmlMessage(message)
        val text = message.text
        // getDisplayText runs again on the next statement, and only that second result reaches the
        // view.
        getDisplayText(targetMsg)

        // The text is wrapped in a SpannableStringBuilder so the wrapper can add spans in the
        // NormalChat format.
        RichTextWrapper(textView, false, DreamerRichTextStyle.PC_BASIC_CHANNEL_CHAT).render(
            SpannableStringBuilder(getDisplayText(targetMsg)),
            RichTextType.NormalChat,
            false
        )
    }
}
