/*
 * Binds a chat row announcing that a user used a prop gift. The user header goes to
 * UserPropertyView, and the text view gets a colored line with the gift shown as an image. The
 * line is built as a SpannableStringBuilder held in spannableText, first with a default gift
 * drawable, and the bitmap from data.gifUri replaces that drawable when ImageManager delivers it.
 * Because the holder can be rebound before the load finishes, the callback only pushes text to the
 * view while spannableText still refers to the builder it edited.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.yy.common.Image.ImageManager
import com.yy.dreamer.lanririo.biz.widget.UserPropertyView
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.ui.widget.AlignedImageSpan
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.ScreenUtil
import com.yy.peiwan.util.TabStyles

/**
 * 道具礼物文本item
 */
class LoveGiftTextHolder(val mContext: Context?, parent: ViewGroup?, layoutId: Int) : BaseChatViewHolder(mContext, parent, layoutId) {
    private val TAG = "LoveGiftTextHolder"
    /**
     * Builder of the most recent bind; the bitmap callback compares against it by identity to drop
     * results that belong to an older message.
     */
    private var spannableText: SpannableStringBuilder? = null
    override fun bindData(data: ChannelMessage?, position: Int) {
        if (data == null) {
            return
        }

        (findView(R.id.upv) as UserPropertyView).bindData(data)
        val tvChatText = findView(R.id.tv_channel_gift_text) as TextView

        // 道具礼物文本消息
        val loveTips: String = "使用了 giftIcon x${data.giftAmount}"

        //整个item：
        //[偶像计划]  {用户图标}   使用了 **** x {N}
        spannableText = SpannableStringBuilder(loveTips)

        // Falls back to a fixed color value when no context was passed to the holder.
        val firstTextColor: Int = mContext?.let { context -> ContextCompat.getColor(context, R.color.channel_gift_chat_color) } ?: 0xFFFFFF

        // 整个道具信息文本
        spannableText?.setSpan(ForegroundColorSpan(ColorUtil.getColor(2131099663)), 0, loveTips.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // 首个[偶像计划]文本
        spannableText?.setSpan(ForegroundColorSpan(firstTextColor), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // x {N} 文本
        spannableText?.setSpan(ForegroundColorSpan(firstTextColor), loveTips.lastIndexOf("x"), loveTips.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // With giftAmount 3 the text is "使用了 giftIcon x3": startIndex is 4 and endIndex is 12, and
        // the x span runs from 13 to 15 over "x3". The word giftIcon is hidden under the image
        // span.
        val startIndex: Int = loveTips.indexOf("giftIcon")
        val endIndex: Int = loveTips.indexOf("giftIcon") + 8//根据关键字符替换为道具图片

        val drawableIcon:Drawable? = ContextCompat.getDrawable(tvChatText.context, R.drawable.live_ic_default_gift)
        val iconSize = ScreenUtil.dp2px(tvChatText.context, 18f)
        drawableIcon?.setBounds(0, 0, iconSize, iconSize)
        spannableText?.setSpan(AlignedImageSpan(drawableIcon, 0f, 0f), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        val mDirection = TextView.TEXT_DIRECTION_LTR
        tvChatText.textDirection = mDirection
        TabStyles.Instance.apply(tvChatText)

        val boundText = spannableText
        ImageManager.getInstance().loadBitmap(tvChatText.context, data.gifUri, { bitmap ->
            val drawable = BitmapDrawable(tvChatText.context.resources, bitmap)
            drawable.setBounds(0, 0, iconSize, iconSize)

            val builder = boundText

            // 替换[偶像礼物]占位文本
            val allTextSize = builder?.length ?: 0
            // Drops the update when the placeholder is missing or its range does not fit the
            // builder. The existing AlignedImageSpans in the range are removed first so that only
            // the loaded bitmap is drawn there.
            if (startIndex < 0 || startIndex > endIndex || startIndex >= allTextSize || endIndex >= allTextSize) return@loadBitmap
            builder?.getSpans(startIndex, endIndex, AlignedImageSpan::class.java)?.forEach {
                builder.removeSpan(it)
            }
            builder?.setSpan(AlignedImageSpan(drawable, 0f, 0f), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            builder?.let {
                // Posted to the view's thread, and skipped if a later bind has replaced
                // spannableText.
                tvChatText.post {
                    if (spannableText === it) {
                        tvChatText.text = it
                    }
                }
            }
        }, null)

        // Shows the version with the default icon at once; the loaded bitmap, if any, replaces it
        // later.
        try {
            tvChatText.text = spannableText
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }


    }
}
