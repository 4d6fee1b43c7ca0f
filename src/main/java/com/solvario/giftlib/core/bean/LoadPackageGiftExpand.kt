package com.solvario.giftlib.core.bean

import androidx.annotation.Keep
import com.yy.mobile.util.DontProguardClass

// 请求 获取用户背包列表的一些额外数据
@DontProguardClass
@Keep
data class LoadPackageGiftExpand(
    val forceRefreshIds: List<Int>,
    val serverUTC: Long,
    val showOnlyProps: Map<String, String>, // 背包礼物中哪些id只显示
    val progressProps: List<ProgressProp>?
)
