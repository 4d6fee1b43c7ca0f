package com.yy.mobile.plugin.fennero.gift

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One entry of the MP4 placeholder key list: the placeholder [giftKey] is filled with the gift
 * expand value under [expandKey], as an image (url) or as text.
 */
@Keep
data class GiftConfig(
    val giftKey: String? = null,
    val expandKey: String? = null,
    @SerializedName("isImage") private val image: Boolean? = null
) {
    fun isImage(): Boolean? = image
}
