/*
 * Renders a gift chat message. bindData builds the message text, highlights the boss name, works
 * out the icon size and puts the text into the view. getGiftContent returns prebuilt spanned text
 * when there is any, and otherwise fills a template that holds a #giftIcon# placeholder and, when
 * set, an #ORIGINGIFT# placeholder. loadGiftIcon covers a placeholder with a default drawable
 * span, then loads the real bitmap in the background and swaps it in. contentBuilder is shared
 * between bindData and those load callbacks: each bind replaces it, and callbacks started for an
 * older builder do nothing.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.baidu.yy.mobile.pandora.base.LogInjectManager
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
import com.yy.mobile.util.NumberUtil
import com.yy.peiwan.util.ScreenUtil

/**
 *
 * des:   礼物消息
 */
class CommonGiftTextHolder(mContext: Context?, parent: ViewGroup?, layoutId: Int) :
    BaseChatViewHolder(mContext, parent, layoutId) {
    private val TAG = "CommonGiftTextHolder"

    private val mHolderContext: Context? = mContext

    /**
     * Returns the context passed to the constructor, which may be null; the holder's own drawing
     * uses rootView.context instead.
     */
    fun getHolderContext(): Context? {
        LogInjectManager.info("Inject_CommonGiftTextHolder", arrayOf<Any?>("getMContext"))
        return mHolderContext
    }

    /**
     * Text of the current bind, null until the first bindData. Load callbacks compare it by
     * identity to throw away results that belong to an earlier bind.
     */
    private var contentBuilder: SpannableStringBuilder? = null

    companion object {
        //礼物位置占位符
        @JvmField
        val GIFT_ICON_TAG = "#giftIcon#"

        //原始礼物位置
        @JvmField
        val ORIGIN_GIFT_TAG = "#ORIGINGIFT#"
    }

    /**
     * 构造消息礼物文案
     */
    private fun getGiftContent(data: ChannelMessage): CharSequence {
        LogInjectManager.info("Inject_CommonGiftTextHolder", arrayOf<Any?>("getGiftContent", data))
        val bossName = if (data.sendGiftBossName == null) "" else data.sendGiftBossName
        var giftName = ""

        //消息文字
        val result: CharSequence? = data.spannedText
        // Prebuilt spanned text is returned as-is, so no template or placeholders are added to it.
        if (result != null) {
            return result
        }

        if (data.isPrivate) {
            // Trace: displayMode 3 and giftAmount 5 give "全麦打赏3人 #giftIcon# x5".
            giftName = "全麦打赏" + data.displayMode + "人 #giftIcon# x" + data.giftAmount
        } else {
            //玩法文本
            var origin = ""
            val extMap = data.extra

            // The origin prefix is added only for a non-empty origin gift id, and the count only
            // when it is non-empty. Count "2" gives "使用了#ORIGINGIFT# x2, ".
            if (!extMap?.get("gift_origin_gift_id").isNullOrEmpty()) {
                val count = extMap?.get("gift_origin_gift_count")
                origin = "使用了#ORIGINGIFT#${if (count.isNullOrEmpty()) "" else " x$count"}, "
            }
            // Each tag falls back to its default ("送给", "" or "") only when its key is absent.
            val sendTag = if (extMap != null && extMap.containsKey("gift_send_tag1_str"))
                extMap["gift_send_tag1_str"] else "送给"
            val sendTag2 = if (extMap != null && extMap.containsKey("gift_send_tag2_str"))
                extMap["gift_send_tag2_str"] else ""
            val sendTag3 = if (extMap != null && extMap.containsKey("gift_send_tag3_gift_name"))
                extMap["gift_send_tag3_gift_name"] else ""
            // Trace: bossName "A", no extras and giftAmount 2 give "送给 A  #giftIcon# x2". The
            // empty sendTag2 leaves a double space.
            giftName =
                "$origin${sendTag} ${bossName} ${sendTag2} #giftIcon# ${sendTag3}x${data.giftAmount}"
        }
        return giftName
    }

    private fun loadGiftIcon(
        giftIconPlaceHolder: String,
        giftUrl: String,
        contentText: CharSequence,
        text: TextView,
        giftIconWidth: Int,
        giftIconHeight: Int
    ) {
        LogInjectManager.info(
            "Inject_CommonGiftTextHolder",
            arrayOf<Any?>("loadGiftIcon", giftIconPlaceHolder, giftUrl, contentText, text, giftIconWidth, giftIconHeight)
        )
        //礼物图片占位符 起始位置
        val startIndex = contentText.indexOf(giftIconPlaceHolder)
        //礼物图片占位符 结束位置
        val endIndex = startIndex + giftIconPlaceHolder.length
        // ImageSpan taken place gift icon
        val giftIcon: Drawable? = ContextCompat.getDrawable(rootView.context, R.drawable.live_ic_default_gift)
        giftIcon?.setBounds(0, 0, giftIconWidth, giftIconHeight)
        this.contentBuilder?.setSpan(
            AlignedImageSpan(giftIcon, 0f, 0f),
            startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // The builder is captured here so the callback can tell whether a later bind has replaced
        // it.
        val boundBuilder = this.contentBuilder
        ImageManager.getInstance().loadBitmap(rootView.context, giftUrl, { imageContainer: Any? ->
            val bitmap = imageContainer as Bitmap?
            LogInjectManager.info(
                "Inject_CommonGiftTextHolder",
                arrayOf<Any?>(
                    "loadGiftIcon\$lambda-3", this, startIndex, endIndex,
                    giftIconWidth, giftIconHeight, text, bitmap
                )
            )
            // The callback may run after a rebind has replaced contentBuilder, so it applies only
            // while the builder it was started for is still current. The placeholder must not end the text; both
            // templates put text after it.
            if (contentBuilder === boundBuilder && (0 <= startIndex && startIndex <= endIndex) && (contentBuilder?.length ?: 0) > startIndex && (contentBuilder?.length
                    ?: 0) > endIndex
            ) {
                // The default span, or an earlier image span, is removed first so that only the
                // loaded bitmap draws over the placeholder.
                val spans =
                    contentBuilder?.getSpans(startIndex, endIndex, AlignedImageSpan::class.java)
                if (spans != null) {
                    for (span in spans) {
                        contentBuilder?.removeSpan(span)
                    }
                }
                val drawable = BitmapDrawable(
                    rootView.context.resources,
                    bitmap
                )
                drawable.setBounds(0, 0, giftIconWidth, giftIconHeight)
                val imageSpan = AlignedImageSpan(drawable, 0f, 0f)
                contentBuilder?.setSpan(imageSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                // Changing a span does not refresh the view, so the builder is set again. This is
                // posted to the view's queue because the shown code does not guarantee which
                // thread the load callback runs on.
                contentBuilder?.let { builder ->
                    text.post {
                        LogInjectManager.info(
                            "Inject_CommonGiftTextHolder",
                            arrayOf<Any?>("loadGiftIcon\$lambda-3\$lambda-2\$lambda-1", text, builder)
                        )
                        text.text = builder
                    }
                }
            }
        }, null)
    }

    override fun bindData(data: ChannelMessage?, position: Int) {
        LogInjectManager.info("Inject_CommonGiftTextHolder", arrayOf<Any?>("bindData", data, position))
        // With null data the view keeps whatever it showed before.
        if (data == null) {
            Logger.warn(TAG, "Are you kidding？ data is null")
            return
        }
        Logger.debug(TAG, "bindData data=$data")

        (findView(R.id.upv) as UserPropertyView).bindData(data)

        val giftContentText = getGiftContent(data)
        // A new builder for each bind also makes pending callbacks from the previous bind do
        // nothing.
        contentBuilder = SpannableStringBuilder(giftContentText)
        val bossName = if (data.sendGiftBossName == null) "" else data.sendGiftBossName
        if (!StringUtils2.isEmpty(bossName)) {
            // Only the first match is coloured. If the text does not contain the name, indexOf
            // returns -1 and no colour is applied.
            val s = contentBuilder.toString().indexOf(bossName)
            if (s >= 0) contentBuilder?.setSpan(
                ForegroundColorSpan(ColorUtil.getColor(R.color.color_hight_linght)),
                s,
                s + bossName.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        val giftTextView = (findView(R.id.tv_channel_gift_text) as AppCompatTextView)
        // The direction is forced to left-to-right so the mixed name, icon and number order does
        // not flip.
        giftTextView.textDirection = TextView.TEXT_DIRECTION_LTR
        // setFallbackLineSpacing exists from API 28. Turning it off stops glyphs from fallback
        // fonts from making lines taller.
        if (Build.VERSION.SDK_INT >= 28) {
            giftTextView.setFallbackLineSpacing(false);
        }
        val extMap = data.extra
        // Both sides default to 18dp, and each can be overridden on its own. A gift_icon_width of
        // "24" gives 24dp, while "0" or a negative value falls back to 18dp.
        var giftIconWidth = ScreenUtil.dp2px(rootView.context, 18f)
        var giftIconHeight = ScreenUtil.dp2px(rootView.context, 18f)

        if (extMap != null && extMap.containsKey("gift_icon_width")) {
            val width = NumberUtil.parseFloat(extMap["gift_icon_width"])
            giftIconWidth =
                if (width > 0) ScreenUtil.dp2px(rootView.context, width) else ScreenUtil.dp2px(
                    rootView.context,
                    18f
                )
        }
        if (extMap != null && extMap.containsKey("gift_icon_height")) {
            val height = NumberUtil.parseFloat(extMap["gift_icon_height"])
            giftIconHeight =
                if (height > 0) ScreenUtil.dp2px(rootView.context, height) else ScreenUtil.dp2px(
                    rootView.context,
                    18f
                )
        }
        val gifUri = data.gifUri

        // The origin icon loads only under the same non-empty origin-id check that added the
        // #ORIGINGIFT# prefix. A missing icon URL is passed as "".
        loadGiftIcon(GIFT_ICON_TAG, gifUri, giftContentText, giftTextView, giftIconWidth, giftIconHeight)
        if (!extMap?.get("gift_origin_gift_id").isNullOrEmpty()) {
            val originGiftUrl = extMap?.get("gift_origin_gift_icon") ?: ""
            loadGiftIcon(ORIGIN_GIFT_TAG, originGiftUrl, giftContentText, giftTextView, giftIconWidth, giftIconHeight)
        }
        try {

            //尝试渲染tail string
            val extraTailStr = extMap?.get("extra_tail_string")
            // append changes contentBuilder itself. The tail therefore comes after every
            // placeholder offset, and a later re-set from a load callback still includes it.
            if (extraTailStr != null && extraTailStr.length > 0){
                giftTextView.text = contentBuilder?.append(extraTailStr)
            }else{
                giftTextView.text = contentBuilder
            }

            // The movement method is set after the text, so that link spans in it can respond to
            // touches.
            giftTextView.movementMethod = CustomLinkMovementMethod.getInstance()
        } catch (e: Exception) {
            Logger.error(TAG, e)
        }
    }
}
