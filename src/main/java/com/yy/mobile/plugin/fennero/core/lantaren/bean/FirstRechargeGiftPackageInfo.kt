package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

/**
 * 首冲礼包
 */
@Keep
data class FirstRechargeGiftPackageInfo(
    var canBuy: Boolean = false,//是否能够购买
    val bubbleCountDown: Long = 0L,//气泡倒计时
    val bubbleMessages: List<String>? = null,//列表气泡的轮播num
    val entryIcon: String? = null,//列表里的图标
    val present: GiftPackageInfo? = null,
    var autoPop: Int = 0,//是否自动弹出
    var delayTime: Int = 0,
    var popLink: PopLinkWithIndex,
)
