/*
 * Builds a single-line, white text Layout for an ExtraInfo. The receiver's span text has each
 * "{hand_avatar}" placeholder covered by an avatar image span, then each "{img}" placeholder
 * covered by an icon span. Both passes share one loop shape: URLs are consumed in order, and a
 * placeholder with no usable URL gets the channel_empty_icon fallback from applyFallbackIcon.
 * getLayout then measures the result and picks a BoringLayout or a StaticLayout.
 */
package com.yy.mobile.plugin.fennero.ui.components.newchannelmsg

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.BoringLayout
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.DynamicDrawableSpan

import androidx.core.content.ContextCompat

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.newmessage.bean.ExtraInfo
import com.yy.mobile.ui.widget.AlignedImageSpan as AuditConfigService
import com.yy.mobile.util.log.Logger

private const val TAG = "ExtraInfoExt"

/**
 * 里程碑重点信息前面的icon
 */
private const val IMG_PLACEHOLDER = "{img}"

/**
 * 跑道文字信息
 */
fun ExtraInfo.getLayout(
    context: Context,
    textSize: Float,
    /**
     * 图片avatar列表
     */
    avatars: List<String>?,
    iconSize: Int,
    /**
     * 跑道的标识
     */
    layerKey: String,
    /**
     * TextView的宽度
     */
    viewWidth: Int,
    isMiniSvga: Boolean = false,
): Layout {
    LogInjectManager.info(
        "Inject_SvgaExtraInfosKt",
        arrayOf<Any?>("getLayout", this, context, textSize, avatars, iconSize, layerKey, viewWidth, isMiniSvga)
    )
    Logger.debug(TAG, "getLayout textSize=$textSize")
    // A fresh paint is built on every call, so textSize is the only size input; the layout keeps a
    // reference to this paint.
    val paint = TextPaint()
    paint.textSize = textSize
    paint.color = Color.WHITE
    paint.isFakeBoldText = false

    // 用户头像
    val richText = appendUserAvatarIcon(context, avatars, span, iconSize)
    // 里程碑重点信息前面的icon
    val finalRichText = appendImgIcon(context, imgs, richText, iconSize)

    // 计算文字的实际宽度
    val textWidth = paint.measureText(finalRichText.toString()).toInt()
    // finalWidth is reassigned in whichever branch runs; this initial value is never used as is.
    var finalWidth = viewWidth
    // BoringLayout.isBoring returns metrics only when the text fits the simple single-line case,
    // and null otherwise, which forces the StaticLayout branch.
    val mBoring = BoringLayout.isBoring(finalRichText, paint)

    /**
     * 当 maxLines 为 1 且要限制单行展示不换行，可优先使用 BoringLayout 来构建 Layout
     */
    val staticLayout: Layout = if (isMiniSvga && mBoring != null) {
        Logger.debug(
            TAG,
            "add BoringLayout，" + layerKey
                    + ",finalRichText:" + finalRichText
                    + ", length:" + finalRichText.length
                    + ", textWidth:" + textWidth + ", viewWidth:" + mBoring.width
        )
        // Takes the larger of the measured text width and the boring metrics width, so the layout
        // is never narrower than either.
        finalWidth = if (textWidth > mBoring.width) textWidth else mBoring.width
        BoringLayout(
            finalRichText, paint,
            finalWidth, Layout.Alignment.ALIGN_CENTER,
            1.0f, 0.0f, mBoring, false
        )
    } else {
        // Never narrower than the view, never narrower than the text: with viewWidth 240, a
        // textWidth of 180 gives 240 and a textWidth of 300 gives 300.
        finalWidth = if (textWidth > viewWidth) textWidth else viewWidth
        // The receiver's gravity 0, 1 and 2 map to centre, start and end alignment; any other
        // value falls back to centre.
        val align = when (gravity) {
            0 -> Layout.Alignment.ALIGN_CENTER
            1 -> Layout.Alignment.ALIGN_NORMAL
            2 -> Layout.Alignment.ALIGN_OPPOSITE
            else -> Layout.Alignment.ALIGN_CENTER
        }
        // StaticLayout.Builder exists only from API 23, so older devices use the constructor,
        // which has no maxLines option.
        if (Build.VERSION.SDK_INT >= 23) {
            Logger.debug(
                TAG,
                (("add StaticLayout1 ， " + layerKey + " , extra fontSize=" + getFontPixelSize()).toString() + ", extra.gravity=" + gravity + " , finalRichText:" + finalRichText
                        + ", textWidth:" + textWidth + ", viewWidth:" + viewWidth)
            )
            val builder =
                StaticLayout.Builder.obtain(finalRichText, 0, finalRichText.length, paint, finalWidth)
            builder.setAlignment(align)
            builder.setLineSpacing(0.0f, 1.0f)
            builder.setIncludePad(false)
            // Limits the layout to one line; text wider than finalWidth is not wrapped onto a
            // second line.
            builder.setMaxLines(1)
            builder.build()
        } else {
            Logger.debug(
                TAG,
                (("add StaticLayout2 ， " + layerKey + " , extra fontSize=" + getFontPixelSize())
                    .toString() + ", extra.gravity=" + gravity + " ,finalRichText:" + finalRichText + ", textWidth:" + textWidth + ", viewWidth:" + viewWidth)
            )
            StaticLayout(
                finalRichText,
                0,
                finalRichText.length,
                paint,
                finalWidth,
                align,
                1.0f,
                0.0f,
                false
            )
        }
    }
    return staticLayout
}

/**
 * 对文字内部插入头像
 * @param nick 文字 用 {hand_avatar} 占位，{hand_avatar} 表示替换成头像
 * @param avatars 头像图片url列表
 */
private fun appendUserAvatarIcon(
    context: Context,
    avatars: List<String>?,
    nick: CharSequence?,
    iconSize: Int,
): SpannableStringBuilder {
    LogInjectManager.info(
        "Inject_SvgaExtraInfosKt",
        arrayOf<Any?>("appendUserAvatarIcon", context, avatars, nick, iconSize)
    )
    Logger.debug(TAG, "appendUserAvatarIcon() called with: avatars = $avatars, nick = $nick")
    // A null nick yields an empty builder, and the image pass then has nothing to replace.
    if (nick == null) {
        return SpannableStringBuilder("")
    }
    val gift = SpannableStringBuilder(nick)
    // The placeholder characters stay in the text and a span is laid over them, so indexes do not
    // shift while the loop runs.
    var pos: Int = gift.indexOf("{hand_avatar}")
    var i: Int = 0
    while (pos >= 0) {
        val start = pos
        val end = pos + "{hand_avatar}".length
        // Placeholders and URLs pair by position. For the text "A{hand_avatar}B{hand_avatar}" with
        // avatars ["u1"], the first placeholder gets u1's image and the second gets the fallback.
        if (avatars != null && i < avatars.size) {
            // 正常设置头像
            val avatarStr = avatars[i]
            // An empty entry still uses up its index, so later placeholders keep their pairing.
            i++
            val avatar = if (avatarStr.isNotEmpty()) {
                val bmp = ImageManager.instance()
                    .loadBitmap(
                        context, avatarStr,
                        iconSize, iconSize,
                        R.drawable.audio_mic_default_bg
                    )
                val drawable: Drawable = BitmapDrawable(context.resources, bmp)
                drawable.setBounds(0, 0, iconSize, iconSize)
                AuditConfigService(drawable, DynamicDrawableSpan.ALIGN_CENTER, 0F, 0F)
            } else {
                // Returns null here because the fallback span is already set on gift; the let
                // below then skips this placeholder.
                applyFallbackIcon(context, gift, start, end)
                null
            }
            avatar?.let {
                gift.setSpan(
                    it,
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            applyFallbackIcon(context, gift, start, end)
        }
        // The search restarts after the current placeholder so the same match is not found again.
        pos = gift.indexOf("{hand_avatar}", end)
    }
    return gift
}

/**
 * Repeats the avatar pass for "{img}" placeholders, drawing URLs from imgs and using
 * live_ic_default_gift as the loading default. It works on a copy of nick, and spans already on
 * nick come along with the copy.
 */
private fun appendImgIcon(
    context: Context,
    imgs: List<String>?,
    nick: SpannableStringBuilder,
    iconSize: Int,
): SpannableStringBuilder {
    LogInjectManager.info(
        "Inject_SvgaExtraInfosKt",
        arrayOf<Any?>("appendImgIcon", context, imgs, nick, iconSize)
    )
    Logger.debug(TAG, "appendImgIcon() called with: imgs = $imgs, nick = $nick")
    val gift = SpannableStringBuilder(nick)
    var pos: Int = gift.indexOf(IMG_PLACEHOLDER)
    var i: Int = 0
    while (pos >= 0) {
        val start = pos
        val end = pos + IMG_PLACEHOLDER.length
        // A null imgs list, or running out of entries, sends every remaining placeholder to the
        // fallback icon.
        if (imgs != null && i < imgs.size) {
            // 正常设置icon
            val imgStr = imgs[i]
            i++
            val icon = if (imgStr.isNotEmpty()) {
                Logger.debug(TAG, "appendImgIcon() called iconSize :$iconSize")
                val bmp = ImageManager.instance()
                    .loadBitmap(
                        context, imgStr,
                        iconSize, iconSize,
                        R.drawable.live_ic_default_gift
                    )
                val drawable: Drawable = BitmapDrawable(context.resources, bmp)
                drawable.setBounds(0, 0, iconSize, iconSize)
                AuditConfigService(drawable, DynamicDrawableSpan.ALIGN_CENTER, 0F, 0F)
            } else {
                applyFallbackIcon(context, gift, start, end)
                null
            }
            icon?.let {
                gift.setSpan(
                    it,
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            applyFallbackIcon(context, gift, start, end)
        }
        pos = gift.indexOf(IMG_PLACEHOLDER, end)
    }
    return gift
}

/**
 * Covers the range from startAvatarIndex to endAvatarIndex in span with the channel_empty_icon
 * drawable. Both placeholder passes call it for a missing or empty URL.
 */
private fun applyFallbackIcon(
    context: Context,
    span: SpannableStringBuilder,
    startAvatarIndex: Int,
    endAvatarIndex: Int,
) {
    LogInjectManager.info(
        "Inject_SvgaExtraInfosKt",
        arrayOf<Any?>("replaceException", context, span, startAvatarIndex, endAvatarIndex)
    )
    Logger.warn(TAG, "replaceException() called ")
    // This fallback drawable gets no explicit bounds here, unlike the loaded bitmaps, which are
    // set to iconSize.
    val drawable = ContextCompat.getDrawable(context, R.drawable.channel_empty_icon)
    span.setSpan(
        AuditConfigService(drawable, 0F, 0F),
        startAvatarIndex,
        endAvatarIndex,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}
