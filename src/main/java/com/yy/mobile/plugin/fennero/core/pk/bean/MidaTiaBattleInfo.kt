/*
 * Holds one side's battle standing: team number, charm total, a contributor list and one
 * negative_top entry, each null when missing from the JSON.
 */
package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

@Keep
@DontProguardClass
data class MidaTiaBattleInfo(

    @SerializedName("team")
    val team: Int? = null,
    @SerializedName("charm")
    val charm: Long? = null,
    @SerializedName("top_list")
    val topList: List<MidaTiaContributorRankInfo>? = null,
    @SerializedName("negative_top")
    val negativeTop: MidaTiaContributorRankInfo? = null,
)
