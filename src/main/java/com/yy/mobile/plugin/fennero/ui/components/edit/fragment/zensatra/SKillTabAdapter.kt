/*
 * Shows one pager page per RoomDetailTab in a list that callers replace through setTabs. A tab
 * with a class gets a fresh instance of that class. Any other tab gets a WebViewFragment set up
 * from the tab's url and name. getItemPosition makes the pager drop and rebuild its pages after
 * each list change. Web pages whose tab has no key are also registered with signalMethod as
 * message targets.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.yy.dreamer.webview.WebViewFragment
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.remote.bean.RoomDetailTab
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.webapi.SignalMethod
import com.yy.mobile.ui.widget.pager.FixedFragmentStatePagerAdapter
import com.yy.mobile.util.log.Logger

class SKillTabAdapter(
    private val context: Context,
    private val fm: FragmentManager,
    private val signalMethod: SignalMethod
) :
    FixedFragmentStatePagerAdapter(fm) {
    private var tabs: MutableList<RoomDetailTab> = mutableListOf()

    fun getTabs(): MutableList<RoomDetailTab> {
        return tabs
    }

    /**
     * Keeps the caller's list object itself. Changing that list later, or the one returned by
     * getTabs, does not notify the pager until setTabs or notifyDataSetChanged runs again.
     */
    fun setTabs(value: MutableList<RoomDetailTab>) {
        tabs = value
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getItem(pos: Int): Fragment {
        val tab = tabs[pos]
        if (tab.clz != null) { //转Fragment
            // Class.newInstance needs an accessible no-argument constructor. A tab class without
            // one fails here when the page is first built.
            return tab.clz!!.newInstance()
        } else {
            //url new WebViewFragment
            Logger.info("SKillTabAdapter", "技能卡房间详情页tab加载url:${tab.url}")
            val args = Bundle()
            // A null url or name is passed on as an empty string, so the Bundle entries are never
            // null.
            args.putString("yyweburl", tab.url ?: "")
            args.putString("yywebtitle", tab.name ?: "")
            args.putBoolean("hasTitle", false)
            args.putBoolean("disable_back", true)
            // Shifts bind tighter than nothing here; Kotlin's infix functions evaluate left to
            // right, giving (1 shl 4) or (1 shl 0) = 16 or 1 = 17, so bits 4 and 0 are set.
            args.putInt("webviewFeature", 1 shl 4 or (1 shl 0))
            args.putBoolean("disableRefresh", false)//下拉刷新参数
            val webViewFragment = Fragment.instantiate(
                context,
                WebViewFragment::class.java.canonicalName!!,
                args
            ) as WebViewFragment
            // Only web pages for tabs without a key are added as signalMethod targets; keyed tabs
            // and class-based tabs are never registered.
            if (tab.key == null) {
                signalMethod.addMessageTarget(webViewFragment)
            }
            return webViewFragment
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        // Always answering POSITION_NONE tells the pager that no existing page keeps its place, so
        // every page is recreated on notifyDataSetChanged.
        return POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabs[position].name ?: ""
    }
}
