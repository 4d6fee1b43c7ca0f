/*
 * Gson model pairing a plane url with its list of tag entries.
 */
package app.starlight

import com.google.gson.annotations.SerializedName

data class AppPlane(
    @SerializedName("url") val url: String,
    @SerializedName("plane_tag_list") val planeTagList: List<AppPlaneTagList>
)
