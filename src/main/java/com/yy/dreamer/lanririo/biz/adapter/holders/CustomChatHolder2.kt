/*
 * Renders a chat message made of CustomChatItem segments into one TextView. bindData joins each
 * segment's content into a SpannableStringBuilder. A segment with an action gets a click span that
 * sends it to the navigation service, and one with a color gets a color span; image segments are
 * collected in order. Each {img_place} token in the joined text is then given a default image
 * span, which loadGiftIcon swaps for the downloaded bitmap. The builder is stored as the view's
 * tag, so a late image callback only refreshes the view while it still shows that builder.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import ServiceLocator2.ServiceLocator
import app.recommend.CustomChatItem
import com.yy.peiwan.util.ContextUtil

import android.content.Context
import android.graphics.drawable.BitmapDrawable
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

import androidx.core.content.ContextCompat

import com.yy.common.Image.ImageManager
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.ui.widget.AlignedImageSpan
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.mobile.util.ClickUtil
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.ScreenUtil

import java.util.regex.Pattern

/**
 * 自定义消息
 * 1.富文本，不同字符串可支持不同颜色；
 * 2.每段字符串支持跳转；
 * 3.自定义样式图片内容
 */
class CustomChatHolder2(mContext: Context?, parent: ViewGroup?, layoutId: Int) : BaseChatViewHolder(mContext, parent, layoutId) {

    private val logTag = "CustomChatHolder"

    override fun bindData(obj: ChannelMessage, position: Int) {
        val rootView = findView(R.id.txt) as? TextView
        // The cast is unchecked, so a list of another element type is only caught when an element
        // is used.
        val chatInfos = obj.data as? MutableList<CustomChatItem>
        if (rootView == null || chatInfos == null) {
            Logger.warn(logTag, "textTv or chatInfos is null")
            return
        }

        val iconList = ArrayList<ChatIcon>()
        val builder = SpannableStringBuilder()
        for (element in chatInfos) {
            val spannable = SpannableString(element.content)
            if (!StringUtils2.isEmpty(element.action)) {
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // When ClickUtil.isFastClick(2000L) reports true, a toast is shown and
                        // navigation is skipped.
                        if (ClickUtil.isFastClick(2000L)) {
                            ToastUtil.showToast("\u64cd\u4f5c\u8fc7\u4e8e\u9891\u7e41\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
                            return
                        }
                        Logger.warn(logTag, "click action: " + element.action)
                        // Navigation needs a FragmentActivity, which is looked up from the row's
                        // context when the click happens, not when it is bound.
                        val activity = ContextUtil.getFragmentActivity(itemView.context)
                        if (activity != null) {
                            ServiceLocator.getService(DreamerNavigationUtilApi::class.java)
                                    .handleNavString(activity, element.action, null)
                        } else {
                            Logger.warn(logTag, "context isnot FragmentActivity")
                        }
                    }

                    // Keeps the default link colour handling from the superclass but drops the
                    // underline and shadow, so a set ForegroundColorSpan decides the colour.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                        ds.clearShadowLayer()
                    }
                }, 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (!StringUtils2.isEmpty(element.color)) {
                // preset "IMx" keys map to color resources, anything else is parsed as a color string
                val color = when (element.color) {
                    "IM1" -> ColorUtil.getColor(2131099660)
                    "IM2" -> ColorUtil.getColor(2131099661)
                    "IM3" -> ColorUtil.getColor(2131099662)
                    "IM4" -> ColorUtil.getColor(2131099663)
                    "IM5" -> ColorUtil.getColor(2131099664)
                    "IM6" -> ColorUtil.getColor(2131099665)
                    "IM7" -> ColorUtil.getColor(2131099666)
                    else -> ColorUtil.parseColor(element.color)
                }
                spannable.setSpan(ForegroundColorSpan(color), 0, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            builder.append(spannable)
            if (element.isImage == true) {
                // Null url, width or height fall back to "", 0 and 0. The icon is not tied to its
                // own segment; it only counts toward the order in which placeholders are filled.
                iconList.add(ChatIcon(element.imageUrl ?: "", element.width ?: 0, element.height ?: 0))
            }
        }
        // Only spans were added, so offsets in this plain copy match offsets in the builder.
        val originText = builder.toString()
        if (iconList.isNotEmpty()) {
            // each {img_place} placeholder is filled in order with the next icon
            val re = Pattern.compile("\\{img_place\\}")
            var index = 0
            val matcher = re.matcher(originText)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                // Extra placeholders beyond the icon count stay as plain text. For example, two
                // tokens and one image item replace only the first token.
                if (index < iconList.size) {
                    loadGiftIcon(builder, start, end, iconList[index], rootView)
                }
                index++
            }
        }
        // This tag is compared by identity in the image callback to detect that the view has been
        // rebound to another message.
        rootView.setTag(R.id.txt, builder)
        rootView.text = builder
        rootView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun loadGiftIcon(stringBuilder: SpannableStringBuilder, start: Int, end: Int,
                             icon: ChatIcon, rootView: TextView) {
        val context = rootView.context
        // Icon sizes are in dp; for example, 20 dp on a density-3 screen gives about 60 px.
        val iconWidth = ScreenUtil.dp2px(context, icon.width)
        val iconHeight = ScreenUtil.dp2px(context, icon.height)

        val defaultIcon = ContextCompat.getDrawable(context, R.drawable.channel_empty_icon)
        defaultIcon?.setBounds(0, 0, iconWidth, iconHeight)
        // The default drawable holds the exact size of the final image, so the line layout does
        // not jump when the bitmap arrives.
        stringBuilder.setSpan(AlignedImageSpan(defaultIcon, 0f, 0f), start, end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        ImageManager.instance().loadImage(context, icon.url, { bitmap ->
            val length = stringBuilder.length
            // Skips the update if the range no longer fits inside the builder.
            if (start < 0 || start > end || start >= length || end > length) {
                return@loadImage
            }
            val spans: Array<AlignedImageSpan>? = stringBuilder.getSpans(start, end, AlignedImageSpan::class.java)
            // The default span is removed first, so only one image span covers the token range.
            spans?.forEach { stringBuilder.removeSpan(it) }

            val drawable = BitmapDrawable(rootView.context.resources, bitmap)
            drawable.setBounds(0, 0, iconWidth, iconHeight)
            stringBuilder.setSpan(AlignedImageSpan(drawable, 0f, 0f), start, end,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // Posted to the view's UI thread, where the text is set again so the TextView shows
            // the swapped span.
            rootView.post {
                if (rootView.getTag(R.id.txt) === stringBuilder) {
                    rootView.text = stringBuilder
                }
            }
        }, {
            Logger.error(logTag, "loadGiftIcon", it)
        })
    }

    /**
     * width and height are in dp and are converted to pixels in loadGiftIcon.
     */
    data class ChatIcon(val url: String = "", val width: Int = 0, val height: Int = 0)
}
