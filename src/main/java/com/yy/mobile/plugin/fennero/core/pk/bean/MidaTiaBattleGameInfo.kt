/*
 * Describes one battle game: a game type, two team records and a hot value, each null when its
 * JSON key is absent.
 */
package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

@Keep
@DontProguardClass
data class MidaTiaBattleGameInfo(
    @SerializedName("gameType")
    val gameType: Int? = null,
    @SerializedName("team1")
    val team1: MidaTiaBattleTeamInfo? = null,
    @SerializedName("team2")
    val team2: MidaTiaBattleTeamInfo? = null,
    @SerializedName("hot")
    val hot: Int? = null,

)
