/*
 * Sends a screenshot URL for one StarLight moment to the repository and returns the server
 * response, or null. reportScreenshot is the entry point: in debuggable builds it may throw first,
 * then it runs the retry loop on the IO dispatcher. The loop makes up to three attempts through
 * sendScreenshotRequest, but only an exception leads to another attempt. Every failure path sends
 * code 3010 to StarLightReporter with the moment and URL.
 */
package com.yy.dreamer.starlight.step

import com.yy.common.util.AppContextHolder
import com.yy.dreamer.starlight.exception.StarLightException
import com.yy.dreamer.starlight.model.StarLightRepository
import com.yy.dreamer.starlight.statistic.StarLightReporter
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.pref.PrefHelper
import dispatcher.AppDispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.starlight.StarLightMoment as StarLight
import app.starlight.UploadSnapshotResp

private const val TAG = "ScreenshotReporter#STARLIGHT#"

/**
 * The wrapped moment supplies seq, triggerType and reachedTime to each request and is attached to
 * every failure report.
 */
class ScreenshotReporter(private val starLight: StarLight) {

    /**
     * Debug failure switch: when the preference is true, it throws StarLightException before any
     * request is made.
     */
    private fun throwIfUploadFailed() {
        if (PrefHelper.getDefault().getBoolean("starlight_failed_report_screenshot", false)) {
            throw StarLightException(message = "start report screenshot failed")
        }
    }

    private fun sendScreenshotRequest(screenshotUrl: String, sid: Long, ssid: Long): UploadSnapshotResp? {
        Logger.i(TAG, "doUploadScreenshot")
        // Each attempt creates a new repository instance, with sid and ssid taken from the caller.
        val screenshotResp = StarLightRepository().uploadScreenshot2(
            sid = sid,
            ssid = ssid,
            seq = starLight.seq,
            screenshotUrl = screenshotUrl,
            triggerType = starLight.triggerType,
            reachedTime = starLight.reachedTime
        )
        Logger.i(TAG, "uploadScreenshot $screenshotResp")
        return screenshotResp
    }

    private suspend fun uploadScreenshotWithRetry(screenshotUrl: String, sid: Long, ssid: Long): UploadSnapshotResp? {
        try {
            Logger.i(TAG, "uploadScreenshot sid:$sid ssid:$ssid")
            var index = 0
            while (index < 3) {
                try {
                    val screenshotResp = sendScreenshotRequest(screenshotUrl, sid, ssid)
                    // A null or unsuccessful response is reported but still returned without
                    // another attempt, so the caller decides what it means.
                    if (screenshotResp == null) {
                        StarLightReporter.sendReport(
                            3010,
                            "upload screenshot response null",
                            starLight,
                            screenshotUrl
                        )
                    } else if (!screenshotResp.isSuccess()) {
                        StarLightReporter.sendReport(
                            3010,
                            "upload screenshot $screenshotResp",
                            starLight,
                            screenshotUrl
                        )
                    }
                    return screenshotResp
                } catch (ex: Exception) {
                    // Index 2 is the third and last attempt, so only that attempt logs the full
                    // stack trace.
                    if (index >= 2) {
                        Logger.e(TAG, "uploadScreenshot:", ex)
                    } else {
                        Logger.w(TAG, "uploadScreenshot:$ex")
                    }
                    // wait 1s, 3s, 5s after successive failures
                    delay(1000L * (1 + index * 2))
                }
                // This is reached only after an exception, because every completed request returns
                // from inside the try.
                index++
            }
            // All three attempts threw, so one summary report is sent after the final 5 s wait.
            StarLightReporter.sendReport(
                3010,
                "upload screenshot retry 3 times",
                starLight,
                screenshotUrl
            )
            return null
        } catch (ex: Exception) {
            Logger.e(TAG, "uploadScreenshot", ex)
            StarLightReporter.sendReport(
                3010,
                "upload screenshot:${ex.stackTraceToString()}",
                starLight,
                screenshotUrl
            )
            return null
        }
    }

    suspend fun reportScreenshot(screenshotUrl: String, sid: Long, ssid: Long): UploadSnapshotResp? {
        // debug builds can force a failure through a preference
        if (AppContextHolder.getInstance().isDebuggable()) throwIfUploadFailed()
        Logger.i(TAG, "start seq:${starLight.seq} $screenshotUrl")
        // The debug check above runs outside this block and outside any try, so its exception
        // reaches the caller.
        return withContext(AppDispatchers.io()) {
            uploadScreenshotWithRetry(screenshotUrl, sid, ssid)
        }
    }
}
