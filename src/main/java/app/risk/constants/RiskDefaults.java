/*
 * Mutable static defaults: timeout and threshold lists, parameter key names, service and method
 * names, activity names, numeric limits kept as strings, and mode names. No field is final, so any
 * code can reassign these values, and the lists are shared ArrayLists that callers can change in
 * place for everyone.
 */
package app.risk.constants;

import java.util.ArrayList;
import java.util.Collections;

public class RiskDefaults {

    /**
     * Twelve entries, each 5 * 1000 = 5000. Copying the immutable nCopies view into an ArrayList
     * is what makes the list modifiable.
     */
    public static ArrayList<Integer> timeouts = new ArrayList<>(Collections.nCopies(12, 5 * 1000));

    /**
     * Five entries, each 1000 * 10 = 10000.
     */
    public static ArrayList<Integer> thresholds = new ArrayList<>(Collections.nCopies(5, 1000 * 10));

    /**
     * Peers must match these key strings character for character, including spellings such as
     * responeCode and reqstate.
     */
    public static final class ParamKeys {
        public static String resultReceiver = "result_receiver";
        public static String reqState = "reqstate";
        public static String verifyCode = "verifyCode";
        public static String responseCode = "responeCode";
        public static String responseMsg = "responeMsg";
        public static String function = "function";
        public static String h5ModeKey = "h5mode";
        public static String riskKey = "riskkey";
        public static String riskToken = "risktoken";
        public static String url = "url";
        public static String challengeTime = "challengetime";
        public static String challengeInfoKey = "challengeinfo";
        public static String closeDialog = "closeDialog";
    }

    public static final class ServiceNames {
        public static String antiRiskQueryService = "svc_anti_risk_query";
        public static String riskQueryMethod = "risk_query";
        public static String yrpcService = "svc_os_risk_uca_yrpc_service";
        public static String sendSmsCodeMethod = "sendSmsCode";
        public static String getMobileMaskMethod = "getMobileMaskByUid";
        public static String verifySmsCodeMethod = "verifySmsCode";
    }

    public static final class ActivityNames {
        public static String dialogActivity = "com.platform.riskcontrol.dialogactivity2";
        public static String nativeActivity = "com.platform.riskcontrol.nativeactivity";
    }

    /**
     * Limits are stored as decimal strings, so callers must parse them; for example,
     * Integer.parseInt(maxBodySize) gives 65536 and maxRetry gives 8.
     */
    public static final class Limits {

        public static String maxBodySize = "65536";

        public static String maxRetry = "8";

        public static String maxParallel = "8";
    }

    /**
     * 模式
     */
    public static final class Mode {

        public static String h5Mode = "h5";

        public static String nativeMode = "native";
    }
}
