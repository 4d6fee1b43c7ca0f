/*
 * Shows a bottom-anchored popup dialog that pages through VIP types under a sliding tab strip.
 * showVipComponent hands the class to FragmentUtils2 with an empty bundle. onCreate applies the
 * dialog style and onCreateDialog shapes the window. onCreateView inflates the layout and keeps
 * the tab strip and pager. onViewCreated picks the crown icon from the room template.
 * onActivityCreated runs last: it attaches the adapter, jumps to the requested tab and reloads the
 * first page when the user returns to it.
 */
package com.yy.mobile.plugin.fennero.ui.components.online

import ServiceLocator2.ServiceLocator

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.ui.components.adapter.ChannelVipTypeAdapter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.util.FragmentUtils2

class ChannelVipComponent:DreamerBasePopupComponent(){
    private var tabLayout: SlidingTabLayout? = null
    private var viewPager: ViewPager? = null
    var iv_vip_icon:ImageView? = null
    /**
     * Cleared by the first onPageSelected call, so only that call skips the reload.
     */
    var mIsFirst = true

    /**
     * Returns null until onCreateView has bound tabLayout.
     */
    private fun getTabTitle(pos:Int):TextView?{
        return if (tabLayout != null){
            tabLayout!!.getTitleView(pos)
        }else null
    }

    private fun initializeView() {
        // With no arguments, or no SELECT_POS_KEY in them, the start tab is 0.
        val pos  = arguments?.getInt(SELECT_POS_KEY,0) ?: 0
        Logger.info(TAG, "mPos=$pos")
        var mVipAdapter = ChannelVipTypeAdapter(childFragmentManager)
        viewPager?.adapter = mVipAdapter
        // Keeps up to two pages on each side of the current one attached, so nearby tabs keep
        // their state.
        viewPager?.offscreenPageLimit = 2
        tabLayout?.setViewPager(viewPager)
        // A position past the end is ignored. For example, pos 5 with 3 pages leaves the pager on
        // its default page.
        if (pos < mVipAdapter.count) {
            viewPager?.currentItem = pos
        }
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                Logger.info(TAG, "positon=$position mIsFirst=$mIsFirst")
                // The first selection comes from the initial setup; only later switches reload the data
                if (!mIsFirst) {
                    val fragment = mVipAdapter.getItem(position)
                    // Only page 0 reloads, and only when its fragment is a ChannelVipFragment.
                    // Every other tab switch just logs.
                    if (position == 0 && fragment is ChannelVipFragment) {
                        fragment.initData()
                    }
                }
                mIsFirst = false
            }
        })
    }

    private fun initializeListener() {
    }

    private fun initializeData(){

    }

    /**
     * Runs after onCreateView, so tabLayout and viewPager are already bound when initializeView
     * uses them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initializeView()
        initializeListener()
        initializeData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(0, R.style.Dialog_black_full)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A dim amount of 0 together with FLAG_DIM_BEHIND keeps the flag set while leaving the
        // content behind undimmed.
        dialog.window?.setDimAmount(0f)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setWindowAnimations(2131820786)
        dialog.window?.setBackgroundDrawableResource(2131100383)
        dialog.window?.setGravity(Gravity.BOTTOM)
        // Full width and 460 dp tall, so with BOTTOM gravity the dialog sits as a bottom sheet.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, KtExtentionsUtil.Companion.dpToPx(460).toInt())

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.channel_vip_component, container, false)
        tabLayout = view.findViewById<View>(R.id.tabLayout) as SlidingTabLayout?
        viewPager = view.findViewById(R.id.fix_view_pager)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iv_vip_icon = view.findViewById(R.id.iv_vip_icon)
        // Love rooms get chn_ico_vip_crow and all other rooms get chn_ico_vip_crow2.
        val isLove = ServiceLocator.getService(ITemplateManager::class.java).isLoveRoom()
        iv_vip_icon?.setBackgroundResource(if (isLove) R.drawable.chn_ico_vip_crow else R.drawable.chn_ico_vip_crow2)
    }
    companion object {
        @JvmStatic
        fun showVipComponent(act: FragmentActivity) {
            // The bundle carries no SELECT_POS_KEY, so initializeView falls back to tab 0.
            val bundle = Bundle()
            FragmentUtils2.showDialogFragment(act, act.supportFragmentManager, bundle, ChannelVipComponent::class.java, TAG)
        }
        const val SELECT_POS_KEY  = "select_pos"
        /**
         * Rebuilt from the class's simple name on each read. It serves both as the log tag and as
         * the tag passed to showDialogFragment.
         */
        private val TAG: String
            get() = ChannelVipComponent::class.java.simpleName
    }
}
