/*
 * Shows the sender's nickname, shortened with a limit of 5 by ImageLoader.ellipsize, in a
 * follow-room chat line. Tapping the nickname opens the channel user card for the sender. The card
 * comes from IChannelUserCardApi via CoreApiManager and is shown on the activity resolved from the
 * item view's context.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import helper.ActivityHelper.ActivityResolver
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IChannelUserCardApi
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.ImageLoader

class FollowRoomChatHolder(mContext: Context?, parent: ViewGroup?, layoutId: Int)
    : BaseChatViewHolder(mContext, parent, layoutId) {

    companion object {
        const val TAG = "FollowRoomChatHolder"

        /**
         * Nothing happens when uid is not positive or when no activity can be resolved from the
         * item view.
         */
        private fun showUserCard(data: ChannelMessage, followRoomChatHolder: FollowRoomChatHolder, view: View?) {
            if (data.uid > 0L) {
                ActivityResolver.findActivity(followRoomChatHolder.itemView.context)?.let {
                    val iUserCardApi = CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java) as IChannelUserCardApi
                    iUserCardApi.show(it, it.supportFragmentManager, data.uid)
                }
            }
        }
    }

    override fun bindData(data: ChannelMessage, position: Int) {
        val tvNick = findView(R.id.txt_follow_room_head) as? TextView
        tvNick?.let { textView ->
            val nickName = data.nickname?.let { ImageLoader.ellipsize(it, 5) } ?: ""
            textView.setText(nickName)
            textView.setOnClickListener {
                showUserCard(data, this, it)
            }
        }
    }
}
