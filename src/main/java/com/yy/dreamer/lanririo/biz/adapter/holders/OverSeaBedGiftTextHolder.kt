/*
 * Binds a chat row that shows gift text taken from the message's extra map, highlights the sender
 * name in it and draws an image for each {icon} token. bindData builds a fresh
 * SpannableStringBuilder into mGiftText, colours the name, then walks the token matches and hands
 * each one, with the matching URL from getOverSeaIconUrl, to loadGiftIcon. loadGiftIcon puts a
 * placeholder image on the token at once, then swaps in the loaded bitmap from an async callback
 * and reposts the text. mGiftText is state shared between bind and those callbacks, so each
 * callback first checks it still holds the builder it was started for.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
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
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.CustomLinkMovementMethod
import com.yy.peiwan.util.ScreenUtil

import java.util.regex.Pattern

class OverSeaBedGiftTextHolder(mContext: Context?, parent: ViewGroup?, layoutId: Int) : BaseChatViewHolder(mContext, parent, layoutId) {
    private val TAG = "OverSeaBedGiftTextHolder"
    val mContext = mContext
    private var mGiftText: SpannableStringBuilder? = null

    companion object {
        /**
         * Matches the six literal characters {icon}; the braces are escaped because they are
         * quantifier syntax in a regex.
         */
        const val ICON_REGEX = "\\{icon\\}"
    }

    /**
     * Reads the "displayIcons" extra as a JSON array of URLs, for example ["a","b"] gives two. A
     * missing key or a null parse result yields an empty array, which makes bindData show the text
     * with no images.
     */
    private fun getOverSeaIconUrl(data: ChannelMessage): Array<String> {
        val iconUrlsJson = data.extra["displayIcons"]
        return if (iconUrlsJson != null) JsonParser.fromJson<Array<String>>(iconUrlsJson, Array<String>::class.java) ?: emptyArray()
        else emptyArray()
    }

    /**
     * start and end are the character offsets of one token in mGiftText, so the image span covers
     * exactly the token's characters and is drawn in their place.
     */
    private fun loadGiftIcon(start: Int, end: Int, iconUrl: String, textView: TextView) {
        val placeholder = ContextCompat.getDrawable(rootView.context, R.drawable.live_ic_default_gift)
        // The same 18dp size in pixels is used for the placeholder and the loaded bitmap, so the
        // line keeps its height when the image arrives.
        val iconSize = ScreenUtil.dp2px(rootView.context, 18f)
        placeholder?.setBounds(0, 0, iconSize, iconSize)
        // 先填充占位符
        mGiftText?.setSpan(
            AlignedImageSpan(placeholder, 0f, 0f),
            start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Keeps the builder that is current now; a later bindData replaces mGiftText, and the
        // identity check below then makes this load do nothing.
        val boundText = mGiftText
        ImageManager.instance().loadImageAsBitmap(rootView.context, iconUrl, { bitmap: Bitmap ->
            // The text may have been replaced meanwhile; only touch the text this load was started for
            if (mGiftText !== boundText) return@loadImageAsBitmap
            val length = mGiftText?.length ?: 0
            // Guards the span range against the current text length; a token at 5..11 in a
            // 20-character text passes, while an empty text rejects every range.
            if (start < 0 || end < start || start >= length || end > length) return@loadImageAsBitmap
            val existingSpans = mGiftText?.getSpans(start, end, AlignedImageSpan::class.java)
            // Removes the placeholder, and any other image span on the range, so only the loaded
            // image is drawn there.
            existingSpans?.forEach { mGiftText?.removeSpan(it) }
            val drawable = BitmapDrawable(rootView.context.resources, bitmap)
            drawable.setBounds(0, 0, iconSize, iconSize)
            mGiftText?.setSpan(
                AlignedImageSpan(drawable, 0f, 0f),
                start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // View.post runs the assignment on the UI thread whatever thread delivered the bitmap,
            // and setting the text again shows the changed span.
            mGiftText?.let { textView.post { textView.text = it } }
        }, null)
    }

    override fun bindData(data: ChannelMessage?, position: Int) {
        if (data == null) {
            Logger.e(TAG, "Are you kidding？ data is null")
            return
        }
        Logger.i(TAG, "bindData data=$data")

        val upvView = findView(R.id.upv) as UserPropertyView
        upvView.bindData(data)

        // Despite its name, this holds the display text; a missing key gives an empty string.
        val context = data.extra["displayText"] ?: ""
        val giftIconList = getOverSeaIconUrl(data)
        mGiftText = SpannableStringBuilder(context)

        // Only the first occurrence of the name is coloured: with the text "Tom sent a gift" and
        // the name "Tom", the span covers 0..3.
        if (!StringUtils2.isNullOrEmpty(data.sendGiftBossName) && context.contains(data.sendGiftBossName)) {
            val startIndex = context.indexOf(data.sendGiftBossName)
            val endIndex = startIndex + data.sendGiftBossName.length
            mGiftText?.setSpan(
                ForegroundColorSpan(ColorUtil.getColor(R.color.color_hight_linght)),
                startIndex, endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        val textView = findView(R.id.tv_channel_gift_text) as TextView
        // Forces left-to-right layout whatever the script of the text.
        textView.textDirection = View.TEXT_DIRECTION_LTR
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // setFallbackLineSpacing exists only from API 28 on.
            textView.setFallbackLineSpacing(false)
        }

        Logger.i(TAG, "context=$context icons=${giftIconList.size}")

        if (!TextUtils.isEmpty(context) && giftIconList.isNotEmpty()) {
            val pattern = Pattern.compile(ICON_REGEX)
            val matcher = pattern.matcher(context)
            var index = 0
            // index counts every token, so with three tokens and two URLs the third token gets no
            // image and stays as plain {icon} text.
            while (matcher.find()) {
                val startIndex = matcher.start()
                val endIndex = matcher.end()
                if (index < giftIconList.size) {
                    loadGiftIcon(startIndex, endIndex, giftIconList[index], textView)
                }
                index++
            }

            // The text is shown at once with placeholders; each finished load posts it again.
            textView.text = mGiftText
            val movementMethod = CustomLinkMovementMethod.getInstance()
            textView.movementMethod = movementMethod
        } else {
            textView.text = mGiftText
        }
    }
}
