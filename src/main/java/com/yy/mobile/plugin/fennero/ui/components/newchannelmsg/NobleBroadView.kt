/*
 * A FrameLayout that inflates a noble broadcast banner and fills it from a
 * NewMsgBannerSuperNobleInfo. renderView builds a sentence from the nick, shortened through
 * EmojiReader, and the noble name, colours its parts from the show-info colours and sets it on the
 * text view. It then loads the background image and passes this view to the callback once a
 * background has been set, whether from the URL, after a failed load, or from the bundled default.
 */
package com.yy.mobile.plugin.fennero.ui.components.newchannelmsg

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.yy.common.Image.ImageManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.newmessage.bean.NewMsgBannerSuperNobleInfo
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.EmojiReader

class NobleBroadView : FrameLayout {

    private val logTag = "NobleBroadView"

    /**
     * Every constructor inflates the layout into this view, which creates the child IDs that
     * renderView looks up.
     */
    constructor(context: Context) : super(context) {
        initView(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(attrs, 0)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        initView(attrs, defStyle)
    }

    private fun initView(attrs: AttributeSet?, defStyle: Int) {
        LayoutInflater.from(context).inflate(R.layout.layout_noble_broad_view, this)
    }

    fun renderView(brod: NewMsgBannerSuperNobleInfo, function: (v: View) -> Unit) {
        // If truncation throws, the untruncated nick is used so rendering still goes on.
        val nick = try {
            brod.nick?.let {
                EmojiReader.reader.truncate(it, 5)
            }
        } catch (ex: Exception) {
            brod.nick
        }
        // The text is "恭喜 " (3 chars), then the nick, then " 荣耀升级超神贵族 ", then the noble name; the
        // colour ranges below depend on this order.
        val spanText = SpannableStringBuilder().append("恭喜 ").append(nick ?: "").append(" 荣耀升级超神贵族 ")
            .append(brod.ecologyNobleName)

        // A fallback hex colour is used when zhuiWanShowInfo or the field is null;
        // ColorUtil.parseColor turns the string into a colour int.
        val commonColor = brod.zhuiWanShowInfo?.commonColor ?: "#FFFFFFFF"
        val spanColorCommon =
            ColorUtil.parseColor(commonColor)

        val nickColor = brod.zhuiWanShowInfo?.nickColor ?: "#FFFFDD00"
        val spanColorNick =
            ColorUtil.parseColor(nickColor)

        val nobleColor = brod.zhuiWanShowInfo?.nobleColor ?: "#FFFFDD00"
        val spanColorNoble =
            ColorUtil.parseColor(nobleColor)

        // Ranges are 0..3 for the prefix, 3..glb for the nick, glb..lra+1 for the fixed phrase and
        // the rest for the noble name. E.g. nick "ab" puts the nick colour on 3..6 (covering the
        // trailing space), the phrase on 6..14 and the noble colour from 14.
        try {
            val glb = spanText.indexOf("荣")
            val lra = spanText.indexOf("族")
            spanText.setSpan(
                ForegroundColorSpan(spanColorCommon),
                0,
                3,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spanText.setSpan(
                ForegroundColorSpan(spanColorNick),
                3,
                glb,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spanText.setSpan(
                ForegroundColorSpan(spanColorCommon),
                glb,
                lra + 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spanText.setSpan(
                ForegroundColorSpan(spanColorNoble),
                lra + 1,
                spanText.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        } catch (ex: Exception) {
          // A failure here is only logged, and the text is still set below with whatever spans
          // were applied.
          Logger.error(logTag, ex)
        }
        val broTv = findViewById<TextView>(R.id.noble_bro_tv)
        broTv.setText(spanText)

        // orEmpty turns a null zhuiWanShowInfo or showUrl into "", which sends it to the
        // default-background branch.
        val showUrl = brod?.zhuiWanShowInfo?.showUrl.orEmpty()
        val imgIv = findViewById<ImageView>(R.id.noble_bro_bg_im)
        if (!TextUtils.isEmpty(showUrl)) {
            // On success the loaded drawable becomes the background; on failure the bundled
            // super_gold_noble_update_bg is used; in both cases function then receives this view.
            ImageManager.instance().load(context, showUrl, {
                imgIv.apply {
                    this.setImageDrawable(it)
                }
                function.invoke(this)
            }, {
                Logger.error(logTag, "load $showUrl cause exception called : $it")
                imgIv.apply {
                    this.setImageResource(R.drawable.super_gold_noble_update_bg)
                }
                function.invoke(this)
            })
        } else {
            // With no URL, the default background is set and function is invoked synchronously,
            // before renderView returns.
            Logger.warn(logTag, "showUrl is null or empty")
            imgIv.apply {
                this.setImageResource(R.drawable.super_gold_noble_update_bg)
            }
            function.invoke(this)
        }


    }
}
