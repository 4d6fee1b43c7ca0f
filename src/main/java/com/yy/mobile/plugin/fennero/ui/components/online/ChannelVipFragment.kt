/*
 * Fragment that shows a pull-to-refresh list of a channel's VIP guests, with an empty-state view
 * when there are none. onCreateView looks up the list, refresh layout and empty view.
 * onViewCreated then finds the title, builds the adapter in initView, starts loading in initData,
 * sets the title text and sends one statistic event. initData asks the NobleGuestView service for
 * guests, turns them into VipUserEntity rows on the main thread, and either fills the adapter or
 * shows the empty view; pulling to refresh runs initData again. Tapping an honor or noble icon
 * opens a rule page in a web view, using the test or production URL depending on the environment.
 */
package com.yy.mobile.plugin.fennero.ui.components.online

import user.ChannelInfoProvider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import camera.CameraTakePhotoApi

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yy.common.recyle.SafeLinearLayoutManager
import com.yy.common.util.AppContextHolder
import com.yy.core.consts.Env
import com.yy.core.wellato.HeartStatistics
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.nano.ProtoTypes
import com.yy.mobile.plugin.fennero.core.noble.NobleGuestView
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.adapter.VipAdapter
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseMainFragment
import com.yy.peiwan.util.MultiFlavorNickUtils

import io.reactivex.android.schedulers.AndroidSchedulers

import mentionuser.VipUserEntity

import ServiceLocator2.ServiceLocator

import statistic.StatisticReporter

import java.util.concurrent.TimeUnit

class ChannelVipFragment : BaseMainFragment() {

    companion object {
        const val TAG = "ChannelVipFragment"
    }

    /**
     * Can be set through setVipTitle, but onViewCreated always replaces it with the vip_tips view
     * from the layout.
     */
    private var vipTitle: TextView? = null
    /**
     * initView always creates a new VipAdapter, so an adapter passed to setMVipAdapter before
     * onViewCreated is replaced.
     */
    private var vipAdapter: VipAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var noDataView: View? = null

    /**
     * The rule-page URLs; a Test variant is used only when the getters below see both a test
     * environment and a non-Product URI setting.
     */
    private val mNobleRuleUrl = "https://noble.example/ge_zw_newnoble/rule.html"
    private val mNobleRuleTestUrl = "https://noble-test.example/ge_zw_newnoble/rule.html"
    private val mHonorRuleUrl = "https://honor.example/honor_level/mobile/html/index.html#/rule"
    private val mHonorRuleTestUrl = "https://honor-test.example/honor_level/mobile/html/index.html#/rule"

    fun setVipTitle(vipTitle: TextView?) {
        LogInjectManager.info("Inject_ChannelVipFragment", "setVipTitle", vipTitle)
        this.vipTitle = vipTitle
    }

    /**
     * Logs the call, then returns the field unchanged; the let block only passes the value
     * through.
     */
    fun getVipTitle()
            = (vipTitle)
        .let {
        LogInjectManager.info("Inject_ChannelVipFragment", "getVipTitle")
        it
    }

    fun setMVipAdapter(mVipAdapter: VipAdapter?) {
        LogInjectManager.info("Inject_ChannelVipFragment", "setMVipAdapter", mVipAdapter)
        this.vipAdapter = mVipAdapter
    }

    fun getMVipAdapter()
            = (vipAdapter)
        .let {
        LogInjectManager.info("Inject_ChannelVipFragment", "getMVipAdapter")
        it
    }

    /**
     * 将贵宾席数据转换为列表实体
     */
    private fun convertGuestsToVipEntities(
        list: MutableList<ProtoTypes.ZwGuest>,
        extNick: String
    ): MutableList<VipUserEntity> {
        LogInjectManager.info(
            "Inject_ChannelVipFragment",
            "changeZwDistinguishedGuest2VipEntity",
            list,
            extNick
        )
        val vipEntities = mutableListOf<VipUserEntity>()

        // Builds one entity per guest, in list order, from the guest's uid as a string, the shared
        // extNick and the guest's own default nick; an empty list returns an empty list.
        for (guest in list) {
            val nickExtWithUid = MultiFlavorNickUtils.getNickExtWithUid(
                guest.uid.toString(),
                extNick,
                guest.defaultNick
            )
            Logger.info(
                TAG,
                "nickExtWithUid=" + nickExtWithUid + "  defaultNick=" + guest.defaultNick
            )
            val entity = VipUserEntity(guest, nickExtWithUid)
            vipEntities.add(entity)
        }
        return vipEntities
    }

    /**
     * 剑士点击荣誉勋章进入的web 地址
     */
    private fun getVipHonorUri(): String {
        LogInjectManager.info("Inject_ChannelVipFragment", "getVipHonorUri")
        // Both checks must hold, so a test build whose URI setting is Product still gets the
        // production URL.
        return if (AppContextHolder.getInstance().isTestEnv && Env.getInstance()
                .getUriSetting() != Env.UriSetting.Product
        ) {
            mHonorRuleTestUrl
        } else {
            mHonorRuleUrl
        }
    }

    /**
     * 剑士点击贵族勋章进入web的地址
     */
    private fun getVipNobleUri(): String {
        LogInjectManager.info("Inject_ChannelVipFragment", "getVipNobleUri")
        return if (AppContextHolder.getInstance().isTestEnv && Env.getInstance()
                .getUriSetting() != Env.UriSetting.Product
        ) {
            mNobleRuleTestUrl
        } else {
            mNobleRuleUrl
        }
    }

    private fun initTitle() {
        LogInjectManager.info("Inject_ChannelVipFragment", "initTitle")
        // Under the YY mask the hint leaves out the honor-level condition; every other mask type
        // also allows honor level 20 or higher.
        vipTitle?.text = when (PlatformUtil.getCurrentMaskType()) {
            MaskType.YY -> "成为剑士及以上超神贵族才可上座"
            else -> "成为剑士及以上超神贵族或荣耀等级≥20才可上座"
        }
        WellatoReporter.reportEvent("60135089")
    }

    private fun initView() {
        LogInjectManager.info("Inject_ChannelVipFragment", "initView")
        // Pull-to-refresh reloads through initData, whose success and error paths both call
        // finishRefresh to end the spinner.
        refreshLayout?.setOnRefreshListener {
            LogInjectManager.info("Inject_ChannelVipFragment", "initView\$lambda-5", this, it)
            initData()
        }
        // The honor-icon handler reports an event before opening its page, but the noble-icon
        // handler does not. Either does nothing if the fragment has no context or no
        // CameraTakePhotoApi is registered.
        vipAdapter = VipAdapter().apply {
            setOnIconClickListener(object : VipAdapter.OnIconClickListener {
                override fun onClickHonorIcon() {
                    LogInjectManager.info(
                        "Inject_ChannelVipFragment\$initView\$2",
                        "onClickHonorIcon"
                    )
                    WellatoReporter.reportEvent("60135090")
                    this@ChannelVipFragment.context?.let { context ->
                        ServiceLocator.get(CameraTakePhotoApi::class.java)
                            ?.toJSSupportedWebView(context, getVipHonorUri())
                    }
                }

                override fun onClickNobleIcon() {
                    LogInjectManager.info(
                        "Inject_ChannelVipFragment\$initView\$2",
                        "onClickNobleIcon"
                    )
                    this@ChannelVipFragment.context?.let { context ->
                        ServiceLocator.get(CameraTakePhotoApi::class.java)
                            ?.toJSSupportedWebView(context, getVipNobleUri())
                    }
                }
            })
        }
        recyclerView?.adapter = vipAdapter
        recyclerView?.layoutManager = SafeLinearLayoutManager(context)
    }

    private fun setNoData() {
        LogInjectManager.info("Inject_ChannelVipFragment", "setNoData")
        // Passing null clears the adapter's list, so the empty view is shown without stale rows.
        vipAdapter?.setNewData(null)
        noDataView?.visibility = View.VISIBLE
    }

    fun initData() {
        LogInjectManager.info("Inject_ChannelVipFragment", "initData")
        // If no NobleGuestView is registered, no query starts and d is null.
        val noblehermitBastionView = ServiceLocator.get(NobleGuestView::class.java)
        // If no result arrives within 10 seconds, the timeout sends the error path. observeOn
        // moves both callbacks to the main thread because they touch views.
        val d = noblehermitBastionView?.queryNobleGuests()
            ?.timeout(10, TimeUnit.SECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { res ->
                    LogInjectManager.info("Inject_ChannelVipFragment", "initData\$lambda-2", this, res)
                    Logger.info(TAG, "nickExt= " + res.nickExt)
                    // When guests is null, neither the list nor the empty view changes; only
                    // finishRefresh runs.
                    res.guests?.let { guests ->
                        Logger.info(
                            TAG,
                            "[新版贵宾席] item=" + JsonParser.toJson(guests)
                        )
                        if (guests.isNotEmpty()) {
                            vipAdapter?.setNewData(
                                convertGuestsToVipEntities(
                                    guests.toMutableList(),
                                    res.nickExt
                                )
                            )
                            // Old footers are removed first, so repeated refreshes show only one
                            // footer.
                            vipAdapter?.removeAllFooterView()
                            vipAdapter?.addFooterView(
                                LayoutInflater.from(requireActivity()).inflate(
                                    R.layout.layout_no_data_footer,
                                    recyclerView,
                                    false
                                )
                            )
                            vipAdapter?.notifyDataSetChanged()
                            noDataView?.visibility = View.GONE
                        } else {
                            Logger.info(TAG, "handleOnLineList.........is empty")
                            setNoData()
                        }
                    }
                    // Ends the refresh spinner whether or not the response held any guests.
                    refreshLayout?.finishRefresh()

                },
                { e ->
                    LogInjectManager.info("Inject_ChannelVipFragment", "initData\$lambda-3", this, e)
                    // Covers query failures and the 10-second timeout; both clear the list and
                    // show the empty view.
                    Logger.error(TAG, "queryNobleGuests error $e")
                    refreshLayout?.finishRefresh()
                    setNoData()
                }
            )
        addDisposable(d)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        LogInjectManager.info(
            "Inject_ChannelVipFragment",
            "onCreateView",
            inflater,
            container,
            savedInstanceState
        )
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_channel_vip, container, false)

        recyclerView = view.findViewById(R.id.recycle_online)
        refreshLayout = view.findViewById(R.id.smartRefreshLayout)
        noDataView = view.findViewById(R.id.rl_no_data)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_ChannelVipFragment", "onViewCreated", view, savedInstanceState)
        super.onViewCreated(view, savedInstanceState)
        vipTitle = view.findViewById(R.id.vip_tips)
        // initView must run before initData, so the adapter and refresh listener exist when
        // results arrive.
        initView()
        initData()
        initTitle()
        // Reports the product id and the current top and sub channel ids. If no
        // ChannelInfoProvider is registered, each id is sent as "0".
        ServiceLocator.get(StatisticReporter::class.java)?.sendEventStatistic(
            "10702",
            "0023",
            mapOf(
                Pair("prod_id", HeartStatistics.instance().prodId.toString()),
                Pair(
                    "sid",
                    (ServiceLocator.get(ChannelInfoProvider::class.java)?.currentTopSid ?: 0L).toString()
                ),
                Pair(
                    "ssid",
                    (ServiceLocator.get(ChannelInfoProvider::class.java)?.currentSubSid ?: 0L).toString()
                )
            )
        )
    }
}
