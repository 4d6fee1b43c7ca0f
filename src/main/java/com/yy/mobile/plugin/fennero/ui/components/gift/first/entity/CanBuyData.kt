package com.yy.mobile.plugin.fennero.ui.components.gift.first.entity

import androidx.annotation.Keep

/**
 * 新用户首充礼包信息
 */
@Keep
data class CanBuyData(
        val canBuy: Boolean = false, // 是否可购买
        val url: String? = null, // 新用户礼包icon
        val iconUrl: String? = null, // 上麦礼包icon图
        val giftUrl: String? = null, // 礼物链接
        val giftName: String? = null, // 上麦礼包名字
        val jumpUrl: String? = null, // 点击跳转链接
)
