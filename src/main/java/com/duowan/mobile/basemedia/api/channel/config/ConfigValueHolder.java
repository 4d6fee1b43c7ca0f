/*
 * Holds one static string shared across the process, starting as null, read and written through
 * deprecated static accessors.
 */
package com.duowan.mobile.basemedia.api.channel.config;

public class ConfigValueHolder {
    @Deprecated
    private static String cachedValue;

    @Deprecated
    public static String getCachedValue() {
        return cachedValue;
    }

    @Deprecated
    public static void setCachedValue(String value) {
        cachedValue = value;
    }
}
