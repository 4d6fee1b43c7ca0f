/*
 * Keeps the remote frame-rate config and pushes it into the running monitor. Touching the object
 * subscribes to Publess state, and every Ready state starts a pull. Each successful pull replaces
 * config and copies its fields into the SmartFrameRateManager monitor, converting seconds to
 * milliseconds and scaling the threshold.
 */
package com.yy.mobile.plugin.fennero.core.frameratemonitor

import com.example.configcenter.Publess
import com.yy.common.util.AppContextHolder
import com.yy.mobile.util.log.Logger
import io.reactivex.functions.Consumer

object FrameRateMonitorConfigCenter {

    private const val TAG = "FrameRateMonitorConfigCenter"
    /**
     * Replaced on each successful pull, even when no monitor exists to apply it to.
     */
    var config: FrameRateMonitorConfig = FrameRateMonitorConfig()

    init {
        Publess.state.subscribe(Consumer { state -> onPublessStateChanged(state) })
    }

    /**
     * Called by the frame-rate manager on start; touching the object makes the subscription above,
     * and each later pull applies its config.
     */
    fun initConfig() {
        Logger.info(TAG, "initConfig config=$config")
    }

    private fun onPublessStateChanged(state: Publess.State) {
        Logger.info(TAG, "publess state=$state ")
        if (state == Publess.State.Ready) {
            // Every Ready emission triggers a fresh pull, so later pulls override earlier
            // settings.
            Publess.of(FrameRateMonitorConfig::class.java).pull()
                .subscribe(Consumer { config -> applyConfig(config) }, Consumer { e -> onConfigError(e) })
        }
    }

    private fun applyConfig(config: FrameRateMonitorConfig) {
        this.config = config
        Logger.info(TAG, "config=${this.config}")
        val smartFrameRateManager = SmartFrameRateManager.getInstance(AppContextHolder.getInstance().getAppContext())
        val frameRateMonitor = smartFrameRateManager?.frameRateMonitor ?: return
        // Values are applied in this order; setTimeWindowMs also clears the drop count.
        val configData = this.config.data ?: return
        frameRateMonitor.setCountThreshold(configData.lowFpsCount)
        frameRateMonitor.setDurationThresholdMs(configData.lowFPSTimeThreshold * 1000L)
        // Scaled by 100, so a config value of 0.3 becomes a 30 percent drop threshold.
        frameRateMonitor.setPercentageThreshold(configData.normalDeviceFps * 100)
        frameRateMonitor.setTimeWindowMs(configData.timeWindowSec * 1000L)
        frameRateMonitor.setLowFpsLimited(configData.lowFpsLimited)
        // Setting this to 1 enables analysis and notification; any other value silences the
        // monitor.
        frameRateMonitor.fpsOpen = configData.fpsOpen
    }

    /**
     * Failures are swallowed, so the previous config stays in effect.
     */
    private fun onConfigError(e: Throwable) {
    }
}
