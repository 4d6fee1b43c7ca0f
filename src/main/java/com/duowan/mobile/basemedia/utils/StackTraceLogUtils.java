/*
 * Logs the current thread's call stack at warn level, one frame per line, but only when the app
 * reports itself as debuggable.
 */
package com.duowan.mobile.basemedia.utils;

import com.yy.common.util.AppContextHolder;
import com.yy.mobile.util.NumberUtil;
import com.yy.mobile.util.log.Logger;

public class StackTraceLogUtils {

    private static void logStackTrace(String tag) {
        StringBuilder sb = new StringBuilder();
        // The top frames belong to the capture itself, including logStackTrace and
        // logStackTraceIfEnabled, before the actual caller's frames.
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackTraceElement : stackTrace) {
            sb.append(stackTraceElement.toString());
            sb.append("\r\n");
        }
        // An empty tag is replaced so the log line still carries a usable tag.
        tag = NumberUtil.isEmpty(tag) ? "UNKNOWN TAG" : tag;
        Logger.warn(tag, sb.toString());
    }

    /**
     * debug 收集进场，出场堆栈
     */
    public static void logStackTraceIfEnabled(String tag) {
        if (!AppContextHolder.getInstance().isDebuggable()) {
            return;
        }
        logStackTrace(tag);
    }
}
