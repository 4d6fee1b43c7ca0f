/*
 * Shows a side-bar panel of banner, subscribed and recommended rooms in a two-column grid with
 * pull-to-refresh, and opens the chosen room on tap. After the view is created, initView wires the
 * refresh layout, adapter, grid spans and item spacing. Then listenDataUpdate gets a
 * SideBarViewModel shared with the enclosing side-bar component and observes its recommend and
 * subscription data. Each update stores the bannerList, recommendList and subscribeList fields and
 * calls tryShowEmptyView, which shows either the empty state or a list rebuilt by updateData.
 * Becoming visible renders cached data or starts a refresh, which reaches fetchData through
 * onRefresh.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelside.fragment

import app.ixridor.GalraTraApi

import channel.ui.event.ChannelSidebarEvent

import adapter.items.BannerItemEntity
import adapter.items.BeanItemEntity
import adapter.items.HeaderItemEntity
import adapter.items.ItemType
import adapter.items.MoreItemEntity

import channelevent.ChannelRoomTypeChangeEvent

import com.scwang.smartrefresh.layout.api.RefreshLayout

import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import app.room.event.RoomDetailInfoEventArgs

import channel.JoinChannelEvent

import channel.LeaveChannelEvent

import ServiceLocator2.ServiceLocator

import android.app.Application
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.auth.LoginChecker
import com.yy.core.wellato.HeartStatistics
import com.yy.core.home.bean.BannerResList
import com.yy.core.home.bean.RecommendItem
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.lifecycle.RxAndroidViewModelFactory
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.plugin.fennero.ui.components.channelside.ChannelSideBarComponent
import com.yy.mobile.plugin.fennero.ui.components.channelside.adapter.RecommendAdapter
import com.yy.mobile.plugin.fennero.ui.components.channelside.viewmodel.SideBarViewModel
import com.yy.mobile.plugin.fennero.ui.components.menu.ChannelTopMenuComponent
import com.yy.mobile.plugin.fennero.ui.dlc.FragmentUtils
import com.yy.mobile.plugin.fennero.ui.widget.sidebar.ChannelSideBarLayout
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.dreamer.privatechat.biz.util.DensityHelper

class SideBarRecommendFragment : BaseRoomComponent(), ChannelSideBarLayout.WhiteRectProvider, ChannelSidebarListener, OnRefreshListener {
    private var tabId = 0
    private var recommendList: List<RecommendItem>? = null
    private var bannerList: List<BannerResList>? = null
    private var subscribeList: List<RecommendItem>? = null
    private var adapter: RecommendAdapter? = null
    private var viewModel: SideBarViewModel? = null
    private var eventBinder33: EventBinder? = null

    private var refreshLayout: SmartRefreshLayout? = null
    private var emptyView: View? = null
    private var loginButton: View? = null
    private var recyclerView: RecyclerView? = null
    private var emptyTipsView: TextView? = null
    private var topMenuContainer: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the tab id that newInstance stored under ARG_KEY, falling back to 0 when arguments
        // are missing.
        tabId = arguments?.getInt(ARG_KEY, 0) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = inflater.inflate(R.layout.fragment_channel_sidebar_recommend, container, false)
        refreshLayout = contentView.findViewById(R.id.recommend_refresh_layout)
        emptyView = contentView.findViewById(R.id.ll_content_empty)
        loginButton = contentView.findViewById(R.id.btn_login)
        recyclerView = contentView.findViewById(R.id.rcv_wonderful)
        emptyTipsView = contentView.findViewById(R.id.tv_empty_tips)
        topMenuContainer = contentView.findViewById(R.id.fl_sidebar_top)
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.info(TAG, "onDestroyView")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info(TAG, "onViewCreated")
        // initView must run first because it creates the adapter and refresh listener that the
        // observers set up in listenDataUpdate feed into.
        initView()
        listenDataUpdate()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.info(TAG, "setUserVisibleHint: $isVisibleToUser")
        // Before onViewCreated has run, viewModel and refreshLayout are still null, so neither
        // branch below has any effect.
        if (isVisibleToUser) {
            WellatoReporter.reportEvent("0005")

            // 刚打开展示数据, 从缓存取数据
            val tabId = ServiceLocator.get(GalraTraApi::class.java).sideBarRecommendId()
            // This local tabId comes from the service's sideBarRecommendId, not from the argument
            // read in onCreate, so cache lookups match the id used by fetchData and
            // listenDataUpdate.
            val recommendEntity = viewModel?.recommendInfoCache(tabId)
            val subscriptionList = viewModel?.topList?.value
            // Cached data counts as usable when any one of the recommend list, the banner groups
            // or the subscription list is non-empty; only when all three are empty does the panel
            // fall back to a refresh.
            if (!StringUtils2.isEmpty(recommendEntity?.list)
                || !StringUtils2.isEmpty(recommendEntity?.banner)
                || !StringUtils2.isEmpty(subscriptionList)
            ) {
                recommendList = recommendEntity?.list
                // Only the first banner group's list is shown; any later groups are ignored, and
                // no banner groups gives null.
                bannerList = if ((recommendEntity?.banner?.size ?: 0) > 0) recommendEntity?.banner!![0]?.list else null
                subscribeList = subscriptionList
                reportShow()
                tryShowEmptyView()
            } else {
                // autoRefresh plays the refresh animation and calls back onRefresh, which is set
                // as the listener in initView, so the data is loaded through fetchData(true).
                refreshLayout?.autoRefresh()
            }
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        // The event proxy is created once and reused, so repeated bind and unbind cycles rebind
        // the same binder.
        if (eventBinder33 == null) {
            eventBinder33 = SideBarRecommendFragmentEventProxy()
        }
        eventBinder33!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder33?.unBindEvent()
    }

    @BusEvent(scheduler = 2)
    fun onGalraTraTypeChange(args: ChannelRoomTypeChangeEvent?) {
        Logger.info(TAG, "onGalraTraTypeAndPluginTypeChangeEvent")
        // Skips only when the adapter reports zero items; if the adapter is null the comparison is
        // still true and the scroll is attempted.
        if (adapter?.itemCount != 0) {
            recyclerView?.scrollToPosition(0)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Always forces a fetch; the refresh animation ends in the recommend observer of
        // listenDataUpdate when new recommend info arrives.
        fetchData(true)
    }

    override fun onChannelSidebarEvent(args: ChannelSidebarEvent) {
        Logger.info(TAG, "onChannelSidebarEvent")
    }

    override fun onJoinChannelSuccess(args: JoinChannelEvent) {
    }

    override fun onLeaveCurrentChannel(args: LeaveChannelEvent) {
    }

    override fun onRoomDetailInfoEvent(args: RoomDetailInfoEventArgs) {
    }

    private fun initView() {
        // Nested scrolling is turned off on both the refresh layout and the list, so the list
        // scrolls by itself inside the side-bar container.
        refreshLayout?.setEnableNestedScroll(false)
        recyclerView?.setNestedScrollingEnabled(false)

        val topMenuFragment = ChannelTopMenuComponent()
        // Hosts the top menu fragment in the fl_sidebar_top container through the child fragment
        // manager; if that view is missing, 0 is passed as the container id.
        FragmentUtils.addFragmentWithOptions(childFragmentManager, topMenuFragment, topMenuContainer?.id ?: 0, false, true)

        refreshLayout?.setEnableRefresh(true)
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener(this)

        adapter = RecommendAdapter()
        recyclerView?.adapter = adapter
        val gridLayoutManager = GridLayoutManager(requireContext(), 2)
        // Two-column grid: bean cards take one span, so two sit per row, while banner, header and
        // "more" rows take both spans. Any other item type throws.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val itemType = adapter?.getItem(position)?.itemType
                return when (itemType) {
                    ItemType.BannerType.value -> 2
                    ItemType.BeanType.value -> 1
                    ItemType.HeaderType.value -> 2
                    ItemType.MoreType.value -> 2
                    else -> throw IllegalArgumentException("ItemProvider对不上")
                }
            }
        }
        recyclerView?.layoutManager = gridLayoutManager
        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                // getItemOrNull returns null for positions the adapter cannot resolve, so such
                // views get no extra offset.
                val data = adapter?.getItemOrNull(position)
                if (data is BannerItemEntity) {
                    // Banner gets 20dp above it, headers 20dp above and 7dp below, and each bean
                    // card 4dp on every side, giving 8dp between neighbouring cards.
                    outRect.top = DensityHelper.dp(20).toInt()
                } else if (data is HeaderItemEntity) {
                    outRect.top = DensityHelper.dp(20).toInt()
                    outRect.bottom = DensityHelper.dp(7).toInt()
                } else if (data is BeanItemEntity) {
                    outRect.left = DensityHelper.dp(4).toInt()
                    outRect.right = DensityHelper.dp(4).toInt()
                    outRect.top = DensityHelper.dp(4).toInt()
                    outRect.bottom = DensityHelper.dp(4).toInt()
                }
            }
        })
        adapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val data = this.adapter?.getItemOrNull(position)
            if (data is MoreItemEntity) {
                // Expands the subscription section in place at the tapped position; see
                // showMoreSubscribe.
                showMoreSubscribe(position)
            } else if (data is BeanItemEntity) {
                val type = data.type
                val bean = data.bean
                val params = mutableMapOf(Pair("swth_sid", "${bean?.sid}"), Pair("swth_ssid", "${bean?.ssid}"))
                // 1: 推荐, 2: 订阅
                if (type == 1) {
                    WellatoReporter.reportEvent("0009", params)
                } else if (type == 2) {
                    WellatoReporter.reportEvent("0007", params)
                }
                // The side bar is closed before navigating, so the tap both dismisses the panel
                // and enters the room.
                CoreApiManager.getInstance().getApi(IGalraTraApi::class.java).closeSideBar()

                Logger.info(TAG, "点击item跳转=[${bean?.sid}, ${bean?.ssid}]")
                HeartStatistics.instance().setChnEnt(60)
                // A missing bean gives sid and ssid 0. The join bundle carries the side-bar
                // recommend tab id, the bean's gameType and an entry-source tag.
                ServiceLocator.get(ChannelNavigator2::class.java).toChannel(
                    requireContext(), bean?.sid ?: 0, bean?.ssid ?: 0, "${bean?.templateId}",
                    ServiceLocator.get(ChannelNavigator2::class.java).appendJoinInRoomBundle(
                        bundleOf(
                            Pair("home_tab_id", ServiceLocator.get(GalraTraApi::class.java).sideBarRecommendId()),
                            Pair("gameType", bean?.gameType),
                            Pair("ENTER_CHANNEL_SOURCE", "--more_panel")
                        )
                    )
                )
            }
        }
    }

    override fun onWhiteRectList(): List<Rect>? {
        // Only the first visible item is checked: a white area is reported just while the banner
        // row is at the top of the grid.
        val index = (recyclerView?.layoutManager as? GridLayoutManager)?.findFirstVisibleItemPosition() ?: -1
        if (index >= 0) {
            val data = adapter?.getItemOrNull(index)
            if (data != null && data.itemType == ItemType.BannerType.value) {
                val itemView = recyclerView?.findViewHolderForAdapterPosition(index)
                if (itemView is BaseViewHolder) {
                    // getGlobalVisibleRect fills the rect in place. If the rb_side_banner view is
                    // missing, the rect stays empty but is still returned as a one-element list.
                    Rect().also {
                        itemView.getViewOrNull<View>(R.id.rb_side_banner)?.getGlobalVisibleRect(it)
                    }.let { return mutableListOf(it) }
                }
            }
        }
        // Null means no white area while no banner is the first visible item.
        return null
    }

    /**
     * 处理api回调
     */
    private fun listenDataUpdate() {
        val application: Application = requireActivity().application
        val viewModelFactory = RxAndroidViewModelFactory.create(application)
        // The view model is scoped to the enclosing ChannelSideBarComponent when one is found, so
        // sibling fragments under it share cached data; otherwise it is scoped to this fragment.
        viewModel = ViewModelProvider(sidebarFragment ?: this, viewModelFactory).get(SideBarViewModel::class.java)
        // 推荐对应实体
        val recommendTabId = ServiceLocator.get(GalraTraApi::class.java).sideBarRecommendId()
        // Observer bound to the view lifecycle, so it stops with onDestroyView and is registered
        // again when the view is recreated.
        viewModel?.registerRecommendInfo(recommendTabId, viewLifecycleOwner) {
            recommendList = it?.list
            bannerList = if ((it?.banner?.size ?: 0) > 0) it?.banner?.get(0)?.list else null
            // Ends any pending pull-to-refresh here, since fetchData also starts recommend
            // loading.
            refreshLayout?.finishRefresh()
            tryShowEmptyView()
            reportShowRecommend()
        }
        // 订阅对应实体
        viewModel?.topList?.observe(viewLifecycleOwner) {
            subscribeList = it
            tryShowEmptyView()
            reportShowSubscribe()
        }
    }

    /**
     * 拉推荐数据(这里也会触发订阅数据的加载)
     */
    private fun fetchData(forceFetch: Boolean = false) {
        val tabId = ServiceLocator.get(GalraTraApi::class.java).sideBarRecommendId()
        // The subscription list is requested before the recommend info; each result arrives
        // through its own observer set up in listenDataUpdate.
        viewModel?.fetchTopList()
        viewModel?.fetchRecommendInfo(tabId, forceFetch)
    }

    /**
     * 底部更多
     */
    private fun showMoreSubscribe(moreIndex: Int) {
        Logger.info(TAG, "clickSubscribeMore: $moreIndex")
        // The "more" item is removed first, so moreIndex becomes the insert point for the hidden
        // entries. Example: with 7 subscriptions, 4 are already shown and entries 4 to 6 are
        // inserted where "more" was.
        adapter?.removeAt(moreIndex)
        val subscribeCount = (subscribeList?.size ?: 0)
        // 有更多才一次性塞入所有数据
        if (subscribeCount > 4) {
            val newAddList: MutableList<MultiItemEntity> = ArrayList<MultiItemEntity>()
            for (i in 4 until subscribeCount) {
                newAddList.add(BeanItemEntity(2, subscribeList?.get(i)))
            }
            adapter?.addData(moreIndex, newAddList)
        }
    }

    /**
     * 上报展示事件: (显示的时候调)
     */
    private fun reportShow() {
        Logger.info(TAG, "reportShow")
        reportShowRecommend()
        reportShowSubscribe()
    }

    private fun reportShowRecommend() {
        if (!StringUtils2.isEmpty(bannerList)) {
            WellatoReporter.reportEvent("0002")
        }
        if (!StringUtils2.isEmpty(recommendList)) {
            WellatoReporter.reportEvent("0008")
        }
    }

    private fun reportShowSubscribe() {
        if(!StringUtils2.isEmpty(subscribeList)) {
            WellatoReporter.reportEvent("0006")
        }
    }

    /**
     * Walks up the parent chain until it finds a ChannelSideBarComponent. The walk stops after 11
     * steps and returns whatever it reached then; that is null if the chain ended first.
     */
    private val sidebarFragment: Fragment?
        get() {
            var parentFragment: Fragment? = parentFragment
            var counter = 0
            while (parentFragment !is ChannelSideBarComponent) {
                parentFragment = parentFragment?.parentFragment
                if (counter++ >= 10) {
                    break
                }
            }
            return parentFragment
        }

    private fun tryShowEmptyView() {
        Logger.info(
            TAG,
            "tryShowEmptyView ${bannerList?.size}, ${recommendList?.size}, ${subscribeList?.size}"
        )
        // Empty state only when the banner, recommend and subscription lists are all empty; each
        // call re-checks the current values of all three.
        if (StringUtils2.isEmpty(bannerList) && StringUtils2.isEmpty(recommendList) && StringUtils2.isEmpty(subscribeList)) {
            emptyView?.visibility = View.VISIBLE
            // Logged-in users see a "nothing more" tip; logged-out users see a login prompt plus a
            // button whose click starts the login check.
            if (LoginHelper.isLogin()) {
                emptyTipsView?.text = getString(R.string.sidebar_no_more_wonderful)
                loginButton?.visibility = View.GONE
            } else {
                emptyTipsView?.text = getString(R.string.sidebar_login_to_show_more_wonderful)
                loginButton?.visibility = View.VISIBLE
                loginButton?.setOnClickListener {
                    LoginChecker.checkLogin {
                        // 登录成功后无需额外处理
                    }
                }
            }
            recyclerView?.visibility = View.GONE
        } else {
            emptyView?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            // Any non-empty list rebuilds the whole adapter content from the three fields, so
            // every observer update replaces the displayed data.
            updateData()
        }
    }

    private fun updateData() {
        Logger.info(
            TAG,
            "updateData ${bannerList?.size}, ${recommendList?.size}, ${subscribeList?.size}"
        )
        // Order is banner, then the subscription header, up to 4 subscriptions and a "more" row,
        // then the recommend header and every recommend item. Example: 1 banner group, 6
        // subscriptions and 3 recommends give 1+1+4+1+1+3 = 11 items.
        val dataList: MutableList<MultiItemEntity> = ArrayList()
        // 轮播
        if (!StringUtils2.isEmpty(bannerList)) {
            dataList.add(BannerItemEntity(bannerList))
        }
        // 订阅列表
        if (!StringUtils2.isEmpty(subscribeList)) {
            // The subscription header title comes from the view model, or an empty string if there
            // is no view model.
            dataList.add(HeaderItemEntity(viewModel?.topListName() ?: ""))
            // 前N个
            subscribeList?.let {
                var c = 0
                for (s in it) {
                    // c is checked before it is incremented, so exactly the first 4 subscriptions
                    // are added before the loop stops.
                    if (c++ >= 4) {
                        break
                    } else {
                        dataList.add(BeanItemEntity(2, s))
                    }
                }
            }
            // "更多"
            if ((subscribeList?.size ?: 0) > 4) {
                dataList.add(MoreItemEntity())
            }
        }
        // 推荐列表
        if (!StringUtils2.isEmpty(recommendList)) {
            dataList.add(HeaderItemEntity("热门房间"))
            recommendList?.forEach {
                // Type 1 marks a recommend entry and 2 a subscription entry; the click listener
                // uses this to choose which event to report.
                dataList.add(BeanItemEntity(1, it))
            }
        }
        Logger.info(TAG, "展示数据=${dataList.size}")
        // setList replaces the adapter contents, discarding any subscriptions that
        // showMoreSubscribe had expanded.
        adapter?.setList(dataList)
    }

    companion object {
        private const val TAG = "SideBarRecommendFragment#侧边栏#"

        const val ARG_KEY = "KEY_ID"

        /**
         * The tab id is passed through fragment arguments so that it can be read again in onCreate
         * if the system recreates the fragment.
         */
        fun newInstance(tabId: Int): SideBarRecommendFragment {
            return SideBarRecommendFragment().apply {
                arguments = Bundle().apply { putInt(ARG_KEY, tabId) }
            }
        }
    }
}
