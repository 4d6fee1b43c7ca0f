package statreport;

import com.yy.mobile.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Return-code and task-time reporting of the join flow: a code report is logged with its uri and
 * scode, and a task's time runs from its first report to its end.
 */
public class StatisticReporter {

    private static final String TAG = "StatisticReporter";
    private static final StatisticReporter INSTANCE = new StatisticReporter();

    private final Map<String, Long> taskStarts = new HashMap<>();

    public static StatisticReporter getInstance() {
        return INSTANCE;
    }

    public static void reportCode(String uri, long time, String code, int scode) {
        Logger.info(TAG, "reportCode uri=%s time=%d code=%s scode=%d", uri, time, code, scode);
    }

    public static void report(String uri, long time, String code, int scode) {
        reportCode(uri, time, code, scode);
    }

    /** Starts timing the task, once. */
    public synchronized void reportTask(String task, int code, boolean success) {
        if (!taskStarts.containsKey(task)) {
            taskStarts.put(task, System.currentTimeMillis());
        }
        Logger.info(TAG, "reportTask task=%s code=%d success=%b", task, code, success);
    }

    /** Ends the task and logs the time since its start (0 when it never started). */
    public synchronized void endTask(String task, int code, boolean success) {
        Long start = taskStarts.remove(task);
        long cost = start == null ? 0 : System.currentTimeMillis() - start;
        Logger.info(TAG, "endTask task=%s code=%d success=%b cost=%d", task, code, success, cost);
    }
}
