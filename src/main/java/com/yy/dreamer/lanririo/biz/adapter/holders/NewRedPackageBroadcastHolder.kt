/*
 * Builds the one-line text of a red-packet broadcast in the chat list. It holds a clickable
 * nickname that opens the sender's user card, a fixed tip phrase, a 20dp red-packet icon, and a
 * tail showing the message's displayMode and giftAmount. Parts are appended to one SpanBuilder in
 * that order and the built result is set on tv_txt.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.yy.common.util.AppContextHolder
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage as ChatMessage
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.MultiFlavorNickUtils
import com.yy.peiwan.util.SpanBuilder
import com.yy.peiwan.util.DimensUtils
import resource.DrawableUtils

class NewRedPackageBroadcastHolder : BaseChatViewHolder {

    private val tag = "NewRedPackageBroadcastHolder"

    constructor(mContext: Context?, parent: ViewGroup?, layoutId: Int) : super(mContext, parent, layoutId) {}

    override fun bindData(message: ChatMessage, position: Int) {
        val tv_txt = findView(R.id.tv_txt) as? TextView

        val spBuilder = SpanBuilder.create(rootView.context)

        // The nickname comes from MultiFlavorNickUtils using the uid as a string, the nickname and
        // sendGiftBossName. It is drawn in the highlight colour.
        spBuilder.appendClickable(MultiFlavorNickUtils.getNickExtWithUid(message.uid.toString(),
                message.nickname, message.sendGiftBossName),
                R.dimen.public_screen_text_size,
                R.color.color_hight_linght,
                object : SpanBuilder.OnTextClickListener {
                    override fun onClick(s: String?) {
                        Logger.info(tag, "nick onClick uid:" + message.uid)
                        val context = tv_txt?.context
                        // The user card needs a supportFragmentManager, so a click from any
                        // context that is not a FragmentActivity does nothing beyond the log line.
                        if (context is FragmentActivity) {
                            val fragmentManager: FragmentManager = (context as FragmentActivity).supportFragmentManager
                            CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java)
                                    .show(context, fragmentManager, message.uid)
                        }

                    }
                })

        spBuilder.appendText(" 送出礼物红包 ", R.dimen.public_screen_text_size, R.color.color_text_tip)

        val drawable: Drawable? = DrawableUtils.getDrawable(R.drawable.icon_red_package)
        // 20dp is converted to pixels with the app context. The drawable gets square bounds of
        // that size before it is appended, and if the drawable is missing the icon is just
        // skipped.
        val diameter: Int = DimensUtils.dip2px(AppContextHolder.getInstance().getAppContext(), 20.0f)
        if (drawable != null) {
            drawable.setBounds(0, 0, diameter, diameter)
            spBuilder.appendImage(drawable, 2)
        }

        spBuilder.appendText(" *" + message.displayMode + " 价值" + message.giftAmount + "金钻",
                R.dimen.public_screen_text_size, R.color.color_text_tip)
        // If tv_txt is null these safe calls do nothing, and the built text is never shown.
        tv_txt?.movementMethod = LinkMovementMethod.getInstance()
        tv_txt?.text = spBuilder.build()
    }
}
