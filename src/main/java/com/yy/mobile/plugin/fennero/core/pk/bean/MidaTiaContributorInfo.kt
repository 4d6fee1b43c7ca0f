package com.yy.mobile.plugin.fennero.core.pk.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.DontProguardClass

/**
 * 车队梦想贡献者信息
 */
@DontProguardClass
@Keep
data class MidaTiaContributorInfo(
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
     * 数量
     */
    @SerializedName("amount")
    val amount: Long? = null,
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
     * 贵族等级
     */
    @SerializedName("noble_grade")
    val nobleGrade: Long? = null,
)
