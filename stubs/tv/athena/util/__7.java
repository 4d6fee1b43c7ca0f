// Stand-in for an athena helper (tv.athena.util.__7): __j tells whether a value is empty, as
// EmptyUtils does.
package tv.athena.util;

public final class __7 {
    private __7() {
    }

    public static boolean __j(Object value) {
        return EmptyUtils.isEmpty(value);
    }
}
