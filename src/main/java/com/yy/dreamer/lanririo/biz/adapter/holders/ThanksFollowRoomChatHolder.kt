/*
 * Shows a "thanks for following the room" chat row: the sender's property view, an "@" boss-name
 * label and the message text. Tapping the label opens the channel user card for the uid stored in
 * the message's data field.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import helper.ActivityHelper
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.yy.dreamer.lanririo.biz.widget.UserPropertyView
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.ylink.bridge.CoreApiManager

/**
 * 感谢用户关注频道聊天
 */
class ThanksFollowRoomChatHolder(mContext: Context?, parent: ViewGroup?, layoutId: Int) : BaseChatViewHolder(mContext,parent,layoutId){
    companion object{
        const val TAG :String = "ThanksFollowRoomChatHolder"
    }

    override fun bindData(data: ChannelMessage, position: Int) {
        (findView(R.id.upv) as UserPropertyView).bindData(data)

        (findView(R.id.tv_nick1) as? TextView)?.run {

            // The name is used as-is, with no truncation.
            text = "@${data.sendGiftBossName}"

            setOnClickListener {
                // The card opens only when data.data is a Long and the item context resolves to an
                // activity. In every other case the click does nothing.
                val longUid = data.data as? Long ?:return@setOnClickListener
                val activity  = ActivityHelper.resolve(itemView.context)?:return@setOnClickListener
                CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java).show(activity,activity.supportFragmentManager,longUid)
            }
        }

        (findView(R.id.tv_txt) as? TextView)?.run {
            // A null or empty text leaves the view's current content in place.
            if(!data.text.isNullOrEmpty()){
                text = data.text
            }
        }
    }
}
