/*
 * Pages sidebar tabs in a ViewPager, where only the visible fragment is resumed. Tabs are added by
 * id and title. getItem builds each page's fragment once per position and caches it. The sub-list
 * tab id gives ChannelSubListComponent, and any other id or a missing tab gives the recommend
 * fragment, built from a layout name fetched through ServiceLocator.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelside.adapter

import ServiceLocator2.ServiceLocator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.ixridor.GalraTraApi
import com.yy.mobile.plugin.fennero.ui.components.channelside.fragment.SideBarRecommendFragment as SideBarWonderfulItemFragment
import com.yy.mobile.plugin.fennero.ui.components.subchannel.ChannelSubListComponent
import com.yy.mobile.util.log.MLog

/**
 * 侧边栏精彩页
 */
class SideBarWonderfulPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    companion object {
        private const val TAG = "SideBarPagerAdapter"
        //自己父容器多tab
        const val TAB_TYPE_WONDERFUL = 1
        //子频道多tab
        const val TAB_TYPE_SUB_LIST = 2
    }

    data class TabItem(val id: Int, val title: String)

    private val tabs = mutableListOf<TabItem>()

    private val fragmentCache = mutableMapOf<Int, Fragment>()

    fun addTab(id: Int, title: String) {
        val fixTab = TabItem(id, title)
        /**
         * TabItem is a data class, so a tab counts as a duplicate only when both its id and its
         * title match.
         */
        if (tabs.contains(fixTab)) {
            MLog.warn(TAG, "$title has existed")
            return
        }
        tabs.add(fixTab)
    }

    fun clearTab() {
        tabs.clear()
    }

    fun getTabItem(position: Int) = tabs.getOrNull(position)

    override fun getCount(): Int = tabs.count()

    override fun getItem(position: Int): Fragment {
        return if (fragmentCache.containsKey(position)) {
            fragmentCache[position]!!
        } else {
            val tabItemBean = tabs.getOrNull(position)
            val layoutName =
                ServiceLocator.get(GalraTraApi::class.java).sideBarWonderfulId()

            val realTarget = when {
                //子频道多tab
                tabItemBean?.id == TAB_TYPE_SUB_LIST -> ChannelSubListComponent()
                else -> {
                    SideBarWonderfulItemFragment.newInstance(layoutName)
                }
            }
            fragmentCache[position] = realTarget
            realTarget
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Indexes the list directly, so an out-of-range position throws, unlike getTabItem, which
        // returns null.
        return tabs[position].title
    }
}
