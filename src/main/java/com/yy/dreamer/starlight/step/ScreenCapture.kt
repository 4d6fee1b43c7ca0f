/*
 * Captures a bitmap of the live room's content view for a StarLight moment and keeps a start
 * timestamp per user and moment so that a capture can expire. start stamps that time unless
 * retrying, rejects expired moments and finds the room activity only when the current channel
 * matches sid and ssid. It then polls until the channel model reports the UI ready and captures.
 * PixelCopy is used on API 26 and above, with a drawing-based strategy as fallback when it yields
 * null. A non-null bitmap clears the stored time, and retry re-runs start only when no screenshot
 * path is known.
 */
package com.yy.dreamer.starlight.step

import app.channel.lifecycle.ChannelLifecycleManager as ModelLocator
import app.starlight.StarLightMoment as StarLight
import com.yy.dreamer.starlight.capture.DrawingCanvasCapture as DrawViewCapture
import com.yy.dreamer.starlight.capture.DrawingCacheCapture
import com.yy.dreamer.starlight.capture.ExcludeViews as ExcludeHandler
import com.yy.dreamer.starlight.capture.PixelCopyCapture
import com.yy.dreamer.starlight.capture.ViewCaptureStrategy as ViewCapture

import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.view.ViewGroup

import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.watchlive.activity.LiveTemplateActivity
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.util.AppEnv
import com.yy.dreamer.starlight.ExcludeViewModule as StarLightService
import com.yy.dreamer.starlight.exception.StarLightException
import com.yy.dreamer.starlight.model.StarLightChannelModel
import com.yy.dreamer.starlight.publess.StarLightConfigHolder
import com.yy.dreamer.starlight.store.StarLightStore
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.util.log.YLog
import com.yy.mobile.util.pref.Prefs
import com.yy.peiwan.util.GlobleActivityManager

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class ScreenCapture(private val starLight: StarLight) {

    /**
     * Joins the logged-in uid and the moment id, so uid 42 and id 7 give "42_7" and stored times
     * of different users or moments stay apart.
     */
    private fun getCacheKey(): String {
        return "${LoginHelper.getUid()}_${starLight.id}"
    }

    /**
     * Turns the callback-based doCapture into a suspend call, and the resume's cancellation
     * handler only logs. RGB_565 stores 2 bytes per pixel with no alpha.
     */
    private suspend fun capture(
        view: View, viewCapture: ViewCapture, excludeHandler: ExcludeHandler, downgradeCapture: ViewCapture? = null
    ): Bitmap? {
        val bitmapConfig = Bitmap.Config.RGB_565
        return suspendCancellableCoroutine {
            doCapture(viewCapture, view, excludeHandler, bitmapConfig, downgradeCapture) { bitmap -> it.resume(bitmap) { YLog.w("ScreenCapture#STARLIGHT#", "capture") } }
        }
    }

    /**
     * Throws only while the "starlight_failed_capture" preference is true, and both callers check
     * for a debuggable build first.
     */
    private fun failIfDebugEnabled(message: String) {
        if (Prefs.getDefault().getBoolean("starlight_failed_capture", false)) {
            throw StarLightException(message = message)
        }
    }

    /**
     * 尝试使用指定的方法截屏
     */
    private fun doCapture(
        viewCapture: ViewCapture, view: View, excludeHandler: ExcludeHandler,
        bitmapConfig: Bitmap.Config, downgradeCapture: ViewCapture?,
        continuation: ((bitmap: Bitmap?) -> Unit)
    ) {
        // When a strategy delivers null and a fallback exists, this recurses with the fallback and
        // null as its fallback, so at most two strategies are tried.
        viewCapture.capture(view, StarLightConfigHolder.getRealRatio(), bitmapConfig, excludeHandler) {
            YLog.d("ScreenCapture#STARLIGHT#", "get bitmap $it")
            if (it != null) {
                continuation(it)
            } else if (downgradeCapture == null) {
                continuation(null)
            } else {
                doCapture(downgradeCapture, view, excludeHandler, bitmapConfig, null, continuation)
            }
        }
    }

    /**
     * Yields an activity only when both the top and sub ids match the current channel and the
     * current activity is a LiveTemplateActivity; otherwise it returns null.
     */
    private fun getRoomActivity(sid: Long, ssid: Long): Activity? {
        val channelInfo = ChannelApi.Factory.get().currentChannelInfo
        return if (channelInfo.topSid == sid && channelInfo.subSid == ssid) {
            GlobleActivityManager.getCurrentActivity() as? LiveTemplateActivity
        } else {
            YLog.w("ScreenCapture#STARLIGHT#", "current channel info not matched ${channelInfo.topSid} = $sid ${channelInfo.subSid} = $ssid")
            null
        }
    }

    private fun getStarLightTime(): Long {
        val time = StarLightStore.getLong2(getCacheKey())
        YLog.i("ScreenCapture#STARLIGHT#", "getStarLightTime $time")
        return time;
    }

    private fun isExpired(): Boolean {
        val time = getStarLightTime()
        // A stored time of 0 or less is never expired; with a timeout of 60000 and a time stamped
        // 70000 ms ago, the check returns true.
        return time > 0 && (System.currentTimeMillis() - time) > StarLightConfigHolder.getCaptureTimeout()
    }

    private fun removeStarLightTime() {
        YLog.i("ScreenCapture#STARLIGHT#", "removeStarLightTime ${starLight.id}")
        StarLightStore.remove2(getCacheKey())
    }

    private fun saveStarLightTime() {
        val time = System.currentTimeMillis()
        YLog.i("ScreenCapture#STARLIGHT#", "saveStarLightTime $time")
        StarLightStore.putLong2(getCacheKey(), time)
    }

    fun clear() {
        removeStarLightTime()
    }

    /**
     * A non-blank path means a screenshot already exists, so this returns null without capturing.
     * Otherwise start runs on the main dispatcher with isRetry set.
     */
    suspend fun retry(screenshotPath: String?, sid: Long, ssid: Long): Bitmap? {
        if (AppEnv.getInstance().isDebuggable()) {
            failIfDebugEnabled("retry capture failed")
        }
        YLog.i("ScreenCapture#STARLIGHT#", "retry $screenshotPath")
        if (screenshotPath.isNullOrBlank()) {
            return withContext(Dispatchers.Main) {
                start(sid, ssid, isRetry = true)
            }
        } else {
            YLog.i("ScreenCapture#STARLIGHT#", "screenshotPath：$screenshotPath exists already")
            return null
        }
    }

    suspend fun start(sid: Long, ssid: Long, isRetry: Boolean = false): Bitmap? {
        // Retries keep the first stamp, so expiry is measured from the first start and not reset
        // by each retry.
        if (!isRetry) {
            saveStarLightTime()
        }
        if (AppEnv.getInstance().isDebuggable()) {
            failIfDebugEnabled("start capture failed")
        }
        if (isExpired()) {
            removeStarLightTime()
            // The stored time is dropped before throwing, and canRetry is false for this case.
            throw StarLightException(canRetry = false, message = "star light expired:${starLight}")
        }
        val activity = getRoomActivity(sid, ssid)
        if (activity == null) {
            YLog.w("ScreenCapture#STARLIGHT#", "current activity:${GlobleActivityManager.getCurrentActivity()}")
            return null
        }
        var excludeViews: List<View>? = null
        val starLightService = DartsApi.getDartsNullable(StarLightService::class.java)
        if (starLightService != null) {
            excludeViews = starLightService.getExcludeViewProvider()?.onGetExcludeViews()
        }
        YLog.i("ScreenCapture#STARLIGHT#", "startCapture ${starLight.id} exclude size:${excludeViews?.size}")
        val excludeHandler = ExcludeHandler(excludeViews)
        // This drawing strategy is the fallback on newer APIs and the only strategy on older ones.
        val drawCapture = if (!StarLightConfigHolder.isDrawCacheEnabled()) {
            DrawViewCapture()
        } else {
            DrawingCacheCapture()
        }
        val viewCapture = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PixelCopyCapture()
        } else {
            drawCapture
        }
        // Uses the content frame's first child when there is one, and the frame itself when it is
        // empty. A first child that is not a ViewGroup, or a missing content frame, makes start
        // return null.
        val decorView = (activity.window.decorView as? ViewGroup)?.findViewById<ViewGroup>(android.R.id.content)?.let {
            if (it.childCount > 0) {
                it.getChildAt(0) as? ViewGroup
            } else {
                it
            }
        } ?: return null
        val starLightChannelModel = ModelLocator.findLifecycle(StarLightChannelModel::class.java)
        // Waits up to 10 times 400 ms, about 4 seconds. If the model is not found, the ready check
        // fails on every pass and the method ends with null.
        for (i in 0 until 10) {
            try {
                if (starLightChannelModel?.isUiReady() == true) {
                    // The fallback is passed only when it differs from the primary strategy, which
                    // is the case only on API 26 and above.
                    val bitmap = capture(decorView, viewCapture, excludeHandler, drawCapture.takeIf { viewCapture != drawCapture })
                    try {
                        if (bitmap != null) {
                            // A null bitmap keeps the stored time, so a later retry still measures
                            // expiry from the first start.
                            removeStarLightTime()
                        }
                        return bitmap
                    } catch (e: Exception) {
                        YLog.e("ScreenCapture#STARLIGHT#", "capture", e)
                    }
                    break
                } else {
                    YLog.w("ScreenCapture#STARLIGHT#", "capture not ready:$i")
                    delay(400L)
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine can stop; any other exception is
                // logged and ends the loop, leading to null.
                if (e is CancellationException) throw e
                YLog.e("ScreenCapture#STARLIGHT#", "capture", e)
                break
            }
        }
        return null
    }
}
