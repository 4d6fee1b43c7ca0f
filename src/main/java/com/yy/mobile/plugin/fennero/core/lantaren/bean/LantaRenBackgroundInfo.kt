package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

/**
 * 房间背景信息
 * @param id 房间背景ID
 * @param type 房间背景类型
 * @param name 房间背景名称
 */
@Keep
data class LantaRenBackgroundInfo(
    var id: Long? = 0,
    var type: Int = 0,
    var name: String? = null,
    var appUrl: String? = null,
    var pcUrl: String? = null,
    var playerUrl: String? = null,
    var resUrl: String? = null,
    var appDynamicUrl: String? = null,
    var bgZeroseatActiveUrl: String? = "",
    var zeroseatUrl: String? = ""
)
