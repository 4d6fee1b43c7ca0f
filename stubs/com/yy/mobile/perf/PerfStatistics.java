// Stand-in for the host's performance statistics service (com.yy.mobile.perf.PerfStatistics): a
// plain stand-in; it times the named spans it is given and logs them, and reports nowhere.
package com.yy.mobile.perf;

import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PerfStatistics {
    private static final String TAG = "PerfStatistics";
    private static final PerfStatistics INSTANCE = new PerfStatistics();

    private final Map<String, Long> started = new ConcurrentHashMap<>();

    private PerfStatistics() {
    }

    public static PerfStatistics getInstance() {
        return INSTANCE;
    }

    public void start(int id, String name) {
        started.put(id + "/" + name, SystemClock.elapsedRealtime());
    }

    public void startStatistic(int id, String name) {
        start(id, name);
    }

    public void end(int id, String name) {
        Long begin = started.remove(id + "/" + name);
        if (begin != null) {
            Log.i(TAG, id + "/" + name + " " + (SystemClock.elapsedRealtime() - begin) + "ms");
        }
    }

    public void finish(int id, String name) {
        end(id, name);
    }

    public void endStatistic(int id, String name, String code) {
        Log.i(TAG, id + "/" + name + " ended with " + code);
        started.remove(id + "/" + name);
    }

    public void record(int id, String name) {
        Log.i(TAG, "record " + id + "/" + name);
    }

    public void recordEvent(int id, String name) {
        record(id, name);
    }

    /** Ends the timed span with its result code. */
    public void recordEvent(int id, String name, String code) {
        endStatistic(id, name, code);
    }

    /** Logs the time the span has run so far, leaving it running. */
    public void recordStep(int id, String name) {
        Long begin = started.get(id + "/" + name);
        Log.i(TAG, "step " + id + "/" + name + (begin == null ? "" : " at " + (SystemClock.elapsedRealtime() - begin) + "ms"));
    }

    public void reportEvent(int id, String name, String code) {
        Log.i(TAG, "event " + id + "/" + name + " " + code);
    }

    public void flush() {
        started.clear();
    }
}
