/*
 * A data class with flat numeric and text fields, all defaulted to zero or null so it can be built
 * from partial data. The androidx Keep annotation keeps shrinkers from removing or renaming it.
 */
package com.yy.mobile.plugin.fennero.core.gift.bean

import androidx.annotation.Keep

@Keep
data class UserGiftLimitResponse(
    val result: Int = 0,
    val uid: Long = 0,
    val opera: Int = 0,
    val swiAll: Int = 0,
    val swiNotice: Int = 0,
    val swiQuotaOnce: Int = 0,
    val swiQuotaDay: Int = 0,
    val onceQuota: Long = 0,
    val dayQuota: Long = 0,
    val extendInfo: Map<String, String>? = null,
    val appid: Int = 0,
    val swiAllNotice: Int = 0,
    val swiAllSend: Int = 0,
    val noticeQuota: Long = 0,
    val msg: String? = null,
)
