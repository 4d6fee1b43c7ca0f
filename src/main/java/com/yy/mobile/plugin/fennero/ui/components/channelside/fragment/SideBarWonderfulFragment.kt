/*
 * Runs a sidebar pager with a tab strip. The recommend tab (id 1) is always added. The sub-channel
 * tab (id 2) is added only when the config audit switch, GalraTraApi and the cached room detail's
 * switchSubChannel all allow it. Views are found in onCreateView, and the adapter is built once
 * per view and dropped in onDestroyView. Tabs are rebuilt on every room type change event.
 * Visibility flows from this fragment's setUserVisibleHint down to the current child, and
 * lastShownFragment keeps a single child marked visible. Bus events arrive through an event proxy
 * that is bound in onEventBind and unbound in onEventUnBind.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelside.fragment

import app.channel.room.RoomController
import app.ixridor.GalraTraApi
import app.room.event.RoomDetailInfoEventArgs
import channel.ui.event.ChannelSidebarEvent
import channelevent.ChannelRoomTypeChangeEvent
import channel.JoinChannelEvent
import channel.LeaveChannelEvent
import ConfigModule.ConfigService
import ServiceLocator2.ServiceLocator
import com.flyco.tablayout.listener.OnTabSelectListener

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.components.channelside.adapter.SideBarWonderfulPagerAdapter
import com.yy.mobile.plugin.fennero.ui.widget.sidebar.ChannelSideBarLayout
import com.yy.mobile.util.KeyboardUtils
import com.yy.mobile.util.log.Logger

/**
 * 垂直导航：精彩（通用 stl + vp）
 */
class SideBarWonderfulFragment : BaseRoomComponent(),
    ChannelSideBarLayout.WhiteRectProvider,
    ChannelSidebarListener {

    companion object {
        private const val TAG = "SideBarWonderfulFragment#侧边栏#"
    }

    private var viewPager: ViewPager? = null
    private var tabLayout: SlidingTabLayout? = null

    // 适配器
    private var pagerAdapter: SideBarWonderfulPagerAdapter? = null

    // 上一次设为可见的子页面
    private var lastShownFragment: Fragment? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info(TAG, "onViewCreated")
        initView()
    }

    /**
     * Rebuilds the tab list on every call and then always selects index 0, so a room type change
     * resets the pager to the recommend tab.
     */
    private fun initView() {
        Logger.info(TAG, "initView")
        // initView also runs on each room type change, so the null check keeps page and tab
        // listeners from being registered twice on the same pager.
        if (pagerAdapter == null) {
            initTabView()
        }
        initTabData()
        viewPager?.setCurrentItem(defaultTabIndex)
    }

    private fun initTabView() {
        pagerAdapter = SideBarWonderfulPagerAdapter(childFragmentManager)
        viewPager?.adapter = pagerAdapter
        // A page change updates child visibility only while this fragment is itself visible to the
        // user. The keyboard is hidden unless the selected tab's id is 2.
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                Logger.info(TAG, "vp 选择=$position, $userVisibleHint")
                if (userVisibleHint) {
                    onFragmentShow()
                    if (pagerAdapter?.getTabItem(position)?.id != 2) {
                        activity?.let {
                            KeyboardUtils.hideKeyboard(it)
                        }
                    }
                }
            }
        })
        // This must follow the adapter assignment so the strip can read the pager's pages when it
        // attaches.
        tabLayout?.setViewPager(viewPager)
        tabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The report uses a 1-based tab_type, so position 0 is sent as "1".
                WellatoReporter.reportEvent10735(
                    "0004",
                    mutableMapOf("tab_type" to (position + 1).toString())
                )
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }

    /**
     * 初始化Tab数据，若有子频道Tab展示需addTab, 然后刷新适配器
     */
    private fun initTabData() {
        // Clearing first keeps repeated calls from stacking duplicate tabs.
        pagerAdapter?.clearTab()
        //推荐一直都展示
        pagerAdapter?.addTab(1, getString(R.string.sidebar_tab_recommend))
        //拿到最新的房间信息
        val cachedRoomDetailInfo = ServiceLocator.get(RoomController::class.java)?.getCachedRoomDetailInfo()
        val switchOn = isSubChannelTabSwitchOn()
        Logger.info(
            TAG,
            "初始化tab，开关=${switchOn} 可切换=${cachedRoomDetailInfo?.switchSubChannel}"
        )
        //开关关闭或不允许切换就不展示子频道
        if (switchOn && (cachedRoomDetailInfo?.switchSubChannel == false).not()) {
            pagerAdapter?.addTab(2, getString(R.string.sidebar_tab_subchannel))
        }

        // Both are refreshed so the pager pages and the strip titles match the rebuilt list.
        pagerAdapter?.notifyDataSetChanged()
        tabLayout?.notifyDataSetChanged()
    }

    private val defaultTabIndex get() = 0

    /**
     * Reads the child at the pager's current index and falls back to index 0 when the pager is
     * missing.
     */
    private val currentFragment get() = pagerAdapter?.getItem(viewPager?.currentItem ?: 0)

    private fun onFragmentHide() {
        Logger.info(TAG, "fragmentHide")
        currentFragment?.userVisibleHint = false
    }

    private fun onFragmentShow() {
        Logger.info(TAG, "fragmentShow ${viewPager?.currentItem ?: 0}")
        // The previous child is cleared before the new one is marked, so after a page switch only
        // the newest child has userVisibleHint true.
        lastShownFragment?.userVisibleHint = false
        lastShownFragment = currentFragment?.apply {
            userVisibleHint = true
        }
    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
        Logger.debug(TAG, "onJoinChannelSuccess")
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.debug(TAG, "onLeaveCurrentChannel")
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
        Logger.debug(TAG, "onRoomDetailInfoEvent")
    }

    /**
     * 频道类型变化时会进行UI进入以及切换
     */
    @BusEvent(scheduler = 2)
    fun onGalraTraTypeAndPluginTypeChangeEvent(args: ChannelRoomTypeChangeEvent?) {
        Logger.info(TAG, "onGalraTraTypeAndPluginTypeChangeEvent")
        // The event can arrive while the fragment is detached or before its view exists, so the
        // rebuild is skipped in those states.
        if (isAdded && view != null) {
            initView()
        }
    }

    /**
     * 切换到该页面凭借类型判定默认展示哪个
     */
    override fun onChannelSidebarEvent(args: ChannelSidebarEvent) {
        // A missing bundle or a missing KEY_TAB_INDEX entry gives defaultTabIndex, which is 0.
        val index = args.bundle?.getInt("KEY_TAB_INDEX", defaultTabIndex) ?: defaultTabIndex
        Logger.info(TAG, "onChannelSidebarEvent index=$index")
        // With the sub-channel switch off, tab 0 is forced. Otherwise the bundle index is used as
        // given for both the pager and the strip indicator.
        viewPager?.setCurrentItem(
            if (isSubChannelTabSwitchOn()) {
                index
            } else {
                0
            }
        )
        tabLayout?.onPageSelected(
            if (isSubChannelTabSwitchOn()) {
                index
            } else {
                0
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only the views are looked up here. The adapter and listeners are attached later by
        // initView in onViewCreated.
        val view = inflater.inflate(R.layout.fragment_channel_sidebar_wonderful, container, false)
        viewPager = view.findViewById(R.id.vp_sidebar)
        tabLayout = view.findViewById(R.id.stl_sidebar)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.info(TAG, "onDestroyView")
        // Clearing the listeners and nulling the adapter makes the next onViewCreated run
        // initTabView again for the new view.
        viewPager?.clearOnPageChangeListeners()
        pagerAdapter = null
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.info(TAG, "setUserVisibleHint: $isVisibleToUser")
        // This fragment's visibility is passed down to its current child.
        if (isVisibleToUser) {
            onFragmentShow()
        } else {
            onFragmentHide()
        }
    }

    /**
     * 子频道tab是否展示
     */
    private fun isSubChannelTabSwitchOn(): Boolean {
        //服务端审核开关
        val configService= ServiceLocator.get(ConfigService::class.java)
        val zwAuditConfig = configService?.zwAuditConfig
        val isSubListEntry =
            if (configService==null||zwAuditConfig == null) true else zwAuditConfig.isChannelSubListEntryEnable
        //频道内动态权限开关
        val isSubListEntry2 = ServiceLocator.get(GalraTraApi::class.java)?.isSupportSubChannelEnter() ?: true
        Logger.info(TAG, "子频道开关，审核=$isSubListEntry, 可展示=$isSubListEntry2")
        // Both flags must be true for the sub-channel tab to count as switched on.
        return isSubListEntry && isSubListEntry2
    }

    override fun onWhiteRectList(): List<Rect>? {
        // Returns null unless the current child itself implements WhiteRectProvider.
        return (currentFragment as? ChannelSideBarLayout.WhiteRectProvider)?.onWhiteRectList()
    }

    private var eventBinder: EventBinder? = null

    override fun onEventBind() {
        super.onEventBind()
        // The proxy is created once and reused across bind and unbind cycles.
        if (eventBinder == null) {
            eventBinder = SideBarWonderfulFragmentEventProxy()
        }
        eventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }
}
