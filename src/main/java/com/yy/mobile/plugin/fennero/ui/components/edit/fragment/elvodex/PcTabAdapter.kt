/*
 * Supplies the pager with PC room-detail tabs, where each RoomDetailTab becomes either an instance
 * of its clz or a WebViewFragment that loads its url. Assigning data calls notifyDataSetChanged.
 * Because getItemPosition returns POSITION_NONE, the pager then rebuilds every page. Web tabs
 * whose key is null are registered with the SignalMethod as message targets.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.elvodex

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.yy.dreamer.webview.WebViewFragment
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.remote.bean.RoomDetailTab
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.webapi.SignalMethod
import com.yy.mobile.ui.widget.pager.FixedFragmentStatePagerAdapter
import com.yy.mobile.util.log.Logger

import java.util.ArrayList

class PcTabAdapter(private val context: Context, private val fm: FragmentManager, private val signalMethod: SignalMethod) : FixedFragmentStatePagerAdapter(fm){
    /**
     * Replace the whole list rather than mutating it, because only this setter notifies the pager.
     */
    var data: List<RoomDetailTab> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    override fun getCount(): Int{
        return data.size
    }

    override fun getItem(pos: Int): Fragment {
        val tab = data[pos]
        val clz = tab.clz
        if(clz != null){
            // newInstance needs an accessible no-argument constructor and throws otherwise.
            return clz.newInstance()
        }else{
            Logger.info("PcTabAdapter", "pc房间详情页tab加载url:" + tab.url)
            val f = Bundle().apply {
                // A null url or name becomes an empty string, so these bundle entries are never
                // null.
                putString("yyweburl", tab.url.orEmpty())
                putString("yywebtitle", tab.name.orEmpty())
                putBoolean("hasTitle", false)
                putBoolean("disable_back", true)
                putBoolean("transparent", true)
                putInt("webviewFeature", 17)
                putBoolean("disableRefresh", true)
            }
            return WebViewFragment::class.java.canonicalName!!.let {
                Fragment.instantiate(context, it, f)
            }.also {
                // Each getItem call for a keyless web tab registers the fragment it has just
                // created, so every rebuild adds the new fragments as targets.
                if(tab.key == null){
                    signalMethod.addMessageTarget(it as WebViewFragment)
                }
            }
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * A tab with a null name gets an empty title.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return data[position].name.orEmpty()
    }
}
