/*
 * Downloads a remote screenshot into a Bitmap through Glide with a 5-second limit. On any failure
 * it logs the error, reports statistic 3004 with the capture's starLight and retry flag, and
 * returns null.
 */
package com.yy.dreamer.starlight.step

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.yy.common.util.AppEnvironment
import com.yy.dreamer.starlight.statistic.StatisticReporter
import com.yy.mobile.util.log.Logger
import kotlinx.coroutines.withTimeout
import java.util.concurrent.TimeUnit

internal class ScreenshotBitmapLoader(
    private val remoteScreenshot: String,
    private val screenCapture: ScreenCapture,
    private val isRetry: Boolean
) {
    suspend fun load(): Bitmap? {
        Logger.i("ScreenCapture#STARLIGHT#", "start load $remoteScreenshot")
        return try {
            withTimeout(5000L) {
                Glide.with(AppEnvironment.getInstance().applicationContext)
                    .asBitmap()
                    .load(remoteScreenshot)
                    .submit().get(5000L, TimeUnit.MILLISECONDS)
            }
        } catch (e: Exception) {
            Logger.e("ScreenCapture#STARLIGHT#", "load $remoteScreenshot", e)
            StatisticReporter.report(
                3004,
                "load $remoteScreenshot ${e}",
                starLight = screenCapture.starLight,
                isRetry = isRetry
            )
            // Callers get null for every failure, so they cannot tell a timeout apart from a load
            // error.
            null
        }
    }
}
