/*
 * Supplies one pager page per entry in titles, with the same list giving the page count and the
 * tab texts. getItem picks the fragment by comparing the title text with the companion's
 * constants. A title that matches none of them falls back to the online list fragment, which also
 * gets seatOrder.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.yy.mobile.plugin.fennero.ui.components.online.SyriRelQueueFragment
import com.yy.mobile.plugin.fennero.ui.components.online.ChannelOnLineFragment1
import com.yy.mobile.plugin.fennero.ui.components.online.ChannelSpeakingFragment
import com.yy.mobile.plugin.fennero.ui.components.online.ChannelVipFragment
import com.yy.mobile.ui.widget.pager.FixedFragmentStatePagerAdapter

class ChannelOnLineTypeAdapter(fm: FragmentManager, var titles: List<String> = listOf(), var seatOrder:Int):
    FixedFragmentStatePagerAdapter(fm) {

    companion object {
        /**
         * micQueueTitle and vipSeatTitle are vars, so reassigning them changes which title strings
         * getItem matches for those pages.
         */
        var micQueueTitle = "麦序"
        val onLineTitle = "在线"
        val speakingTitle = "正在发言"
        var vipSeatTitle = "贵宾席"
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getItem(position: Int): Fragment {
        // The match uses string equality, so the titles passed in must equal these constants
        // exactly to get the mic queue, speaking or VIP fragments.
        return when (titles[position]) {
            onLineTitle -> ChannelOnLineFragment1.newInstance(seatOrder)
            micQueueTitle -> SyriRelQueueFragment()
            speakingTitle -> ChannelSpeakingFragment()
            vipSeatTitle -> ChannelVipFragment()
            else -> ChannelOnLineFragment1.newInstance(seatOrder)
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
