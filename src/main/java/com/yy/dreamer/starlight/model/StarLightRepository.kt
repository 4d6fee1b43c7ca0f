/*
 * Sends star-light requests through the StarLightAlbumApi service that the ToastUtil base class
 * builds from the two overrides below. Each public method wraps its arguments in a request object,
 * runs the call with execute() and returns the response's data. Any exception is logged under one
 * shared tag and turned into null, so callers cannot tell a failure from an empty data field.
 */
package com.yy.dreamer.starlight.model

import app.starlight.AddStarlightMomentReq
import app.starlight.AddStarlightMomentResp
import app.starlight.StarLightAlbumApi
import app.starlight.UploadSnapshotReq
import app.starlight.UploadSnapshotResp
import com.yy.mobile.repository.HomeHostProvider
import com.yy.mobile.repository.ToastUtil
import com.yy.mobile.util.log.Logger

/**
 * Log tag shared by both methods, so the start and error lines of each call can be filtered
 * together.
 */
private const val STARLIGHT = "HttpRepo#STARLIGHT#"

class StarLightRepository : ToastUtil<StarLightAlbumApi>() {

    /**
     * Tells the base class which service interface to create for serviceWrapper.
     */
    override fun getServiceClass() = StarLightAlbumApi::class.java

    override fun createHostProvider() = HomeHostProvider()

    /**
     * 发布名场面
     */
    fun publishStarLightMoments(
        sid: Long, ssid: Long, seq: String, screenshotUrl: String, coverUrl: String,
        replayJson: String, triggerType: Int, reachedTime: Long,
    ): AddStarlightMomentResp? {
        // The catch covers building the request, running the call and reading data.
        return try {
            Logger.i(STARLIGHT, "start publishStarLightMoments")
            // The request takes all eight arguments in the same order as this method's parameters.
            serviceWrapper.publishStarLight(
                AddStarlightMomentReq(
                    sid, ssid, seq, screenshotUrl, coverUrl, replayJson,
                    triggerType, reachedTime
                )
            ).execute().data
        } catch (e: Exception) {
            Logger.e(STARLIGHT, "publishStarLightMoments", e)
            null
        }
    }

    /**
     * 仅上传截图
     */
    fun uploadScreenshot2(
        sid: Long, ssid: Long, seq: String, screenshotUrl: String,
        triggerType: Int, reachedTime: Long,
    ): UploadSnapshotResp? {
        return try {
            Logger.i(STARLIGHT, "start uploadScreenshot")
            // Unlike publishing, this request carries no cover URL or replay JSON.
            serviceWrapper.uploadScreenshot(
                UploadSnapshotReq(
                    sid, ssid, seq, screenshotUrl, triggerType, reachedTime
                )
            ).execute().data
        } catch (e: Exception) {
            Logger.e(STARLIGHT, "uploadScreenshot", e)
            null
        }
    }

}
