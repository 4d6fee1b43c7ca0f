/*
 * Shows a gift-hall naming notice built from a GiftHallMsg. bindData assembles one sentence from
 * the sender, the receiver, a literal "giftIcon" token and the gift name. It colours the whole
 * sentence as a hint and the two names as highlights, and covers the token with a default gift
 * image. The real icon is fetched asynchronously, and its callback compares the captured builder
 * with spannableText so a reused holder does not take a stale image. Messages whose data is not a
 * GiftHallMsg leave the view untouched.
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
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.uri.bean.GiftHallMsg
import com.yy.mobile.ui.widget.AlignedImageSpan
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.ScreenUtil
import com.yy.peiwan.util.TabStyles

class GiftHallTextHolder(val context: Context?, parent: ViewGroup?, layoutId: Int) : BaseChatViewHolder(context, parent, layoutId) {
    private val logTag = "GiftHallTextHolder"

    /**
     * Builder of the most recent bind, read by the image callback to tell whether the holder has
     * been rebound.
     */
    private var spannableText: SpannableStringBuilder? = null

    override fun bindData(data: ChannelMessage?, position: Int) {
        if (data == null) return
        Logger.d(logTag, "bindData: $data is giftHallMsg: ${data.data is GiftHallMsg}")

        if (data.data is GiftHallMsg) {
            val txt = findView(R.id.txt) as TextView
            val gift = data.data as GiftHallMsg
            val username = gift.sendGiftUserName
            val giftTopUserName = gift.recvUserName

            // For sender "A", receiver "B" and gift "Rose", the result is A为B冠名giftIconRose
            // followed by the fixed prompt. The token "giftIcon" then occupies indices 5 to 13.
            val txt2 = "$username" + "为" + "$giftTopUserName" + "冠名" + "giftIcon" + "${gift.giftName}" + ",快打开礼物展馆看看～"
            spannableText = SpannableStringBuilder(txt2)
            // The base hint colour is set over the whole sentence first, and the name highlights
            // below are added on top of it.
            spannableText?.setSpan(ForegroundColorSpan(ColorUtil.getColor(R.color.color_hight_hint)), 0, txt2.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            //高亮用户名
            spannableText?.setSpan(ForegroundColorSpan(ColorUtil.getColor(R.color.color_hight_linght)), 0, username.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            //高亮为谁冠名
            spannableText?.setSpan(ForegroundColorSpan(ColorUtil.getColor(R.color.color_hight_linght)), txt2.indexOf(giftTopUserName), txt2.indexOf(giftTopUserName) + giftTopUserName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // This index serves both as the range of the default span and as the range the
            // callback later replaces.
            val gStart = txt2.indexOf("giftIcon")
            val gEnd = txt2.indexOf("giftIcon") + "giftIcon".length
            //高亮礼物图标
            val drawable = ContextCompat.getDrawable(txt.context, R.drawable.live_ic_default_gift)
            // The size is 18dp in pixels and is shared by the default drawable and the fetched
            // bitmap.
            val SIZE_DEFAULT = ScreenUtil.dp2px(txt.context, 18f)
            drawable?.setBounds(0, 0, SIZE_DEFAULT, SIZE_DEFAULT)
            spannableText?.setSpan(AlignedImageSpan(drawable, 0f, 0f), gStart, gEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            txt.textDirection = View.TEXT_DIRECTION_LTR
            TabStyles.Instance.bindDefaultTabStyle(txt)
            // Captured for the identity check inside the callback.
            val boundText = spannableText
            ImageManager.instance().asyncGetImage(txt.context, gift.giftIcon, {
                // Applied only while this bind's builder is still the current one.
                if (boundText === spannableText && gStart >= 0 && gEnd >= gStart && gStart < spannableText?.length ?: 0 && gEnd < spannableText?.length ?: 0) {
                    // Removes every AlignedImageSpan overlapping the token, including the default
                    // one, before the fetched image is added.
                    spannableText?.getSpans(gStart, gEnd, AlignedImageSpan::class.java)?.forEach {
                        spannableText?.removeSpan(it)
                    }
                    val drawable2 = BitmapDrawable(txt.context.resources, it)
                    drawable2.setBounds(0, 0, SIZE_DEFAULT, SIZE_DEFAULT)
                    spannableText?.let {
                        val ss = AlignedImageSpan(drawable2, 0f, 0f)
                        it.setSpan(ss, gStart, gEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        // Posts the assignment to the view's thread so the replaced span is drawn.
                        txt.post { txt.text = it }
                    }
                }
            }, null)
            // This first assignment shows the default icon until the fetched one is posted. An
            // exception here is only logged.
            try {
                txt.text = spannableText
            } catch (e: Exception) {
                Logger.e(logTag, e)
            }
        }
    }
}
