/*
 * Shows a channel manager's tool grid together with the channel's activity level and progress bar.
 * onViewCreated first builds the four-column grid and its adapter, then wires the click handlers,
 * then starts a coroutine. That coroutine fetches tool info for the current top and sub channel,
 * appends a fixed extra tile, fills the adapter, stores h5Url and draws the level text and
 * progress. Tool taps are routed by id and by the lock and enable flags: a tile can navigate, show
 * a toast, only report an event, or, for the extra tile, open a web dialog. The rule text and the
 * question icon share the tips config, which is fetched once and kept in activeValueTips.
 */
package com.yy.dreamer.managertool

import ConfigModule.ConfigService
import ServiceLocator2.ServiceLocator
import managertool.ManagerToolApi
import user.ChannelInfoProvider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yy.android.bubbleview.BubbleStyle
import com.yy.android.bubbleview.BubbleTextView
import com.yy.common.javascript.HafWebDialogParams
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.managertool.bean.ActiveValueTipsBean
import com.yy.mobile.plugin.fennero.core.managertools.RoomTelriToItem as TelriToItem
import com.yy.dreamer.webview.WebDialogHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.ClickUtil
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import com.yy.peiwan.baseui.BaseMainFragmentWithScope
import com.yy.android.bubbleview.BubblePopup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.launch

class DorteRexInDetailComponent : BaseMainFragmentWithScope() {


    companion object {
        const val TAG = "DorteRexInDetailComponent"
    }

    /**
     * Stays null until the first successful config fetch in showActiveTips. After that, taps show
     * the tips directly without another request.
     */
    private var activeValueTips: ActiveValueTipsBean? = null

    /**
     * Set only when loadToolsData finishes. If the extra tile is tapped before then, or the
     * response has no link, openH5Dialog shows its not-open toast instead.
     */
    private var h5Url: String? = null

    /**
     * Created in initRecyclerView. Click wiring and data loading reach it through safe calls, so
     * they silently do nothing if it does not exist yet.
     */
    private var toolsAdapter: DorteRexToolsDetailAdapter? = null

    private fun initRecyclerView() {
        toolsAdapter = DorteRexToolsDetailAdapter()
        view?.findViewById<RecyclerView>(R.id.rcv_manager_list)?.apply {
            layoutManager = GridLayoutManager(this@DorteRexInDetailComponent.context, 4)
            adapter = toolsAdapter
        }
    }

    private fun initClickListeners() {
        view?.findViewById<View>(R.id.tv_rule_desc)?.apply {
            setOnClickListener { onRuleDescClick(it) }
        }
        view?.findViewById<View>(R.id.ll_member_active)?.apply {
            setOnClickListener { onMemberActiveClick(it) }
        }
        view?.findViewById<View>(R.id.iv_question_active)?.apply {
            setOnClickListener { onQuestionActiveClick(it) }
        }
        // This listener is cleared again in onDestroyView.
        toolsAdapter?.setOnItemClickListener { adapter, view, position ->
            onToolItemClick(adapter, view, position)
        }
    }

    private fun onRuleDescClick(view: View) {
        WellatoReporter.reportEvent("0028")
        showActiveTips(view, 1)
    }

    private fun onMemberActiveClick(view: View) {
        // A tap that ClickUtil reports as too fast (1000 ms window) is dropped before any report
        // or navigation.
        if (ClickUtil.isFastClick(1000)) {
            return
        }
        WellatoReporter.reportEvent("0003")
        ARouter.getInstance().build("/pc/channel/memberactive").navigation(context)
    }

    private fun onQuestionActiveClick(view: View) {
        showActiveTips(view, 0)
    }

    private fun onToolItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item =
            toolsAdapter?.getItem(position) as TelriToItem
        // Int.MIN_VALUE marks the extra tile appended by loadToolsData. It opens the web dialog
        // and skips the 0006 report and the lock/enable rules below.
        if (item.id == Int.MIN_VALUE) {
            openH5Dialog()
            return
        }
        WellatoReporter.reportEventWithParams(
            "0006",
            mutableMapOf("func_id" to item.id.toString())
        )
        // Three outcomes: unlocked but disabled shows the item's toast and reports fail_type 1;
        // unlocked and enabled reports 0007 and navigates to item.url; anything else only reports
        // fail_type 2.
        if (item.lock == false) {
            if (item.enable == false) {
                toast(item.toast)
                WellatoReporter.reportEventWithParams(
                    "0008", mutableMapOf(
                        "func_id" to item.id.toString(),
                        "fail_type" to "1"
                    )
                )
                return
            }
            WellatoReporter.reportEventWithParams(
                "0007",
                mutableMapOf("func_id" to item.id.toString())
            )
            // Navigation needs an Activity, so nothing happens if the fragment is no longer
            // attached.
            activity?.let {
                Logger.debug(TAG, "handleNavString: ${item.url}")
                ServiceLocator.getService(DreamerNavigationUtilApi::class.java)
                    .handleNavString(it, item.url, null)
            }
        } else {
            WellatoReporter.reportEventWithParams(
                "0008",
                mutableMapOf(
                    "func_id" to item.id.toString(),
                    "fail_type" to "2"
                )
            )
        }
    }

    private fun loadToolsData() {
        // Runs as a coroutine in the fragment's own scope; the fragment itself is the receiver of
        // launch.
        launch {
            val service =
                SmartFlyper.getInstance().create(ManagerToolApi::class.java)
            val topSid =
                ServiceLocator.getService(ChannelInfoProvider::class.java).getCurrentTopSid()
            val subSid =
                ServiceLocator.getService(ChannelInfoProvider::class.java).getCurrentSubSid()
            val response = service.getDorteRexToolInfo(topSid, subSid)
            Logger.debug(TAG, "loadToolsData: ${JsonParser.toJson(response)}")
            // Appended last even when the response or its data is null, so the grid always has at
            // least this tile.
            val extraItem = TelriToItem(
                name = "成员特权",
                pic = "http://images.example/d7c77131-84f3-4c70-9f6c-11c98fe4ee5d.png",
                enable = false,
                lock = true,
                toast = "",
                text = "一站式领取",
                id = Int.MIN_VALUE,
                url = ""
            )
            val info = response?.data
            // The tool list is copied into a mutable list so the extra tile can be added without
            // changing the response's own list.
            val list = info?.toolList?.toMutableList() ?: mutableListOf()
            list.add(extraItem)
            toolsAdapter?.setList(list)
            h5Url = info?.h5Url
            // Missing values fall back to 0, which sends a null response down the top-level branch
            // below.
            val last7Active = info?.lastSevenActive ?: 0
            val nextActive = info?.nextActive ?: 0
            val activePercent: Float
            val level: Int = info?.level ?: 0
            view?.findViewById<TextView>(R.id.tv_channel_level)?.text = "活跃等级 LV$level"
            // A nextActive of 0 is treated as the top level: the tip is hidden and the bar is
            // filled, which also avoids dividing by zero.
            if (nextActive == 0) {
                view?.findViewById<View>(R.id.tv_last7active_tip)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tv_active_ratio)?.text = "您的频道是最高等级了"
                activePercent = 1.0f
            } else {
                view?.findViewById<View>(R.id.tv_last7active_tip)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.tv_active_ratio)?.text =
                    "${last7Active}/${nextActive}"
                // Multiplying by 1.0f first makes the division floating point. For example, 30 and
                // 120 give 0.25, where integer division would give 0.
                activePercent = last7Active * 1.0f / nextActive
            }
            view?.findViewById<ViewGroup>(R.id.bl_active_progress)?.run {
                // Posted so that measuredWidth is known after layout. For example, 0.25 of a 400
                // px container sets the first child's width to 100 px.
                post {
                    val width = activePercent * measuredWidth * 1F
                    getChildAt(0)?.run {
                        val params = layoutParams
                        params?.width = width.toInt()
                        layoutParams = params
                    }
                }
            }
            // Builds a '#'-joined id string, e.g. ids 3, 5, 9 give "3#5#9". It reads
            // info.toolList, so the extra tile's id is not included.
            val itemIds = StringBuilder()
            info?.toolList?.forEachIndexed { index, telriToItem ->
                if (index == 0) {
                    itemIds.append(telriToItem.id)
                } else {
                    itemIds.append("#${telriToItem.id}")
                }
            }
            WellatoReporter.reportEventWithParams(
                "0005",
                mutableMapOf("func_id" to itemIds.toString())
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //加载布局
        return inflater.inflate(R.layout.fragment_pc_manager_tools_in_detail, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the item click lambda, which refers to this fragment, once the view is gone.
        toolsAdapter?.setOnItemClickListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug(TAG, "onViewCreated")
        // The adapter must exist before the listeners are attached and before data arrives,
        // because both go through toolsAdapter.
        initRecyclerView()
        initClickListeners()
        loadToolsData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reports only on becoming visible, not on being hidden.
        if (isVisibleToUser) {
            WellatoReporter.reportEventWithFlag("60132322")
        }
    }

    private fun openH5Dialog() {
        // The empty check runs before the fast-click check, so a missing link shows the toast on
        // every tap.
        if (StringUtils2.isEmpty(h5Url)) {
            toast("尚未开放，请稍候再试")
            return
        }
        if (ClickUtil.isFastClick(1000)) {
            return
        }
        // The dialog is set up with no dim, full alpha, a fully transparent background colour and
        // a 0.815 ratio.
        val params = HafWebDialogParams()
        params.actUrl = h5Url
        params.apply {
            dimAmount = 0f
            alpha = 1f
            backGroudColor = "#00000000"
            ratio = 0.815f
        }
        WellatoReporter.reportEvent("0027")
        // The !! relies on the emptiness check above having returned early.
        WebDialogHelper.openDialog(context, h5Url!!, params)
    }

    /**
     * type 0 shows the last-seven-days tip as a bubble, and type 1 opens the rule dialog sized
     * with this fragment's view height. Any other type does nothing.
     */
    private fun showActiveTips(showView: View, type: Int) {
        if (ClickUtil.isFastClick(2000)) {
            return
        }
        if (activeValueTips != null) {
            when (type) {
                0 -> {
                    showBubble(showView, activeValueTips?.last_seven_active_tips_text)
                }
                1 -> TelriToRuleDialog.show(
                    activity,
                    activeValueTips?.channel_active_tip,
                    view?.measuredHeight
                )
            }
        } else {
            // Asks for three config keys at once. The result's data is stringified and parsed into
            // ActiveValueTipsBean off the main thread, then shown on the main thread.
            val disposable =
                ServiceLocator.getService(ConfigService::class.java).getConfig(
                    "last_seven_active_tips_text", "active_tips_text", "channel_active_tip"
                ).map {
                    Logger.debug(TAG, "showActiveValueTips ${JsonParser.toJson(it)}")
                    it.data.toString()
                }.map {
                    return@map JsonParser.fromJson(
                        it, ActiveValueTipsBean::class.java
                    ) as ActiveValueTipsBean
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    // Cached here so later taps take the branch above. On error only a log is
                    // written and activeValueTips stays null, so the next tap fetches again.
                    activeValueTips = it
                    when (type) {
                        0 -> showBubble(showView, activeValueTips?.last_seven_active_tips_text)
                        1 -> TelriToRuleDialog.show(
                            activity,
                            activeValueTips?.channel_active_tip,
                            view?.measuredHeight
                        )
                    }
                }, {
                    Logger.error(TAG, "showActiveValueTips error: ", it)
                })
            addDisposable(disposable)
        }
    }

    private fun showBubble(view: View?, text: String?) {
        // Nothing is shown if the anchor is missing or the tip text is empty, e.g. when the config
        // lacks that field.
        if (view == null || StringUtils2.isEmpty(text)) {
            return
        }

        val contentView = LayoutInflater.from(context).inflate(R.layout.bubble_pc_manager_tools, null)
        val bubbleTextView = contentView.findViewById<BubbleTextView>(R.id.textView)
        bubbleTextView.setText(text)
        val popupWindow = BubblePopup(contentView, bubbleTextView)
        popupWindow.setDismissOnTouch(true)
        popupWindow.setDismissOnTouchOutside(true)
        popupWindow.showAt(view, BubbleStyle.ArrowDirection.Up)
        popupWindow.animationStyle = -1
    }
}
