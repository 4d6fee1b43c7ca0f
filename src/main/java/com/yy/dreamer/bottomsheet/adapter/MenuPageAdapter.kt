/*
 * Serves a ViewPager from a list of views built in advance. setPages swaps the list and notifies
 * the pager. instantiateItem attaches the stored view to the pager's container, and destroyItem
 * detaches it again.
 */
package com.yy.dreamer.bottomsheet.adapter

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

/**
 * 菜单页的Adapter
 */
class MenuPageAdapter : PagerAdapter() {

    private val pages = mutableListOf<View>()

    fun setPages(newPages: List<View>) {
        pages.clear()
        pages.addAll(newPages)
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, objectValue: Any): Boolean {
        return view == objectValue
    }

    override fun getCount(): Int {
        return pages.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, objectValue: Any) {
        container.removeView(objectValue as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        //这里比较方便，获取pages里面预先存放的容器。
        val view = pages[position]

        // A view can have only one parent, so it is first removed from any other parent. If it
        // already sits in this container, nothing is added.
        if (view.parent != container) {
            val parent = view.parent
            if (parent is ViewGroup) {
                parent.removeView(view)
            }
            container.addView(view)
        }

        return view
    }

    override fun getItemPosition(objectValue: Any): Int {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so a new
        // list from setPages shows at once.
        return   POSITION_NONE

    }
}
