/*
 * Binds a channel message about a star-light achievement. It binds the user info view, loads a
 * cover image that opens a replay preview when tapped, and shows the message text. All per-message
 * values come from the message's extra map under the companion keys, and missing entries become
 * empty strings. If a non-blank share title occurs in the text, that range gets a
 * RoundedBackgroundSpan and a click handler that navigates to a publish link. Otherwise the text
 * is shown plain.
 */
package com.yy.dreamer.starlight.channelmsg

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.Image.ImageManager
import com.yy.core.room.bean.WinType
import com.yy.dreamer.webview.WebDialogHelper as ToastUtil
import com.yy.dreamer.lanririo.biz.widget.UserPropertyView
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.GlobleActivityManager
import com.yy.peiwan.util.KtExtentionsUtil.Companion.dp

private const val TAG = "StarLightAchievementHolder"

/**
 * 星光成就消息Holder：点击封面播放回放，分享标题可点击跳转发布页
 */
class StarLightAchievementHolder(mContext: Context?, parent: ViewGroup?, layoutId: Int) :
    BaseChatViewHolder(mContext, parent, layoutId) {


    /**
     * These keys are looked up in ChannelMessage.extra on each bind, and nothing is cached between
     * binds.
     */
    companion object {

        const val SHARE_TITLE_KEY = "share_title"
        const val COVER_URL_KEY = "starlight_cover_url"
        const val SEQ_KEY = "starlight_seq"
        const val REPLAY_URL_KEY = "starlight_replay_url"

    }

    /**
     * Builds the link opened by the share-title click by appending the message's seq value.
     */
    private fun publishUrlFor(data: ChannelMessage): String {
        return "zhuiwan://community/publishWithStarAlbum/" + data.extra?.get(SEQ_KEY)
    }

    private fun getShareTitle( data: ChannelMessage): String {
        return data.extra?.get(SHARE_TITLE_KEY) ?: ""
    }

    /**
     * A missing title and a whitespace-only title both count as absent, so no span is applied to
     * blank text.
     */
    private fun hasShareTitle( data: ChannelMessage): Boolean {
        val title = data.extra?.get(SHARE_TITLE_KEY)
        return title != null && !title.isBlank()
    }

    private fun getCoverUrl(data: ChannelMessage): String {
        return data.extra?.get(COVER_URL_KEY) ?: ""
    }

    /**
     * Each branch below sets the txt view's text, so a reused holder never shows the previous
     * message's text.
     */
    override fun bindData(data: ChannelMessage, position: Int) {
        Logger.i(TAG, "bindData")
        (findView(R.id.upv) as? UserPropertyView)?.bindData(data)
        (findView(androidx.constraintlayout.widget.R.id.image) as? ImageView)?.let {
            ImageManager.getInstance().loadImage(getCoverUrl(data), it, 0)
            it.setOnClickListener {
                onCoverClick(data, it)
            }
        }
        if (hasShareTitle(data)) {
            // lastIndexOf picks the final match: when the title occurs twice in the text, only the
            // later occurrence is styled and clickable.
            val startIdx = data.text.lastIndexOf(getShareTitle(data))
            if (startIdx != -1) {
                val spannableString = SpannableString(data.text)
                // The sizes are dp values converted by the dp extension, so the pill's text size
                // is set here and does not follow the TextView's text size.
                val bgSpan = RoundedBackgroundSpan(
                    backgroundColor = ColorUtil.getColor(R.color.ss_ucrop_color_divider),
                    textColor = Color.WHITE,
                    cornerRadius = 10.dp,
                    paddingHorizontal = 4.dp.toInt(),
                    paddingVertical = 3.dp.toInt(),
                    textSize = 10.dp
                )
                spannableString.setSpan(bgSpan, startIdx, startIdx + getShareTitle(data).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                // This covers the same range as the background span. It fires only because
                // LinkMovementMethod is set on the TextView below.
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        ((widget.context as? Activity) ?: GlobleActivityManager.currentActivity)?.let {
                            DartsApi.getDartsNullable(DreamerNavigationUtilApi::class.java).link(it, publishUrlFor(data))
                        } ?: Logger.e(TAG, "activity is null")
                    }
                }, startIdx, startIdx + getShareTitle(data).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                (findView(R.id.txt) as TextView).text = spannableString
                (findView(R.id.txt) as TextView).movementMethod = LinkMovementMethod.getInstance()
            } else {
                // A share title exists but is not found in the text, so the text is shown without
                // spans.
                Logger.d(TAG, "I can't find ${getShareTitle(data)}")
                (findView(R.id.txt) as TextView).text = data.text
            }
        } else {
            (findView(R.id.txt) as TextView).text = data.text
        }

    }

    private fun onCoverClick(data: ChannelMessage, view: View?) {
        playReplay(data)
    }

    /**
     * Does nothing except log an error when the replay URL is missing or empty.
     */
    private fun playReplay(data: ChannelMessage) {
        val replayUrl = data.extra?.get(REPLAY_URL_KEY)
        if (!replayUrl.isNullOrEmpty()) {
            Logger.d(TAG, "get star light preview url:$replayUrl")
            val screenSize = DisplayHelper.getInstance().screenSize
            // A missing dimension becomes 1, so the division never uses zero. For example, 1080 by
            // 2340 gives a ratio of about 0.46.
            val screenWidth = screenSize.getOrNull(0) ?: 1
            val screenHeight = screenSize.getOrNull(1) ?: 1
            val realRatio = screenWidth * 1.0f / screenHeight
            // The replay is shown as a centred video preview, using the screen's width-to-height
            // ratio.
            ToastUtil.showPreview(replayUrl,
                winType = WinType.Center.type,
                realRatio, 0.3f,
                isVideo = true
            )
        } else {
            Logger.e(TAG, "replayUrl null")
        }
    }

}
