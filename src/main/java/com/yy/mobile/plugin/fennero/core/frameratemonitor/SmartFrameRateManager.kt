/*
 * Turns frame-rate drop reports from one AdaptiveFrameRateMonitor into a prompt that suggests
 * turning off some effects, shown only over a live-template or matching video activity.
 * getInstance builds a process-wide singleton. Constructing it creates the monitor and then loads
 * the FrameRateMonitorConfigCenter settings. registerDropCallback hooks the drop listener, and the
 * caller's callback runs only when the user confirms the prompt.
 */
package com.yy.mobile.plugin.fennero.core.frameratemonitor

import helper.ActivityHelper
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks

import android.app.Activity
import android.content.Context

import androidx.fragment.app.FragmentManager

import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.ui.GalraTraHost
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.GlobleActivityManager

class SmartFrameRateManager private constructor(context: Context) {

    /**
     * Only the application context is kept, so an Activity passed to getInstance is not held by
     * the singleton.
     */
    private val appContext: Context = context.applicationContext


    /** 核心帧率监测对象 */
    var frameRateMonitor: AdaptiveFrameRateMonitor? = null
        /**
         * Set once in initMonitor; callers can read it but not replace it.
         */
        private set

    init {
        // 初始化监测器
        initMonitor()
        // 初始化配置参数
        FrameRateMonitorConfigCenter.initConfig()
    }

    /** 初始化帧率监测器 */
    private fun initMonitor() {
        frameRateMonitor = AdaptiveFrameRateMonitor(appContext)
    }

    /**
     * True for any LiveTemplateActivity, or, when PlatformUtil.isTieba() holds, for the one
     * activity whose class name matches exactly; a null activity gives false.
     */
    private fun isTargetActivity(act: Activity?): Boolean {

        if (PlatformUtil.isTieba() &&
            act?.javaClass?.name == "com.baidu.tieba.videoplay.VideoPlayActivity"
        ) {
            return true
        }
        return act is LiveTemplateActivity
    }

    /**
     * Does nothing if frameRateMonitor is null; the callback receives the confirming activity and
     * its resolved fragment manager.
     */
    fun registerDropCallback(callback: (context: Context?, supportFragmentManager: FragmentManager?) -> Unit) {
        frameRateMonitor?.setFrameRateDropListener(object : AdaptiveFrameRateMonitor.FrameRateDropListener {
            override fun onFrameRateDropped(
                currentFPS: Double,
                expectedFPS: Double,
                durationInMillis: Long,
                dropCount: Int,
                reason: String?
            ) {
                Logger.info(
                    "SmartFrameRateManager",
                    "onFrameRateDropped: currentFPS = $currentFPS, " +
                        "expectedFPS = $expectedFPS, " +
                        "durationInMillis = $durationInMillis, " +
                        "dropCount = $dropCount, " +
                        "reason = $reason"
                )
                // The activity that is current when the drop is reported is checked, not the one
                // active at registration.
                val curActivity = GlobleActivityManager.getCurrentActivity()
                Logger.debug("SmartFrameRateManager", "curActivity::class.java.name = $curActivity")
                if (isTargetActivity(curActivity)) {
                    if (!effectsDisabled) {
                        // Either template flag is enough; if no ITemplateManager is registered,
                        // the as? cast yields null and the test is false.
                        if ((DartsApi.getDartsNullable(ITemplateManager::class.java) as? ITemplateManager)?.isChatRoom() == true ||
                            (DartsApi.getDartsNullable(ITemplateManager::class.java) as? ITemplateManager)?.isElvoDex() == true
                        ) {
                            val activity = ActivityHelper.toFragmentActivity(curActivity)
                            (DartsApi.getDartsNullable(GalraTraHost::class.java) as? GalraTraHost)?.getDialogManager(
                                activity
                            )
                                ?.showOkCancelDialog(
                                    "体验优化提醒",
                                    "当前设备可能出现卡顿或发热，建议关闭部分特效以优化体验",
                                    "确认", "取消",
                                    true, object : DialogCallbacks.OkCancelListener {
                                        // Cancelling runs no code, but effectsDisabled is still
                                        // set below.
                                        override fun onCancel() {

                                        }

                                        override fun onOk() {
                                            // With a null activity, confirming does nothing.
                                            if (activity != null) {
                                                callback.invoke(
                                                    activity,
                                                    ActivityHelper.resolveFragmentManager(activity.supportFragmentManager)
                                                )
                                            }

                                        }
                                    })
                            // Set right after asking, whatever the user picks and even if no
                            // dialog manager was found, so later drops skip the prompt while the
                            // flag stays true.
                            effectsDisabled = true
                        }
                    }
                }
            }
        })
    }

    /**
     * 停止监控并释放实例
     */
    fun release() {
        // Monitoring stops before the singleton is cleared; a later getInstance then builds a new
        // manager and monitor.
        stop()
        instance = null
    }

    /**
     * 启动帧率监控
     */
    fun pause() {
        frameRateMonitor?.start()
    }

    /**
     * 停止帧率监控
     */
    fun stop() {
        frameRateMonitor?.stop()
    }

    companion object {

        /**
         * Lives in the companion, so it is shared by every instance and is not reset by release().
         */
        var effectsDisabled = false

        private const val TAG = "SmartFrameRateManager"

        @Volatile
        private var instance: SmartFrameRateManager? = null

        /**
         * Double-checked locking: the outer check skips the lock once an instance exists, and the
         * inner check stops two threads from both constructing one; the context matters only on
         * the first call.
         */
        fun getInstance(context: Context): SmartFrameRateManager? {
            if (instance == null) {
                synchronized(SmartFrameRateManager::class.java) {
                    if (instance == null) {
                        instance = SmartFrameRateManager(context)
                    }
                }
            }
            return instance
        }
    }
}
