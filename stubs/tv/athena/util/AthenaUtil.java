// Stand-in for the athena helpers (tv.athena.util.AthenaUtil): null-safe equality and emptiness.
package tv.athena.util;

import java.util.Objects;

public final class AthenaUtil {
    private AthenaUtil() {
    }

    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isEmpty(Object value) {
        return EmptyUtils.isEmpty(value);
    }
}
