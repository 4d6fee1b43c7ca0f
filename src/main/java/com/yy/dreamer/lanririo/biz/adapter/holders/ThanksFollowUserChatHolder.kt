/*
 * Binds a "thanks for following the user" chat row. It shows the sender's property view, an "@"
 * boss-name label that opens the user card on tap, and the message text; the binding steps match
 * ThanksFollowRoomChatHolder.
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

class ThanksFollowUserChatHolder(mContext: Context?, parent: ViewGroup?, layoutId: Int) : BaseChatViewHolder(mContext,parent,layoutId){
    companion object{
        const val TAG :String = "ThanksFollowUserChatHolder"
    }

    override fun bindData(data: ChannelMessage, position: Int) {

        (findView(R.id.upv) as UserPropertyView).bindData(data)

        (findView(R.id.tv_nick1) as? TextView)?.run {

            // The boss name is shown untruncated.
            text = "@${data.sendGiftBossName}"

            setOnClickListener {
                // The uid must be a Long in data.data and the context must resolve to an activity
                // with a fragment manager; otherwise the tap is ignored.
                val longUid = data.data as? Long ?:return@setOnClickListener
                val activity  = ActivityHelper.resolve(itemView.context)?:return@setOnClickListener
                CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java).show(activity,activity.supportFragmentManager,longUid)
            }
        }

        (findView(R.id.tv_txt) as? TextView)?.run {
            // The old text stays when data.text is null or empty.
            if(!data.text.isNullOrEmpty()){
                text = data.text
            }
        }
    }


}
