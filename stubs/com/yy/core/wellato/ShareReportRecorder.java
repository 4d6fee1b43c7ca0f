// Stand-in for the statistics core's ShareReportRecorder (com.yy.core.wellato): the id of the last
// share report, kept for the join report that follows it.
package com.yy.core.wellato;

public final class ShareReportRecorder {
    private static volatile String reportId = "";

    private ShareReportRecorder() {
    }

    public static String getReportId() {
        return reportId;
    }

    public static void setReportId(String id) {
        reportId = id == null ? "" : id;
    }
}
