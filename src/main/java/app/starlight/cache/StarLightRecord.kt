package app.starlight.cache

import app.starlight.StarLightMoment
import com.google.gson.annotations.SerializedName

/**
 * Pairs a star light moment with its ext, sid and ssid, with fixed Gson field names for storage.
 */
data class StarLightRecord(
    @SerializedName("starLight") val starLight: StarLightMoment,
    @SerializedName("ext") val ext: String,
    @SerializedName("sid") val sid: Long,
    @SerializedName("ssid") val ssid: Long
)
