/*
 * Builds the chat line announcing that someone's gift red packet has been fully claimed,
 * optionally naming the luckiest claimer. Pieces are appended to one SpanBuilder in display order:
 * a clickable sender nickname, fixed text, the red packet icon, more fixed text and, when a valid
 * top user exists, a clickable top-user nickname. Each nickname click resolves the hosting
 * activity and opens that user's card through IChannelUserCardApi.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import helper.ActivityHelper

import dialog.DialogManager

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.TextView

import com.yy.common.util.AppContextHolder
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.ScreenUtil
import com.yy.peiwan.util.SpanBuilder
import com.yy.mobile.util.StringUtils2

class RedPackageAwardResultHolder(mContext: Context?, parent: ViewGroup?, layoutId: Int) : BaseChatViewHolder(mContext, parent, layoutId) {
    private val TAG = "RedPackageAwardResultHolder"

    override fun bindData(message: ChannelMessage, position: Int) {
        // Safe cast: if the view is missing or not a TextView, the text is never set and clicks
        // find no activity.
        val textView = findView(R.id.tv_txt) as? TextView
        val spanBuilder = SpanBuilder.getInstance(rootView.context)
        spanBuilder.appendTextClick(message.nickname, R.dimen.public_screen_text_size, R.color.color_hight_linght, object : SpanBuilder.SpanTextClickListener {
            override fun onClick(value: String?) {
                Logger.d(TAG, "sendNick onClick uid:" + message.uid)
                // Resolves the activity from the view's context; with no activity found, the click
                // does nothing.
                val activity = ActivityHelper.findActivity(textView?.context)
                activity?.let {
                    val fm = it.supportFragmentManager
                    CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java).show(activity, fm, message.uid)
                }
            }
        })
        spanBuilder.appendText(" 的礼物红包 ", R.dimen.public_screen_text_size, R.color.color_white)
        // The icon is appended only when the drawable resolves, bounded to 20dp square; otherwise
        // the fixed texts sit next to each other.
        val drawable = DialogManager.getDrawable(R.drawable.icon_red_package)
        val size = ScreenUtil.dp2px(AppContextHolder.getInstance().context, 20f)
        drawable?.let {
            it.setBounds(0, 0, size, size)
            spanBuilder.appendImg(it, 2)
        }
        spanBuilder.appendText(" 已领完", R.dimen.public_screen_text_size, R.color.color_white)
        // The first entry of multiUsers is treated as the best draw; a null or empty list leaves
        // the line ending after the claimed text.
        if (!StringUtils2.isNullOrEmpty(message.multiUsers)) {
            val topUser = message.multiUsers.first()
            // A null top user or a uid of 0 or less drops the whole best-draw clause, so no
            // clickable name is shown with an unusable uid.
            if ((topUser?.uid ?: 0L) > 0L) {
                spanBuilder.appendText("，手气最佳是 ", R.dimen.public_screen_text_size, R.color.color_white)
                spanBuilder.appendTextClick(topUser?.nickname, R.dimen.public_screen_text_size, R.color.color_hight_linght, object : SpanBuilder.SpanTextClickListener {
                    override fun onClick(value: String?) {
                        Logger.d(TAG, "receiveNick onClick uid:" + message.uid)
                        val activity = ActivityHelper.findActivity(textView?.context)
                        activity?.let {
                            val fm = it.supportFragmentManager
                            val api = CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java)
                            api.show(activity, fm, topUser?.uid ?: 0L)
                        }
                    }
                })
            }
        }
        // LinkMovementMethod dispatches touches to clickable spans in the text; the nickname
        // clicks depend on it.
        textView?.movementMethod = LinkMovementMethod.getInstance()
        textView?.text = spanBuilder.build()
    }
}
