/*
 * Shows a chat message in a muted text color through NormalChatHolder, plus an optional nickname
 * label that is shown only when the message carries a nickname.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.util.utils.StrUtil
import com.yy.peiwan.util.ImageLoader

class SubOrdinationMsgHolder(mContext: Context?, parent: ViewGroup?, layoutId: Int) : NormalChatHolder(
    mContext,
    parent,
    layoutId
) {
    override fun bindData(obj: ChannelMessage, position: Int) {
        (findView(R.id.txt) as TextView).run {
            // The color is applied before super.bindData, so the parent's binding of this view
            // runs afterwards.
            setTextColor(resources.getColor(R.color.color_un_user_text))
        }
        super.bindData(obj, position)

        val nickTv = findView(R.id.nick_tv) as TextView

        // Both branches set visibility, so a recycled row never keeps the previous message's
        // state. A null or empty nickname hides the label; otherwise it is shortened by
        // ImageLoader.truncate with the limit 10.
        if(!StrUtil.isEmpty(obj.nickname)){
            nickTv.visibility = View.VISIBLE

            nickTv.text = obj.nickname?.let { ImageLoader.truncate(it, 10) }
        }else {
            nickTv.visibility = View.GONE
        }

    }

}
