/*
 * Splits a flat list of audio effects into ViewPager pages of six, each page being a three-column
 * RecyclerView grid driven by its own AudioEffectListAdapter. setAudioEffectList stores the list,
 * recomputes the page count and notifies the pager. instantiateItem then builds each page on
 * demand by slicing the stored list for that page index. Because getItemPosition always reports
 * POSITION_NONE, every data change discards and rebuilds all pages rather than reusing old ones.
 */
package com.yy.common.meltavo.biz.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.meltavo.bean.AudioEffectInfo
import com.yy.mobile.lib.dorviria.R
import kotlin.math.ceil

class AudioEffectVpAdapter(mIsShortcutMode: Boolean) : PagerAdapter() {

    companion object {
        /**
         * Six items per page fill two rows of the three-column grid built in
         * createAudioEffectContainer.
         */
        const val PAGE_SIZE = 6
    }

    private var pageCount: Int = 0

    private var isShortcutMode = mIsShortcutMode

    private var audioEffectList: List<AudioEffectInfo>? = null

    private fun createAudioEffectContainer(container: ViewGroup, position: Int): View {
        LogInjectManager.info("Inject_AudioEffectVpAdapter", arrayOf("createAudioEffectContainer", container, position))
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.homeapi_layout_audio_effect_container, container, false)
        val rv = view.findViewById<RecyclerView>(R.id.homeapi_audio_effect_list)
        val adapter = AudioEffectListAdapter(isShortcutMode)
        val layoutManager = GridLayoutManager(container.context, 3)
        rv.layoutManager = layoutManager
        rv.adapter = adapter

        audioEffectList?.let {
            // For page index 2 with 14 items, from is 12 and end is min(18, 14) = 14, so the last
            // page holds 2 items; clamping end keeps subList from running past the list.
            val from = position * PAGE_SIZE
            val size = it.size
            val end = if (from + PAGE_SIZE > size) size else from + PAGE_SIZE
            adapter.setList(it.subList(from, end))
        }

        // The page must be added to the container here, since destroyItem later removes this same
        // view from it.
        container.addView(view, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        return view
    }

    fun setAudioEffectList(newData: List<AudioEffectInfo>?) {
        LogInjectManager.info("Inject_AudioEffectVpAdapter", arrayOf("setNewAudioEffectList", newData))
        audioEffectList = newData
        // Rounds up so a partial page still counts: 14 items give ceil(2.33) = 3 pages, and a null
        // or empty list gives 0.
        pageCount = ceil((newData?.size?.toFloat() ?: 0f) / PAGE_SIZE).toInt()
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        LogInjectManager.info("Inject_AudioEffectVpAdapter", arrayOf("getCount"))
        return pageCount
    }

    override fun getItemPosition(`object`: Any): Int {
        LogInjectManager.info("Inject_AudioEffectVpAdapter", arrayOf("getItemPosition", `object`))
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        LogInjectManager.info("Inject_AudioEffectVpAdapter", arrayOf("instantiateItem", container, position))
        return createAudioEffectContainer(container, position)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        LogInjectManager.info("Inject_AudioEffectVpAdapter", arrayOf("isViewFromObject", view, `object`))
        // instantiateItem returns the page view itself as the key object, so a view matches its
        // key only when they are the same object.
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        LogInjectManager.info("Inject_AudioEffectVpAdapter", arrayOf("destroyItem", container, position, `object`))
        container.removeView(`object` as View)
    }
}
