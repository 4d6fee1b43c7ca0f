/*
 * Gson model of the response's data block; familyId and datingAsid default to 0 and familyName to
 * null when absent from the JSON.
 */
package com.yy.dreamer.usercard.familyguild

import com.google.gson.annotations.SerializedName

data class QueryMcnBelongingData(
    @SerializedName("family_id")
    val familyId: Long = 0,
    @SerializedName("family_name")
    val familyName: String? = null,
    @SerializedName("dating_asid")
    val datingAsid: Long = 0,
)
