/*
 * Spells an Int digit by digit with Chinese numerals: toIntArray splits the decimal string into
 * single digits via NumberUtil.toI, and toSimpleChinese maps each digit through CHINESE_NUMBER, so
 * 105 becomes "一零五" rather than a counted form.
 */
package com.solvario.giftlib.core.tips

import com.yy.mobile.util.NumberUtil

/**
 * Indexed by digit value, so position 0 through 9 holds the numeral for that digit.
 */
private val CHINESE_NUMBER = listOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")

fun getCHINESENUMBER(): List<String> {
    return CHINESE_NUMBER
}

internal fun Int.toIntArray(): List<Int>? {
    val intArrary = ArrayList<Int>()
    val number = this.toString()
    val length = number.length
    for (i in 0 until length) {
        val atPosi = number.substring(i, i+1)
        intArrary.add(NumberUtil.toI(atPosi))
    }
    return if (intArrary.size <= number.length) {
        intArrary
    } else {
        null
    }
}

internal fun Int.toSimpleChinese(): String {
    var result = ""
    this.toIntArray()?.forEach {
        result += CHINESE_NUMBER[it]
    }
    return result
}
