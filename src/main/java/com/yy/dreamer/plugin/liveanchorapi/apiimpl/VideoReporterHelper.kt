/*
 * Starts and stops the registered IVideoReporterApi on demand, looking it up through DartsApi on
 * each call and logging the result at info or warn level.
 */
package com.yy.dreamer.plugin.liveanchorapi.apiimpl

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.dreamer.plugin.liveanchorapi.IVideoReporterApi
import com.yy.mobile.util.log.Logger

/**
 * 通过 DartsApi 查找 IVideoReporterApi；未注册时仅打印警告，不抛出异常。
 */
object VideoReporterHelper {
    /**
     * Tags every warn and info line from both methods.
     */
    private const val TAG = "VideoReporterHelper"

    fun start() {
        val api = DartsApi.getDartsNullable(IVideoReporterApi::class.java)
        if (api == null) {
            Logger.warn(TAG, "start: IVideoReporterApi not registered")
            return
        }
        // The info log follows only a start that returns normally. If api.start() throws, nothing
        // is logged here and the exception reaches the caller.
        api.start()
        Logger.info(TAG, "start: started")
    }

    fun stop() {
        val api = DartsApi.getDartsNullable(IVideoReporterApi::class.java)
        if (api == null) {
            Logger.warn(TAG, "stop: IVideoReporterApi not registered")
            return
        }
        // As in start, the lookup is repeated, so a reporter registered after start is still the
        // one that gets stopped.
        api.stop()
        Logger.info(TAG, "stop: stopped")
    }
}
