/*
 * Builds a single-line text Layout for an ExtraInfo message in which placeholder tags are shown as
 * bitmap icons. "{hand_avatar}" tags in the message span are covered by avatar bitmaps first, then
 * "{img}" tags in that result are covered by bitmaps from imgs. Both passes walk their tags left
 * to right and pair them with URLs by position. A missing or blank URL gets a bundled empty icon
 * instead. getLayout measures the finished rich text with a white TextPaint and returns a
 * BoringLayout for mini SVGA text that qualifies, otherwise a StaticLayout aligned by gravity.
 */
package com.yy.mobile.plugin.fennero.ui.components.newchannelmsg

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.BoringLayout
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import androidx.core.content.ContextCompat
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.newmessage.bean.ExtraInfo
import com.yy.mobile.ui.widget.AlignedImageSpan
import com.yy.mobile.util.log.Logger
import kotlin.math.max

private const val tag = "ExtraInfoExt"

/**
 * The tag characters stay in the text under the span, so lengths and indices do not change when an
 * icon is applied.
 */
private const val imageTag = "{img}"

/**
 * Returns a copy of nick whose n-th "{img}" shows the n-th URL of imgs as an iconSize square; e.g.
 * for "a{img}b{img}" with one URL, the first tag gets that bitmap and the second the empty icon.
 */
private fun appendImgIcon2(
    context: Context,
    imgs: List<String>?,
    nick: SpannableStringBuilder,
    iconSize: Int
): SpannableStringBuilder {
    Logger.debug(tag, "appendImgIcon() called with: imgs = $imgs, nick = $nick")
    val builder = SpannableStringBuilder(nick)
    var gloIndex = 0
    // Searching nick instead of builder gives the same indices, because builder is a copy of nick
    // and setSpan never changes its characters.
    var startImgIndex: Int = nick.indexOf(imageTag)
    while (startImgIndex >= 0) {
        val endImgIndex = startImgIndex + imageTag.length
        // A null list, or more tags than URLs, falls back to the empty icon for the extra tags.
        if (imgs == null || gloIndex >= imgs.size) {
            replaceWithEmptyIcon(context, builder, startImgIndex, endImgIndex)
        } else {
            // gloIndex advances for every URL taken, blank ones included, so URL k always pairs
            // with tag k.
            val url = imgs[gloIndex++]
            if (url.isNotEmpty()) {
                Logger.debug(tag, "appendImgIcon() called iconSize :" + iconSize)
                val bd = ImageManager.instance()
                    .loadBitmap(context, url, iconSize, iconSize, R.drawable.live_ic_default_gift)
                val drawable = BitmapDrawable(context.resources, bd)
                // The drawable is given an explicit iconSize square as its bounds before it goes
                // into the span.
                drawable.setBounds(0, 0, iconSize, iconSize)
                builder.setSpan(
                    AlignedImageSpan(
                        drawable,
                        2,
                        0f,
                        0f
                    ),
                    startImgIndex,
                    endImgIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                replaceWithEmptyIcon(context, builder, startImgIndex, endImgIndex)
            }
        }
        // Resuming after the current tag keeps the same occurrence from being found again; the
        // loop ends when indexOf returns -1.
        startImgIndex = nick.indexOf(imageTag, endImgIndex)
    }
    return builder
}

/**
 * Does the same scan as appendImgIcon2, but for "{hand_avatar}" tags and with a different default
 * bitmap; a null nick yields an empty builder, so the caller always receives non-null text.
 */
private fun appendUserAvatarIcon2(
    context: Context,
    avatars: List<String>?,
    nick: CharSequence?,
    iconSize: Int
): SpannableStringBuilder {
    Logger.debug(tag, "appendUserAvatarIcon() called with: avatars = $avatars, nick = $nick")
    if (nick == null) return SpannableStringBuilder("")
    val builder = SpannableStringBuilder(nick)
    var gloIndex = 0
    val avatarTag = "{hand_avatar}"
    var startAvatarIndex = nick.indexOf(avatarTag)
    while (startAvatarIndex >= 0) {
        val endAvatarIndex = startAvatarIndex + avatarTag.length
        if (avatars == null || gloIndex >= avatars.size) {
            replaceWithEmptyIcon(context, builder, startAvatarIndex, endAvatarIndex)
        } else {
            val url = avatars[gloIndex++]
            if (url.isNotEmpty()) {
                val bd = ImageManager.instance().loadBitmap(
                    context, url, iconSize, iconSize,
                    R.drawable.channel_avatar_default
                )
                val drawable = BitmapDrawable(context.resources, bd)
                drawable.setBounds(0, 0, iconSize, iconSize)
                builder.setSpan(
                    AlignedImageSpan(
                        drawable,
                        2,
                        0f,
                        0f
                    ),
                    startAvatarIndex,
                    endAvatarIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                replaceWithEmptyIcon(context, builder, startAvatarIndex, endAvatarIndex)
            }
        }
        startAvatarIndex = nick.indexOf(avatarTag, endAvatarIndex)
    }
    return builder
}

/**
 * Avatar tags in span are resolved before image tags, so the image pass sees the avatar spans
 * already in place. The layout width is never below the measured text width; e.g. text measuring
 * 300px in a 250px view gets a 300px StaticLayout.
 */
fun ExtraInfo.getLayout(
    context: Context,
    textSize: Float,
    avatars: List<String>?,
    iconSize: Int,
    layerKey: String,
    viewWidth: Int,
    isMiniSvga: Boolean = false
): Layout {
    Logger.debug(tag, "getLayout textSize=${textSize}")
    var paint = TextPaint()
    paint.textSize = textSize
    paint.color = Color.WHITE
    paint.isFakeBoldText = false
    var finalRichText = appendUserAvatarIcon2(context, avatars, span, iconSize)
    finalRichText = appendImgIcon2(context, imgs, finalRichText, iconSize)
    // toString drops spans, so this width is that of the raw tag characters, not of the icons
    // drawn over them.
    val measureText = paint.measureText(finalRichText.toString()).toInt()
    // Returns metrics only when the text fits the simple single-line case; otherwise it returns
    // null and the StaticLayout branch is used.
    val isBoring = BoringLayout.isBoring(finalRichText, paint)
    val layout = if (isMiniSvga && isBoring != null) {
        Logger.debug(
            tag,
            "add BoringLayout，${layerKey},finalRichText:$finalRichText, length:${finalRichText.length}, textWidth:$measureText, viewWidth:${isBoring.width}"
        )
        // The BoringLayout is always centred, with a width equal to the larger of the measured
        // width and the boring metrics width.
        BoringLayout(
            finalRichText, paint, max(measureText, isBoring.width),
            Layout.Alignment.ALIGN_CENTER, 1f, 0f, isBoring, false
        )
    } else {
        val staticLayoutWidth = max(measureText, viewWidth)
        // A gravity of 1 maps to normal alignment and 2 to opposite; any other value, including 0,
        // maps to centre.
        val alignment = when (gravity) {
            1 -> Layout.Alignment.ALIGN_NORMAL
            2 -> Layout.Alignment.ALIGN_OPPOSITE
            else -> {
                Layout.Alignment.ALIGN_CENTER
            }
        }
        // StaticLayout.Builder exists from API 23. Older devices use the constructor with the same
        // alignment, spacing and padding settings, but it has no max-lines setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Logger.debug(
                tag,
                "add StaticLayout1 ， $layerKey , extra fontSize=${getFontPixelSize()}, extra.gravity=${gravity} , finalRichText:$finalRichText, textWidth:$measureText, viewWidth:$viewWidth"
            )
            StaticLayout.Builder.obtain(
                finalRichText,
                0,
                finalRichText.length,
                paint,
                staticLayoutWidth
            ).also {
                it.setAlignment(alignment)
                it.setLineSpacing(0f, 1f)
                it.setIncludePad(false)
                // Caps the layout at one line.
                it.setMaxLines(1)
            }.build()
        } else {
            Logger.debug(
                tag,
                "add StaticLayout2 ， $layerKey , extra fontSize=${getFontPixelSize()}, extra.gravity=${gravity} ,finalRichText:$finalRichText, textWidth:$measureText, viewWidth:$viewWidth"
            )
            StaticLayout(
                finalRichText,
                0,
                finalRichText.length,
                paint,
                staticLayoutWidth,
                alignment,
                1f,
                0f,
                false
            )
        }
    }
    return layout
}

/**
 * Covers start..end with the channel_empty_icon drawable. Both builders call this for tags that
 * have no usable URL.
 */
private fun replaceWithEmptyIcon(
    context: Context,
    span: SpannableStringBuilder,
    startAvatarIndex: Int,
    endAvatarIndex: Int
) {
    Logger.warn(tag, "replaceException() called ")
    val drawable = ContextCompat.getDrawable(context, R.drawable.channel_empty_icon)
    span.setSpan(
        AlignedImageSpan(
            drawable,
            0f,
            0f
        ),
        startAvatarIndex,
        endAvatarIndex,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}
