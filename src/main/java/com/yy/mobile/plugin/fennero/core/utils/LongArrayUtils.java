package com.yy.mobile.plugin.fennero.core.utils;

import androidx.annotation.Nullable;

/**
 * Helpers for uid arrays.
 */
public final class LongArrayUtils {
    private LongArrayUtils() {
    }

    /** True for a null or zero-length array. */
    public static boolean isEmpty(@Nullable long[] array) {
        return array == null || array.length == 0;
    }
}
