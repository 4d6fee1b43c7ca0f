/*
 * Runs a login guide strip inside a room. onCreateView inflates the layout. onViewCreated finds
 * the guide layout, makes a tap on it open the login half dialog and report a statistic, and makes
 * the close icon hide it. Joining a channel, or already being in one when the view is created,
 * calls startTimer. Login success, a sub-channel change and leaving the channel all go through
 * stopTimerAndHide, which cancels the countdown and hides the layout at once. Bus subscriptions go
 * through one EventBinder, created on the first onEventBind and released in onEventUnBind.
 */
package com.yy.mobile.plugin.fennero.ui.components.dalnelio

import app.room.event.RoomDetailInfoEventArgs
import login.LoginDialogProvider
import channel.JoinChannelEvent
import channel.SubChannelChangeEvent
import channel.LeaveChannelEvent
import app.liveevent.LoginSucceedEvent
import ServiceLocator2.ServiceLocator
import statistic.StatisticReporter

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.BaseRoomComponent
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ImageLoader

/**
 * 登录引导组件
 *
 * 管理登录引导图显示/隐藏、定时器和事件绑定
 */
open class DalneLioComponent : BaseRoomComponent() {

    companion object {
        /**
         * Used as the Logger.debug tag when login success arrives.
         */
        const val TAG = "DalneLioComponent"
    }

    /**
     * The countdown is shared with subclasses and is cancelled in stopTimerAndHide and onDestroy.
     * Both cancels use ?. so a null timer is simply skipped, and each get or set is logged.
     */
    protected var countDownTimer: CountDownTimer? = null
        get() {
            LogInjectManager.info("Inject_DalneLioComponent", arrayOf<Any?>("getCountDownTimer"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_DalneLioComponent", arrayOf<Any?>("setCountDownTimer", value))
            field = value
        }
    /**
     * Set in onViewCreated from R.id.dalneLioLayout and null before that, so every hide goes
     * through ?. and does nothing until the view exists.
     */
    protected var loginGuidLayout: LinearLayout? = null
        get() {
            LogInjectManager.info("Inject_DalneLioComponent", arrayOf<Any?>("getLoginGuidLayout"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_DalneLioComponent", arrayOf<Any?>("setLoginGuidLayout", value))
            field = value
        }
    /**
     * Created on the first onEventBind and kept, so later binds reuse the same binder.
     */
    private var eventBinder: EventBinder? = null

    private fun startTimer() {
        LogInjectManager.info("Inject_DalneLioComponent", arrayOf<Any?>("startTimer"))
    }

    /**
     * Cancels the countdown first so it cannot fire after the hide. It then removes any
     * autoCloseTask already posted to handler and runs it directly, so the layout hides now rather
     * than when a queued post would come due.
     */
    private fun stopTimerAndHide() {
        LogInjectManager.info("Inject_DalneLioComponent", arrayOf<Any?>("stopTimerAndHide"))
        countDownTimer?.cancel()

        handler.removeCallbacks(autoCloseTask)
        autoCloseTask.run()
    }

    private fun ifShowGuide() {
        LogInjectManager.info("Inject_DalneLioComponent", arrayOf<Any?>("ifShowGuide"))
    }

    /**
     * 登录成功后取消倒计时并隐藏引导
     */
    @BusEvent(sync = true)
    fun onReceiveLoginSucceedEventArgs(eventArgs: LoginSucceedEvent) {
        LogInjectManager.info("Inject_DalneLioComponent", arrayOf<Any?>("onReceiveLoginSucceedEventArgs", eventArgs))
        Logger.debug(TAG, "onReceiveLoginSucceedEventArgs called")
        stopTimerAndHide()
    }

    /**
     * Hides the guide before the sub-channel switch, by the same path used for leaving a channel.
     */
    override fun onChangeSubChannelBefore(eventArgs: SubChannelChangeEvent) {
        LogInjectManager.info("Inject_DalneLioComponent", arrayOf<Any?>("onChangeSubChannelBefore", eventArgs))
        stopTimerAndHide()
    }

    override fun onJoinChannelSuccess(eventArgs: JoinChannelEvent) {
        LogInjectManager.info("Inject_DalneLioComponent", arrayOf<Any?>("onJoinChannelSuccess", eventArgs))
        startTimer()
    }

    override fun onLeaveCurrentChannel(eventArgs: LeaveChannelEvent) {
        LogInjectManager.info("Inject_DalneLioComponent", arrayOf<Any?>("onLeaveCurrentChannel", eventArgs))
        stopTimerAndHide()
    }

    /**
     * Room detail events arrive here but are only logged.
     */
    override fun onRoomDetailInfoEvent(eventArgs: RoomDetailInfoEventArgs) {
        LogInjectManager.info("Inject_DalneLioComponent", arrayOf<Any?>("onRoomDetailInfoEvent", eventArgs))
    }

    /**
     * This property is initialised at construction, although it is declared below the methods that
     * use it, so it exists before any lifecycle callback runs. It only hides the layout and does
     * nothing while loginGuidLayout is null.
     */
    private val autoCloseTask = Runnable {
        loginGuidLayout?.isVisible = false
    }
    // ========== UI 相关方法 ==========

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false, so container supplies only layout params and the caller attaches
        // the returned view.
        LogInjectManager.info("Inject_DalneLioComponent", arrayOf<Any?>("onCreateView", inflater, container, savedInstanceState))
        // 使用dreamerchannelx 里面的布局文件
        return inflater.inflate(R.layout.channel_login_guide, container, false)
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_DalneLioComponent", arrayOf<Any?>("onDestroy"))
        super.onDestroy()
        // Stops the countdown so it cannot tick after the component is destroyed.
        countDownTimer?.cancel()
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_DalneLioComponent", arrayOf<Any?>("onEventBind"))
        super.onEventBind()
        // 绑定事件
        if (eventBinder == null) {
            // Binds through DalneLioEventProxy; the handlers it reaches include the @BusEvent
            // login-success method above.
            eventBinder = DalneLioEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_DalneLioComponent", arrayOf<Any?>("onEventUnBind"))
        // unBindEvent releases the binding but keeps the binder object, which the next onEventBind
        // rebinds.
        super.onEventUnBind()
        // 取消事件绑定
        eventBinder?.unBindEvent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_DalneLioComponent", arrayOf<Any?>("onViewCreated", view, savedInstanceState))
        super.onViewCreated(view, savedInstanceState)

        // Stored so the event handlers and autoCloseTask can hide the same layout later.
        loginGuidLayout = view.findViewById(R.id.dalneLioLayout)
        loginGuidLayout?.setOnClickListener {
            // 查找dreamerchannel 的登录组件
            ServiceLocator.getService(LoginDialogProvider::class.java)?.showLoginHalfDialog("10734_0006")

            // Skipped if no StatisticReporter is registered; the common params come from
            // WellatoReporter.
            ServiceLocator.getService(StatisticReporter::class.java)?.sendEventStatistic("10734", "0006", WellatoReporter.buildCommonParams())
        }
        // 关闭登录按钮
        view.findViewById<View>(R.id.ic_close).apply {
            // Enlarges the close icon's tap area by 10 and 10. apply returns the view, so the
            // click listener chains onto the same icon.
            ImageLoader.expandTouchArea(this, 10, 10)
        }.setOnClickListener {
            // Closing only hides the layout and leaves countDownTimer as it is, unlike
            // stopTimerAndHide.
            loginGuidLayout?.isVisible = false
        }
        // 如果在频道中, 则启动定时器
        if (isInChannel()) {
            // Covers the case where the channel was already joined before this view existed, when
            // onJoinChannelSuccess would not have called startTimer for it.
            startTimer()
        }
    }
}
