/*
 * Binds a channel message as one line of tip text that includes the message's text and ends in a
 * tappable button. bindData asks createTipsDrawable to inflate the button layout off-screen,
 * measure it, lay it out and draw it into a bitmap. That bitmap is set as an ImageSpan over the
 * last three characters of the text, and a VoiceChangerTipsClickSpan covers the same range to
 * handle taps. If building the image fails, the tip still shows as plain text.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.CustomLinkMovementMethod

class VoiceChangerTipsHolder(mContext: Context?, parent: ViewGroup?, layoutId : Int) : BaseChatViewHolder(mContext, parent, layoutId) {


    private var parentContainer: ViewGroup? = parent

    /**
     * Renders the tips button layout into a bitmap drawable so it can be shown inline in the text.
     */
    private fun createTipsDrawable(context: Context): BitmapDrawable {
        LogInjectManager.info("Inject_VoiceChangerTipsHolder", arrayOf<Any?>("getDefaultBitmapDrawable", context))
        val apply = LayoutInflater.from(context).inflate(R.layout.layout_voice_changer_tips_button, null, false).apply {
            // The view has no parent here, so UNSPECIFIED specs let it take its natural content
            // size.
            measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        }
        val width = apply.measuredWidth
        val height = apply.measuredHeight

        // createBitmap throws if the measured width or height is zero; bindData's catch handles
        // that case.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // A view must be laid out before draw, or it keeps zero size and draws nothing onto the
        // canvas.
        apply.layout(0, 0, apply.measuredWidth, apply.measuredHeight)
        apply.draw(canvas)

        val bitmapDrawable = BitmapDrawable(context.resources, bitmap)
        val intrinsicWidth = bitmapDrawable.intrinsicWidth
        val intrinsicHeight = bitmapDrawable.intrinsicHeight

        // ImageSpan draws the drawable within its bounds, so they are set to the bitmap's own
        // size.
        bitmapDrawable.setBounds(0, 0, Math.max(intrinsicWidth, 0), Math.max(intrinsicHeight, 0))

        return bitmapDrawable
    }

    override fun bindData(data: ChannelMessage?, position: Int) {
        LogInjectManager.info("Inject_VoiceChangerTipsHolder", arrayOf<Any?>("bindData", data, position))
        val findView = findView(R.id.tv_voice_changer_tips) as TextView?

        findView?.let { tvTips ->
            val s = "当前使用的音效为「${data?.text}」，可点击更改 去设置"
            val spannableString = SpannableStringBuilder(s)
            try {
                val context = findView.context
                val bitmapDrawable = createTipsDrawable(context)
                // The image replaces the last three characters of s; for a 20-character s that is
                // the range 17 until 20.
                spannableString.setSpan(ImageSpan(bitmapDrawable), s.length - 3, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(VoiceChangerTipsClickSpan(), s.length - 3, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: Exception) {
                Logger.error("VoiceChangerTipsHolder", "drawToBitmap onError", e)
            }
            // Taps reach a ClickableSpan only when the TextView has a movement method that routes
            // touches to it.
            tvTips.movementMethod = CustomLinkMovementMethod.getInstance()
            tvTips.text = spannableString
        }
    }
}
