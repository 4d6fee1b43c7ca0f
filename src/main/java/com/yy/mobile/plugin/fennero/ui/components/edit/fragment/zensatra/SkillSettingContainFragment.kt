/*
 * Popup with three fixed management tabs: a ViewPager holds the pages and a SlidingTabLayout shows
 * their titles. Page 0 comes from the channel manager tool API, page 1 is speak settings and page
 * 2 is management history. The selected tab's title is drawn in a medium style and the others use
 * the default typeface. The first tab is styled by hand at setup because no page-selected event
 * has fired yet. Tapping right_info dismisses the popup.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IChannelManagerToolApi
import com.yy.mobile.plugin.fennero.ui.components.BaseZensaTraPopupComponent
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.PcHistoryFragment
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.PcSpeakSettingFragment
import com.yy.mobile.ui.widget.pager.FixedFragmentStatePagerAdapter
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.peiwan.util.TabStyles

class SkillSettingContainFragment : BaseZensaTraPopupComponent() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_skill_setting_contain, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)

        viewPager?.apply {
            // childFragmentManager keeps the page fragments nested under this popup, so they go
            // away with it.
            adapter = object : FixedFragmentStatePagerAdapter(childFragmentManager) {
                override fun getItem(pos: Int): Fragment {
                    // Position 1 and any other index outside 0 and 2 fall to the else branch.
                    // getPageTitle uses the same mapping, and the two must be changed together.
                    return when (pos) {
                        0 -> {
                            CoreApiManager.getInstance()
                                .getApi(IChannelManagerToolApi::class.java)
                                .getManagerToolFragment()
                        }
                        2 -> PcHistoryFragment()
                        else -> PcSpeakSettingFragment()
                    }
                }

                override fun getCount(): Int {
                    // Fixed at three pages; positions 0 to 2 match the when branches in getItem
                    // and getPageTitle.
                    return 3
                }

                override fun getPageTitle(position: Int): CharSequence {
                    return when (position) {
                        0 -> "频道管理"
                        2 -> "管理历史"
                        else -> "发言设置"
                    }
                }
            }

            // Runs after the adapter is assigned so the tab strip can build its tabs from the
            // adapter's count and titles.
            view.findViewById<SlidingTabLayout>(R.id.tabLayout)?.setViewPager(this)

            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    val tl = view.findViewById<SlidingTabLayout>(R.id.tabLayout)
                    // The tab layout's first child is treated as the row of tab views, so each
                    // child's index is taken as its page position. If that child is missing or not
                    // a ViewGroup, nothing is restyled.
                    val layout = tl?.getChildAt(0) as? ViewGroup
                    // The lambda's view parameter is a tab view and shadows the fragment's root
                    // view inside this block.
                    layout?.children?.forEachIndexed { index, view ->
                        view?.findViewById<TextView>(com.flyco.tablayout.R.id.tv_tab_title)?.apply {
                            if (index == position) {
                                TabStyles.setTextStyleMedium(this)
                            } else {
                                setTypeface(Typeface.DEFAULT)
                            }
                        }
                    }
                }
            })

            // ViewPager does not call onPageSelected for the initial page, so the title at index 0
            // gets the selected style here to match page 0.
            view.findViewById<SlidingTabLayout>(R.id.tabLayout)
                ?.let {
                    (it.getChildAt(0) as? ViewGroup)?.let { viewGroup ->
                        viewGroup.getChildAt(0)?.findViewById<TextView>(com.flyco.tablayout.R.id.tv_tab_title)
                            ?.let {  tv ->
                                TabStyles.setTextStyleMedium(tv)
                            }
                    }
                }
        }
        // The close control only dismisses the popup; no pager state is saved.
        view.findViewById<View>(R.id.right_info)?.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        const val TAG = "SkillSettingContainFragment"
    }
}
