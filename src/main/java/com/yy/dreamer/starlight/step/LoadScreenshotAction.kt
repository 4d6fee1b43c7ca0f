/*
 * Loads a remote screenshot into a bitmap through Glide, as a suspend block run in a coroutine
 * scope. Any exception, timeouts included, is logged and reported as event 3004 with the retry
 * flag, and the load then returns null instead of a bitmap.
 */
package com.yy.dreamer.starlight.step

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.yy.common.util.ConfigHolder
import com.yy.dreamer.starlight.statistic.StatisticReporter
import com.yy.mobile.util.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout
import java.util.concurrent.TimeUnit

internal class LoadScreenshotAction(private val remoteScreenshot: String, private val capture: ScreenCapture, private val isRetry: Boolean) : suspend CoroutineScope.() -> Bitmap?{
    override suspend fun invoke(scope: CoroutineScope): Bitmap? {
        Logger.info("ScreenCapture#STARLIGHT#", "start load $remoteScreenshot")
        return try {
            // 限时 5000 毫秒加载远程截图
            withTimeout(5000L) {
                // withTimeout cannot interrupt this blocking get, so the get's own 5000 ms limit
                // is what ends a stalled load.
                Glide.with(ConfigHolder.instance().context()).asBitmap().load(remoteScreenshot).submit().get(5000L, TimeUnit.MILLISECONDS)
            }
        } catch (e: Exception) {
            Logger.error("ScreenCapture#STARLIGHT#", "load $remoteScreenshot", e)
            StatisticReporter.report(
                3004,
                "load $remoteScreenshot $e",
                capture.starLight, isRetry = isRetry
            )
            null
        }
    }
}
