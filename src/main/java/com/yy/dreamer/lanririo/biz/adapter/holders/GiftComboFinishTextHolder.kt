/*
 * Binds a channel message whose text may hold "{icon}" placeholders into a text view. The sender's
 * nickname is coloured, and each placeholder is covered by an image span whose URL is taken in
 * order from mixedTxt. bindData builds a new SpannableStringBuilder into spannableText and puts a
 * default gift drawable on each placeholder. loadGiftIcon then fetches the real image
 * asynchronously and swaps the span. Because the holder is reused, each fetch callback compares
 * its captured builder with spannableText, so a late image only lands on the message it was
 * requested for.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.yy.common.Image.ImageManager
import com.yy.dreamer.lanririo.biz.widget.UserPropertyView
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.ui.widget.AlignedImageSpan
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.CustomLinkMovementMethod
import com.yy.peiwan.util.ScreenUtil

import java.util.regex.Pattern

/**
 * 连击文本
 */
class GiftComboFinishTextHolder(mContext: Context?, parent: ViewGroup?, layoutId: Int) : BaseChatViewHolder(mContext, parent, layoutId) {

    private val logTag = "GiftComboFinishTextHolder"
    /**
     * Builder for the message currently bound. It is replaced on every bindData, which is how
     * loadGiftIcon callbacks can tell that the holder has since been rebound.
     */
    private var spannableText: SpannableStringBuilder? = null

    /**
     * Null data is only logged, and the views keep whatever they showed before.
     */
    override fun bindData(data: ChannelMessage?, position: Int) {
        if (data == null) {
            Logger.e(logTag, "Are you kidding？ data is null")
            return
        }
        Logger.d(logTag, "bindData data=$data")
        val userPropertyView = findView(R.id.upv) as UserPropertyView
        userPropertyView.bindData(data)
        val txt = findView(R.id.tv_channel_gift_text) as TextView
        // Forcing left-to-right keeps the nickname and icon spans in text order, even when the
        // message contains right-to-left characters.
        txt.textDirection = View.TEXT_DIRECTION_LTR
        spannableText = SpannableStringBuilder(data.text)
        if (!StringUtils2.isEmpty(data.nickname)) {
            if (data.text.contains(data.nickname)) {
                // Only the first occurrence of the nickname is coloured. For example, text "Bob
                // sent {icon}" with nickname "Bob" colours the range 0 to 3.
                val nameStart = data.text.indexOf(data.nickname)
                val nameEnd = data.text.indexOf(data.nickname) + data.nickname.length
                spannableText?.setSpan(ForegroundColorSpan(ColorUtil.getColor( R.color.color_hight_linght)), nameStart, nameEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        try {
            // The placeholder scan runs only when there are image URLs. Without them, every
            // "{icon}" stays as literal text.
            if (data.mixedTxt != null && data.mixedTxt.size > 0 && data.text != null) {
                if (data.text.contains(ICON_PLACEHOLDER)) {
                    // The braces are escaped because they are quantifier syntax in a regex.
                    val pattern = Pattern.compile(ICON_PLACEHOLDER_REGEX)
                    val matcher = pattern.matcher(data.text)
                    var i = 0
                    // The i-th match gets the i-th URL, matches past the end of mixedTxt keep
                    // their literal text, and extra URLs are ignored. For "a{icon}b{icon}" the
                    // spans cover 1 to 7 and 8 to 14.
                    while (matcher.find()) {
                        val giftStart = matcher.start()
                        val giftEnd = matcher.end()
                        Logger.d(logTag, "parse text icon 起始位置：$giftStart，结束位置：$giftEnd")
                        if (i < data.mixedTxt.size) {
                            loadGiftIcon(giftStart, giftEnd, data.mixedTxt[i], data.text, txt)
                        }
                        i++
                    }
                }
            }
            // The text is set only after all default spans are in place, so the view shows
            // defaults until each image arrives. An exception earlier in this block skips the
            // assignment and is only logged.
            txt.text = spannableText
            txt.movementMethod = CustomLinkMovementMethod.getInstance()
        } catch (e: Exception) {
            Logger.e(logTag, "error->$e")
        }


    }


    /**
     * Covers one placeholder range with a default image span right away, then replaces it with the
     * fetched image once the image arrives.
     */
    private fun loadGiftIcon(giftSpanStart: Int, giftSpanEnd: Int, giftUrl: String, data: CharSequence, textView: TextView) {
        // Show the default gift icon until the real image is loaded
        val drawable = ContextCompat.getDrawable(rootView.context, R.drawable.live_ic_default_gift)
        // This 18dp size in pixels is reused for the loaded bitmap, so the default and the real
        // icon take the same space.
        val SIZE_DEFAULT = ScreenUtil.dp2px(rootView.context, 18f)
        drawable?.setBounds(0, 0, SIZE_DEFAULT, SIZE_DEFAULT)
        spannableText?.setSpan(AlignedImageSpan(drawable, 0f, 0f), giftSpanStart, giftSpanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Captures this bind's builder so the callback can compare it by identity with
        // spannableText.
        val target = spannableText
        ImageManager.instance().asyncGetImage(rootView.context, giftUrl, {
            // The callback can run after this holder has been bound to another message, so the
            // image is applied only while spannableText is still the text it was requested for.
            if (target != null && target === spannableText && giftSpanStart >= 0 && giftSpanEnd >= giftSpanStart && giftSpanStart < spannableText?.length ?: 0 && giftSpanEnd <= spannableText?.length ?: 0) {
                // getSpans returns every AlignedImageSpan overlapping the range, so the default
                // one is removed before the loaded one is added and no two images share the same
                // characters.
                spannableText?.getSpans(giftSpanStart, giftSpanEnd, AlignedImageSpan::class.java)?.forEach {
                    spannableText?.removeSpan(it)
                }

                // The bitmap delivered to the callback is wrapped with the same bounds as the
                // default drawable.
                val drawable2 = BitmapDrawable(rootView.context.resources, it)
                drawable2.setBounds(0, 0, SIZE_DEFAULT, SIZE_DEFAULT)
                spannableText?.let {
                    val ss = AlignedImageSpan(drawable2, 0f, 0f)
                    it.setSpan(ss, giftSpanStart, giftSpanEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    // Sets the text again on the view's thread so the new span is drawn. The
                    // identity check is repeated because another bind can happen between the post
                    // and its run.
                    textView.post {
                        if (it === spannableText) {
                            textView.text = it
                        }
                    }
                }
            }
        }, null)
    }

    companion object{
        const val ICON_PLACEHOLDER = "{icon}"
        const val ICON_PLACEHOLDER_REGEX = "\\{icon\\}"
    }

}
