/*
 * Builds chat list view holders for star light achievement messages, pairing
 * StarLightAchievementHolder with the star light item layout.
 */
package com.yy.dreamer.starlight.channelmsg

import android.content.Context
import android.view.ViewGroup
import com.yy.dreamer.lanririo.biz.adapter.HolderCreator as ViewHolderCreator
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.mobile.lib.dorviria.R

class StarLightChannelMsgHolderCreator : ViewHolderCreator {

    /**
     * Checks only the view type; for 919 it builds a new holder, and for every other type it
     * returns null.
     */
    override fun create(context: Context, parent: ViewGroup, viewType: Int): BaseChatViewHolder? {
        // 919 is the view type of star light achievement messages
        return if (viewType == 919) {
            StarLightAchievementHolder(context, parent, R.layout.layout_chat_item_star_light)
        } else null
    }
}
