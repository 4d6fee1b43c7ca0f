/*
 * Binds a chat row whose text is assembled from a list of CustomChatItem segments carried in
 * data.data, each with an optional color and navigation action. Segments are appended in order,
 * and the boss name from sendGiftBossName is highlighted. Each "{icon}" token that has a matching
 * URL in the displayIcons extra goes to loadGiftIcon, which sets a default image span and later
 * swaps in the downloaded bitmap. currentText marks the builder of the current bind so that late
 * image callbacks from an earlier message do not overwrite the view.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import ServiceLocator2.ServiceLocator
import helper.ActivityHelper
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.recommend.CustomChatItem
import com.yy.common.Image.ImageManager
import com.yy.dreamer.lanririo.biz.widget.UserPropertyView
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.ui.widget.AlignedImageSpan
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.FragmentUtils2
import com.yy.peiwan.util.ScreenUtil
import com.yy.mobile.util.StringUtils2
import java.util.regex.Pattern

class LowScoreChatHolder(mContext: Context?, parent: ViewGroup?, layoutId: Int) : BaseChatViewHolder(mContext, parent, layoutId) {
    private val TAG = "LowScoreChatHolder"
    private var currentText: SpannableStringBuilder? = null
    override fun bindData(data: ChannelMessage, position: Int) {
        // Cleared first so that, if this bind ends without building text, no pending image
        // callback matches and writes to the view.
        currentText = null
        (findView(R.id.upv) as UserPropertyView).bindData(data)
        val textTv: TextView? = findView(R.id.tv_low_score_gift_text) as? TextView
        // A payload that is not a list, or a missing text view, leads to the else branch and
        // leaves the view unchanged.
        val chatInfos = data.data as? MutableList<CustomChatItem>

        if (textTv != null && chatInfos != null) {
            val spannableText = SpannableStringBuilder()
            currentText = spannableText
            chatInfos.forEach { item ->
                val sbWithClick = SpannableString(item.content)
                if (!StringUtils2.isEmpty(item.action)) {
                    // A click within 2000 ms of the previous one only shows a toast. Otherwise the
                    // action string goes to DreamerNavigationUtilApi, which needs an activity
                    // resolved from the item view's context.
                    val clickableSpan: ClickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            if (FragmentUtils2.isFastDoubleClick(2000)) {
                                ToastUtil.show("操作过于频繁，请稍后重试")
                            } else {
                                Logger.info(TAG, "click action: ${item.action}")
                                ActivityHelper.ActivityResolver.resolveActivity(itemView.context)?.let { activity ->
                                    ServiceLocator.get(DreamerNavigationUtilApi::class.java).handleNavString(activity, item.action, null)
                                } ?: run {
                                    Logger.info(TAG, "context is not FragmentActivity")
                                }
                            }
                        }

                        // Keeps the paint setup of the base span but turns off its underline and
                        // clears any shadow layer.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                            ds.clearShadowLayer()
                        }
                    }
                    sbWithClick.setSpan(clickableSpan, 0, sbWithClick.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                if (!StringUtils2.isEmpty(item.color)) {
                    // The codes IM1 to IM7 map to fixed color resources; any other value is passed
                    // to ColorUtil.getColor as a color string.
                    val textColor = when (item.color) {
                        "IM1" -> ColorUtil.getColor(2131099660)
                        "IM2" -> ColorUtil.getColor(2131099661)
                        "IM3" -> ColorUtil.getColor(2131099662)
                        "IM4" -> ColorUtil.getColor(2131099663)
                        "IM5" -> ColorUtil.getColor(2131099664)
                        "IM6" -> ColorUtil.getColor(2131099665)
                        "IM7" -> ColorUtil.getColor(2131099666)
                        else -> ColorUtil.getColor(item.color)
                    }
                    sbWithClick.setSpan(ForegroundColorSpan(textColor), 0, sbWithClick.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }

                // Append keeps the segment's spans and places them at the offset where the segment
                // lands in the builder.
                spannableText.append(sbWithClick)
            }

            // 老板名字
            if (!StringUtils2.isEmpty(data.sendGiftBossName) && spannableText.contains(data.sendGiftBossName)) {
                val index = spannableText.indexOf(data.sendGiftBossName)
                spannableText.setSpan(ForegroundColorSpan(ColorUtil.getColor(R.color.color_hight_linght)),
                        index,
                        index + data.sendGiftBossName.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            val contentStr: String
            // Spans do not change the characters, so offsets found in this plain string match the
            // builder.
            contentStr = spannableText.toString()

            //输出图片到指定的位置
            val picUrls = getOverSeaIconUrl(data)
            if (picUrls.isNotEmpty()) {
                // Take two URLs and the text "送{icon}和{icon}{icon}". The matches at 1–7 and 8–14
                // get the first and second URL. The third token at 14–20 has no URL and stays as
                // literal text.
                val p = Pattern.compile("\\{icon\\}")
                val m = p.matcher(contentStr)

                var i = 0
                while (m.find()) {
                    val giftSpanStart = m.start()
                    val giftSpanEnd = m.end()
                    if (i < picUrls.size) loadGiftIcon(spannableText, giftSpanStart, giftSpanEnd, picUrls[i], textTv)
                    i++
                }


            }

            textTv.text = spannableText
            // Required for the ClickableSpan segments to receive taps.
            textTv.movementMethod = LinkMovementMethod.getInstance()
        } else {
            Logger.info(TAG, "textTv or chatInfos is null")
        }
    }

    /**
     * Reads the displayIcons extra as a JSON array of URL strings. A missing extra or a null parse
     * result gives an empty array, which skips icon placement entirely.
     */
    private fun getOverSeaIconUrl(data: ChannelMessage): Array<String> {
        val iconsJson = data.extra.get("displayIcons")
        if (iconsJson != null) {
            val icons = JsonParser.fromJson(iconsJson, Array<String>::class.java)
            return icons ?: arrayOf()
        }
        return arrayOf()
    }

    /**
     * The default gift drawable is set synchronously so the token is covered even before, or
     * without, a download. The callback then replaces it with the bitmap at the same 18 dp size.
     */
    private fun loadGiftIcon(spannableText: SpannableStringBuilder, giftSpanStart: Int, giftSpanEnd: Int, giftUrl: String, text: TextView) {
        val drawableIcon = ContextCompat.getDrawable(rootView.context, R.drawable.live_ic_default_gift)
        val iconSize = ScreenUtil.dp2px(rootView.context, 18f)
        drawableIcon?.setBounds(0, 0, iconSize, iconSize)
        spannableText.setSpan(AlignedImageSpan(drawableIcon, 0f, 0f), giftSpanStart, giftSpanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        ImageManager.getInstance().loadBitmap(rootView.context, giftUrl, { bitmap ->
            val drawable = BitmapDrawable(rootView.context.resources, bitmap)
            drawable.setBounds(0, 0, iconSize, iconSize)

            val builder = spannableText

            // 替换[偶像礼物]占位文本
            val allTextSize = builder?.length ?: 0
            // Ranges outside the builder are ignored. Removing the old AlignedImageSpans first
            // keeps one image per token.
            if (giftSpanStart < 0 || giftSpanStart > giftSpanEnd || giftSpanStart >= allTextSize || giftSpanEnd > allTextSize) return@loadBitmap
            spannableText.getSpans(giftSpanStart, giftSpanEnd, AlignedImageSpan::class.java)?.forEach {
                spannableText.removeSpan(it)
            }
            spannableText.setSpan(AlignedImageSpan(drawable, 0f, 0f), giftSpanStart, giftSpanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            builder?.let {
                // Reassigns the same builder on the view's thread, and only while it is still the
                // one from the latest bind.
                text.post {
                    if (currentText === it) text.text = it
                }
            }
        }, null)
    }
}
