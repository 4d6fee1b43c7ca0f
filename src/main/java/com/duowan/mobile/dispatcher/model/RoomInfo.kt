/*
 * Room description mapped by Gson, mixing snake_case and camelCase JSON keys.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName
import java.util.Objects

/**
 * Every parameter has a default, so the JVM class gets a no-argument constructor, which Gson can
 * use, leaving these defaults in place for keys missing from the JSON.
 */
data class RoomInfo(
    @SerializedName("sid") val sid: Long = 0,
    @SerializedName("ssid") val ssid: Long = 0,
    @SerializedName("asid") val asid: Long = 0,
    @SerializedName("room_name") val roomName: String? = "",
    @SerializedName("room_logo") val roomLogo: String? = "",
    @SerializedName("videoMode") val videoMode: Int = 0,
    @SerializedName("ugc_live_uid") val ugcLiveUid: Long = 0,
    @SerializedName("room_id") val roomId: Long = 0,
    @SerializedName("ugc_live_switch") val ugcLiveSwitch: Boolean? = false,
    @SerializedName("ugcChatCharmSwitch") val ugcChatCharmSwitch: Boolean? = false,
    @SerializedName("ugcLorleNoDanSwitch") val ugcLorleNoDanSwitch: Boolean? = false,
    @SerializedName("ugcSeatNameSwitch") val ugcSeatNameSwitch: Boolean? = false,
    @SerializedName("translitTextSwitch") val translitTextSwitch: Boolean? = false,
    @SerializedName("noneRoomOw") val noneRoomOw: Boolean? = false
) {
    /**
     * Replaces the generated hashCode with Objects.hash over all fourteen properties in
     * declaration order, the same fields the generated equals compares; a null property hashes as
     * 0.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            sid, ssid, asid, roomName, roomLogo, videoMode, ugcLiveUid, roomId, ugcLiveSwitch,
            ugcChatCharmSwitch, ugcLorleNoDanSwitch, ugcSeatNameSwitch, translitTextSwitch, noneRoomOw
        )
    }
}
