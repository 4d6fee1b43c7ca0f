package com.yy.mobile.plugin.fennero.core.lantaren.bean

import androidx.annotation.Keep

/**
 * 召唤粉丝，召唤次数（[total]：总共，[used]：已经使用，[countdown]：倒计时）
 */
@Keep
data class CallFanInfo(
    var total: Int,
    var used: Int,
    var countdown: Int
)
