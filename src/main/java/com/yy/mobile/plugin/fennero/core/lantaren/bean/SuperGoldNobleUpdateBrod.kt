/*
 * Holds one user's noble grade and name, nicknames, avatar, uid and channel sid/ssid as a
 * BaseEntity.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity

/**
 * Keep stops shrinking from dropping or renaming these fields; asid falls back to 0 when omitted,
 * while every other field must be given.
 */
@Keep
data class SuperGoldNobleUpdateBrod(
    val avatarUrl: String?,//用户头像
    val cmpareNick: String?,
    val ecologyNobleGrade: Int?, //生态贵族等级
    val ecologyNobleName: String?, //生态贵族名称
    val nick: String?, //昵称
    val sid: Long, //频道Sid
    val ssid: Long,//频道Ssid
    val uid: Long, //用户uid
    val url: String?,

    val zhuiWanShowInfo: ZhuiWanShowInfo?,
    //追玩信息
    val asid: Long? = 0

) : BaseEntity()
