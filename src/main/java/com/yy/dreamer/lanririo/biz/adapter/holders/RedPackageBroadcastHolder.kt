/*
 * Builds the chat line announcing that a user sent a gift red packet: a clickable nickname, fixed
 * text, the red packet icon, then the count and value. Parts are appended to one SpanBuilder in
 * display order and the built text is set on the row's TextView. Clicking the nickname resolves
 * the hosting activity and opens the sender's user card.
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
import com.yy.peiwan.util.MultiFlavorNickUtils
import com.yy.peiwan.util.ScreenUtil
import com.yy.peiwan.util.SpanBuilder

class RedPackageBroadcastHolder(mContext: Context?, parent: ViewGroup?, layoutId: Int) : BaseChatViewHolder(mContext, parent, layoutId) {

    private val TAG = "RedPackageBroadcastHolder"

    override fun bindData(message: ChannelMessage, position: Int) {
        val textView = findView(R.id.tv_txt) as? TextView
        val spanBuilder = SpanBuilder.getInstance(rootView.context)

        // The shown name is built from the uid as a string, the nickname and sendGiftBossName
        // together.
        val nickWithUid = MultiFlavorNickUtils.getNickExtWithUid(message.uid.toString(), message.nickname, message.sendGiftBossName)
        spanBuilder.appendTextClick(nickWithUid, R.dimen.public_screen_text_size, R.color.color_hight_linght, object : SpanBuilder.SpanTextClickListener {
            override fun onClick(value: String?) {
                Logger.d(TAG, "nick onClick uid:" + message.uid)

                // With no activity found from the view's context, the click does nothing.
                val activity = ActivityHelper.findActivity(textView?.context)
                activity?.let {
                    val fm = it.supportFragmentManager
                    val api = CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java)
                    api.show(activity, fm, message.uid)
                }
            }
        })

        spanBuilder.appendText(" 送出礼物红包 ", R.dimen.public_screen_text_size, R.color.color_white)

        val drawable = DialogManager.getDrawable(R.drawable.icon_red_package)
        val size = ScreenUtil.dp2px(AppContextHolder.getInstance().context, 20f)
        // The icon is added only if the drawable resolves, sized 20dp square.
        drawable?.let {
            it.setBounds(0, 0, size, size)
            spanBuilder.appendImg(it, 2)
        }

        // Plain concatenation: displayMode 5 and giftAmount 100 give " x5 价值100金钻".
        spanBuilder.appendText(" x" + message.displayMode + " 价值" + message.giftAmount + "金钻",
                R.dimen.public_screen_text_size, R.color.color_white)
        // The movement method lets the nickname's click span receive touches.
        textView?.movementMethod = LinkMovementMethod.getInstance()
        textView?.text = spanBuilder.build()
    }
}
