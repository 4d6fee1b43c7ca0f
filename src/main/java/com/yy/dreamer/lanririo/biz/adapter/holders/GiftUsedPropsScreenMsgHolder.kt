/*
 * Renders a chat row for a broadcast gift or prop message. The displayText extra is itself JSON,
 * parsed into DisplayTextJson to get the template. bindData swaps the receiver placeholder for
 * sendGiftBossName, colors the first occurrence of that name and stores the text in spannedText.
 * Each {icon} token, in order, gets a default gift drawable that the image loader later replaces.
 * A posted refresh applies the new text only while spannedText is still the same builder.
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
class GiftUsedPropsScreenMsgHolder(mContext: Context?, parent: ViewGroup?, @LayoutRes layoutId: Int) :
    BaseChatViewHolder(mContext, parent, layoutId) {

    companion object {
        private const val TAG = "GiftUsedPropsScreenMsgHolder"

        // 接收者暂位符
        private const val RECEIVER_PLACEHOLDER = "{receiver}"

        /**
         * Puts the loaded bitmap, as an i2 by i2 square, over [i, i1) and then refreshes the view
         * on its message queue.
         */
        private fun setGiftIconBitmap(
            builder: SpannableStringBuilder,
            i: Int,
            i1: Int,
            holder: GiftUsedPropsScreenMsgHolder,
            i2: Int,
            view: TextView,
            bitmap: Bitmap?
        ) {
            // 加载失败时保留默认图标
            if (bitmap == null) return
            // The range check accepts i equal to i1 and rejects ranges that run past the builder.
            val length = builder.length
            // 检查范围是否有效
            if (i < 0 || i > i1 || i >= length || i1 > length) {
                // 无效范围，直接返回
                return
            }
            // 防止重复添加相同的span
            val spans = builder.getSpans(i, i1, AlignedImageSpan::class.java)
            // Removes every image span that getSpans reports for the range, including the default
            // icon, before the bitmap span is added.
            spans?.forEach { builder.removeSpan(it) }
            val gd = BitmapDrawable(holder.rootView.context.resources, bitmap);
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
                // A rebound holder holds a different builder, so an earlier message's icon is not
                // applied.
                if (holder.spannedText === builder) {
                    view.text = builder
                }
            }
        }
    }

    /**
     * Builder for the current bind. It is replaced on each bindData call.
     */
    private var spannedText: SpannableStringBuilder? = null
    private fun getGiftContent(data: ChannelMessage): String {
        if (StringUtils.isNullOrEmpty(data.extra)) return ""
        // The displayText value is a JSON object, not plain text. An empty extra, a missing key or
        // a failed parse all yield an empty string.
        val json =
            JsonParser.parse(data.extra["displayText"] ?: "", DisplayTextJson::class.java)
        return json?.displayText ?: ""
    }

    private fun getIconUrlList(data: ChannelMessage): Array<String> {
        // An absent key or a null parse result gives an empty array, which skips icon loading.
        val iconsJson = data.extra["displayIcons"] ?: return arrayOf<String>()
        val icons = JsonParser.parse(iconsJson, Array<String>::class.java)
        return icons ?: arrayOf<String>()
    }

    /**
     * Sets an 18dp default gift drawable over the token at once, so the raw token is not shown,
     * and then requests the image. The callback reuses the same builder, range and size.
     */
    private fun loadGiftIcon(
        textSpan: SpannableStringBuilder, giftSpanStart: Int, giftSpanEnd: Int,
        giftUrl: String, text: TextView
    ) {
        // 设置默认占位图，避免显示
        val drawable = ContextCompat.getDrawable(rootView.context, R.drawable.live_ic_default_gift)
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
     * The receiver placeholder is replaced before the builder is created and before {icon} is
     * matched, so every span offset refers to the final text.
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
            val bossName = data.sendGiftBossName
            context = context.replace(RECEIVER_PLACEHOLDER, bossName)
        }
        Logger.i(TAG, "context fix nick = $context")
        spannedText = SpannableStringBuilder(context)
        //高亮receiverNick
        val receiverNick: String = data.sendGiftBossName ?: ""
        if (!StringUtils.isNullOrEmpty(receiverNick)) {
            // Only the first occurrence of the nick is colored. For "aa" in "aa and aa", only
            // indices 0 to 2 are colored.
            val startIndex = context.indexOf(receiverNick)
            if (startIndex >= 0) {
                val endIndex = startIndex + receiverNick.length
                val colorSpan = ForegroundColorSpan(ColorUtil.getColor(R.color.color_hight_linght))

                // 设置文本颜色
                spannedText?.setSpan(
                    colorSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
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
            // The nth {icon} match uses the nth URL. Tokens beyond the URL count stay as literal
            // text.
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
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
        // The default icons are visible immediately. Bitmaps arrive later through
        // setGiftIconBitmap.
        textView.text = spannedText

    }

}
