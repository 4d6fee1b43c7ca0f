/*
 * Static helpers that copy, filter, insert into, clear, reverse and print object arrays, always
 * writing into an array the caller supplies rather than allocating one. The size checks differ by
 * method: plain and reversed copies need equal lengths, insertion needs a strictly larger
 * destination, and filtered copies check nothing.
 */
package com.yy.mobile.plugin.fennero.ui.dlc;

public class ArrayUtils {
    public static <T> void copyArray(T[] src, T[] dst) {
        if (src.length != dst.length) {
            throw new IllegalArgumentException("src length is not the same with dest");
        }
        System.arraycopy(src, 0, dst, 0, src.length);
    }

    /**
     * Matching elements are packed at the front of dst in source order, and the rest of dst is
     * left as it was. dst must hold at least the number of matches, or the write throws
     * ArrayIndexOutOfBoundsException. A null predicate copies nothing.
     */
    public static <T> void copyFiltered(T[] src, T[] dst, Predicate2<T> predicate) {
        if (predicate == null) {
            return;
        }
        int dstIndex = 0;
        for (int srcIndex = 0; srcIndex < src.length; srcIndex++) {
            if (predicate.test(src[srcIndex])) {
                dst[dstIndex] = src[srcIndex];
                dstIndex++;
            }
        }

    }

    public static <T> void copyNonNull(T[] src, T[] dst) {
        copyFiltered(src, dst, new Predicate2<T>() {
            @Override
            public boolean test(T value) {
                return value != null;
            }
        });
    }

    public static <T> void insertAt(T[] src, T[] dst, T value, int index) {
        if (src.length >= dst.length) {
            throw new IllegalArgumentException("src length is not larger than dest");
        }
        if (dst.length < 1) {
            throw new IllegalArgumentException("dest length must bigger than 1");
        }

        // The srcIndex == dstIndex clause lets the loop run one more step when index equals
        // src.length, which appends value at the end. For example, src [a,b] with a dst of 3 gives
        // [a,value,b] for index 1 and [a,b,value] for index 2.
        for (int srcIndex = 0, dstIndex = 0; srcIndex < src.length || srcIndex == dstIndex; dstIndex++) {
            if (dstIndex == index) {
                dst[dstIndex] = value;
            } else {
                dst[dstIndex] = src[srcIndex];
                srcIndex++;
            }
        }
    }

    public static <T> void clearArray(T[] array) {
        for (int i = 0; i < array.length; i++) {
            array[i] = null;
        }
    }

    public static <T> void copyReversed(T[] src, T[] dst) {
        if (src.length != dst.length) {
            throw new IllegalArgumentException("src length is not the same with dest");
        }
        for (int i = 0; i < src.length; i++) {
            dst[i] = src[src.length - i - 1];
        }
    }

    public static <T> String joinArray(Stringifier<T> stringifier, T[] array) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < array.length; i++) {
            // With no stringifier, StringBuilder.append(Object) prints a null element as "null".
            // The output has no spaces, for example [1,2,3], or [] for an empty array.
            builder.append(stringifier != null ? stringifier.toString(array[i]) : array[i]);
            if (i < array.length - 1) {
                builder.append(",");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    public static <T> String arrayToString(T[] array) {
        return joinArray(null, array);
    }

    public interface Predicate2<T> {
        boolean test(T value);
    }

    public interface Stringifier<T> {
        String toString(T value);
    }
}
