/*
 * Formats balances as text. Decimals go through BigDecimal of the exact double, so 12.345, stored
 * just below that, rounds HALF_UP to 12.34.
 */
package com.yy.mobile.plugin.fennero.ui.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 余额的展示文字
 */
object AmountUtils {
    /** 整数余额，如 1234 -> "1234" */
    @JvmStatic
    fun formatAmount(amount: Long): String = amount.toString()

    /**
     * Widens to Long and reuses the Long form.
     */
    @JvmStatic
    fun formatAmount(amount: Int): String = formatAmount(amount.toLong())

    /** 最多两位小数，去掉末尾的 0，如 12.30 -> "12.3"，12.0 -> "12" */
    @JvmStatic
    fun formatAmountDecimal(amount: Double): String =
        BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
}
