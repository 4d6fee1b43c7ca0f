/*
 * Renders a banner described by a NewMsgBannerCommonInfo into this FrameLayout. Every constructor
 * inflates layout_common_broad_view into this view and caches four child views, which renderView
 * then sizes and fills. The background comes from a Glide image and an optional SVGA animation
 * whose result arrives through a parser callback. The message is built as one
 * SpannableStringBuilder over the unchanged text: highlight colors and bold runs are matched by
 * substring, then {img} and {hand_avatar} placeholders are covered by image spans fed in order
 * from the imgs and avatars lists. A caller-supplied block runs on the view last.
 */
package com.yy.mobile.plugin.fennero.ui.components.newchannelmsg

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.bumptech.glide.Glide
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgBannerCommonInfo
import com.yy.mobile.ui.utils.DensityUtil2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.toColorRgbInt
import com.yy.peiwan.widget.imagespan.UrlImageSpan
import java.net.URL

/**
 * 描述 : 渲染各种横幅的ViewGroup
 *
 */
class CommonBroadView : FrameLayout {
    /**
     * Set once in init from the inflated layout; every later use goes through a safe call.
     */
    private var contentContainer: ViewGroup? = null
    private var bgImageView: ImageView? = null
    private var svgaView: SVGAImageView? = null
    private var textView: TextView? = null

    private val tag = "CommonBroadView"

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    /**
     * All three constructors end here, so the children exist before renderView is called.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        LogInjectManager.info("Inject_CommonBroadView", arrayOf<Any?>("init", attrs, defStyle))
        LayoutInflater.from(context)
            .inflate(R.layout.layout_common_broad_view, this)
        contentContainer = findViewById(R.id.fl_main)
        bgImageView = findViewById(R.id.chn_iv_bg)
        svgaView = findViewById(R.id.svga_view)
        textView = findViewById(R.id.tv_content)
    }

    fun renderView(brod: NewMsgBannerCommonInfo, function: View.() -> Unit) {
        LogInjectManager.info("Inject_CommonBroadView", arrayOf<Any?>("renderView", brod, function))
        //根据接口返回构建、填充view
        val lp = contentContainer?.layoutParams
        // Missing sizes fall back to 280 by 26 before conversion with DensityUtil2.dip2px; the
        // layout params are set back so the new size is applied.
        lp?.width = DensityUtil2.dip2px(context, brod.width?.toFloat() ?: 280f)
        lp?.height = DensityUtil2.dip2px(context, brod.height?.toFloat() ?: 26f)
        contentContainer?.layoutParams = lp

        //背景
        bgImageView?.let { bgImageView ->
            if (!TextUtils.isEmpty(brod.bgImage)) {
                Glide.with(context)
                    .load(brod.bgImage)
                    .into(bgImageView)
            }
        }
        // The SVGA result arrives through the callback; on error it is only logged and svgaView
        // keeps whatever it showed before.
        if (!TextUtils.isEmpty(brod.bgSVGA)) {
            val svgaUrl = URL(brod.bgSVGA)
            val parser = SVGAParser.shareParser()
            parser.decodeFromURL(svgaUrl, object : SVGAParser.ParseCompletion {
                override fun onError() {
                    LogInjectManager.info("Inject_CommonBroadView\$renderView\$1", arrayOf<Any?>("onError"))
                    Logger.info(tag, "parse click combo svga anim error")
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    LogInjectManager.info("Inject_CommonBroadView\$renderView\$1",
                            arrayOf<Any?>("onComplete", videoItem))
                    Logger.info(tag, "parse svga anim success")
                    val drawable = SVGADrawable(videoItem)
                    svgaView?.setImageDrawable(drawable)
                    svgaView?.startAnimation()
                }
            })
        }
        //text内容
        brod.textColor?.let {
            textView?.setTextColor(it.toColorRgbInt())
        }
        brod.fontSize?.let {
            textView?.textSize = it.toInt().toFloat()
        }

        brod.msg?.let { msg ->
            val ssb = SpannableStringBuilder(msg)
            brod.highlightedColor?.let { hc ->
                brod.highlighteds?.forEach { hStr ->
                    val start = msg.indexOf(hStr)
                    val end = start + hStr.length
                    if (start >= 0) {
                        ssb.setSpan(ForegroundColorSpan(hc.toColorRgbInt()), start, end,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
            }
            // Bold works like highlighting, first occurrence only, but with an exclusive start so
            // text inserted at its start would not become bold.
            brod.boldChars?.forEach { str ->
                val start = msg.indexOf(str)
                val end = start + str.length
                if (start >= 0) {
                    ssb.setSpan(StyleSpan(Typeface.BOLD), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            // Offsets in msg equal offsets in ssb because no text is replaced; each image span
            // covers the five placeholder characters. Example: "a{img}b{img}" spans 1..6, then the
            // search from 6 finds 7..12.
            var imgIndex = msg.indexOf("{img}")
            var imageUrlIndex = 0
            while (imgIndex >= 0) {
                val from = imgIndex
                val to = imgIndex + "{img}".length
                brod.imgs?.let {
                    // placeholders beyond the list of urls are left as text
                    val imageUrl = it.getOrNull(imageUrlIndex)
                    if (imageUrl != null && textView != null) {
                        val drawable = UrlImageSpan.Builder()
                                .url(imageUrl)
                                .size(DensityUtil2.dip2px(context, 20f), DensityUtil2.dip2px(context, 20f))
                                .build(textView!!)
                        drawable.let { ddd ->
                            ssb.setSpan(ddd, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                    // The URL index advances once per placeholder found while imgs is non-null, so
                    // the n-th {img} always pairs with the n-th URL even when an earlier slot was
                    // skipped.
                    imageUrlIndex += 1
                }
                // Searching again from the end of the current match keeps the same placeholder
                // from being found twice; the loop stops at -1.
                imgIndex = msg.indexOf("{img}", to)
            }
            // Same scheme as {img}, with a 13-character placeholder and URLs taken from avatars.
            var avatarIndex = msg.indexOf("{hand_avatar}")
            var avatarUrlIndex = 0
            while (avatarIndex >= 0) {
                val from = avatarIndex
                val to = avatarIndex + "{hand_avatar}".length
                brod.avatars?.let {
                    val avatarurl = it.getOrNull(avatarUrlIndex)
                    if (avatarurl != null && textView != null) {
                        val drawable = UrlImageSpan.Builder()
                                .url(avatarurl)
                                .size(DensityUtil2.dip2px(context, 20f), DensityUtil2.dip2px(context, 20f))
                                .build(textView!!)
                        drawable.let { ddd ->
                            ssb.setSpan(ddd, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                    avatarUrlIndex += 1
                }
                avatarIndex = msg.indexOf("{hand_avatar}", to)
            }
            // SPANNABLE buffer type keeps the spans attached to the text shown.
            textView?.setText(ssb, TextView.BufferType.SPANNABLE)

        }
        // Runs with this view as receiver once the text and background requests are in place,
        // while the SVGA callback may still be pending.
        function(this)
    }
}
