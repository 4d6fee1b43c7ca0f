/*
 * Location record for Gson JSON; city and province may be null, while lat and lng default to 0.0.
 */
package com.duowan.mobile.dispatcher.model

import com.google.gson.annotations.SerializedName

data class LBSInfo(

    @SerializedName("lbs_city")
    val lbsCity: String?,
    @SerializedName("lat")
    val lat: Double = 0.0,
    @SerializedName("lng")
    val lng: Double = 0.0,
    @SerializedName("lbs_province")
    val lbsProvince: String?

)
