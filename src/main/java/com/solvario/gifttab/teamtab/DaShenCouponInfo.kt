/*
 * Nested inside DaShenSkillInfo as couponInfo; either field may be null.
 */
package com.solvario.gifttab.teamtab

import androidx.annotation.Keep

@Keep
data class DaShenCouponInfo(
        // 最大折扣额
        val maxCouponMoney: Long?,

        // 折扣券数量
        val couponCount: Long?
)
