/*
 * Parses strings into long and int values without letting NumberFormatException escape; each
 * failure is logged under TAG and becomes false or 0.
 */
package com.yy.mobile.plugin.fennero.ui.utils;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.mobile.util.log.Logger;

public class BaseTypeParseUtils {
    private static final String TAG = "_3f_2";

    /**
     * Accepts an optional sign and decimal digits within long range; null, empty text, spaces or
     * 9223372036854775808 give false.
     */
    public static boolean isLong(String string) {
        LogInjectManager.info("Inject_BaseTypeParseUtils","isLong",string);
        try {
            Long.parseLong(string);
            return true;
        } catch (NumberFormatException e) {
            Logger.error(TAG, e.getMessage());
            return false;
        }
    }

    public static int parseStringToInt(String value) {
        LogInjectManager.info("Inject_BaseTypeParseUtils","parseStringToInt",value);
        // A failure returns 0, the same as parsing "0", so callers cannot tell them apart; for
        // example "2147483648" overflows int and yields 0.
        int ret = 0;
        try {
            ret = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            Logger.error(TAG, e.getMessage());
        }
        return ret;
    }

    public static long parseStringToLong(String value) {
        LogInjectManager.info("Inject_BaseTypeParseUtils","parseStringToLong",value);
        long ret = 0;
        try {
            ret = Long.parseLong(value);
        } catch (NumberFormatException e) {
            Logger.error(TAG, e.getMessage());
        }
        return ret;
    }

}
