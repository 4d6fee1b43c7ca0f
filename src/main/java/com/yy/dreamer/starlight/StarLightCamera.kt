/*
 * Builds and publishes one star-light moment: a screenshot is captured on the main thread, then it
 * and a composed cover are uploaded in parallel on an IO scope, and both URLs are published
 * together. A companion-level mutex serializes capture across all instances. A companion map lets
 * jobs for the same asid reuse a screenshot URL for 10 seconds instead of uploading again.
 * startCapture runs the first attempt and retry resumes from files cached by PictureUploader under
 * slots 0 (screenshot) and 1 (cover). The outcome is reported to StarLightRecovery as finished or
 * failed.
 */
package com.yy.dreamer.starlight

import androidx.annotation.UiThread
import app.starlight.StarLightMoment
import app.starlight.cache.StarLightRecovery
import upload.Bs2Response
import coroutine.Dispatchers2
import com.yy.dreamer.starlight.exception.StarLightException
import com.yy.dreamer.starlight.statistic.StarLightReporter
import com.yy.dreamer.starlight.step.PictureCompose
import com.yy.dreamer.starlight.step.PictureUploader
import com.yy.dreamer.starlight.step.ScreenCapture
import com.yy.dreamer.starlight.step.ScreenshotReporter
import com.yy.dreamer.starlight.step.StarLightPublisher
import com.yy.mobile.util.log.Logger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class StarLightCamera(val starLight: StarLightMoment, val sid: Long, val ssid: Long, val ext: String) {
    companion object {
        private const val TAG = "StarLightCamera#STARLIGHT#"

        // 截屏地址按 asid 缓存，超过该时长即失效
        private const val CACHE_TIMEOUT_MS = 10000L

        /**
         * Lives in the companion, so it is shared by every instance and only one capture runs at a
         * time process-wide.
         */
        private val captureMutex = Mutex()

        /**
         * Written from IO coroutines and read under the mutex, hence a concurrent map keyed by
         * asid.
         */
        private val screenshotCacheMap = ConcurrentHashMap<Long, ScreenshotCacheEntry>()

        /**
         * An asid of 0 is neither stored here nor looked up in loadEntry.
         */
        private fun storeEntry(asid: Long, url: String) {
            if (asid == 0L) {
                return
            }
            screenshotCacheMap[asid] = ScreenshotCacheEntry(url, System.currentTimeMillis())
        }

        /**
         * Expired entries are removed lazily, only when read. For example, an entry stored at
         * t=1000 is still returned at t=11000 (10000 is not greater than the timeout) but is
         * removed and null at t=11001.
         */
        private fun loadEntry(asid: Long): String? {
            if (asid == 0L) {
                return null
            }
            val entry = screenshotCacheMap[asid]
            if (entry == null) {
                return null
            }
            val now = System.currentTimeMillis()
            if (now - entry.timestamp > CACHE_TIMEOUT_MS) {
                screenshotCacheMap.remove(asid)
                return null
            }
            return entry.url
        }

        private data class ScreenshotCacheEntry(val url: String, val timestamp: Long)
    }

    /**
     * Cancelled by cancel(), after which this instance cannot launch new work.
     */
    private val scope = CoroutineScope(Dispatchers2.io())

    private suspend fun doCapture() {
        // The cache lookup and the capture happen under one lock, so concurrent jobs for the same
        // asid see each other's stored URL. existsUrl is the cached URL, or else the moment's own
        // screenshotUrl.
        val (screenShot, existsUrl) = captureMutex.withLock {
            // 判断缓存是否存活
            val loadedUrl = loadEntry(starLight.asid)
            val urlToUse = loadedUrl ?: starLight.screenshotUrl

            // The copy carries a reused URL into ScreenCapture, while the unmodified starLight is
            // used for every later step.
            val localStarLight: StarLightMoment = if (!urlToUse.isNullOrBlank()) {
                Logger.info(TAG, "reuse screenshot asid=${starLight.asid} hasCache=${loadedUrl != null}")
                starLight.copy(
                    screenshotUrl = urlToUse
                )
            } else {
                starLight
            }
            val screenShot = withContext(Dispatchers.Main) {
                ScreenCapture(localStarLight).start(sid, ssid)
            }
            Pair(screenShot, urlToUse)
        }
        if (screenShot == null) {
            Logger.warn(TAG, "截屏失败，星光相册生成取消")
            StarLightRecovery.onFailed(this@StarLightCamera)
            return
        }
        val uploader = PictureUploader(starLight)
        // A known URL skips upload and is wrapped as a Bs2Response so both branches yield the same
        // type. Only a fresh upload is cached.
        val defScreenshotUrl = scope.async(Dispatchers2.io()) {
            if (!existsUrl.isNullOrBlank()) {
                return@async Bs2Response(0, existsUrl)
            }
            val screenshotUrl = uploader.saveAndUpload(screenShot, 0)
            val url = screenshotUrl?.response
            if (url != null) {
                //保存这次截屏信息
                storeEntry(starLight.asid, url)
            }
            screenshotUrl
        }
        // Composition runs while the screenshot upload proceeds.
        val composePic = PictureCompose(starLight, scope).startCompose(screenShot)
        if (composePic == null) {
            Logger.warn(TAG, "合成相册封面失败")
            StarLightRecovery.onFailed(this)
            return
        }
        val defCoverUrl = scope.async(Dispatchers2.io()) {
            uploader.saveAndUpload(composePic, 1)
        }
        val screenshotUrl = defScreenshotUrl.await()?.response
        // The starting screenshot is reported only when it was freshly uploaded, not when it came
        // from the cache or the moment itself.
        if (!screenshotUrl.isNullOrBlank() && screenshotUrl != starLight.screenshotUrl && existsUrl.isNullOrBlank()) {
            //上报一个起点截屏
            ScreenshotReporter(starLight).reportScreenshot(screenshotUrl, sid, ssid)
        }
        val coverUrl = defCoverUrl.await()?.response
        // Recycling waits until both uploads have been awaited, because they still read the
        // bitmaps.
        screenShot.recycle()
        composePic.recycle()
        if (screenshotUrl.isNullOrBlank() || coverUrl.isNullOrBlank()) {
            Logger.warn(TAG, "封面上传失败 $screenshotUrl $coverUrl")
            StarLightRecovery.onFailed(this)
            return
        }
        val publishResult = StarLightPublisher(starLight).publishStarLight(
            screenshotUrl, coverUrl, sid, ssid, ext
        )
        // Clearing both slots after a successful publish keeps a later retry from reusing stale
        // files.
        if (publishResult != null && publishResult.isSuccess()) {
            uploader.clearRecord(0)
            uploader.clearRecord(1)
            StarLightRecovery.onFinished(this)
            StarLightReporter.report(200, "success", starLight, screenshotUrl, coverUrl, true)
        } else {
            Logger.warn(TAG, "publish failed $publishResult")
            StarLightRecovery.onFailed(this)
        }
    }

    /**
     * Resumes a failed job. It may proceed without a new bitmap when slot 0 still holds a cached
     * screenshot path.
     */
    private suspend fun doRetry() {
        val uploader = PictureUploader(starLight)
        val screenshotCache = uploader.getCachedPath(0)
        val screenShot = captureMutex.withLock {
            withContext(Dispatchers.Main) {
                ScreenCapture(starLight).retry(screenshotCache, sid, ssid)
            }
        }
        // Gives up only when there is neither a fresh bitmap nor a cached screenshot path.
        if (screenShot == null && screenshotCache.isNullOrBlank()) {
            Logger.warn(TAG, "截屏失败，星光相册生成取消")
            StarLightRecovery.onFailed(this@StarLightCamera)
            return
        }
        val coverCache = uploader.getCachedPath(1)
        // No dispatcher is given, so it inherits Dispatchers2.io() from scope. Here uploader.retry
        // yields the URL string directly.
        val defScreenshotUrl = scope.async {
            val url =  uploader.retry(screenShot, 0)
            if (url != null) {
                storeEntry(starLight.asid, url)
            }
           url
        }
        // A null cover is only logged here. It is still passed to uploader.retry, and a blank
        // result there fails the job below.
        val composePic = PictureCompose(starLight, scope).retryCompose(screenShot, screenshotCache, coverCache)
        if (composePic == null) {
            Logger.info(TAG, "retry get cover bitmap null")
        }
        val defCoverUrl = scope.async {
            uploader.retry(composePic, 1)
        }
        val screenshotUrl = defScreenshotUrl.await()
        val coverUrl = defCoverUrl.await()
        screenShot?.recycle()
        composePic?.recycle()
        if (screenshotUrl.isNullOrBlank() || coverUrl.isNullOrBlank()) {
            StarLightRecovery.onFailed(this@StarLightCamera)
            return
        }
        val publishResult = StarLightPublisher(starLight).publishStarLight(
            screenshotUrl, coverUrl, sid, ssid, ext
        )
        if (publishResult != null && publishResult.isSuccess()) {
            uploader.clearRecord(0)
            uploader.clearRecord(1)
            StarLightRecovery.onFinished(this@StarLightCamera)
            StarLightReporter.report(200, "success", starLight, screenshotUrl, coverUrl, true)
        } else {
            StarLightRecovery.onFailed(this@StarLightCamera)
            Logger.warn(TAG, "publish failed $publishResult")
        }

    }

    /**
     * Cancelling the scope aborts in-flight uploads and publish. The resulting
     * CancellationException is an Exception, so the catch blocks report it as failed.
     */
    fun cancel(reason: String) {
        Logger.info(TAG, "cancel task")
        scope.cancel("cancel by $reason")
    }

    @UiThread
    fun startCapture() {
        // Registers the task as a first attempt before any work is launched.
        StarLightRecovery.startTask(this, false)
        scope.launch {
            try {
                doCapture()
            } catch (e: StarLightException) {
                Logger.warn(TAG, "retry ${e.canRetry} ${e.message}")
                StarLightReporter.report(3001, "capture ${e.message}", starLight)
                // A non-retryable error clears both upload slots and the capture data and marks
                // the task finished rather than failed. A retryable one is left as failed.
                if (!e.canRetry) {
                    val uploader = PictureUploader(starLight)
                    uploader.clearRecord(0)
                    uploader.clearRecord(1)
                    ScreenCapture(starLight).clear()
                    StarLightRecovery.onFinished(this@StarLightCamera)
                } else {
                    StarLightRecovery.onFailed(this@StarLightCamera)
                }
            } catch (e: Exception) {
                Logger.error(TAG, "retry", e)
                StarLightReporter.report(3001, "capture ${e.message}", starLight)
                StarLightRecovery.onFailed(this@StarLightCamera)
            }
        }

    }

    /**
     * Handles errors the same way as startCapture but sends no 3001 report.
     */
    fun retry() {
        Logger.info(TAG, "retry ${starLight.stage}")
        StarLightRecovery.startTask(this, true)
        scope.launch {
            try {
                doRetry()
            } catch (e: StarLightException) {
                Logger.warn(TAG, "retry ${e.canRetry} ${e.message}")
                if (!e.canRetry) {
                    val uploader = PictureUploader(starLight)
                    uploader.clearRecord(0)
                    uploader.clearRecord(1)
                    ScreenCapture(starLight).clear()
                    StarLightRecovery.onFinished(this@StarLightCamera)
                } else {
                    StarLightRecovery.onFailed(this@StarLightCamera)
                }
            } catch (e: Exception) {
                Logger.error(TAG, "retry", e)
                StarLightRecovery.onFailed(this@StarLightCamera)
            }

        }
    }
}
