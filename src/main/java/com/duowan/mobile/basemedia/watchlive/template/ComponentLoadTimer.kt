/*
 * Measures how long a container takes to load and logs an error if loading runs past two seconds.
 * start records the time and schedules the timeout. finish logs the elapsed time and cancels the
 * timeout. cancel discards the measurement without logging it.
 */
package com.duowan.mobile.basemedia.watchlive.template

import com.yy.mobile.ui.basicchanneltemplate.component.Component2
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor

/**
 * container加载计时器
 */
class ComponentLoadTimer(private val name: String) {
    /**
     * 0 means no load is being timed; the other methods use it to detect a repeated start.
     */
    private var startTime: Long = 0L

    private val timeoutRunnable = Runnable {
        reportTimeout()
    }

    private fun reportTimeout() {
        Logger.error(TAG, "!!!!$name 超过2s未加载完成!!!!")
    }

    fun cancel() {
        startTime = 0L
        YYTaskExecutor.removeCallbacks(timeoutRunnable)
    }

    fun finish() {
        // For example, with start at 1000 ms and finish at 1800 ms, 800 is logged.
        val time = System.currentTimeMillis() - startTime
        Logger.info(TAG, "=====结束加载容器:$name，耗时：${time}====")
        startTime = 0L
        YYTaskExecutor.removeCallbacks(timeoutRunnable)
    }

    fun onChildLoadEnd(component: Component2) {
        Logger.info(TAG, "  >>>>${name}结束加载玩法组件:$component")
    }

    fun onChildLoadStart(component: Component2) {
        Logger.info(TAG, "  >>>>${name}开始加载玩法组件:$component")
    }

    fun start() {
        // A second start before finish or cancel warns, then restarts both the measurement and the
        // timeout.
        if (startTime != 0L) {
            Logger.warn(TAG, "!!!!重复加载玩法容器:$name!!!!")
            YYTaskExecutor.removeCallbacks(timeoutRunnable)
        }
        startTime = System.currentTimeMillis()
        Logger.info(TAG, "=====开始加载容器:$name====")
        // Scheduled through YYTaskExecutor; finish and cancel remove it, so it fires only if
        // neither is called within 2000 ms.
        YYTaskExecutor.postDelayed(timeoutRunnable, 2000L)
    }

    companion object {
        private const val TAG = "#组件#ComponentLoadTimer"
    }

}
