/*
 * A lazily created singleton that decides whether to sample an event and forwards events to a
 * statistics service. shouldSample reads the mutable ReportSettings.sampleRate on every call, so a
 * change takes effect on the next check. The two URL builders only join ReportSettings.basePath
 * with a name. wellatoReport looks up the reporting service each time it is called, and nested
 * static classes hold configuration and event fields.
 */
package common;

import java.util.Map;
import java.util.Random;

import ServiceLocator2.ServiceLocator;
import statistic.StatisticReporter;

public class WellatoReporter {
    private static final String TAG = "wellatoReport";
    private static volatile WellatoReporter instance;

    /**
     * The whole method is synchronized, so every call takes the class lock, not only the first one
     * that creates the instance.
     */
    public static synchronized WellatoReporter getInstance() {
        if (instance == null) {
            instance = new WellatoReporter();
        }
        return instance;
    }

    /**
     * Rates at or below 0 never sample and rates at or above 1 always sample. sampleRate is a
     * boxed Float, so setting it to null makes this method throw on unboxing.
     */
    public boolean shouldSample() {
        if (ReportSettings.sampleRate <= 0) {
            return false;
        }
        if (ReportSettings.sampleRate >= 1.0f) {
            return true;
        }
        // The cast truncates the value. For a rate of 0.25 the threshold is 25, and a roll of 0 to
        // 24 out of 0 to 99 passes, about 25% of the time. A rate of 0.005 truncates to 0 and
        // never samples.
        int threshold = (int) (ReportSettings.sampleRate * 100);
        int roll = random.nextInt(100);
        return roll >= 0 && roll < threshold;
    }

    private Random random = new Random();

    /**
     * The event argument is ignored, and the name is appended to basePath without any escaping.
     */
    public String buildUrl(String method, ReportEvent event) {
        return ReportSettings.basePath + "/" + method;
    }

    public String buildReportUrl(String event, ReportEvent params) {
        return ReportSettings.basePath + "/" + event;
    }

    /**
     * Mutable public statics, so any code can change the service name or command numbers at
     * runtime.
     */
    public final static class WellatoConfig {
        public static String serviceName = "revenuepay";

        // 赠送礼物 给个人
        public static int CMD_PAY_ONE = 50319;
        // 赠送礼物 给所有人
        public static int CMD_PAY_TWO = 50321;
        // 赠送礼物 给麦位上的人
        public static int CMD_PAY_THREE = 50552;
    }

    public static final class ReportSettings {
        public static Float sampleRate = 1.0f;
        public static String basePath = "";
    }

    /**
     * The DEFAULT_ statics are shared by all events, while each instance starts with empty
     * strings, "0" codes and zero counters.
     */
    public static final class ReportEvent {
        public static String DEFAULT_APP_KEY = "";
        public static String DEFAULT_PLATFORM = "";
        public static int DEFAULT_SOURCE = 0;
        public static String DEFAULT_PROTOCOL = "";
        public static String DEFAULT_LOCALE = "";
        public static String DEFAULT_BUILD = "";

        public String eventKey = "";
        public String eventCode = "0";
        public String eventMessage = "";
        public long eventTime = 0;
        public int eventStatus = 0;
        public int eventCount = 0;
        public String sessionId = "";
        public String userId = "";
        public String roomId = "";
        public String channelId = "";
        public String extraInfo = "";
        public String traceId = "";
        public int sourceType = 0;
        public String resultCode = "0";
        public String appVersion = "";
        public String deviceId = "";
        public String networkType = "0";
        public String osVersion = "";
        public String model = "";
        public String carrier = "";
        public String region = "";
        public String reserved = "";
        public int flags = 0;
    }

    /** Sends the event to the statistics service, when one is registered. */
    public void wellatoReport(String eventId, String label, Map<String, String> params) {
        // The service is looked up on every call. If none is registered, the event is dropped
        // without notice.
        StatisticReporter reporter = ServiceLocator.get(StatisticReporter.class);
        if (reporter != null) {
            reporter.sendEventStatistic(eventId, label, params);
        }
    }
}
