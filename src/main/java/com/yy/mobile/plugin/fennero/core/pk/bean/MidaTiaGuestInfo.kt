package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor. Gson fills only the keys
 * present in the JSON, and every other field stays null. The SerializedName strings are the wire
 * keys: renaming a property keeps parsing intact, but changing a key does not. Coded fields stay
 * raw Ints, so codes outside MidaTiaGameEnums still parse.
 */
@DontProguardClass
@Keep
data class MidaTiaGuestInfo(
    // 数据下发的位置
    @SerializedName(value = "position")
    val position: Int? = null,

    // 阵营，0：平局，1：橘色队，2：蓝色队
    @SerializedName(value = "team")
    val team: Int? = null,

    // 嘉宾顶麦的频道 sid
    @SerializedName(value = "sid")
    val sid: Long? = null,

    // 嘉宾顶麦的子频道id
    @SerializedName(value = "ssid")
    val ssid: Long? = null,

    // 嘉宾uid
    @SerializedName(value = "uid")
    val uid: Long? = null,

    // 性别
    @SerializedName(value = "sex")
    val sex: Int? = null,

    // 昵称
    @SerializedName(value = "nick")
    val nick: String? = null,

    // 昵称脚注
    @SerializedName(value = "nick_ext")
    val nickExt: String? = null,

    // 头像
    @SerializedName(value = "avatar")
    val avatar: String? = null,

    // 头像脚注
    @SerializedName(value = "avatar_ext")
    val avatarExt: String? = null,

    // 是否MVP
    @SerializedName(value = "mvp")
    val mvp: Boolean? = null,

    // 分数
    @SerializedName(value = "amount")
    val amount: Long? = null,

    // 死亡状态，0：没死，1：警告，2：死
    @SerializedName(value = "dead_status")
    val deadStatus: Int? = null,

    // 嘉宾标签，0：无，1：RC，2：CRY
    @SerializedName(value = "user_tag")
    val userTag: Int? = null,

    // 称号信息
    @SerializedName(value = "title_info")
    val titleInfo: MidaTiaTitleInfo? = null,

    // AR 合成状态，见 ArMixStatus
    @SerializedName(value = "ar_mix_status")
    val arMixStatus: Int? = null,

    // 城市
    @SerializedName(value = "city")
    val city: String? = null,

    // 省份
    @SerializedName(value = "province")
    val province: String? = null,

    // 贡献者信息
    @SerializedName(value = "contributor_info")
    val contributorInfo: List<MidaTiaContributorInfo>? = null,

    // 扩展信息
    @SerializedName(value = "ext_info")
    val extInfo: MidaTiaGuestExtInfo? = null,

    // 嘉宾位置序号
    @SerializedName(value = "ui_pos")
    val uiPos: Int? = null,

    // 嘉宾客户端展示颜色
    @SerializedName(value = "ui_team_color")
    val uiTeamColor: String? = null
)
