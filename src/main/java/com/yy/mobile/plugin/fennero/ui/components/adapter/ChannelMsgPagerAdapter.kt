/*
 * Supplies the two pages of the channel message pager, a private-chat page and an IM page, with
 * titles read from string resources through the app context.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.yy.mobile.lib.dorviria.R
import tv.athena.util.TAUtil

class ChannelMsgPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, 0) {

    private val titleResIds: Array<Int> = arrayOf(
        R.string.channel_msg_private,
        R.string.channel_msg_im
    )

    override fun getPageTitle(position: Int): CharSequence {
        // Positions other than 0 and 1 throw, because titleResIds has only two entries and
        // getCount returns its size.
        return TAUtil.sAppContext.getString(titleResIds[position])
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> PrivateChatComponentWrapper()
            else -> ImChatComponentWrapper()
        }
    }

    fun getCustomIndicatorHeight(): Float? {
        return null
    }

    override fun getCount(): Int = titleResIds.size
}
