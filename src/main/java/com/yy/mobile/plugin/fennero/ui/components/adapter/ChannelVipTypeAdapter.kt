/*
 * Pager adapter whose page count follows the titles list, which starts with one entry; it builds a
 * new ChannelVipFragment for every position. getTitle returns that mutable list itself, so edits
 * to it change getCount.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.yy.mobile.plugin.fennero.ui.components.online.ChannelVipFragment
import com.yy.mobile.ui.widget.pager.FixedFragmentStatePagerAdapter

class ChannelVipTypeAdapter(fm: FragmentManager) : FixedFragmentStatePagerAdapter(fm) {
    private val titles = mutableListOf("贵宾席")

    fun getTitle(): MutableList<String> {
        return titles
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getItem(position: Int): Fragment {
        return ChannelVipFragment()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
