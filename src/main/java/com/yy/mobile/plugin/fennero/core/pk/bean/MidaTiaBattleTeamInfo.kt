package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

/**
 * 车队大战战队信息
 */
@DontProguardClass
@Keep
data class MidaTiaBattleTeamInfo(
    /**
     * uid
     */
    @SerializedName("uid")
    val uid: Long? = null,
    /**
     * 头像
     */
    @SerializedName("avatar")
    val avatar: String? = null,
    /**
     * 头像框
     */
    @SerializedName("avatar_ext")
    val avatarExt: String? = null,
    /**
     * 昵称
     */
    @SerializedName("nick")
    val nick: String? = null,
    /**
     * 昵称ext
     */
    @SerializedName("nick_ext")
    val nickExt: String? = null,
    /**
     * 魅力值
     */
    @SerializedName("charm")
    val charm: Long? = null,
    /**
     * asid
     */
    @SerializedName("asid")
    val asid: Long? = null,
    /**
     * 频道顶频道id
     */
    @SerializedName("sid")
    val sid: Long? = null,
    /**
     * 频道子频道id
     */
    @SerializedName("ssid")
    val ssid: Long? = null,
    /**
     * 结束时间戳
     */
    @SerializedName("end_time")
    val endTime: Long? = null,
    /**
     * imid
     */
    @SerializedName("imid")
    val imid: Long? = null,
    /**
     * 主播等级
     */
    @SerializedName("compere_tier")
    val compereTier: Int? = null,
    /**
     * 主播星级
     */
    @SerializedName("compere_stars")
    val compereStars: Int? = null,
    /**
     * 战队嘉宾信息
     */
    @SerializedName("team_guest_info")
    val teamGuestInfo: List<MidaTiaBattleTeamGuestInfo>? = null,

    )
