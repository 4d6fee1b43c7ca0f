/*
 * Declares the statistics operations the app calls: timed events keyed by report key, one-shot
 * events with optional string, Serializable or map parameters, channel- and video-specific
 * reports, and device-identifier lookups. Implementations supply all behaviour, while the
 * interface fixes only the signatures and two shared constants.
 */
package app.statistics;

import android.content.Context;

import java.io.Serializable;
import java.util.Map;

public interface StatisticsReporter
{
    /**
     * Event id and label constants for public chat filter reporting. As interface fields they are
     * implicitly public, static and final anyway.
     */
    public static final String EVENT_ID_PUBLICCHAT_FILTER_TAG = "51802";
    public static final String EVENT_LABEL_PUBLICCHAT_FILTER_PORTRAIT = "0001";

    /**
     * The begin call takes only the key, while the end call takes the uid as well as the key.
     */
    void sendEventTimeStatisticBegin(final String reportKey);

    String getHdid();

    String getMac(final Context context);

    void sendEventTimeStatisticEnd(final long uid, final String reportKey);

    /**
     * Takes the time value directly as a double, unlike the begin/end pair.
     */
    void sendEventTimeStatistic(final long uid, final String reportKey, final double time);

    void sendEventStatistic(final long uid, final String reportKey, final String reportParam);

    void sendEventStatistic(final long uid, final String reportKey);

    void sendEventStatistic(final long uid, final String reportKey, final String sParam1, final Serializable aObjectParam);

    void sendEventStatistic(final long uid, final String reportKey, final String sKeyParam, final Map<String, ?> aParams);

    /**
     * These two overloads take the uid as a String rather than a long.
     */
    void sendEventStatistic(final String uid, final String reportKey, final Serializable aObjectParam);

    void sendEventStatistic(final String uid, final String reportKey, final Map<String, ?> params);

    void sendEventStatistic_Channel(final long uid, final String reportKey, final String reportParam);

    void sendEventStatistic_publicChat(final long channelName, final String channel, final String account, final long type, final long isTV, final long portraitType, final long auth, final long dotype);

    /**
     * 发送SDK 频道退出统计
     */
    void sendSjyychanexitStatistic(final long subSid, final long type, final long timeondemand);

    /**
     * 发送SDK 频道进入统计
     */
    void sendSjyychannelinStatistic(final long parNumber, final long subSid, final long type);

    /**
     * 发送SDK 视频相关统计
     */
    public void sendSDKVideoDurationStatistic(final long parNumber, final String subSid, final int type, final long dur, final long rcd);

    void sendEventStatistic_Channel_5_2(final long channelName, final String channel, final String account);

    void sendEventStatistic_Channel_5_12(final long channelName, final String channel, final String account, final String dotype);

    /**
     * Takes an untyped Object, so implementations must check what act is themselves.
     */
    void sendChannelDo(Object act);

    void sendVideoDo(Object act);

    void sendSjyyinfoStatistic(long uid, int type, String name, String value);

    void sendEventStatistic_Channel(final long channelName, final String channel, final String account, final Serializable aObjectParam);

    String getDeviceId(final Context context);
}
