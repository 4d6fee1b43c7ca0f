// Stand-in for the statistics SDK (com.yy.hiidostatis): analytics are not rebuilt; reports are kept in memory (the last ones) instead of being sent, and the device id is one random id per install of the process.
package com.yy.hiidostatis.api;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.UUID;

public class WellatoSDK {
    private static final WellatoSDK INSTANCE = new WellatoSDK();
    private static final int KEPT = 200;
    private final Deque<String> reports = new ArrayDeque<>();
    private final String hdid = UUID.randomUUID().toString().replace("-", "");

    public static WellatoSDK instance() {
        return INSTANCE;
    }

    private synchronized void keep(String report) {
        if (reports.size() == KEPT) {
            reports.removeFirst();
        }
        reports.addLast(report);
    }

    public synchronized List<String> getReports() {
        return new ArrayList<>(reports);
    }

    public void reportCommonEventAsync(String topic, StatisContent content) {
        keep(topic + " " + content);
    }

    public void homeHdStatisV3ReportPacker(String topic, StatisContent content) {
        keep(topic + " " + content);
    }

    public void reportReturnCode(int scode, String uri, long timeConsumption, String code) {
        keep(scode + " " + uri + " " + timeConsumption + " " + code);
    }

    public void reportTimesEvent(long uid, String eventId, String label, com.yy.hiidostatis.defs.obj.Property property) {
        keep(uid + " " + eventId + " " + label + " " + property);
    }

    /** The device id of this install. */
    public String getHdid(Context context) {
        return hdid;
    }
}
