/*
 * Renders a chat row for a broadcast gift or prop message. bindData binds the sender view, takes
 * the displayText extra, replaces the receiver placeholder with sendGiftBossName and stores the
 * result as a SpannableStringBuilder in spannedText. Every occurrence of that name is colored, and
 * each {icon} token, in order, is covered by a default gift drawable that is later replaced by the
 * image loaded from the matching displayIcons URL. The load callback re-sets the text on the UI
 * queue only while spannedText is still the same builder, so a rebound holder never shows an
 * earlier message's icon.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.yy.common.Image.ImageManager
import com.yy.dreamer.lanririo.biz.widget.UserPropertyView
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.ui.widget.AlignedImageSpan
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.ScreenUtil
import java.util.regex.Pattern

/**
 * 全服礼物广播+使用道具消息
 */
class GiftUsedPropsScreenListMsgHolder(mContext: Context?, parent: ViewGroup?, @LayoutRes layoutId: Int) :
    BaseChatViewHolder(mContext, parent, layoutId) {

    companion object {
        private const val TAG = "GiftUsedPropsScreenListMsgHolder"

        // 接收者暂位符
        private const val RECEIVER_PLACEHOLDER = "{receiver}"

        /**
         * Replaces the image over [i, i1) with the loaded bitmap, drawn as an i2 by i2 square,
         * then refreshes the TextView through a posted call.
         */
        private fun setGiftIconBitmap(
            builder: SpannableStringBuilder,
            i: Int,
            i1: Int,
            holder: GiftUsedPropsScreenListMsgHolder,
            i2: Int,
            view: TextView,
            bitmap: Bitmap?
        ) {
            // A failed load leaves the default icon that loadGiftIcon placed.
            if (bitmap == null) return
            val length = builder.length
            // 检查范围是否有效
            if (i < 0 || i >= i1 || i >= length || i1 > length) {
                // 无效范围，直接返回
                return
            }
            // 先移除旧的Span，避免累积
            val spans = builder.getSpans(i, i1, AlignedImageSpan::class.java)
            // 先复制旧的 Span，避免边遍历边删
            val spansToRemove = spans.filter {
                // Only spans with exactly these bounds are removed. Any other image span that
                // getSpans reports for this range is kept.
                builder.getSpanStart(it) == i && builder.getSpanEnd(it) == i1
            }
            spansToRemove.forEach { builder.removeSpan(it) }
            val gd = BitmapDrawable(holder.rootView.context.resources, bitmap);
            // Without bounds the drawable has no size, and the span would draw nothing.
            gd.setBounds(0, 0, i2, i2);
            builder.setSpan(
                AlignedImageSpan(
                    gd,
                    0f,
                    0f,
                ), i, i1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // 强制更新TextView
            view.post {
                // bindData assigns a new builder on every bind. If the holder has been reused
                // since this load started, the reference differs and the stale text is not shown.
                if (holder.spannedText === builder) {
                    setSpannedText(view, builder)
                }
            }
        }

        private fun setSpannedText(view: TextView, builder: SpannableStringBuilder) {
            view.text = builder
        }
    }

    /**
     * Builder for the current bind. Load callbacks compare against it and do not hold their own
     * copy.
     */
    private var spannedText: SpannableStringBuilder? = null

    private fun getGiftContent(data: ChannelMessage): String {
        // Returns an empty string when extra is null or empty, or has no displayText key.
        return if (StringUtils.isNullOrEmpty(data.extra)) "" else data.extra["displayText"] ?: ""
    }

    private fun getIconUrlList(data: ChannelMessage): Array<String> {
        // displayIcons holds a JSON array of URL strings. If the key is absent or parsing yields
        // null, the result is an empty array.
        return data.extra["displayIcons"]?.let { JsonParser.parse(it, Array<String>::class.java) }
            ?: arrayOf<String>()
    }

    /**
     * Colors every occurrence of receiverNick. It returns early when the nick is empty or no
     * builder exists yet.
     */
    private fun highlightReceiverNick(context: String, receiverNick: String) {
        if (StringUtils.isNullOrEmpty(receiverNick)) return
        val spannedText = spannedText ?: return
        // 遍历search的Nick所有出现的位置
        var startIndex = context.indexOf(receiverNick)
        // The search resumes at endIndex, so overlapping matches are skipped. For nick "aa" in
        // "aaa", only index 0 is colored.
        while (startIndex >= 0) {
            val endIndex = startIndex + receiverNick.length
            // 检查范围是否有效
            if (endIndex <= spannedText.length && endIndex <= context.length) {
                val colorSpan = ForegroundColorSpan(ColorUtil.getColor(R.color.color_hight_linght))
                spannedText.setSpan(
                    colorSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            // 继续在下一个位置搜索
            startIndex = context.indexOf(receiverNick, endIndex)
        }
    }

    /**
     * Covers the token range with the default gift drawable at once, so the token text is never
     * shown, and then starts the image load. The callback receives the same builder, range and
     * size.
     */
    private fun loadGiftIcon(
        textSpan: SpannableStringBuilder, giftSpanStart: Int, giftSpanEnd: Int,
        giftUrl: String, text: TextView
    ) {
        // 设置默认占位图，避免显示
        val drawable = ContextCompat.getDrawable(rootView.context, R.drawable.live_ic_default_gift)
        // 18dp converted to pixels. The same value sizes both the placeholder and the loaded
        // bitmap.
        val size = ScreenUtil.dip2px(rootView.context, 18f)
        drawable?.setBounds(0, 0, size, size)
        textSpan.setSpan(
            AlignedImageSpan(
                drawable,
                0f,
                0f,
            ), giftSpanStart, giftSpanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // 加载图片
        ImageManager.instance().loadImage(rootView.context, giftUrl, { bitmap ->
            setGiftIconBitmap(textSpan, giftSpanStart, giftSpanEnd, this, size, text, bitmap)
        }, null);

    }

    /**
     * The order of steps matters. The placeholder is replaced before the builder is created and
     * before {icon} is searched, so every offset refers to the final text.
     */
    override fun bindData(data: ChannelMessage?, position: Int) {
        if (data == null) {
            Logger.w(TAG, "Are you kidding？ data is null")
            return
        }
        Logger.d(TAG, "bindData data=${data}")
        val userPropertyView =
            findView(R.id.upv) as UserPropertyView
        userPropertyView.bindData(data)
        var context = getGiftContent(data)
        Logger.i(TAG, "context = $context")
        //修正昵称
        if (context.contains(RECEIVER_PLACEHOLDER)) {
            // If sendGiftBossName is empty, the placeholder is simply removed, and highlighting is
            // then skipped.
            val bossName = data.sendGiftBossName
            context = context.replace(RECEIVER_PLACEHOLDER, bossName)
        }
        Logger.i(TAG, "context fix nick = $context")
        spannedText = SpannableStringBuilder(context)
        //高亮receiverNick
        highlightReceiverNick(context, data.sendGiftBossName ?: "")
        val textView =
            findView(R.id.tv_channel_gift_text) as AppCompatTextView
        textView.textDirection = View.TEXT_DIRECTION_LTR
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            textView.setFallbackLineSpacing(false)
        }

        //加载礼物图标
        val iconUrlList = getIconUrlList(data)
        if (iconUrlList.isNotEmpty()) {
            // 正则匹配，获取所有的{icon}
            val pattern = Pattern.compile("\\{icon\\}")

            val matcher = pattern.matcher(context)
            var tempIndex = 0
            // The nth {icon} match takes the nth URL. In "A sent {icon}", the token spans 7 to 13
            // and gets the first URL.
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                // Tokens beyond the URL count keep their literal text. When the list is empty, no
                // token is replaced.
                if (tempIndex < iconUrlList.size) {
                    spannedText?.let {
                        loadGiftIcon(
                            it,
                            start,
                            end,
                            iconUrlList[tempIndex],
                            textView as TextView
                        )
                    }
                }
                tempIndex++
            }
        }
        // The text shows the default icons immediately. Loaded bitmaps replace them later through
        // setGiftIconBitmap.
        textView.text = spannedText

    }

}
