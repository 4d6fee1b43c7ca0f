/*
 * Request body that Gson serializes to add a starlight moment; its fields are private, so values
 * are set only through the constructor.
 */
package app.starlight

import com.google.gson.annotations.SerializedName

/**
 * The JSON key used_time carries reachedTime, and source is sent as 0 unless the caller passes
 * another value.
 */
data class AddStarlightMomentReq(
    @SerializedName("sid") private val sid: Long,
    @SerializedName("ssid") private val ssid: Long,
    @SerializedName("seq") private val seq: String,
    @SerializedName("screenshot") private val screenshotUrl: String,
    @SerializedName("cover") private val coverUrl: String,
    @SerializedName("replayData") private val replayData: String,
    @SerializedName("triggerType") private val triggerType: Int,
    @SerializedName("used_time") private val reachedTime: Long,
    @SerializedName("source") private val source: Int = 0
)
