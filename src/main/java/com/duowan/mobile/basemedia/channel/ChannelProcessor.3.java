package com.duowan.mobile.basemedia.channel;

import android.text.TextUtils;
import android.util.SparseArray;
import auth.TokenUtil;
import app.extinfo.ChannelErrorResult;
import mediaevent.MediaInfoEvent;
import mediaevent.VideoAudioModeSwitchEvent;
import networktips.FourGTipsConfig;
import joinevent.JoinChannelProgressEvent;
import service.ServiceManager;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.channel.livekit.LiveKitJoinParam;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.perf.PerfStatistics;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoenable.VideoEnableManager;
import com.yy.mobile.sdkwrapper.servicespi.SdkServices;
import com.yy.mobile.sdkwrapper.valrelin.SessionHolder;
import com.yy.mobile.statistic.StatisticReporter;
import com.yy.mobile.util.NetUtil;
import com.yy.mobile.util.NumberUtil;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreError;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import java.util.HashMap;
import java.util.TreeMap;

import satellite.yy.com.Satellite;
import satellite.yy.com.data.TrackEvent;

/**
 * Enum singleton, so every field below is one process-wide state shared by all callers of
 * INSTANCE.
 */
public enum ChannelProcessor implements EventCompat,
        ChannelApi {
    INSTANCE;

    private static final String TAG = "ChannelProcessor-basemedia";

    private long joiningTopSid;
    private long joiningSubSid;
    private String mTemplateId = "";
    private HashMap<String, String> mExtendInfo;
    /**
     * Keyed by sid; the TreeMap keeps the keys in ascending order.
     */
    private TreeMap<Long, Integer> subOnlineCountMap = new TreeMap<>();

    /**
     * 进频道时初始化音视频模式
     */
    private void initVideoModeOnJoinChannel() {
        Logger.info(TAG, "initVideoModeOnJoinChannel() called");
        FourGTipsConfig fourGTipsConfig = (FourGTipsConfig) ServiceManager.getService(FourGTipsConfig.class);
        // A missing FourGTipsConfig service counts as "no tips", and video is turned on.
        if (fourGTipsConfig != null && fourGTipsConfig.shouldShow4GTips()) {
            Logger.info(TAG, "initVideoModeOnJoinChannel  setVideoEnable false");
            VideoEnableManager.getInstance().setVideoEnable(false);
            EventBus.getDefault().post(new VideoAudioModeSwitchEvent(false));
        } else {
            EventBus.getDefault().post(new VideoAudioModeSwitchEvent(true));
            VideoEnableManager.getInstance().setVideoEnable(true);
        }
    }

    private boolean isContainerInMap(long sid) {
        // A null map or any exception here answers false, so callers cannot tell "absent" from
        // "lookup failed".
        try {
            return subOnlineCountMap != null && subOnlineCountMap.containsKey(sid);
        } catch (Exception e) {
            Logger.error(TAG, "isContainerInMap error:" + e.getMessage());
        }
        return false;
    }

    // 社交类模板的模板 id
    private boolean isSocialTemplate(String templateId) {
        // Comparing from the literal side keeps this null-safe: a null templateId is not social.
        return "268435460".equals(templateId) || "33554516".equals(templateId);
    }

    /**
     * topSid 与 subSid 均大于 0 且不相等时为子频道，否则视为主频道。
     */
    private boolean isSubChannel(long topSid, long subSid) {
        // Examples: (100, 200) is a sub channel; (100, 100), (100, 0) and (0, 200) are all treated
        // as main channels.
        return topSid > 0 && subSid > 0 && topSid != subSid;
    }

    /**
     * Synchronized on the singleton, so the two joinChannel overloads never run at the same time.
     */
    private synchronized void joinChannel(final long topSid, final long subSid, final SparseArray<byte[]> publicChannelLevel, String templateId, HashMap<String, String> extendInfo) {
        Logger.info(TAG, "joinChannel start");
        // mTemplateId still holds the previous template here, so the plugin name logged is the old
        // one.
        Logger.debug(TAG, "#频道状态#开始进频道(%d,%d),模板：%s - %s", new Object[]{topSid, subSid, templateId, PluginNameResolver.getPluginName(mTemplateId)});
        Logger.verbose(TAG, "joinChannel stackTrace = %s", new Object[]{Logger.getStackTrace()});
        // The close reason is reset on every call, including the rejected and already-joined paths
        // below.
        ChannelApi.Factory.get().getCurrentChannelInfo().resetCloseReason();
        // Captured before any leaveChannel call, so the logs below show the channel being left.
        ChannelInfo tmp = getCurrentChannelInfo();
        if (topSid == 0) {
            Logger.info(TAG, "#频道状态#topSid == 0，放弃进频道");
            Logger.info(TAG, "joinChannel topSid is 0 ");
            if (getChannelState() != ChannelState.No_Channel) {
                Logger.info(TAG, "joinChannel topSid is 0 leaveChannel  topSid: "
                        + tmp.topSid + " subSid: " + tmp.subSid + " mTemplateId = "
                        +mTemplateId + " mExtendInfo = " +mExtendInfo);
                leaveChannel();
            }
            // Code 3000 is posted with an empty ChannelInfo whether or not a channel was just
            // left.
            EventBus.getDefault().post(new ChannelErrorResult(new ChannelInfo(), new CoreError(CoreError.Domain.Channel, 3000)));
        } else if (channelJoinExist(topSid, subSid)) {
            Logger.debug(TAG, "#频道状态#已经在该频道(%d,%d)，放弃进频道", new Object[]{topSid, subSid});
            // This path only processes the stored token and discards the result; the incoming
            // templateId and extendInfo are not applied.
            if (mExtendInfo != null && mExtendInfo.containsKey("token")) {
                String token = mExtendInfo.get("token");
                if (!TextUtils.isEmpty(token)) {
                    TokenUtil.processToken(token);
                }
            }
            Logger.info(TAG, "joinChannel topSid: "+topSid + " subSid: "+subSid+" is Join_Exist "
                    +" isLogin = " + LoginHelper.isLogin() + " LoginUserId = "
                    +LoginHelper.getLoginUserId() + " isAnoymousLogin = "
                    +LoginHelper.isAnoymousLogin() + " AnoymousUid = "
                    +getAnoymousUid() + " templateId = " + templateId +" mTemplateId = "
                    +mTemplateId + " mExtendInfo = " +mExtendInfo
                    + " joiningTopSid = " + joiningTopSid + " joiningSubSid = " + joiningSubSid);
            // Code 3001 is posted with the current channel info, not the requested sids.
            EventBus.getDefault().post(new MediaInfoEvent(tmp, new CoreError(CoreError.Domain.Channel, 3001)));
        } else {
            if (getChannelState() != ChannelState.No_Channel) {
                Logger.info(TAG, "#频道状态#进频道前离开频道");
                Logger.info(TAG, "joinChannel leaveChannel  topSid: "+tmp.topSid + " subSid: "+tmp.subSid);
                // The old channel is left before groups are left and before the state moves to
                // Entering_Channel.
                leaveChannel();
            }
            SdkServices.INSTANCE.getService().leaveAllGroupBeforeJoinChannel();
            updateChannelState(ChannelState.Entering_Channel);

            reportJoinChannelCompletionRate(topSid, subSid, templateId);
            Logger.info(TAG, "setTemplateId templateId in joinChannel" + templateId);
            // Assigned before updateTemplateId and initJoinChannelPrepare, which read the new
            // value.
            mTemplateId = templateId;
            updateTemplateId();
            // The caller's map is kept by reference, so the token written below also lands in the
            // caller's map when one was passed.
            mExtendInfo = extendInfo;
            if (null == mExtendInfo) {
                mExtendInfo = new HashMap<>();
            }
            // With no "token" key, the value passed to processToken is null; the processed value
            // always overwrites the key.
            mExtendInfo.put("token", TokenUtil.processToken(mExtendInfo.get("token")));
            // These are set only on a fresh join, so the Join_Exist log shows the sids of the last
            // real attempt.
            joiningTopSid = topSid;
            joiningSubSid = subSid;

            // Sub channels get no LiveKit join in this overload.
            if (!isSubChannel(topSid, subSid)) { // 进主频道
                // The stream info check reads the caller's extendInfo, not mExtendInfo, so a null
                // argument takes the plain join.
                if (extendInfo != null && extendInfo.get("channel_stream_info") != null) {
                    liveKitJoinChannel(new LiveKitJoinParam(topSid, subSid, extendInfo.get("channel_stream_info")));
                } else {
                    liveKitJoinChannel(new LiveKitJoinParam(topSid, subSid));
                }
            }

            initVideoModeOnJoinChannel();
            initJoinChannelPrepare(mTemplateId, topSid, subSid, 2000);
            {
                Logger.info(TAG, "joinChannel topSid: "+topSid + " subSid: "+subSid
                        +" templateId = " + templateId
                        +" isLogin = " + LoginHelper.isLogin() + " LoginUserId = "
                        +LoginHelper.getLoginUserId() + " isAnoymousLogin = "
                        +LoginHelper.isAnoymousLogin() + " AnoymousUid = "
                        +getAnoymousUid() + " mExtendInfo = " +mExtendInfo
                        + " isPluginCLoaded = " + isPluginCLoaded());
            }

            SessionHolder.SessionProvider.getInstance().initEventHandler(RxBus.LiveChannelHolder.getChannel());

            // A failing subscriber must not abort the rest of the join sequence.
            try {
                EventBus.getDefault().post(new JoinChannelProgressEvent(topSid, subSid, mTemplateId));
            } catch (Throwable e) {
                Logger.error(TAG, e);
            }
            // Defaults to 0 when the caller gave no "channel_from".
            int mFrom = 0;
            if (extendInfo != null && extendInfo.containsKey("channel_from")) {
                mFrom = NumberUtil.toInt(extendInfo.get("channel_from"));
            }
            delayJoinSignalIfNeeded(topSid, subSid, publicChannelLevel, mFrom, extendInfo);
            StatisticReporter.INSTANCE.reportJoinChannel(topSid, subSid);
            // Statistics failures are caught so they cannot interrupt a join that has already
            // started.
            try {
                PerfStatistics.getInstance().start(50036, "video_click_joinchannel_timecost");
                PerfStatistics.getInstance().start(50036, "live_swipe_joinchannel_timecost");
                PerfStatistics.getInstance().end(50036, "video_joinchannel_broadcast_timecost");
                // The chn_* timers are closed only while the network is available; otherwise they
                // stay open.
                if (NetUtil.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
                    PerfStatistics.getInstance().end(50036, "chn_join");
                    PerfStatistics.getInstance().end(50036, "chn_video");
                    PerfStatistics.getInstance().end(50036, "chn_voice");
                }
            } catch (Throwable e) {
                Logger.error(TAG, e);
            }
        }
        Logger.info(TAG, "joinChannel end");
    }

    /**
     * Same flow as the overload above, except that the LiveKit join is chosen by needMix and may
     * use the given streamInfo bytes.
     */
    private synchronized void joinChannel(final long topSid, final long subSid, final SparseArray<byte[]> publicChannelLevel, String templateId, HashMap<String, String> extendInfo, byte[] streamInfo) {
        Logger.info(TAG, "joinChannel start");
        Logger.debug(TAG, "#频道状态#开始进频道(%d,%d),模板：%s -%s", new Object[]{topSid, subSid, templateId, PluginNameResolver.getPluginName(mTemplateId)});
        Logger.verbose(TAG, "joinChannel stackTrace = %s", new Object[]{Logger.getStackTrace()});
        ChannelApi.Factory.get().getCurrentChannelInfo().resetCloseReason();
        ChannelInfo tmp = getCurrentChannelInfo();
        if (topSid == 0) {
            Logger.info(TAG, "#频道状态#topSid == 0，放弃进频道");
            Logger.info(TAG, "joinChannel topSid is 0 ");
            if (getChannelState() != ChannelState.No_Channel) {
                Logger.info(TAG, "joinChannel topSid is 0 leaveChannel  topSid: "
                        + tmp.topSid + " subSid: " + tmp.subSid + " mTemplateId = "
                        +mTemplateId + " mExtendInfo = " +mExtendInfo);
                leaveChannel();
            }
            EventBus.getDefault().post(new ChannelErrorResult(new ChannelInfo(), new CoreError(CoreError.Domain.Channel, 3000)));
        } else if (channelJoinExist(topSid, subSid)) {
            Logger.debug(TAG, "#频道状态#已经在该频道(%d,%d)，放弃进频道", new Object[]{topSid, subSid});
            if (mExtendInfo != null && mExtendInfo.containsKey("token")) {
                String token = mExtendInfo.get("token");
                if (!TextUtils.isEmpty(token)) {
                    TokenUtil.processToken(token);
                }
            }
            Logger.info(TAG, "joinChannel topSid: "+topSid + " subSid: "+subSid+" is Join_Exist "
                    +" isLogin = " + LoginHelper.isLogin() + " LoginUserId = "
                    +LoginHelper.getLoginUserId() + " isAnoymousLogin = "
                    +LoginHelper.isAnoymousLogin() + " AnoymousUid = "
                    +getAnoymousUid() + " templateId = " + templateId +" mTemplateId = "
                    +mTemplateId + " mExtendInfo = " +mExtendInfo
                    + " joiningTopSid = " + joiningTopSid + " joiningSubSid = " + joiningSubSid);
            EventBus.getDefault().post(new MediaInfoEvent(tmp, new CoreError(CoreError.Domain.Channel, 3001)));
        } else {
            if (getChannelState() != ChannelState.No_Channel) {
                Logger.info(TAG, "#频道状态#进频道前离开频道");
                Logger.info(TAG, "joinChannel leaveChannel  topSid: "+tmp.topSid + " subSid: "+tmp.subSid);
                leaveChannel();
            }
            SdkServices.INSTANCE.getService().leaveAllGroupBeforeJoinChannel();
            updateChannelState(ChannelState.Entering_Channel);

            reportJoinChannelCompletionRate(topSid, subSid, templateId);
            Logger.info(TAG, "setTemplateId templateId in joinChannel" + templateId);
            mTemplateId = templateId;
            updateTemplateId();
            mExtendInfo = extendInfo;
            if (null == mExtendInfo) {
                mExtendInfo = new HashMap<>();
            }
            mExtendInfo.put("token", TokenUtil.processToken(mExtendInfo.get("token")));
            joiningTopSid = topSid;
            joiningSubSid = subSid;


            // When mixing, only main channels join LiveKit, and the stream info comes from
            // extendInfo.
            if (needMix(topSid, subSid)) {
                if (!isSubChannel(topSid, subSid)) { // 进主频道
                    if (extendInfo != null && extendInfo.get("channel_stream_info") != null) {
                        liveKitJoinChannel(new LiveKitJoinParam(topSid, subSid, extendInfo.get("channel_stream_info")));
                    } else {
                        liveKitJoinChannel(new LiveKitJoinParam(topSid, subSid));
                    }
                }
            } else {
                // Without mixing, LiveKit is joined for sub channels too, and extendInfo's stream
                // info is ignored.
                if (streamInfo == null) {
                    liveKitJoinChannel(new LiveKitJoinParam(topSid, subSid));
                } else {
                    liveKitJoinChannel(new LiveKitJoinParam(topSid, subSid, streamInfo));
                }
            }

            initVideoModeOnJoinChannel();
            initJoinChannelPrepare(mTemplateId, topSid, subSid, 2000);
            {
                Logger.info(TAG, "joinChannel topSid: " + topSid + " subSid: " + subSid
                        + " templateId = " + templateId
                        + " isLogin = " + LoginHelper.isLogin() + " LoginUserId = "
                        + LoginHelper.getLoginUserId() + " isAnoymousLogin = "
                        + LoginHelper.isAnoymousLogin() + " AnoymousUid = "
                        + getAnoymousUid() + " mExtendInfo = " + mExtendInfo
                        + " isPluginCLoaded = " + isPluginCLoaded());
            }

            SessionHolder.SessionProvider.getInstance().initEventHandler(RxBus.LiveChannelHolder.getChannel());

            try {
                EventBus.getDefault().post(new JoinChannelProgressEvent(topSid, subSid, mTemplateId));
            } catch (Throwable e) {
                Logger.error(TAG, e);
            }
            int mFrom = 0;
            if (extendInfo != null && extendInfo.containsKey("channel_from")) {
                mFrom = NumberUtil.toInt(extendInfo.get("channel_from"));
            }
            delayJoinSignalIfNeeded(topSid, subSid, publicChannelLevel, mFrom, extendInfo);
            StatisticReporter.INSTANCE.reportJoinChannel(topSid, subSid);
            try {
                PerfStatistics.getInstance().start(50036, "video_click_joinchannel_timecost");
                PerfStatistics.getInstance().start(50036, "live_swipe_joinchannel_timecost");
                PerfStatistics.getInstance().end(50036, "video_joinchannel_broadcast_timecost");
                if (NetUtil.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
                    PerfStatistics.getInstance().end(50036, "chn_join");
                    PerfStatistics.getInstance().end(50036, "chn_video");
                    PerfStatistics.getInstance().end(50036, "chn_voice");
                }
            } catch (Throwable e) {
                Logger.error(TAG, e);
            }
        }

        Logger.info(TAG, "joinChannel end");
    }

    // 向 Satellite 上报进频道结果
    private void joinAlbeTroForSatellite(long topSid, long subSid, String string) {
        TrackEvent event = new TrackEvent(51);
        event.addEventType("JoinChannelResNotification");
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", String.valueOf(topSid));
        map.put("ssid", String.valueOf(subSid));
        map.put("resCode", string);
        Satellite.INSTANCE.trackEvent(event, map);
    }
}
