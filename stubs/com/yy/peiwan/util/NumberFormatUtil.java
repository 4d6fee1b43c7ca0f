// Stand-in for the host's count formatting (com.yy.peiwan.util.NumberFormatUtil): counts under ten
// thousand as they are, larger ones in 万 (ten thousands) with the given decimals, rounded half up or
// cut.
package com.yy.peiwan.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class NumberFormatUtil {
    private static final int WAN = 10000;

    private NumberFormatUtil() {
    }

    public static String format(long count, int decimals, boolean round) {
        if (count < WAN) {
            return String.valueOf(count);
        }
        return units(count, WAN, decimals, round).toPlainString() + "万";
    }

    private static BigDecimal units(long count, int unit, int decimals, boolean round) {
        return BigDecimal.valueOf(count).divide(BigDecimal.valueOf(unit), decimals,
                round ? RoundingMode.HALF_UP : RoundingMode.DOWN).stripTrailingZeros();
    }

    public static String format(int count, int decimals, boolean round) { return format((long) count, decimals, round); }
    public static String format(long count) { return format(count, 1, true); }
    public static String format(int count) { return format((long) count, 1, true); }
    public static String formatCount(long count, int decimals, boolean round) { return format(count, decimals, round); }
    public static String formatCount(int count, int decimals, boolean round) { return format((long) count, decimals, round); }
    public static String formatNumber(long count, int decimals, boolean round) { return format(count, decimals, round); }
    public static String formatNumber(int count, int decimals, boolean round) { return format((long) count, decimals, round); }
    public static String formatFansCount(long count) { return format(count, 1, true); }
    public static String formatFansCount(int count) { return format((long) count, 1, true); }

    /**
     * The count in the given unit (10000: 万) with the given decimals, the unit count capped at
     * maxUnits and the text at maxLength characters.
     */
    public static String formatTotalNumber(long count, int unit, int maxLength, int maxUnits, int decimals, boolean round) {
        BigDecimal units = units(count, unit, decimals, round).min(BigDecimal.valueOf(maxUnits));
        String text = units.toPlainString() + (unit == WAN ? "万" : "");
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public static String formatTotalNumber(int count, int unit, int maxLength, int maxUnits, int decimals, boolean round) {
        return formatTotalNumber((long) count, unit, maxLength, maxUnits, decimals, round);
    }
}
