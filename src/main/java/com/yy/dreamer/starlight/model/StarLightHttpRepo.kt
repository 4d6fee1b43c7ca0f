/*
 * Exposes two StarLight album API calls as suspend functions on top of HttpRepository. Each method
 * packs its arguments into one request object and makes a synchronous execute() call inside the
 * base class's request block, labelled with a name. It then returns the response body, which may
 * be null.
 */
package com.yy.dreamer.starlight.model

import app.starlight.AddStarlightMomentReq as PublishStarLightReq
import app.starlight.AddStarlightMomentResp as PublishStarLightResp
import app.starlight.StarLightAlbumApi as StarLightApi
import app.starlight.UploadSnapshotReq as UploadScreenshotReq
import app.starlight.UploadSnapshotResp as UploadScreenshotResp

import com.yy.mobile.repository.ApiHost
import com.yy.mobile.repository.DefaultRequestMonitor
import com.yy.mobile.repository.HttpRepository
import com.yy.mobile.repository.RequestMonitor

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Constructor arguments go straight to HttpRepository with ApiHost.Default; by default the api is
 * null, DefaultRequestMonitor is used and the dispatcher is Dispatchers.IO.
 */
class StarLightHttpRepo(
    api: StarLightApi? = null,
    monitor: RequestMonitor = DefaultRequestMonitor,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : HttpRepository<StarLightApi>(
    StarLightApi::class.java,
    ApiHost.Default,
    api,
    monitor,
    ioDispatcher
) {

    suspend fun publishStarLight2(
        sid: Long,
        ssid: Long,
        seq: String,
        screenshotUrl: String,
        coverUrl: String,
        replayJson: String,
        triggerType: Int,
        reachedTime: Long
    ): PublishStarLightResp? {
        // Arguments fill the request by position, so swapping same-typed values such as sid and
        // ssid still compiles but sends wrong data.
        return request("publishStarLight") {
            // execute() blocks the current thread until the response arrives, so it is kept inside
            // the request block.
            getApi().publishStarLight(
                PublishStarLightReq(
                    sid,
                    ssid,
                    seq,
                    screenshotUrl,
                    coverUrl,
                    replayJson,
                    triggerType,
                    reachedTime
                )
            ).execute().body()
        }
    }

    /**
     * Same flow as publishStarLight2, without the cover and replay fields.
     */
    suspend fun uploadScreenshot2(
        sid: Long,
        ssid: Long,
        seq: String,
        screenshotUrl: String,
        triggerType: Int,
        reachedTime: Long
    ): UploadScreenshotResp? {
        return request("uploadScreenshot") {
            getApi().uploadScreenshot(
                UploadScreenshotReq(
                    sid,
                    ssid,
                    seq,
                    screenshotUrl,
                    triggerType,
                    reachedTime
                )
            ).execute().body()
        }
    }
}
