/*
 * Turns counts, prices and balances into short display strings, switching to the Chinese units 万
 * (10^4) and 亿 (10^8), or a "w" suffix, above thresholds that differ per method. Everything sits
 * in the companion object as stateless functions, apart from the shared decimalFormat. The Long
 * and Double balance paths both end in the private formatFloor, which cuts to two decimals rather
 * than rounding. The format, formatLong, formatDouble and formatAmount entry points only forward
 * to the older methods, so changing formatBalanceForDisplay or formatWithWan changes them too.
 * Most methods return values below their threshold, negatives included, as plain digits.
 */
package com.yy.mobile.plugin.fennero.ui.utils

import com.yy.peiwan.util.NumberFormatUtil
import java.math.RoundingMode
import java.text.DecimalFormat

class PriceUtils {

    fun noop() {
    }

    companion object {
        private val TAG = "PriceUtils->"

        /**
         * Shared by formatPriceForDisplay. The pattern keeps at most two decimals, drops trailing
         * zeros and uses DecimalFormat's default HALF_EVEN rounding.
         */
        private val decimalFormat = DecimalFormat("#0.##")

        /**
         * 超过1万触发数量大于1万进位规则
         * 例子：
         * 2000000=>200w
         * 345690000=>34569w
         */
        fun formatWanUnit(number: Long): String {
            // The remainder is zero-padded to four digits so it reads as the low part: 12345 gives
            // "1w2345" and 10005 gives "1w0005". Values below 10000, negatives included, come back
            // as digits.
            return if (number < 10000) {
                number.toString()
            } else {
                val wanPart = number / 10000
                val remainder = number % 10000
                val remainderStr = if (remainder == 0L) "" else String.format("%04d", remainder)
                "${wanPart}w$remainderStr"
            }
        }

        /**
         * Drops the sub-万 part entirely: 56789 gives "5w", while 123456789 has 12345 万, which is
         * over 9999, so it gives "9999+w".
         */
        fun formatWanUnitWithLimit2(number: Long): String {
            return when {
                number < 10000 -> number.toString()  // 小于1万，直接返回数值
                else -> {
                    val wanPart = number / 10000  // 计算万元部分
                    if (wanPart > 9999) "9999+w" else "${wanPart}w"  // 超过9999显示9999+w，否则正常显示
                }
            }
        }

        /**
         * From 1000000 up, writes the whole 万 part and then the four-digit remainder digit by
         * digit, stopping after the last non-zero digit so no trailing zeros appear. For example,
         * 1234500 gives "123.45万", 1000500 gives "100.05万" and 1000001 gives "100.0001万". A zero
         * remainder gives "100.0万" with needTailZero, else "100万"; below 1000000 the raw number is
         * returned.
         */
        fun formatWithWan(prices: Long, needTailZero: Boolean = true): String {
            val stringBuilder = StringBuilder()
            //大于100万
            if (prices >= 1000000) {
                stringBuilder.append(prices / 10000)
                val residue = prices % 10000
                //只要不是0就需要走小数点
                if (residue > 0) {
                    stringBuilder.append(".")
                    //第一位
                    val first = residue / 1000
                    val firstResidue = residue % 1000
                    //当需要保留第二位
                    if (first > 0 || firstResidue > 0) {
                        stringBuilder.append(first)
                    }

                    if (firstResidue > 0) {
                        //第二位
                        val second = firstResidue / 100
                        val secondResidue = firstResidue % 100
                        //当需要保留三位
                        if (second > 0 || secondResidue > 0) {
                            stringBuilder.append(second)
                        }
                        if (secondResidue > 0) {
                            //第三位
                            val third = secondResidue / 10
                            val thirdResidue = secondResidue % 10
                            if (third > 0 || thirdResidue > 0) {
                                //当需要保留四位
                                stringBuilder.append(third)
                            }
                            //第四位
                            if (thirdResidue > 0) {
                                val four = thirdResidue / 1
                                if (four > 0) {
                                    stringBuilder.append(four)
                                }
                            }
                        }

                    }
                } else if (needTailZero) { //当需要小数点后一位 并且刚好是00的情况 需要加上小数点
                    stringBuilder.append(".")
                    stringBuilder.append("0")

                }
                stringBuilder.append("万")
            } else {
                stringBuilder.append(prices)
            }
            return stringBuilder.toString()
        }

        /**
         * 按照公式，大于等于10000的余额数转普通显示，例如：
         * 余额显示大于等于10000且小于100000000，显示是5.56万，实际是5.56 * 10000 = 55600。
         * 余额显示大于等于100000000，显示是5.56亿，实际是5.56 * 100000000 = 556000000。
         */
        fun formatBalanceForDisplay(balance: Long): String {
            // Divides, then floors to two decimals: 55699 gives "5.56万" (5.5699 is cut, not
            // rounded) and 100000000 gives "1亿". Below 10000, negatives included, the digits come
            // back unchanged.
            return when {
                balance >= 100000000 -> formatFloor(balance / 100000000.0) + '亿'
                balance in 10000 until 100000000 -> formatFloor(balance / 10000.0) + '万'  //余额小于1万，默认返回balance，其他(余额小于0)位非法操作，不处理

                else -> {
                    var amount = balance.toString()
                    if (amount.indexOf(".") != -1) {
                        amount = amount.substring(0, amount.indexOf("."))
                    }
                    amount
                }

            }
        }

        // 绝对值大于等于10万时以万或亿为单位，保留一位小数
        @Deprecated("formatRankingValueV2")
        fun formatRankingValue(value: Long): String {
            // String.format rounds half up in the default locale, so 129999 gives "13.0万" and
            // -250000 gives "-25.0万". From 999999999999 up the text is capped at "9999+亿", and
            // values from 10000 to 99999 stay as digits.
            val abs = Math.abs(value)
            val sign = if (value < 0) "-" else ""
            return when {
                abs >= 999999999999L -> sign + "9999+亿"
                abs >= 100000000L -> sign + String.format("%.1f", abs.toDouble() / 100000000) + '亿'
                abs in 100000L until 100000000L -> sign + String.format("%.1f", abs.toDouble() / 10000) + '万'
                else -> value.toString()
            }
        }

        // 绝对值大于等于10万时以万或亿为单位，向下取整，needDot为true时保留一位小数
        fun formatRankingValueV2(
            value: Long,
            needDot: Boolean = true,
            wanStr: String = "万",
            yiStr: String = "亿"
        ): String {
            // Unlike formatRankingValue, this floors before printing: 129999 gives "12.9万"
            // (floor(129.999) / 10), or "12万" when needDot is false. The sign is added to the
            // floored magnitude, so -129999 gives "-12.9万". wanStr and yiStr only replace the unit
            // text.
            val abs = Math.abs(value)
            val sign = if (value < 0) "-" else ""
            return when {
                abs >= 999999999999L -> sign + "9999+" + yiStr
                abs >= 100000000L -> {
                    val num = if (needDot) {
                        String.format("%.1f", Math.floor(abs.toDouble() / 100000000 * 10) / 10)
                    } else {
                        String.format("%.0f", Math.floor(abs.toDouble() / 100000000))
                    }
                    sign + num + yiStr
                }
                abs in 100000L until 100000000L -> {
                    val num = if (needDot) {
                        String.format("%.1f", Math.floor(abs.toDouble() / 10000 * 10) / 10)
                    } else {
                        String.format("%.0f", Math.floor(abs.toDouble() / 10000))
                    }
                    sign + num + wanStr
                }
                else -> value.toString()
            }
        }

        fun formatWithWanSimple(value: Long): String {
            // Appends only the thousands and hundreds digits of the remainder, as two digits after
            // 万: 12345 gives "1万23", and 10050 gives "1万00" because 50 / 100 is 0.
            return if (value >= 10000) {
                val wan = value / 10000
                val qian = (value % 10000)
                val top = if (qian > 0) String.format("%02d", qian / 100) else "00"
                "$wan" + "万" + top
            } else {
                "$value"
            }
        }

        // 小于0返回"-"，大于等于10万时以万为单位格式化
        fun formatTotalNumber2(num: Int, point: Int, round: Boolean): String {
            // Only point and round come from the caller; 10000, 11 and 999 are passed to
            // NumberFormatUtil.formatTotalNumber as fixed values, and that call is made only from
            // 100000 up.
            return if (num < 0) {
                "-"
            } else if (num >= 100000) {
                NumberFormatUtil.formatTotalNumber(num, 10000, 11, 999, point, round)
            } else {
                num.toString()
            }
        }

        /**
         * Uses the same thresholds as the Long overload, but below 10000 it returns
         * Double.toString, so 12.0 gives "12.0" and 12.345 stays "12.345". formatDouble avoids
         * this branch by flooring small values itself.
         */
        fun formatBalanceForDisplay(balance: Double): String {
            var dis = ""
            if (balance >= 100000000) {
                dis = formatFloor(balance / 100000000) + '亿' // 余额大于等于1亿，以亿为单位，最多两位小数。
            } else if (balance >= 10000 && balance < 100000000) {
                dis = formatFloor(balance / 10000) + '万' // 余额小于1亿且大于等于1万，以万为单位，最多两位小数。
            } else {
                dis = balance.toString()
            }
            return dis
        }

        /**
         * regex is a DecimalFormat pattern, not a regular expression. It is applied below 10000 as
         * well, so with "0.00", 5.0 gives "5.00" and 12345.0 gives "1.23万".
         */
        fun formatBalanceForDisplayWithSepcifiedFormat(balance: Double, regex: String= "0.00"): String {
            var dis = ""
            if (balance >= 100000000) {
                dis = formatFloorWithSpecifiedFormat(balance / 100000000, regex) + '亿' // 余额大于1亿，格式为0.00亿。
            } else if (balance >= 10000 && balance < 100000000) {
                dis = formatFloorWithSpecifiedFormat(balance / 10000, regex) + '万' // 余额小于1亿且大于1万，格式为0.00万。
            } else {
                dis = formatFloorWithSpecifiedFormat(balance,regex)
            }
            return dis
        }

        /**
         * 格式化数字
         */
        fun formatPriceForDisplay(price: Double): String = decimalFormat.format((price * 100 / 100))

        // 按千位分组格式化
        fun formatGroupingSeparator(value: Long): String {
            // A new instance is made per call; 1234567 gives "1,234,567", with the separator taken
            // from the default locale.
            val df = DecimalFormat("#,###")
            return df.format(value)
        }

        /**
         * A whole-unit amount (JinZuan, amethyst, red crystal) for display: plain digits below
         * 10000, then 万 or 亿 with at most two decimals, floored.
         */
        fun formatLong(value: Long): String = formatBalanceForDisplay(value)

        /**
         * An amount with a fraction (Y coin, Jinbei): at most two decimals, floored, and from
         * 10000 up in 万 or 亿 like formatLong.
         */
        fun formatDouble(value: Double): String =
            if (value >= 10000) formatBalanceForDisplay(value) else formatFloor(value)

        /**
         * The overload is picked by argument type and Int is widened to Long, so format(12345) and
         * format(12345L) both give "1.23万", while format(12345.0) goes through formatDouble and
         * gives the same text.
         */
        fun format(value: Long): String = formatLong(value)

        fun format(value: Int): String = formatLong(value.toLong())

        fun format(value: Double): String = formatDouble(value)

        /** A gift or balance amount, in 万 from 1000000 up (see formatWithWan). */
        fun formatAmount(value: Long, needTailZero: Boolean = true): String = formatWithWan(value, needTailZero)

        /** A balance with a fraction (Jinbei), as formatDouble shows it. */
        fun formatAmount(value: Double): String = formatDouble(value)

        /***
         * 计算截取小数点后？位小数处理
         */
        private fun formatFloor(amount: Double): String {
            // A fresh default-locale DecimalFormat allows at most two and at least zero fraction
            // digits, so 5.5 gives "5.5", 3.0 gives "3" and 1.2399 gives "1.23". A grouping size
            // of 0 turns grouping off, so no thousands separator appears. FLOOR rounds toward
            // negative infinity, so -1.234 gives "-1.24".
            val floorFormat = DecimalFormat()
            floorFormat.maximumFractionDigits = 2
            // 格式化显示数字时，分组字符−如2,166.33−的最大长度
            floorFormat.groupingSize = 0
            floorFormat.roundingMode = RoundingMode.FLOOR
            return floorFormat.format(amount)
        }

        private fun formatFloorWithSpecifiedFormat(amount: Double, regex :String): String {
            // Floors like formatFloor, but the digit counts and zero padding come from the
            // caller's pattern.
            var floorFormat = DecimalFormat(regex)
            floorFormat.roundingMode = RoundingMode.FLOOR
            return floorFormat.format(amount)
        }

    }
}
