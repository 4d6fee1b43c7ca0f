/*
 * Shows a popup with a sliding tab strip over a ViewPager, where each tab comes from a server list
 * for the current channel. On view creation, initView wires the adapter, tab strip, page listener,
 * close button and share button. Then initData saves the channel info, fetches the tab list on an
 * IO thread and hands the result to handleData on the main thread. handleData puts a locally built
 * home tab ahead of the server tabs and resizes the strip. Bus events reach the component through
 * eventBinder, and a channel-changed event dismisses the popup when the room differs from the
 * saved snapshot.
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.elvodex

import ServiceLocator2.ServiceLocator
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import channel.ui.event.AlbeTroBtnClickEventArgs as ReportBtnClickEventArgs
import channel.ui.event.TypeSourceArgs
import com.flyco.tablayout.SlidingTabLayout
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.common.http.HttpServiceFactory
import com.garvato.core.channel.ChannelInfo
import com.yy.core.consts.Env
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import room.skillcard.SkillCardApi
import app.ixridor.IxriDor as ShareConfig
import user.ChannelInfoProvider

class ElvoDexDetailManager : BaseZensaTraPopupComponent() {

    companion object {
        const val TAG = "ElvoDexDetailManager"

        /**
         * This title names the inserted home tab, and onPageSelected also uses it to recognise
         * that tab by page title, so both uses change together.
         */
        const val HOME_TAB_TITLE = "房间主页"
    }

    private var viewPager: FixedTouchViewPager? = null
    private var tabLayout: SlidingTabLayout? = null

    private var adapter: PcTabAdapter? = null

    /**
     * This instance is passed to PcTabAdapter in initView, and its event binding follows the view
     * lifecycle in onCreateView and onDestroyView.
     */
    private val webApi = SignalMethod()

    /**
     * Builds the type 0 tab that wrapTabList always puts at position 0.
     */
    private fun getChannelTab(): RoomDetailTab {
        return RoomDetailTab().apply {
            type = 0
            name = HOME_TAB_TITLE
            url = getYYChannelUrl()
        }
    }

    /**
     * The Product setting selects the production host, and every other setting selects the test
     * host; isAdmin is 1 only when the provider exists and reports a manager or higher, so a
     * missing provider gives 0.
     */
    private fun getYYChannelUrl(): String {
        val host = when (Env.instance().uriSetting) {
            Env.UriSetting.Product -> "hd-activity.example"
            else -> "hd-activity-test.example"
        }
        return "https://$host/yo_basic_channel_page/index.html?" + "isAdmin=${
            if (DartsApi.getDartsNullable(ChannelInfoProvider::class.java)
                    ?.loginUserIsManagerAbove() == true
            ) 1 else 0
        }"
    }

    /**
     * Filled by initData and compared by shouldCloseCurrent with the channel in later
     * channel-changed events.
     */
    private var currentChannelInfo: ChannelInfo? = null

    private fun initData() {
        currentChannelInfo =
            DartsApi.getDartsNullable(ChannelInfoProvider::class.java)?.currentChannelInfo?.clone()
        // When there is no channel info, both ids fall back to 0L; the subscription goes to
        // addDisposable along with the component's other disposables.
        HttpServiceFactory.instance().getApi(
            HomeHostProvider.getInstance().host, SkillCardApi::class.java
        ).getTabList(
            currentChannelInfo?.topSid ?: 0L, currentChannelInfo?.subSid ?: 0L
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // A null data field is only logged, and handleData still runs, so the home tab is
            // still shown.
            if (it.data == null) {
                Logger.warn(
                    TAG,
                    "pc房间详情页tab列表[/web/channel/skillcard/detail/ambiguous/tab/list]为空,code=${it.result},msg=${it.msg}"
                )
            }
            handleData(it)
        }, {
            Logger.error(
                TAG, "pc房间详情页tab列表[/web/channel/skillcard/detail/ambiguous/tab/list]请求失败：", it
            )
            // A failed request passes null, which becomes an empty list, leaving the home tab as
            // the only page.
            handleData(null)
        }).let {
            addDisposable(it)
        }
    }

    private fun handleData(it: TabData?) {
        val data = it?.data ?: emptyList()
        // For example, two server tabs give a list of three, with the home tab first.
        val tabList = wrapTabList(data)
        adapter?.data = tabList
        tabLayout?.notifyDataSetChanged()
        WellatoReporter.reportEvent("60133583", true)
        (tabLayout?.layoutParams as? RelativeLayout.LayoutParams)?.let { params ->
            if (tabList.size <= 1) {
                // A size of 1 or less means only the home tab (empty or failed response), so the
                // strip wraps and centres; LEFT_OF is removed so it does not conflict with
                // centring.
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                params.removeRule(RelativeLayout.LEFT_OF)
            } else {
                // With two or more tabs, the strip fills the width up to the close icon.
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL)
                params.addRule(RelativeLayout.LEFT_OF, R.id.iv_close_small)
            }
            // The layout-param changes take effect only after this layout pass.
            tabLayout?.requestLayout()
        }
        // 首个tab选中状态样式
        (tabLayout?.getChildAt(0) as? ViewGroup)?.getChildAt(0)
            ?.findViewById<TextView>(com.flyco.tablayout.R.id.tv_tab_title)
            ?.let {
                // The first tab is styled here because the page listener restyles titles only when
                // the selection changes.
                TabStyles.applySelected(it)
            }
    }

    /**
     * The server tabs keep their order, and nothing is removed, so a server tab with the same
     * title as the home tab is kept.
     */
    private fun wrapTabList(data: List<RoomDetailTab>): List<RoomDetailTab> {
        return ArrayList<RoomDetailTab>().apply {
            // 房间主页手动插入的tab
            add(getChannelTab())
            WellatoReporter.reportEvent("60138360", false)
            Logger.info("ElvoDexDetailManager", "report:60138360")
            // 服务端返回的tab列表
            addAll(data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.channel_skill_room_detail, container, false)
        // 监听事件
        webApi.onEventBind()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 解除事件监听
        webApi.onEventUnBind()
    }

    private var eventBinder: EventBinder? = null

    override fun onEventBind() {
        super.onEventBind()
        // The proxy is created only on the first bind and reused for later bind cycles.
        eventBinder ?: ElvoDexDetailEventProxy().also { eventBinder = it }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first, because handleData writes to the adapter and tabLayout, and
        // while they are null those safe calls silently do nothing.
        initView(view)
        initData()
    }

    private fun initView(view: View) {
        tabLayout = view.findViewById(R.id.tabLayout)
        viewPager = view.findViewById(R.id.viewPager)
        adapter = PcTabAdapter(view.context, childFragmentManager, webApi)
        viewPager?.adapter = adapter
        tabLayout?.setViewPager(viewPager)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
                // ignore
            }

            override fun onPageSelected(position: Int) {
                // Position 0 is always the home tab inserted by wrapTabList.
                if (position == 0) {
                    WellatoReporter.reportEvent("60133583", true)
                }
                // The strip's first child holds one view per tab, so a child's index matches its
                // page position.
                val titleFirst = tabLayout?.getChildAt(0)
                (titleFirst as? ViewGroup)?.let { parent ->
                    parent.children.forEachIndexed { index, it ->
                        val title = it.findViewById<TextView>(com.flyco.tablayout.R.id.tv_tab_title)
                            ?: return@forEachIndexed
                        // 选中状态应用选中样式，非选中状态恢复默认字体样式
                        if (index == position) {
                            TabStyles.applySelected(title)
                        } else {
                            title.typeface = Typeface.DEFAULT
                        }
                    }
                }
                // 房间主页的tab单独上报
                if (adapter?.getPageTitle(position) == HOME_TAB_TITLE) {
                    WellatoReporter.reportEvent("60138359", false)
                    Logger.info("ElvoDexDetailManager", "report:60138359")
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // ignore
            }
        })
        view.findViewById<View>(R.id.iv_close_small)?.let {
            ImageLoader.expandClickArea(it, 8, 8)
            // Closing is requested by posting a bus event rather than by dismissing here.
            it.setOnClickListener { v ->
                EventBus.getDefault().post(ReportBtnClickEventArgs())
            }
        }
        // 分享按钮
        view.findViewById<View>(R.id.iv_share)?.let {
            val config = ServiceLocator.get(ShareConfig::class.java)
            // Zero width and margin collapse the share button but keep it in the layout; a missing
            // config leaves it visible.
            if (config?.hideShareBtn() == true) {
                (it.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    width = 0
                    rightMargin = 0
                }
                view.findViewById<View>(R.id.divider_top)?.visibility = View.GONE
            }
            ImageLoader.expandClickArea(it, 8, 8)
            it.setOnClickListener { v ->
                EventBus.getDefault().post(TypeSourceArgs.create(3))
                // The config is read again at click time, and the popup dismisses only when
                // closeMyself returns true.
                val config = ServiceLocator.get(ShareConfig::class.java)
                if (config?.closeMyself() == true) {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Returns true if any of the three ids differ; a null argument against a saved non-null
     * snapshot counts as different, and both null gives false.
     */
    private fun shouldCloseCurrent(args: ChannelInfo?): Boolean {
        return args?.topSid != currentChannelInfo?.topSid || args?.subSid != currentChannelInfo?.subSid || args?.templateid != currentChannelInfo?.templateid
    }

    @BusEvent(scheduler = 2)
    fun onRoomClientOnChannelChangedArgs(args: RoomClientOnChannelChangedArgs) {
        Logger.info(TAG, "onRoomClientOnChannelChangedArgs ${args.mCurChannelInfo}")
        if (shouldCloseCurrent(args.mCurChannelInfo)) {
            // dismissAllowingStateLoss does not throw if the event arrives after the state has
            // been saved.
            dismissAllowingStateLoss()
        }
    }
}
