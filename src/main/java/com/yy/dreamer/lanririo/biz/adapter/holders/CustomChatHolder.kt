/*
 * Renders a chat message in one TextView as a run of styled text segments. Each ChatSegment
 * becomes a SpannableString. A non-empty action makes it clickable, and the click routes that
 * action string to the navigation API. A non-empty colorKey gives it a foreground colour. Segments
 * are appended in list order into one SpannableStringBuilder, which then replaces the TextView's
 * text.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import chatbean.ChatSegment
import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage as ChatMessage
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.StringUtils
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.baseui.widget.toast.ToastUtils
import com.yy.peiwan.util.ClickUtils
import com.yy.peiwan.util.ColorUtil
import ServiceLocator2.ServiceLocator

class CustomChatHolder(mContext: Context?, parent: ViewGroup?, layoutId: Int) : BaseChatViewHolder(mContext, parent, layoutId) {
    private val tag = "CustomChatHolder"
    /**
     * If the view lookup or the cast of chatInfos fails, the value becomes null. In that case the
     * text is left untouched and only a log line is written.
     */
    override fun bindData(obj: ChatMessage, position: Int) {
        val textTv = findView(R.id.txt) as? TextView
        val chatInfos = obj.chatInfos as? MutableList<ChatSegment>
        if (textTv != null && chatInfos != null) {
            val stringBuilder = SpannableStringBuilder()
            for (chatInfo in chatInfos) {
                val segment = SpannableString(chatInfo.text)
                if (!StringUtils.isEmpty(chatInfo.action)) {
                    val clickableSpan: ClickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // When ClickUtils flags the tap as too soon within its 2000 ms window,
                            // a toast is shown instead of navigating.
                            if (ClickUtils.isFastClick(2000L)) {
                                ToastUtils.show("操作过于频繁，请稍后重试")
                                return
                            }
                            Logger.info(tag, "click action: " + chatInfo.action)
                            // handleNavString is called only with a FragmentActivity. Under any
                            // other context the click is logged and does nothing else.
                            if (itemView.context is FragmentActivity) {
                                ServiceLocator.get(DreamerNavigationUtilApi::class.java).handleNavString(itemView.context as FragmentActivity, chatInfo.action, null)
                            } else {
                                Logger.info(tag, "context isnot FragmentActivity")
                            }
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            // super applies the usual link styling. The next lines then turn off
                            // its underline and clear any shadow, so the segment does not look
                            // like a default hyperlink.
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                            ds.clearShadowLayer()
                        }
                    }
                    // The span covers the whole segment, so every character of it reacts to taps.
                    segment.setSpan(clickableSpan, 0, segment.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (!StringUtils.isEmpty(chatInfo.colorKey)) {
                    // "IM1".."IM7" map to palette colours; any other key is parsed as a colour string
                    var colorId: Int = 0
                    colorId = when (chatInfo.colorKey) {
                        "IM1" -> R.color.color_message_IM1
                        "IM2" -> R.color.color_message_IM2
                        "IM3" -> R.color.color_message_IM3
                        "IM4" -> R.color.color_message_IM4
                        "IM5" -> R.color.color_message_IM5
                        "IM6" -> R.color.color_message_IM6
                        "IM7" -> R.color.color_message_IM7
                        else -> 0
                    }
                    // For example, "IM3" resolves through R.color.color_message_IM3. A key outside
                    // IM1 to IM7, such as "#FF0000", gets colorId 0 and is handed to
                    // ColorUtil.parseColor as is.
                    val colorInt: Int = if (colorId != 0) ColorUtil.getColor(colorId) else ColorUtil.parseColor(chatInfo.colorKey)
                    segment.setSpan(ForegroundColorSpan(colorInt), 0, segment.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                stringBuilder.append(segment)
            }
            textTv.text = stringBuilder
            // Without this movement method the TextView does not deliver taps to the ClickableSpan
            // objects, so no action would ever fire.
            textTv.movementMethod = LinkMovementMethod.getInstance()
        } else {
            Logger.info(tag, "textTv or chatInfos is null")
        }
    }
}
