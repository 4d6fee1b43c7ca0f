/*
 * Publishes a StarLight moment: it sends the screenshot and cover URLs, plus a JSON replay
 * payload, to the repository and returns the server response or null. publishStarLight may throw
 * in debuggable builds, then runs publishWithRetry on the IO dispatcher. The retry loop calls
 * sendPublishRequest up to three times, and only exceptions cause another attempt. A successful
 * response returns without a report. Null, unsuccessful, exhausted or unexpected outcomes report
 * code 3010 with both URLs.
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
import app.starlight.AddStarlightMomentResp
import app.starlight.StarLightMoment as StarLight
import app.gift.serial.JsonUtils

private const val TAG = "StarLightPublisher#STARLIGHT#"

/**
 * Each request takes seq, triggerType and reachedTime from the wrapped moment, and every failure
 * report includes the moment.
 */
class StarLightPublisher(private val starLight: StarLight) {

    /**
     * Debug failure switch: when the preference is true, it throws StarLightException and no
     * publish request is sent.
     */
    private fun throwIfPublishFailed() {
        if (PrefHelper.getDefault().getBoolean("starlight_failed_publish", false)) {
            throw StarLightException(message = "start publish failed")
        }
    }

    private fun sendPublishRequest(
        screenshotUrl: String,
        coverUrl: String,
        sid: Long,
        ssid: Long,
        ext: String
    ): AddStarlightMomentResp? {
        Logger.i(TAG, "doPublishStarLight")
        // The replay payload bundles both URLs with the caller's ext string, so the URLs travel
        // both as separate fields and inside replayJson.
        val replayData = ReplayData(
            coverUrl = coverUrl,
            screenshotUrl = screenshotUrl,
            extend = ext
        )
        // If serialization yields null, an empty string is sent as replayJson rather than failing
        // the publish.
        val replayJson = JsonUtils.toJson(replayData) ?: ""
        Logger.i(TAG, "replayJson:$replayJson")
        val clientSeq = starLight.seq
        // Each attempt builds a new repository instance, and clientSeq ties the request to the
        // moment's seq.
        val resp = StarLightRepository().publishStarLightMoments(
            sid = sid,
            ssid = ssid,
            seq = clientSeq,
            screenshotUrl = screenshotUrl,
            coverUrl = coverUrl,
            replayJson = replayJson,
            triggerType = starLight.triggerType,
            reachedTime = starLight.reachedTime
        )
        Logger.i(TAG, "publishStarLight $resp")
        return resp
    }

    private suspend fun publishWithRetry(
        screenshotUrl: String,
        coverUrl: String,
        sid: Long,
        ssid: Long,
        ext: String
    ): AddStarlightMomentResp? {
        try {
            Logger.i(TAG, "publishStarLight sid:$sid ssid:$ssid")
            var index = 0
            while (index < 3) {
                try {
                    val resp = sendPublishRequest(screenshotUrl, coverUrl, sid, ssid, ext)
                    // The only path that returns without any report is a non-null response that
                    // reports success.
                    if (resp != null && resp.isSuccess()) {
                        return resp
                    }
                    // This distinguishes a missing response from a failed one in the report text,
                    // for example "publish response null" versus "publish " followed by the
                    // response.
                    val msg = if (resp == null) {
                        "publish response null"
                    } else {
                        "publish $resp"
                    }
                    StarLightReporter.sendReport(
                        3010,
                        msg,
                        starLight,
                        screenshotUrl,
                        coverUrl
                    )
                    // The failed or null response is still returned, so no further attempt is made
                    // for it.
                    return resp
                } catch (ex: Exception) {
                    // Index 2 is the last of the three attempts, so only that attempt logs the
                    // stack trace as an error.
                    if (index >= 2) {
                        Logger.e(TAG, "publishStarLight:", ex)
                    } else {
                        Logger.w(TAG, "publishStarLight:$ex")
                    }
                    // wait 1s, 3s, 5s after successive failures
                    delay(1000L * (1 + index * 2))
                }
                // This is reached only when sendPublishRequest or the report threw.
                index++
            }
            // All three attempts threw, which costs about 9 s of waiting in total (1 s, then 3 s,
            // then 5 s).
            StarLightReporter.sendReport(
                3010,
                "publish retry 3 times",
                starLight,
                screenshotUrl,
                coverUrl
            )
            return null
        } catch (ex: Exception) {
            Logger.e(TAG, "publishStarLight", ex)
            StarLightReporter.sendReport(
                3010,
                "publish:${ex.stackTraceToString()}",
                starLight,
                screenshotUrl,
                coverUrl
            )
            return null
        }
    }

    suspend fun publishStarLight(
        screenshotUrl: String,
        coverUrl: String,
        sid: Long,
        ssid: Long,
        ext: String
    ): AddStarlightMomentResp? {
        // debug builds can force a failure through a preference
        if (AppContextHolder.getInstance().isDebuggable()) throwIfPublishFailed()
        Logger.i(TAG, "start seq:${starLight.seq} $screenshotUrl $coverUrl")
        // The debug check runs before this switch, on the caller's context and outside any try, so
        // its exception propagates to the caller.
        return withContext(AppDispatchers.io()) {
            publishWithRetry(screenshotUrl, coverUrl, sid, ssid, ext)
        }
    }
}
