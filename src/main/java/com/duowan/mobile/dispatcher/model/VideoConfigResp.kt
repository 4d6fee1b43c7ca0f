/*
 * Gson-mapped video-config reply that carries the ApiResult, an integer status and the
 * "can_audio_online" flag as canAudioOnline.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class VideoConfigResp(
        @SerializedName("result") val result: ApiResult,
        @SerializedName("status") val status: Int,
        @SerializedName("can_audio_online") val canAudioOnline: Boolean
)
