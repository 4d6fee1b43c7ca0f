/*
 * Runs a channel-management screen that reads two risk switches for the current top and sub
 * channel, lets a manager toggle them, and offers two kick actions that depend on them. onCreate
 * finds the views, wires the listeners and starts loadRiskSwitch, which fills both switches from
 * the server and then shows the main layout. Each toggle goes through setSwitch, which always
 * sends both switch values together and puts the touched switch back if the request fails or
 * another request is still running. The kick actions need the matching switch to be on and a
 * confirmation dialog before calling the kick API in a coroutine. The screen closes itself when
 * the event binder delivers a sub-channel change or a channel leave event.
 */
package com.yy.dreamer.managertool.channelsetting

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import channel.SubChannelChangeEvent
import user.ChannelInfoProvider
import ServiceLocator2.ServiceLocator
import channel.LeaveChannelEvent
import belmerio.PcRiskIxbeTra
import managertool.ManagerToolApi
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.core.room.protocol.BaseEntity
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseCompatActivityWithScope
import com.yy.peiwan.baseui.widget.SlideSwitch
import kotlinx.coroutines.launch

/**
 * 频道内防骗用户设置
 */
@Route(path = "/pc/channel/preventsetting")
class PreventFakeUserSettingActivity : BaseCompatActivityWithScope() {

    /**
     * Holds the anonymous-user setting (anonySwitch); its state also decides whether the anonymous
     * kick is allowed.
     */
    private var forbidEnterSwitch: SlideSwitch? = null

    /**
     * Holds the risk-user setting (riskSwitch); its state also decides whether the danger kick is
     * allowed.
     */
    private var forbidDangerSwitch: SlideSwitch? = null

    private var kickAnonymousView: View? = null

    private var kickDangerView: View? = null

    /**
     * Only a successful loadRiskSwitch response sets this to VISIBLE, after both switches have
     * been filled.
     */
    private var mainLayout: View? = null

    /**
     * True from the start of a setSwitch coroutine until its result has been handled; toggles made
     * during that time are rejected and reverted.
     */
    private var operating = false

    /**
     * Created on the first onEventBind and reused by later binds.
     */
    private var eventBinder: EventBinder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_prevent_fake_user_setting)
        forbidEnterSwitch = findViewById<SlideSwitch>(R.id.switch_forbid_enter)
        forbidDangerSwitch = findViewById<SlideSwitch>(R.id.switch_forbid_danger)
        kickAnonymousView = findViewById<View>(R.id.fl_kick_anonymous_user)
        kickDangerView = findViewById<View>(R.id.fl_kick_danger_user)

        mainLayout = findViewById<View>(R.id.ll_main_layout)

        initListener()
        loadRiskSwitch()

        // Reports that the screen was opened.
        WellatoReporter.reportEvent("0021")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides a loading view still showing from loadRiskSwitch if the screen closes before the
        // response arrives.
        hideLoadingView()
    }

    private fun initListener() {
        forbidEnterSwitch?.setSlideListener(object : SlideSwitch.SlideListener {
            override fun open() {
                // forbid enter
                setSwitch(SWITCH_TYPE_FORBID_ENTER, true, (forbidDangerSwitch?.state ?: false))
            }

            override fun close() {
                setSwitch(SWITCH_TYPE_FORBID_ENTER, false, (forbidDangerSwitch?.state ?: false))
            }
        })

        // Kicking is gated by forbidEnterSwitch inside onKickAnonymousClick.
        kickAnonymousView?.setOnClickListener { v -> onKickAnonymousClick(v) }

        forbidDangerSwitch?.setSlideListener(object : SlideSwitch.SlideListener {
            override fun open() {
                // forbid danger user
                setSwitch(SWITCH_TYPE_FORBID_DANGER, (forbidEnterSwitch?.state ?: false), true)
            }

            override fun close() {
                setSwitch(SWITCH_TYPE_FORBID_DANGER, (forbidEnterSwitch?.state ?: false), false)
            }

        })

        kickDangerView?.setOnClickListener { v -> onKickDangerClick(v) }
    }

    private fun onKickAnonymousClick(view: View) {
        // Blocks only when the switch exists and is off; if the view is null, the dialog still
        // opens.
        if (forbidEnterSwitch != null && (forbidEnterSwitch?.state == false)) {
            // 如果switch是关闭状态，则toast提示
            this.toast("需要打开开关后，才可以踢出")
            return
        }

        dialogManager?.showOkCancelDialog(
            "确认踢出频道内匿名用户？",
            "确认",
            "取消",
            object : DialogCallbacks.OkCancelListener {
                override fun onCancel() {
                }

                override fun onOk() {
                    // Runs in the activity's coroutine scope, so the API call does not block the
                    // click handler.
                    launch {
                        // 接口踢出匿名用户
                        val tpid = ServiceLocator.find(ChannelInfoProvider::class.java).currentTopSid
                        val sid = ServiceLocator.find(ChannelInfoProvider::class.java).currentSubSid
                        val result: BaseEntity? = SmartFlyper.getInstance().create(ManagerToolApi::class.java).pcKicOutAnonymousUser(tpid, sid)
                        Logger.d(TAG, "pcKicOutAnonymousUser: ${JsonParser.beanToJson(result)}")
                        if (result != null && result.isSuccess) {
                            toast("成功")
                            WellatoReporter.reportEvent("0024")
                        } else {
                            // A null result also ends up here; the server message is shown when
                            // present, otherwise a generic failure text.
                            if (StringUtils.isNullOrEmpty(result?.msg)) {
                                toast("失败")
                            } else {
                                toast(result?.msg)
                            }
                        }
                    }
                }
            })
    }

    private fun onKickDangerClick(view: View) {
        // Same gate as the anonymous kick, but checked against the risk switch.
        if (forbidDangerSwitch != null && (forbidDangerSwitch?.state == false)) {
            // 如果switch是关闭状态，则toast提示
            this.toast("需要打开开关后，才可以踢出")
            return
        }

        dialogManager?.showOkCancelDialog(
            "确认踢出频道内高风险用户？",
            "确认",
            "取消",
            object : DialogCallbacks.OkCancelListener {
                override fun onCancel() {
                }

                override fun onOk() {
                    launch {
                        // 接口踢出危险用户
                        val tpid = ServiceLocator.find(ChannelInfoProvider::class.java).currentTopSid
                        val sid = ServiceLocator.find(ChannelInfoProvider::class.java).currentSubSid
                        // Same flow as the anonymous kick, with a different API call and report
                        // code.
                        val result: BaseEntity? = SmartFlyper.getInstance().create(ManagerToolApi::class.java).pcKicOutDangerUser(tpid, sid)
                        Logger.d(TAG, "pcKicOutDangerUser: ${JsonParser.beanToJson(result)}")
                        if (result != null && result.isSuccess) {
                            toast("成功")
                            WellatoReporter.reportEvent("0025")
                        } else {
                            if (StringUtils.isNullOrEmpty(result?.msg)) {
                                toast("失败")
                            } else {
                                toast(result?.msg)
                            }
                        }
                    }
                }
            })
    }

    private fun loadRiskSwitch() {
        // 请求风控设置
        showLodingView("")

        // Uses an Rx call, unlike the coroutine calls elsewhere; the subscription is registered
        // through addDisposable below.
        val disposable = SmartFlyper.getInstance().create(PcRiskIxbeTra::class.java).getPcRiskSwitch(
                ServiceLocator.find(ChannelInfoProvider::class.java).currentTopSid,
                ServiceLocator.find(ChannelInfoProvider::class.java).currentSubSid)
            .subscribe(
                { resp ->
                    hideLoadingView()

                    if (resp.isSuccess && resp.data != null) {
                        Logger.d(TAG, "getPcRiskSwitch success $resp")
                        mainLayout?.visibility = View.VISIBLE
                        // Fills both switches with the server values before the user can interact
                        // with them.
                        forbidEnterSwitch?.setOpen(resp.data!!.annonySwitch!!, false)
                        forbidDangerSwitch?.setOpen(resp.data!!.riskSwitch!!, false)
                    } else {
                        // request failed
                        toast(resp.msg)
                        // On failure the layout keeps whatever visibility it had, and the server
                        // message is shown.
                        Logger.e(TAG, "getPcRiskSwitch failed 1 $resp")
                    }
                },
                { err ->
                    hideLoadingView()
                    toast("请求匿名设置失败")
                }
            )
        if (disposable != null) {
            addDisposable(disposable)
        }
    }

    /**
     * The loaded settings belong to the channel IDs read at load time, so the screen closes when
     * the sub channel changes.
     */
    @BusEvent(scheduler = 2)
    fun onDreamerChangeSubChannelBeforeEvent(args: SubChannelChangeEvent) {
        Logger.i(TAG, "DreamerChangeSubChannelBeforeEvent")
        finish()
    }

    @BusEvent(scheduler = 2)
    fun leaveCurrentChannel(args: LeaveChannelEvent) {
        Logger.d(TAG, "leaveCurrentChannel")
        finish()
    }

    /***
     * @param type 0:anonySwitch; 1: riskSwitch
     */
    private fun setSwitch(type: Int, anonySwitch: Boolean, riskSwitch: Boolean) {
        // Example: while a request is running, the user opens forbidEnterSwitch, so anonySwitch is
        // true; the switch is set back to closed and no request is sent.
        if (operating) {
            toast("操作过于频繁，请稍后重试")
            when (type) {
                SWITCH_TYPE_FORBID_ENTER -> {
                    // forbid enter
                    forbidEnterSwitch?.setOpen(!anonySwitch, false)
                }
                SWITCH_TYPE_FORBID_DANGER -> {
                    // forbid danger
                    forbidDangerSwitch?.setOpen(!riskSwitch, false)
                }
            }
            return
        }

        launch {
            // Set inside the coroutine, so it covers the whole request and its handling.
            operating = true
            val tpid = ServiceLocator.find(ChannelInfoProvider::class.java).currentTopSid
            val sid = ServiceLocator.find(ChannelInfoProvider::class.java).currentSubSid

            // For example, opening the risk switch while the anonymous switch is on sends (true,
            // true).
            val result: BaseEntity? = SmartFlyper.getInstance().create(PcRiskIxbeTra::class.java).setPcRiskSwitch(tpid, sid, anonySwitch, riskSwitch)
            Logger.d(TAG, "setPcRiskSwitch: ${JsonParser.beanToJson(result)}")
            if (result != null && result.isSuccess) {
                toast("成功")
                when (type) {
                    SWITCH_TYPE_FORBID_ENTER -> {
                        // Reports "1" when the switch was turned on and "0" when it was turned
                        // off.
                        WellatoReporter.reportEvent10722("0022", mutableMapOf("swth_oper_eft" to if (anonySwitch) "1" else "0"))
                    }
                    SWITCH_TYPE_FORBID_DANGER -> {
                        WellatoReporter.reportEvent10722("0023", mutableMapOf("swth_oper_eft" to if (riskSwitch) "1" else "0"))
                    }
                }
            } else {
                // Puts only the touched switch back to its earlier state; the other switch was
                // sent unchanged.
                when (type) {
                    SWITCH_TYPE_FORBID_ENTER -> {
                        // forbid enter
                        forbidEnterSwitch?.setOpen(!anonySwitch, false)
                    }
                    SWITCH_TYPE_FORBID_DANGER -> {
                        // forbid danger
                        forbidDangerSwitch?.setOpen(!riskSwitch, false)
                    }
                }
                if (StringUtils.isNullOrEmpty(result?.msg)) {
                    toast("失败")
                } else {
                    toast(result?.msg)
                }
            }

            // Reached after both the success path and the failure path, so the next toggle is
            // accepted again.
            operating = false
        }

    }

    override fun onEventBind() {
        super.onEventBind()
        // Reuses the stored binder so that repeated binds do not create new proxies.
        val binder = eventBinder ?: PreventFakeUserSettingEventProxy().also { eventBinder = it }
        binder.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // Unbinds the proxy created in onEventBind, which stops the finish-on-event handlers.
        eventBinder?.unBindEvent()
    }

    companion object {
        const val TAG = "PreventFakeUserSettingActivity"
        /**
         * Values for setSwitch's type argument; they choose which switch to revert and which
         * report event to send.
         */
        private const val SWITCH_TYPE_FORBID_ENTER = 0
        private const val SWITCH_TYPE_FORBID_DANGER = 1
    }
}
