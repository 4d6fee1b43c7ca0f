/*
 * Binds a chat row that shows two nicknames and a message text. Each nickname is cut to 6 units by
 * ImageLoader.limitLength. Tapping the first nickname opens the user card for the message's uid.
 * Tapping the second opens the card for the id stored in the message's data, through
 * IChannelUserCardApi. The text label changes only when the message carries non-empty text.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import helper.ActivityHelper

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

class FollowUserChatHolder constructor(mContext: Context?, parent: ViewGroup?, layoutId: Int) : BaseChatViewHolder(mContext, parent, layoutId) {

    /**
     * Does nothing unless uid is positive and the item view's context resolves to a
     * FragmentActivity. A zero uid, or a context from outside an activity, leaves the tap without
     * effect.
     */
    private fun showUserCard(channelMessage: ChannelMessage, it: View) {
        val data = channelMessage
        if (data.uid > 0) {
            val activity = ActivityHelper.toFragmentActivity(itemView.context)
            activity?.run {
                val uid = data.uid
                val iChannelCardapi: IChannelUserCardApi = CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java)
                iChannelCardapi.show(this, supportFragmentManager, uid)
            }
        }
    }
    /**
     * The card's uid comes from channelMessage.data, not from uid. If data is null or is not a
     * Long, the method returns early and no card opens.
     */
    private fun showGiftBossCard(channelMessage: ChannelMessage, it: View) {
        val sendGift: Number = channelMessage.data as? Long ?: return
        val activity = ActivityHelper.toFragmentActivity(itemView.context)
        activity?.run {
            val iChannelCardapi: IChannelUserCardApi = CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java)
            iChannelCardapi.show(this, supportFragmentManager, channelMessage.data as Long)
        }
    }
    override fun bindData(data: ChannelMessage, position: Int) {
        (findView(R.id.tv_nick1) as? TextView)?.let {
            // A null nickname is written as an empty string, so a recycled row never keeps the
            // name from an earlier message.
            it.text = data.nickname?.let { nickname -> ImageLoader.limitLength(nickname, 6) } ?: ""
            it.setOnClickListener { v: View ->
                showUserCard(data, v)
            }
        }
        (findView(R.id.tv_nick2) as? TextView)?.let {
            it.text = data.sendGiftBossName?.let { name -> ImageLoader.limitLength(name, 6) } ?: ""
            it.setOnClickListener { v: View ->
                showGiftBossCard(data, v)
            }
        }
        (findView(R.id.tv_follow) as? TextView)?.let {
            // Unlike the nicknames, empty or null text leaves the label untouched. A recycled row
            // therefore keeps whatever text it showed before, or the layout's default.
            if (!data.text.isNullOrEmpty()) {
                it.text = data.text
            }
        }
    }

    companion object {
        const val TAG = "FollowUserChatHolder"
    }
}
