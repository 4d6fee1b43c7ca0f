/*
 * Single-method hook taking a ReportParams; DefaultRiskReporter implements it by sending
 * statistics.
 */
package app.risk.reporter;

public interface VerifyViewHandler {

    void showVerifyViewWithInfoString(WellatoReport.ReportParams params);

}
