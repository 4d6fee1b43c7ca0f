/*
 * Shared string keys for analytics reporting: content action names, event IDs, and four-digit
 * labels that tell sub-actions apart under one event ID. A label is only meaningful next to its
 * event ID, which is why the same value, such as "0002", appears for unrelated events.
 */
package com.duowan.mobile.basemedia.utils;

public interface AnalyticsConstants {

    /**
     * 信息事件
     */
    String CONTENT_ACT_SJYY_LOGIN = "sjyyinfo";

    /**
     * 视频事件
     */
    String CONTENT_ACT_SJYY_VEDIO_DO = "sjyyvediodo";

    /**
     * Unlike its neighbours it has no description; its value sits in the same "sdk" namespace
     * rather than the "sjyy" one.
     */
    String CONTENT_ACT_SDK_CHANNEL_VIDEO_TIME = "sdksjvideo";

    /**
     * 频道业务数据事件
     */
    String CONTENT_ACT_SJYY_CHANNEL_DO = "sjyychndo";
    /**
     * 进入和登录频道
     */
    String CONTENT_ACT_SJYY_CHANNEL_JOIN = "sjyychannelin";
    /**
     * 退出频道
     */
    String CONTENT_ACT_SJYY_CHANNEL_EXIN= "sjyychanexit";

    String EVENT_ID_YYMEDIA_FORE_NOTIFY = "56601";

    /**
     * Expose and click are the two labels for EVENT_ID_YYMEDIA_FORE_NOTIFY; note that click is the
     * lower number.
     */
    String EVENT_LABEL_YYMEDIA_FORE_NOTIFY_EXPOSE = "0002";

    String EVENT_LABEL_YYMEDIA_FORE_NOTIFY_CLICK = "0001";

    String EVENT_ID_FREE_DATA_SERVICE = "53501";
    String EVENT_ID_PERF_MONITOR = "52002";

    /**
     * Shares the value "0002" with other labels, so the event ID must always be sent alongside it.
     */
    String EVENT_LABEL_PERF_MONITOR_LOW_RAM= "0002";

    // 首次免流引导
    String EVENT_LABEL_FIRST_GUIDE_SHOWN = "0001";
    String EVENT_LABEL_FIRST_GUIDE_CLICK = "0002";
    String EVENT_LABEL_FIRST_GUIDE_AD_SHOWN = "0005";
    String EVENT_LABEL_FIRST_GUIDE_AD_CLICK = "0006";

    // 阈值引导
    String EVENT_LABEL_THRESHOLD_GUIDE_SHOWN = "0003";
    String EVENT_LABEL_THRESHOLD_GUIDE_CLICK = "0004";

    //频道免流安全页停留时间
    String EVENT_ID_CHANNEL_MORE_FREE_SCHEMA_TIME = "FreeSchemaTime";
    String EVENT_ID_CHANNEL_MORE_FREE_SCHEMA_IN = "FreeSchemaIn";

    // 首页信息流滑动距离计算
    String EVENT_ID_HOME_LIST_SCRO = "HomeScroll";
}
