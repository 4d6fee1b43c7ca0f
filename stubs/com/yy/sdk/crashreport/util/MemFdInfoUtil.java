// Stand-in for the crash report SDK (com.yy.sdk.crashreport): crash reporting is not rebuilt; the process figures come from /proc/self.
package com.yy.sdk.crashreport.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

public final class MemFdInfoUtil {
    private MemFdInfoUtil() {
    }

    /** The virtual memory size of this process in kB (VmSize of /proc/self/status), 0 when unreadable. */
    public static long getVssSize() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("VmSize:")) {
                    return Long.parseLong(line.replaceAll("[^0-9]", ""));
                }
            }
        } catch (IOException | NumberFormatException ignored) {
            // unreadable status counts as 0
        }
        return 0;
    }

    /** The number of threads and their names. */
    public static String getThreadsInfo() {
        Map<Thread, StackTraceElement[]> threads = Thread.getAllStackTraces();
        StringBuilder sb = new StringBuilder().append(threads.size()).append(" threads:");
        for (Thread thread : threads.keySet()) {
            sb.append(' ').append(thread.getName());
        }
        return sb.toString();
    }

    public static int getFdCount() {
        String[] fds = new File("/proc/self/fd").list();
        return fds == null ? 0 : fds.length;
    }
}
