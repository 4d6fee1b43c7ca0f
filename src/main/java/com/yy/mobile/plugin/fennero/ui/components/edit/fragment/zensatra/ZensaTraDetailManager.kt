/*
 * Shows a popup for the current room, with a sliding tab strip over a view pager, and closes it
 * when the user moves to a different channel. When the view is created, it wires up the pager, the
 * tab strip, the title button and the share button. It then takes a snapshot of the current
 * channel and asks the server for extra tabs. Whether that request succeeds or fails,
 * handleTabData builds the final list: a local room home tab first, then a channel web tab for
 * eligible users, then the server tabs. The snapshot is later compared with channel change events
 * to decide whether to dismiss.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra

import app.channel.admin.UidSource
import ServiceLocator2.ServiceLocator
import app.channel.room.RoomController
import app.ixridor.IxriDor
import app.seat.RoomSeatManager
import room.skillcard.SkillCardApi
import channel.ui.event.AlbeTroBtnClickEventArgs as ReportBtnClickEventArgs
import channel.ui.event.TypeSourceArgs
import user.ChannelInfoProvider

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.children
import androidx.viewpager.widget.ViewPager

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.flyco.tablayout.SlidingTabLayout
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.garvato.core.channel.ChannelInfo
import com.yy.core.consts.Env
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.BaseZensaTraPopupComponent
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.remote.bean.RoomDetailTab
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.remote.bean.TabData
import com.yy.mobile.plugin.fennero.ui.components.edit.fragment.zensatra.webapi.SignalMethod
import com.yy.mobile.repository.HomeHostProvider
import com.yy.mobile.ui.widget.FixedTouchViewPager
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ImageLoader
import com.yy.peiwan.util.TabStyles

import com.yy.common.http.HttpServiceFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@Deprecated("语音房的房间信息页，已经是 Web 页面")
class ZensaTraDetailManager : BaseZensaTraPopupComponent() {

    private var viewPager: FixedTouchViewPager? = null

    private var tabLayout: SlidingTabLayout? = null

    private var tabAdapter: SKillTabAdapter? = null

    /**
     * A clone of the current channel info, taken when the tab list is requested. It is null before
     * then, or when no provider is available, and isDifferentChannel compares incoming channels
     * against it.
     */
    private var channelInfo: ChannelInfo? = null

    /**
     * Created on the first bind and reused on later binds, so rebinding does not allocate a new
     * proxy.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Passed to the tab adapter. It is bound in onCreateView and unbound in onDestroyView, so its
     * binding spans the view's lifetime.
     */
    private val zensaTraWebApi = SignalMethod()

    companion object {
        const val TAG = "ZensaTraDetailManager"
        // YY_CHANNEL_TITLE is also matched against the adapter's page titles in onPageSelected, so
        // any tab with that exact name counts as the channel tab.
        const val ROOM_HOME_TITLE = "房间主页"
        const val YY_CHANNEL_TITLE = "YY频道"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogInjectManager.info("Inject_ZensaTraDetailManager", "onCreateView", inflater, container, savedInstanceState)
        val view: View = inflater.inflate(R.layout.channel_skill_room_detail, container, false)
        zensaTraWebApi.onEventBind()
        return view
    }

    override fun onDestroyView() {
        LogInjectManager.info("Inject_ZensaTraDetailManager", "onDestroyView")
        super.onDestroyView()
        zensaTraWebApi.onEventUnBind()
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_ZensaTraDetailManager", "onEventBind")
        super.onEventBind()
        // Reuses the existing binder if there is one; otherwise it creates one and keeps it so
        // that onEventUnBind can release it.
        val binder = eventBinder ?: ZensaTraDetailManagerEventProxy().also { eventBinder = it }
        binder.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_ZensaTraDetailManager", "onEventUnBind")
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_ZensaTraDetailManager", "onViewCreated", view, savedInstanceState)
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // Runs after initView, so the adapter and the tab layout already exist when the response
        // arrives.
        requestTabList()
    }

    private fun initView(view: View) {
        LogInjectManager.info("Inject_ZensaTraDetailManager", "initView", view)
        tabLayout = view.findViewById(R.id.tabLayout)
        viewPager = view.findViewById(R.id.viewPager)
        tabAdapter = SKillTabAdapter(view.context, childFragmentManager, zensaTraWebApi)
        viewPager?.adapter = tabAdapter
        tabLayout?.setViewPager(viewPager)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                LogInjectManager.info("Inject_ZensaTraDetailManager\$initView\$1", "onPageScrollStateChanged", state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                LogInjectManager.info(
                    "Inject_ZensaTraDetailManager\$initView\$1",
                    "onPageScrolled", position, positionOffset, positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                LogInjectManager.info("Inject_ZensaTraDetailManager\$initView\$1", "onPageSelected", position)
                // Position 0 always holds the room home tab, because wrapTabList puts it first.
                // This event is also reported once the tab list has loaded.
                if (position == 0) {
                    WellatoReporter.reportEvent("60133583", true)
                }

                // 选中的tab应用选中样式，其余tab恢复默认字体
                tabLayout?.getChildAt(0)?.let {
                    // The strip's first child is treated as the container of tab views, so a
                    // child's index matches the page position. For example, selecting position 2
                    // applies the selected style to the third title and resets every other title
                    // to the default typeface.
                    if (it is ViewGroup) {
                        it.children.forEachIndexed { index, view ->
                            val title = view.findViewById<TextView>(com.flyco.tablayout.R.id.tv_tab_title)
                            if (title != null) {
                                if (index == position) {
                                    TabStyles.applySelectedStyle(title)
                                } else {
                                    title.typeface = Typeface.DEFAULT
                                }
                            }
                        }
                    }
                }

                // Matching is by title rather than by position, because the channel tab only
                // appears for some users and its index is not fixed.
                if (tabAdapter?.getPageTitle(position) == YY_CHANNEL_TITLE) {
                    WellatoReporter.reportEvent("60138359", false)
                    Logger.d(TAG, "report:60138359")
                }
            }
        })

        view.findViewById<View>(R.id.title)?.let {
            ImageLoader.expandTouchArea(it, 8, 8)
            // Clicking the title only posts an event; handling is left to bus subscribers.
            it.setOnClickListener { clickedView ->
                LogInjectManager.info("Inject_ZensaTraDetailManager", "initView\$lambda-2\$lambda-1", clickedView)
                EventBus.getDefault().post(ReportBtnClickEventArgs())
            }
        }

        view.findViewById<View>(R.id.iv_share)?.let { shareView ->
            val ixriDor = ServiceLocator.getService(IxriDor::class.java).takeIf { it?.hideShareBtn() == true }
            // The share view is collapsed only when the IxriDor service exists and asks for the
            // button to be hidden. In that case its width and right margin are zeroed, but only if
            // its layout params are margin params, and the top divider is hidden. The click
            // listener below is installed either way.
            if (ixriDor != null) {
                shareView.layoutParams.apply {
                    val marginLayoutParams = this as? ViewGroup.MarginLayoutParams
                    marginLayoutParams?.width = 0
                    marginLayoutParams?.rightMargin = 0
                }
                view.findViewById<View>(R.id.divider_top)?.let { divider ->
                    divider.visibility = View.GONE
                }
            }
            ImageLoader.expandTouchArea(shareView, 8, 8)
            shareView.setOnClickListener { clickedView ->
                LogInjectManager.info("Inject_ZensaTraDetailManager", "initView\$lambda-5\$lambda-4", this, clickedView)
                // 分享按钮点击事件
                EventBus.getDefault().post(TypeSourceArgs.create(3))
                // After the share event is posted, the popup dismisses itself only when the
                // service is present and closeMyself returns true.
                ServiceLocator.getService(IxriDor::class.java)?.let {
                    if (it.closeMyself()) {
                        dismissAllowingStateLoss()
                    }
                }
            }
        }
    }

    private fun requestTabList() {
        LogInjectManager.info("Inject_ZensaTraDetailManager", "initData")
        val channelInfoProvider = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)
        // Cloned so that later changes to the provider's object do not affect the comparison in
        // isDifferentChannel.
        this.channelInfo = channelInfoProvider?.currentChannelInfo?.clone()

        // Without channel info, both ids fall back to 0 and the request is still sent.
        val topSid = channelInfo?.topSid ?: 0L
        val subSid = channelInfo?.subSid ?: 0L
        // The call runs on the IO scheduler and delivers its result on the main thread, because
        // handleTabData changes views.
        val disposable = HttpServiceFactory.getInstance()
            .buildService(HomeHostProvider.instance.host, SkillCardApi::class.java)
            .getTabList(topSid, subSid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                LogInjectManager.info("Inject_ZensaTraDetailManager", "initData\$lambda-6", this, it)
                if (it.data == null) {
                    Logger.e(TAG, "技能卡房间详情页tab列表[/web/channel/skillcard/detail/ambiguous/tab/list]为空,code=${it.result},msg=${it.msg}")
                }
                // A response whose data is null still goes through handleTabData, which then shows
                // only the locally built tabs.
                handleTabData(it)
            }, {
                LogInjectManager.info("Inject_ZensaTraDetailManager", "initData\$lambda-7", this, it)
                Logger.e(TAG, "技能卡房间详情页tab列表[/web/channel/skillcard/detail/ambiguous/tab/list]请求失败：", it)
                // A failed request is treated like an empty response, so the popup still shows its
                // local tabs.
                handleTabData(null)
            })
        // Registered with the base component's disposables rather than kept in a field.
        addDisposable(disposable)
    }

    private fun handleTabData(tabData: TabData?) {
        LogInjectManager.info("Inject_ZensaTraDetailManager", "handleData", tabData)
        // wrapTabList always prepends the room home tab, so tabList has at least one entry even
        // after a failure.
        val tabList = wrapTabList(tabData?.data ?: emptyList())
        tabAdapter?.setTabs(tabList.toMutableList())
        tabLayout?.notifyDataSetChanged()
        WellatoReporter.reportEvent("60133583", true)

        // 设置tabView的宽度
        tabLayout?.apply {
            (layoutParams as? RelativeLayout.LayoutParams)?.let { lp ->
                if (tabList.size <= 1) {
                    // A size of 1 means only the room home tab is present, so the strip is centred
                    // and wraps its content. With two or more tabs, it fills the width to the left
                    // of the title view. Each branch adds one rule and removes the other, so
                    // switching between cases leaves no stale rule behind.
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
                    lp.removeRule(RelativeLayout.LEFT_OF)
                } else {
                    lp.removeRule(RelativeLayout.CENTER_HORIZONTAL)
                    lp.addRule(RelativeLayout.LEFT_OF, R.id.title)
                }
                lp.width =
                    if (tabList.size <= 1) RelativeLayout.LayoutParams.WRAP_CONTENT
                    else RelativeLayout.LayoutParams.MATCH_PARENT
                requestLayout()
            }

            getChildAt(0)?.let {
                if (it is ViewGroup) {
                    // Applies the selected style to the first tab's title after the tabs are
                    // reloaded, to match page 0. If the container has no children, nothing is
                    // styled.
                    val view = it.getChildAt(0)
                    view?.let { // 只有当tab列表数量大于0时，才设置第一个tab的样式
                        val title = view.findViewById<TextView>(com.flyco.tablayout.R.id.tv_tab_title)
                        if (title != null) {
                            TabStyles.applySelectedStyle(title)
                        }
                    }
                }
            }
        }
    }

    private fun wrapTabList(list: List<RoomDetailTab>): List<RoomDetailTab> {
        LogInjectManager.info("Inject_ZensaTraDetailManager", "wrapTabList", list)
        val wrappedList = mutableListOf<RoomDetailTab>()
        // 房间主页
        wrappedList.add(RoomDetailTab().apply {
            clz = ZensaTraDetailFragment::class.java
            name = ROOM_HOME_TITLE
        })
        // YY频道
        if (isYyChannelTabVisible()) {
            wrappedList.add(getYYChannelTab())
            WellatoReporter.reportEvent("60138360", false)
            Logger.d(TAG, "report:60138360")
        }
        // Server tabs go after the local ones, so the local tabs keep positions 0 and, when shown,
        // 1.
        wrappedList.addAll(list)
        return wrappedList
    }

    private fun getYYChannelTab(): RoomDetailTab {
        LogInjectManager.info("Inject_ZensaTraDetailManager", "getYYChannelTab")
        return RoomDetailTab().apply {
            type = 1
            name = YY_CHANNEL_TITLE
            url = getYYChannelUrl()
        }
    }

    private fun getYYChannelUrl(): String {
        LogInjectManager.info("Inject_ZensaTraDetailManager", "getYYChannelUrl")
        // The host depends only on whether the environment's URI setting is Product.
        val hostname =
            if (Env.getInstance().uriSetting == Env.UriSetting.Product) "events.example" else "events-test.example"
        // isYyChannel is false only when the controller and its cached detail both exist and
        // yyChannelBound is false. If either one is missing, the inner expression is null, null !=
        // true holds, and isBindYyRoom becomes 1.
        val isYyChannel = DartsApi.getDartsNullable(RoomController::class.java)?.let {
            it.getCachedRoomDetailInfo()?.let { roomDetailInfo -> !roomDetailInfo.yyChannelBound } == true
        } != true
        // Checks run in priority order: temporary owner gives 3, owner gives 2, manager gives 1,
        // and anyone else gives 0. Without a RoomSeatManager, uiRole is null and the URL carries
        // userRole=null.
        val uiRole = DartsApi.getDartsNullable(RoomSeatManager::class.java)?.run {
            if (meIsTempRoomOw()) 3
            else if (meIsRoomOw()) 2
            else if (meIsManager()) 1
            else 0
        }
        val isUgc = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGC() == true // 模板配置
        val isAdmin = DartsApi.getDartsNullable(ChannelInfoProvider::class.java)
            ?.loginUserIsManagerAbove() ?: false // 是否管理员及以上
        // Counts as false when the cached room info is missing.
        val noneRoomOw =
            GameCenterDispatcher.getReceiverCache().roomInfo?.noneRoomOw == true // noneRoomOw  true=该频道没有频道主， false=该频道有频道主
        // 布尔参数以 1/0 传给页面
        val url =
            "https://${hostname}/yo_yy_channel_page/index.html?isBindYyRoom=${if (isYyChannel) 1 else 0}&userRole=${uiRole}&isUgc=${if (isUgc) 1 else 0}&isAdmin=${if (isAdmin) 1 else 0}&noneRoomOw=${if (noneRoomOw) 1 else 0}"
        // For example, a bound room viewed by its owner, in a non-UGC template, by a non-admin,
        // with an owner present, gives isBindYyRoom=1&userRole=2&isUgc=0&isAdmin=0&noneRoomOw=0.
        return url
    }

    private fun isYyChannelTabVisible(): Boolean {
        LogInjectManager.info("Inject_ZensaTraDetailManager", "isYYChannelTabVisible")
        val isUgc = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGC() ?: false
        // In UGC rooms only the owner check applies, and in other rooms only the manager check
        // applies. A UGC manager, for example, sees the tab only once the room is bound.
        if (isUgc) {
            // UGC频道，频道主可见
            DartsApi.getDartsNullable(RoomSeatManager::class.java)?.let { roomSeatManager ->
                if (roomSeatManager.meIsRoomOw()) {
                    return true
                }
            }
        } else {
            // 非UGC频道，管理员可见
            DartsApi.getDartsNullable(RoomSeatManager::class.java)?.let { roomSeatManager ->
                if (roomSeatManager.meIsManager()) {
                    return true
                }
            }
        }
        // 已经绑定了YY频道时，所有用户可见
        DartsApi.getDartsNullable(RoomController::class.java)?.let { roomController ->
            roomController.getCachedRoomDetailInfo()?.let { roomDetailInfo ->
                if (roomDetailInfo.yyChannelBound) {
                    return true
                }
            }
        }
        // Reached when the role check fails and the room is unbound, or when a needed service or
        // the cached detail is missing.
        return false
    }

    @BusEvent(scheduler = 2)
    fun onChannelGiftBtnClickEvent(args: UidSource) {
        LogInjectManager.info("Inject_ZensaTraDetailManager", "onChannelComponentsGiftBtnClickEvent", args)
        // Dismisses only while the hosting activity is still valid.
        if (checkActivityValid()) {
            dismissAllowingStateLoss()
        }
    }

    private fun isDifferentChannel(args: ChannelInfo?): Boolean {
        LogInjectManager.info("Inject_ZensaTraDetailManager", "shouldCloseCurrent", args)
        // The channels count as the same only when top id, sub id and template id all match. If
        // both sides are null, every comparison is null == null, so this returns false.
        return !(args?.topSid == channelInfo?.topSid && args?.subSid == channelInfo?.subSid && args?.templateid == channelInfo?.templateid)
    }

    @BusEvent(scheduler = 2)
    fun onRoomChannelChanged(args: RoomClientOnChannelChangedArgs) {
        LogInjectManager.info("Inject_ZensaTraDetailManager", "onRoomClientOnChannelChangedArgs", args)
        Logger.d(TAG, "onRoomClientOnChannelChangedArgs " + args.mCurChannelInfo)
        // With no snapshot and a non-null incoming channel, the ids differ from null, so the popup
        // is dismissed.
        if (isDifferentChannel(args.mCurChannelInfo)) {
            dismissAllowingStateLoss()
        }
    }
}
