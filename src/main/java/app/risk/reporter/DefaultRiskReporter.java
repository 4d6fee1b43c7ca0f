/*
 * Turns a WellatoReport.ReportParams into statistics calls on a StatisticReporter. buildParams
 * copies the per-report fields and the shared static fields into a string map.
 * showVerifyViewWithInfoString then sends that map as statistic content, followed by a count of 1
 * and a return code, both against the primary port. Both calls use the path from
 * WellatoReport.buildFallbackUrl. With a null reporter nothing is sent, and an error is logged
 * through RiskLog instead.
 */
package app.risk.reporter;

import app.risk.api.RiskLog;

import java.util.HashMap;
import java.util.Map;

public class DefaultRiskReporter implements VerifyViewHandler {

    private StatisticReporter reporter;

    public DefaultRiskReporter(StatisticReporter reporter) {
        this.reporter = reporter;
    }

    /**
     * Wire keys differ from the field names in places (userIP, target_uid, challengtime,
     * eventaliae), and HashMap stores null fields as null values.
     */
    private Map<String, String> buildParams(WellatoReport.ReportParams report) {
        Map<String, String> result = new HashMap<String, String>();
        // uid is already a String, so this yields it unchanged, or the text null when it is null.
        result.put("uid", String.valueOf(report.uid));
        result.put("userIP", report.userIp);
        result.put("appid", report.appId);
        result.put("lang", report.lang);
        result.put("target_uid", report.targetUid);
        // termType, clientVer and mbos are static, so every report carries the same values for
        // these keys.
        result.put("term_type", WellatoReport.ReportParams.termType + "");
        result.put("purpose", report.purpose);
        result.put("deviceId", report.deviceId);
        result.put("method", report.method);
        result.put("challenge_type", report.challengeType);
        result.put("code", report.respCode);
        result.put("msg", report.message);
        result.put("retry", report.retry);
        result.put("clientver", WellatoReport.ReportParams.clientVer);
        result.put("sdkver", report.sdkVersion);
        result.put("eventid", report.eventId);
        result.put("mbos", WellatoReport.ReportParams.mbos);
        result.put("ntm", report.ntm);
        result.put("net", report.net + "");
        result.put("eventaliae", report.eventAlias);
        result.put("ruleid", report.ruleId);
        result.put("challengtime", report.challengeTime);
        result.put("verifyresultcode", report.verifyResultCode);
        return result;
    }

    @Override
    public void showVerifyViewWithInfoString(WellatoReport.ReportParams params) {
        Map<String, String> mapParams = buildParams(params);
        if (null != reporter) {
            reporter.reportStatisticContent(WellatoReport.SdkConfig.sdkName, mapParams);
            String url = WellatoReport.getInstance().buildFallbackUrl("showVerifyViewWithInfoString", params);
            reporter.reportCount(WellatoReport.SdkConfig.primaryPort, url, "showVerifyView", 1L);
            // Long.valueOf throws NumberFormatException for non-numeric challengeTime, after the
            // content and count have already been sent. The default "0" gives 0, and "1500" gives
            // 1500 as the milisecond argument.
            reporter.reportReturnCode(WellatoReport.SdkConfig.primaryPort, url, Long.valueOf(params.challengeTime), params.respCode);
        } else {
            RiskLog.errorFormat("DefaultRiskReporter", "iReporter = null, can not report!");
        }
    }
}
