/*
 * Static helpers that filter, copy, insert into, reverse, clear and join object arrays, writing
 * into a caller-supplied destination instead of allocating one; most entry points log their
 * arguments through LogInjectManager first.
 */
package com.yy.mobile.plugin.fennero.ui.dlc;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;

public class ArraysUtils {
    public interface ArrayFilter<T> {
        boolean test(T e);
    }

    /**
     * Packs elements that pass the filter into the front of dest in their original order. dest
     * must have room for every match, slots past the last match keep their old values, and a null
     * filter copies nothing.
     */
    public static <T> void copyByFilter(final T[] src, final T[] dest, ArrayFilter<T> filter) {
        LogInjectManager.info("Inject_ArraysUtils", new Object[]{"copyByFilter", src, dest, filter});

        if (filter == null) return;

        for (int i = 0, k = 0; i < src.length; i++) {
            if (filter.test(src[i])) {
                dest[k++] = src[i];
            }
        }
    }

    public static <T> void copyNonNull(final T[] src, final T[] dest) {
        LogInjectManager.info("Inject_ArraysUtils", new Object[]{"copyNonNull", src, dest});

        copyByFilter(src, dest, new ArrayFilter<T>() {
            @Override
            public boolean test(Object o) {
                LogInjectManager.info("Inject_ArraysUtils$1", new Object[]{"test", o});
                return o != null;
            }
        });
    }

    public static <T> void copyAll(final T[] src, final T[] dest) {
        LogInjectManager.info("Inject_ArraysUtils", new Object[]{"copyAll", src, dest});

        if (src.length != dest.length) {
            throw new IllegalArgumentException("src length is not the same with dest");
        }

        System.arraycopy(src, 0, dest, 0, src.length);
    }

    public static <T> void insert(final T[] src, final T[] dest, final T t, final int index) {
        LogInjectManager.info("Inject_ArraysUtils", new Object[]{"insert", src, dest, t, new Integer(index)});

        if (src.length >= dest.length) {
            throw new IllegalArgumentException("src length is not larger than dest");
        }

        if (dest.length < 1) {
            throw new IllegalArgumentException("dest length must bigger than 1");
        }

        // i walks src and k walks dest; at k == index the new element goes in and i stays put. The
        // i == k test lets index equal src.length: with src [a,b] and index 2, k reaches 2 while i
        // is 2, so t is appended to give [a,b,t]; index 1 gives [a,t,b].
        for (int i = 0, k = i; i < src.length || i == k; k++) {
            if (k == index) {
                dest[k] = t;
            } else {
                dest[k] = src[i++];
            }
        }
    }

    public static <T> void revert(final T[] src, final T[] dest) {
        LogInjectManager.info("Inject_ArraysUtils", new Object[]{"revert", src, dest});

        if (src.length != dest.length) {
            throw new IllegalArgumentException("src length is not the same with dest");
        }

        // Each dest slot takes src's mirror element, so [a,b,c] becomes [c,b,a].
        for (int i = 0; i < src.length; i++) {
            dest[i] = src[src.length - i - 1];
        }
    }

    public static <T> void resetToNull(final T[] src) {
        LogInjectManager.info("Inject_ArraysUtils", new Object[]{"resetToNull", src});

        for (int i = 0; i < src.length; i++) {
            src[i] = null;
        }
    }

    public interface ElementFormatter<T> {
        String toString(T input);
    }

    public static <T> String joinWithFormatter(ElementFormatter<T> formatter, final T[] src) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < src.length; i++) {
            // A null formatter falls back to StringBuilder.append(Object), which prints "null" for
            // null elements; elements are joined by a bare comma, so [1,2] gives "[1,2]" and an
            // empty array gives "[]".
            builder.append(formatter != null ? formatter.toString(src[i]) : src[i]);
            if (i < src.length - 1) {
                builder.append(",");
            }
        }
        builder.append("]");

        return builder.toString();
    }

    public static <T> String join(final T[] src) {
        return joinWithFormatter(null, src);
    }
}
