/*
 * Gson model for one tag entry of an AppPlane; every field arrives as a String, including
 * numeric-looking ones such as font_size, count_limit, width and height.
 */
package app.starlight

import com.google.gson.annotations.SerializedName

/**
 * The fields are non-null Kotlin types, but Gson's reflection can leave them null when a key is
 * missing.
 */
data class AppPlaneTagList(@SerializedName("tag") val tag: String,
                           @SerializedName("key") val key: String,
                           @SerializedName("value_type") val valueType: String,
                           @SerializedName("value") val value: String,
                           @SerializedName("color") val color: String,
                           @SerializedName("font_size") val fontSize: String,
                           @SerializedName("count_limit") val countLimit: String,
                           @SerializedName("width") val width: String,
                           @SerializedName("height") val height: String)
