// Stand-in for the host's async-content helper (com.yy.mobile.abtest.asynccontent.AsyncContentUtils):
// Checker lets the content show as many times in this process as its show count allows.
package com.yy.mobile.abtest.asynccontent;

public final class AsyncContentUtils {
    private AsyncContentUtils() {
    }

    public static final class Checker {
        private static int shown;

        private Checker() {
        }

        /** Whether the content may show once more; counts the showing when it may. */
        public static synchronized boolean check(Integer showCount) {
            if (showCount == null || shown >= showCount) {
                return false;
            }
            shown++;
            return true;
        }
    }
}
