/*
 * Declares the function flag constants and the business identity that together make up a
 * FunctionChangeEvent. The manager compares BusinessInfo by value to decide whether an event
 * continues the current business or replaces it.
 */
package com.duowan.mobile.basemedia.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * Bit flags combined with OR into one int, tested by MelveTecAnchorFunctionManager.
 */
public final class LiveFunctions {

    /**
     * The manager treats an event carrying this value either as a request to clear the current
     * business or as nothing to do.
     */
    public static final int FUNCTION_NONE = 0x00;
    public static final int FUNCTION_1 = (1 << 0);
    public static final int FUNCTION_2 = (1 << 1);
    public static final int FUNCTION_4 = (1 << 2);
    public static final int FUNCTION_8 = (1 << 3);
    public static final int FUNCTION_16 = (1 << 4);
    public static final int FUNCTION_32 = (1 << 5);
    public static final int FUNCTION_64 = (1 << 6);
    public static final int FUNCTION_128 = (1 << 7);
    /**
     * FUNCTION_LARGE_A and FUNCTION_LARGE_B both equal 2097152. FUNCTION_LARGE_C is that plus 1,
     * so it also sets the FUNCTION_1 bit.
     */
    public static final int FUNCTION_LARGE_A = (1 << 21);
    public static final int FUNCTION_LARGE_B = 1 << 21;
    public static final int FUNCTION_LARGE_C = (1 << 21) + 1;
    /**
     * Covers bits 1 through 5 and bit 7 but not FUNCTION_1 or FUNCTION_64, giving 2|4|8|16|32|128
     * = 190.
     */
    public static final int FUNCTION_MASK = (FUNCTION_2 | FUNCTION_4 | FUNCTION_8 | FUNCTION_16 | FUNCTION_32 | FUNCTION_128);

    public static class BusinessInfo {

        private String name;
        private String show;

        public BusinessInfo(@NonNull String name, @NonNull String show) {
            this.name = name;
            this.show = show;
        }

        public String getName() {
            return name;
        }

        public String getShow() {
            return show;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            BusinessInfo that = (BusinessInfo) o;

            // TextUtils.equals treats two nulls as equal, so the comparison works even when a
            // field is null.
            if (!TextUtils.equals(name, that.name)) return false;
            return TextUtils.equals(show, that.show);
        }

        @Override
        public int hashCode() {
            // Null fields hash as 0, in line with equals, so equal objects get equal hashes; for
            // example, both fields null gives 31 * 31 = 961.
            int result = 31 + (name != null ? name.hashCode() : 0);
            result = 31 * result + (show != null ? show.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "BusinessInfo{" +
                    "name='" + name + '\'' +
                    ", show='" + show + '\'' +
                    '}';
        }
    }
}
