/*
 * Report helper built around a lazily created singleton that builds report paths and decides
 * sampling. Nested holders keep mutable static configuration (sample rate, path prefix, SDK name,
 * ports) and the per-report ReportParams. Both path builders return extra + "/" + the given name
 * and ignore their params argument. shouldSample reads the static sampleRate on each call, so
 * changing it affects every later decision.
 */
package app.risk.reporter;

import java.util.Random;

public class WellatoReport {

    private static final String TAG = "wellatoReport";

    /**
     * One Random per WellatoReport instance; through getInstance, every sampling decision draws
     * from the same generator.
     */
    private Random random = new Random();

    private volatile static WellatoReport instance;

    public static final class SampleConfig {
        public static Float sampleRate = 1.00f;
        public static String extra = "";
    }

    public static final class SdkConfig {
        public static String sdkName = "riskcontrollsdk";
        public static int primaryPort = 50440;
        public static int secondaryPort = 50441;
    }

    public static final class ReportParams {

        /**
         * These four statics are shared by all ReportParams objects, and only the fields below are
         * per report.
         */
        public static int termType = 2;
        public static String clientVer = "";
        public static String mbos = "";
        public static String defaultValue = "";

        public String appId = "";
        public String eventId = "";
        public String respCode = "0";
        public String message = "";
        public String uid = "";
        public String extraInfo = "";
        public String sdkVersion = "";
        public String eventAlias = "";
        public String extraData = "";
        public String ntm = "";
        public int net = 0;
        public String userIp = "";
        public String lang = "";
        public String targetUid = "";
        public String purpose = "";
        public String deviceId = "";
        public String method = "";
        public String challengeType = "";
        public String retry = "";

        public String extraCode = "0";
        public String extraState = "0";

        public String ruleId = "";
        /**
         * Kept as numeric text because DefaultRiskReporter parses it with Long.valueOf.
         */
        public String challengeTime = "0";
        public String verifyResultCode = "";
        public String h5UpdateCount = "0";
        public String h5VerifyFailCount = "0";
    }

    /**
     * The whole method is synchronized on the class, so the null check and creation cannot
     * interleave and only one instance is made.
     */
    public static synchronized WellatoReport getInstance() {
        if (instance == null) {
            instance = new WellatoReport();
        }
        return instance;
    }

    public String buildUrl(String fallbackUrl, ReportParams params) {
        StringBuilder url = new StringBuilder();
        // With extra empty by default, buildUrl("x", p) returns "/x".
        url.append(SampleConfig.extra).append("/").append(fallbackUrl);
        return url.toString();
    }

    public String buildFallbackUrl(String fallbackUrl, ReportParams params) {
        StringBuilder fallback = new StringBuilder();
        fallback.append(SampleConfig.extra).append("/").append(fallbackUrl);
        return fallback.toString();
    }

    /**
     * Rates at or below 0 never sample, and rates at or above 1 always sample. In between, the
     * rate is truncated to whole percent bar and passes when nextInt(100) is below it. For
     * example, 0.25 gives bar 25, so draws 0 to 24 pass, about 25 percent; a rate under 0.01 gives
     * bar 0 and never samples.
     */
    public boolean shouldSample() {
        if (SampleConfig.sampleRate <= 0) {
            return false;
        }
        if (SampleConfig.sampleRate >= 1) {
            return true;
        }
        int bar = (int) (SampleConfig.sampleRate * 100);
        int randNUm = random.nextInt(100);
        if (randNUm >= 0 && randNUm < bar) {
            return true;
        }
        return false;
    }

}
