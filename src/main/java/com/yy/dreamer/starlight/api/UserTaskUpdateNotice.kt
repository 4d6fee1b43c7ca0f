/*
 * Carries a task update notice whose task_info is held as an untyped value and converted to a
 * moment on demand.
 */
package com.yy.dreamer.starlight.api

import app.starlight.StarLightMoment

import com.google.gson.annotations.SerializedName
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.util.log.Logger

import app.gift.serial.JsonUtils

data class UserTaskUpdateNotice(
    @SerializedName("uid") val uid: Long,
    @SerializedName("sid") val sid: Long,
    @SerializedName("ssid") val ssid: Long,
    @SerializedName("task_info") val starLightJson: Any,
    @SerializedName("style_info") val coverStyleJson: String?
) : BaseEntity() {

    fun getStarLight(): StarLightMoment? {
        return try {
            // Round-trips through JSON to turn the untyped field into a typed object; any
            // exception yields null.
            JsonUtils.fromJson(JsonUtils.toJson(starLightJson) ?: "", StarLightMoment::class.java)
        } catch (e: Exception) {
            Logger.error("IStarLightYypApi#STARLIGHT#", "getStarLight", e)
            null
        }
    }
}
