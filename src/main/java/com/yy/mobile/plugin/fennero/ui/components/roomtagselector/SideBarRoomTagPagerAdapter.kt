/*
 * Supplies a ViewPager with one page per room tag. setRoomTagList copies the given list, rebuilds
 * the tab items from each tag's id and name, empties the fragment cache and notifies the pager.
 * getItem then builds a RoomClassTagListFragment for that tab's id on first request and reuses it
 * by position, and getPageTitle reads titles from the same tab list. addTab and clearTab change
 * the tabs without touching the cache or notifying, so only setRoomTagList keeps all three
 * collections in step.
 */
package com.yy.mobile.plugin.fennero.ui.components.roomtagselector

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagTreeInfo
import com.yy.mobile.util.log.Logger

class SideBarRoomTagPagerAdapter(
    fm: FragmentManager) : FixedFragmentStatePagerAdapterCompact(fm,
    1) {

    /**
     * Tab order here is page order; position i in the pager is tabItems[i].
     */
    private val tabItems = ArrayList<TabItem>()

    /**
     * Keyed by page position, not tag id, so it is only valid for the tab list it was filled from.
     */
    private val fragmentCache = mutableMapOf<Int, Fragment>()

    private val roomTagList = ArrayList<ZWRoomTagTreeInfo>()

    fun addTab(id: Int, title: String) {
        val tabItem = TabItem(id, title)
        // TabItem is a data class, so a tab counts as a duplicate only when both id and title
        // match; the same id with a different title is added again.
        if (this.tabItems.contains(tabItem)) {
            Logger.debug(TAG, "$title has existed")
            return
        }
        this.tabItems.add(tabItem)
    }

    fun clearTab() {
        this.tabItems.clear()
    }

    fun findTabPosition(id: Int): Int {
        // Returns -1 when no tab has this id.
        return this.tabItems.indexOfFirst {
            it.id == id
        }
    }
    fun getTabItem(position: Int): TabItem? {
        return this.tabItems.getOrNull(position)
    }

    fun setRoomTagList(list: List<ZWRoomTagTreeInfo>) {
        this.roomTagList.clear()
        this.roomTagList.addAll(list)
        clearTab()
        this.roomTagList.forEach {
            // A tree node with no roomTag becomes a tab with id 0 and an empty title; a second
            // such node is dropped as a duplicate.
            val tagId = it.roomTag?.roomTagId ?: 0
            val tagName = it.roomTag?.roomTagName ?: ""
            addTab(tagId, tagName)
        }
        // Cleared before notifyDataSetChanged so that getItem builds fresh fragments for the new
        // tags.
        this.fragmentCache.clear()
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        Logger.debug(TAG, "getCount: ${this.tabItems.size}")
        return this.tabItems.size
    }

    override fun getItem(position: Int): Fragment {
        // Fragments are cached by position. setRoomTagList clears this cache, so a position is
        // rebuilt for the new tag list.
        if (this.fragmentCache.containsKey(position)) {
            return this.fragmentCache[position]!!
        }
        // Throws if position is past the end of tabItems.
        val fragment = RoomClassTagListFragment.newInstance(this.tabItems[position].id)
        this.fragmentCache[position] = fragment
        return fragment
    }

    // Pages already built are rebuilt after setRoomTagList, so none keeps an old tag's list.
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence? {
        return this.tabItems[position].title
    }

    data class TabItem(val id: Int, val title: String)

    companion object {
        const val TAG = "SideBarRoomTagPagerAdapter"
    }
}
