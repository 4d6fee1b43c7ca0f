/*
 * Gson serializes this body for a snapshot upload; every field is private, so values are set only
 * through the constructor.
 */
package app.starlight

import com.google.gson.annotations.SerializedName

/**
 * reachedTime is written under used_time, and source defaults to 0.
 */
data class UploadStarlightMomentSnapshotReq(
    @SerializedName("sid")
    private val sid: Long,

    @SerializedName("ssid")
    private val ssid: Long,

    @SerializedName("seq")
    private val seq: String,

    @SerializedName("screenshot")
    private val screenshotUrl: String,

    @SerializedName("triggerType")
    private val triggerType: Int,

    @SerializedName("used_time")
    private val reachedTime: Long,

    @SerializedName("source")
    private val source: Int = 0
)
