/*
 * Every send method except the begin of a timed event ends in the private report helper, which
 * passes uid, event id, label and a Property to the SDK singleton. Parameters reach the Property
 * through two helpers: one reads varargs as key, value, key, value, the other copies a map, and
 * both turn values into strings. Account and uid strings are parsed by toUid, which falls back to
 * 0. Timed events share the timeBegins map: a begin stores the clock under its key, and the
 * matching end removes it and reports the elapsed milliseconds.
 */
package channelstatistic;

import android.content.Context;

import app.statistics.StatisticsReporter;

import com.baidu.android.common.util.DeviceId;
import com.yy.hiidostatis.api.WellatoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The channel statistics reporter of the base-media plug-in: each event goes to the statistics SDK
 * as a times event (uid, event id, label and its parameters); timed events are measured between
 * their begin and end.
 */
public class WellatoStatisticChannelCoreImpl implements StatisticsReporter {

    /** The MAC address apps are given since Android 6, where the real one is hidden. */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    /**
     * Begin times in epoch milliseconds, by report key; the map is concurrent, so a begin and its
     * end may come from different threads. A second begin for the same key overwrites the first,
     * and a null key throws NullPointerException.
     */
    private final Map<String, Long> timeBegins = new ConcurrentHashMap<>();

    private static void report(long uid, String eventId, String label, Property property) {
        WellatoSDK.instance().reportTimesEvent(uid, eventId, label, property);
    }

    /**
     * Reads the arguments in pairs, key then value, each turned into a string with String.valueOf,
     * so null becomes "null". An odd trailing element is dropped by the i + 1 < length test: ("a",
     * 1, "b") gives only a=1.
     */
    private static Property property(Object... keyValues) {
        Property property = new Property();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            property.putString(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        return property;
    }

    /**
     * A null map gives an empty Property rather than null; each value is turned into a string, and
     * keys go in as they are.
     */
    private static Property property(Map<String, ?> params) {
        Property property = new Property();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                property.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return property;
    }

    /**
     * Any text Long.parseLong rejects, null included, becomes uid 0, so a bad account still
     * reports, but under uid 0.
     */
    private static long toUid(String uid) {
        try {
            return Long.parseLong(uid);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override
    public void sendEventTimeStatisticBegin(String reportKey) {
        timeBegins.put(reportKey, System.currentTimeMillis());
    }

    @Override
    public String getHdid() {
        return WellatoSDK.instance().getHdid(null);
    }

    @Override
    public String getMac(Context context) {
        // Returns the constant for every context, without reading anything from the device.
        return HIDDEN_MAC;
    }

    @Override
    public void sendEventTimeStatisticEnd(long uid, String reportKey) {
        // Using remove rather than get makes each begin yield at most one report; an end with no
        // begin, or a second end, reports nothing. Example: a begin at 1000 ms and an end at 1250
        // ms send time 250, stored as "250.0" because the value is a double.
        Long begin = timeBegins.remove(reportKey);
        if (begin != null) {
            sendEventTimeStatistic(uid, reportKey, System.currentTimeMillis() - begin);
        }
    }

    @Override
    public void sendEventTimeStatistic(long uid, String reportKey, double time) {
        // Timed events carry no label; the duration travels only as the "time" parameter.
        report(uid, reportKey, "", property("time", time));
    }

    @Override
    public void sendEventStatistic(long uid, String reportKey, String reportParam) {
        report(uid, reportKey, reportParam, null);
    }

    @Override
    public void sendEventStatistic(long uid, String reportKey) {
        report(uid, reportKey, "", null);
    }

    @Override
    public void sendEventStatistic(long uid, String reportKey, String sParam1, Serializable aObjectParam) {
        report(uid, reportKey, sParam1, property("param", aObjectParam));
    }

    @Override
    public void sendEventStatistic(long uid, String reportKey, String sKeyParam, Map<String, ?> aParams) {
        report(uid, reportKey, sKeyParam, property(aParams));
    }

    @Override
    public void sendEventStatistic(String uid, String reportKey, Serializable aObjectParam) {
        report(toUid(uid), reportKey, "", property("param", aObjectParam));
    }

    @Override
    public void sendEventStatistic(String uid, String reportKey, Map<String, ?> params) {
        report(toUid(uid), reportKey, "", property(params));
    }

    @Override
    public void sendEventStatistic_Channel(long uid, String reportKey, String reportParam) {
        report(uid, reportKey, reportParam, property("channel", true));
    }

    @Override
    public void sendEventStatistic_publicChat(long channelName, String channel, String account, long type, long isTV,
                                              long portraitType, long auth, long dotype) {
        report(toUid(account), EVENT_ID_PUBLICCHAT_FILTER_TAG, EVENT_LABEL_PUBLICCHAT_FILTER_PORTRAIT,
                property("channelName", channelName, "channel", channel, "type", type, "isTV", isTV,
                        "portraitType", portraitType, "auth", auth, "dotype", dotype));
    }

    @Override
    public void sendSjyychanexitStatistic(long subSid, long type, long timeondemand) {
        // These device-level events, like channeldo and videodo below, report under uid 0 rather
        // than under a user.
        report(0L, "sjyychanexit", "", property("subSid", subSid, "type", type, "timeondemand", timeondemand));
    }

    @Override
    public void sendSjyychannelinStatistic(long parNumber, long subSid, long type) {
        report(0L, "sjyychannelin", "", property("parNumber", parNumber, "subSid", subSid, "type", type));
    }

    @Override
    public void sendSDKVideoDurationStatistic(long parNumber, String subSid, int type, long dur, long rcd) {
        report(0L, "sdkvideoduration", "",
                property("parNumber", parNumber, "subSid", subSid, "type", type, "dur", dur, "rcd", rcd));
    }

    @Override
    public void sendEventStatistic_Channel_5_2(long channelName, String channel, String account) {
        report(toUid(account), "channel_5_2", channel, property("channelName", channelName));
    }

    @Override
    public void sendEventStatistic_Channel_5_12(long channelName, String channel, String account, String dotype) {
        report(toUid(account), "channel_5_12", channel, property("channelName", channelName, "dotype", dotype));
    }

    @Override
    public void sendChannelDo(Object act) {
        report(0L, "channeldo", String.valueOf(act), null);
    }

    @Override
    public void sendVideoDo(Object act) {
        report(0L, "videodo", String.valueOf(act), null);
    }

    @Override
    public void sendSjyyinfoStatistic(long uid, int type, String name, String value) {
        // The caller's name becomes the parameter key and type becomes the label, so name decides
        // under which key the value is stored.
        report(uid, "sjyyinfo", String.valueOf(type), property(name, value));
    }

    @Override
    public void sendEventStatistic_Channel(long channelName, String channel, String account, Serializable aObjectParam) {
        // Unlike the three-argument overload, this one uses the channel string as the event id and
        // the channelName number as the label.
        report(toUid(account), channel, String.valueOf(channelName), property("param", aObjectParam));
    }

    @Override
    public String getDeviceId(Context context) {
        return DeviceId.getCUID(context);
    }
}
