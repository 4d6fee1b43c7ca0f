/*
 * Wraps the live component's publish, forward and publisher APIs in a process-wide singleton so
 * anchor code can start and stop audio, group, video and forwarded streams, query their states,
 * and push stream metadata. onLiveApiCreate must run first: it stores the component API and pulls
 * the three sub-APIs from it. Until then every API field is null, and the is...Publishing and
 * is...Pending checks return false. The audio config selector reads configProvider lazily at
 * select time, so setConfigProvider stores the provider and registers the selector on the publish
 * API. Starting audio, group or video publish posts a VAPublishEvent on AppEventBus after the
 * call.
 */
package com.yy.dreamer.plugin.liveanchorapi.manager;

import vapublish.VAPublishEvent;

import liveapi.ApiHolder;

import ServiceLocator2.ServiceLocator;

import android.content.res.Configuration;

import com.yy.common.util.AppContextHolder;
import com.yy.dreamer.plugin.liveanchorapi.anchor.internal.NullableWrapper;
import com.yy.mobile.AppEventBus;
import com.yy.mobile.util.NumberUtil;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.melvetec.MelveTecInfo;
import com.garvato.core.melvetec.AudienceVideoElraRen;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import audio.engine.PublisherApiCompat;

import tv.athena.live.api.IYYLiveComponentApi;
import tv.athena.live.api.entity.ChannelNum;
import tv.athena.live.api.stream.AbsAudioConfigSelector;
import tv.athena.live.api.stream.IAudioConfigSelector;
import tv.athena.live.api.stream.ILiveStreamForwardApi;
import tv.athena.live.api.stream.ILiveStreamPublishApi;
import tv.athena.live.api.stream.LiveConfigChangeListener;
import tv.athena.live.api.stream.PublisherEventHandlerEx;
import tv.athena.live.api.stream.param.ForwardStreamParam;
import tv.athena.live.api.stream.param.PublishStreamParam;
import tv.athena.live.streamanagerchor.api.IPublisherApi;
import tv.athena.live.streamanagerchor.bean.AnchorLiveConfigMode;
import tv.athena.live.streamanagerchor.bean.AudioState;
import tv.athena.live.streamanagerchor.bean.GroupState;
import tv.athena.live.streamanagerchor.bean.LiveConfig;
import tv.athena.live.streamanagerchor.bean.VideoEncoderType;
import tv.athena.live.streamanagerchor.bean.VideoState;
import tv.athena.live.streamanagerchor.config.AudioQualityConfig;
import tv.athena.live.streambase.api.IYLKLive;

import app.stream.listener.AudioConfigProvider;

/**
 * 管理 StreamPublisher 相关api流程
 */
public class StreamPublisherManager extends AbsLiveApiManager {
    private static final String TAG = "StreamPublisherManager";
    /**
     * Source of the audio quality JSON; while it is null the selector falls back to
     * createDefaultAudioConfig.
     */
    private AudioConfigProvider configProvider;
    /**
     * Set in onLiveApiCreate, where the three API fields below are also taken from it; all four
     * stay null before that call.
     */
    private IYYLiveComponentApi liveComponentApi;
    private ILiveStreamForwardApi forwardApi;
    private ILiveStreamPublishApi publishApi;
    private IPublisherApi publisherApi;

    /**
     * Builds a new fallback config on each call with fixed codes and a bitrate of 64; it is used
     * only when no provider is set.
     */
    private AudioQualityConfig createDefaultAudioConfig() {
        AudioQualityConfig audioConfig = new AudioQualityConfig();
        audioConfig.thunderCode = 11;
        audioConfig.serverCode = 80;
        audioConfig.bitrate = 64;
        return audioConfig;
    }

    /**
     * Selector registered on publishApi by setConfigProvider. It ignores the map argument and
     * serializes either the provider's config or the default to JSON. Because the provider is read
     * on every select call, a provider set later takes effect without re-registering.
     */
    private AbsAudioConfigSelector audioConfigSelector = new AbsAudioConfigSelector() {
        @Override
        public String select(Map map) {
            String audioConfig;
            if (configProvider != null) {
                audioConfig = JsonParser.toJson(configProvider.getAudioConfig());
            } else {
                audioConfig = JsonParser.toJson(createDefaultAudioConfig());
            }
            Logger.debug(TAG, "AudioConfig local = %s", audioConfig);
            return audioConfig;
        }
    };

    private static void doAddLiveConfigChangeListener(LiveConfigChangeListener changeListener, IYYLiveComponentApi liveComponentApi) {
        liveComponentApi.addLiveConfigChangeListener(changeListener);
    }

    private static void doAddPublisherEventHandler(PublisherEventHandlerEx handlerEx, ILiveStreamPublishApi publishApi) {
        publishApi.addPublisherEventHandler(handlerEx);
    }

    private static Integer queryCurrentQuality(IYYLiveComponentApi liveComponentApi) {
        // Quality is always read for the NORMAL config mode, whatever mode is active.
        return liveComponentApi.getCurrentQuality(AnchorLiveConfigMode.NORMAL);
    }

    private static VideoEncoderType queryVideoEncoderType(LiveConfig config, IPublisherApi publisherApi) {
        return publisherApi.getVideoEncoderType(config);
    }

    private static void doJoinMediaChannel(long sid, String ssid, String mediaId, ILiveStreamPublishApi apiWrapper) {
        apiWrapper.joinMediaChannel(sid, ssid, mediaId);
    }

    private static void doRemoveLiveConfigChangeListener(LiveConfigChangeListener listener, IYYLiveComponentApi liveComponentApi) {
        liveComponentApi.removeLiveConfigChangeListener(listener);
    }

    private static void doRemovePublisherEventHandler(PublisherEventHandlerEx publisherEventHandler, ILiveStreamPublishApi publishApi) {
        publishApi.removePublisherEventHandler(publisherEventHandler);
    }

    private static void doSetAudioConfig(IAudioConfigSelector selector, ILiveStreamPublishApi publishApi) {
        publishApi.setAudioConfig(selector);
    }

    private static Integer doStartAudioPublish(boolean syncAnchor, ILiveStreamPublishApi publishApi) {
        return publishApi.startAudioPublish(syncAnchor);
    }

    private static Integer doStartForwardChannels(ForwardStreamParam forwardStreamParam, ILiveStreamForwardApi forwardApi) {
        return forwardApi.startForwardChannels(forwardStreamParam);
    }

    private static Integer doStartAudioGroupPublish(ILiveStreamPublishApi publishApi) {
        // Group publish is always started in VIDEO_AUDIO media mode.
        return publishApi.startAudioGroupPublish(IYLKLive.MediaMode.VIDEO_AUDIO);
    }

    private static Integer doStartVideoPublish(PublishStreamParam publishStreamParam, ILiveStreamPublishApi publishApi) {
        return publishApi.startVideoPublish(publishStreamParam);
    }

    private static void doStopAllForwardChannels(ILiveStreamForwardApi forwardApi) {
        // Passes true as the flag to stop all forwards; doStopForwardChannels passes the same true
        // for a partial stop.
        forwardApi.stopAllForwardChannels(true);
    }

    private static void doStopAudioGroupPublish(boolean stopSeven, ILiveStreamPublishApi publishApi) {
        publishApi.stopAudioGroupPublish(stopSeven);
    }

    private static void doStopAudioPublish(boolean stopSeven, ILiveStreamPublishApi publishApi) {
        publishApi.stopAudioPublish(stopSeven);
    }

    private static void doStopForwardChannels(List<ChannelNum> channelNums, ILiveStreamForwardApi forwardApi) {
        forwardApi.stopForwardChannels(channelNums, true);
    }

    private StreamPublisherManager() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization guarantees that exactly one is created, even across threads.
     */
    private static class InstanceHolder {
        private static final StreamPublisherManager INSTANCE = new StreamPublisherManager();
    }

    public static StreamPublisherManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void logApiState(String message) {
        // Logs the three stream API references with each message, so a null in the log shows that
        // onLiveApiCreate has not populated them yet.
        Logger.info(TAG, message + ", mStreamForwardApi = " + forwardApi + ",mPublisherApi = " + publisherApi + ", mStreamPublishApi = " + publishApi);
    }

    public void leaveMediaChannel() {
        logApiState("leaveMediaChannel called");
        // Leaving goes through publishApi, the same API that joinMediaChannel uses to join.
        NullableWrapper.of(publishApi).ifNotNull(ILiveStreamPublishApi::leaveMediaChannel);
    }

    public void removeLiveConfigChangeListener(LiveConfigChangeListener changeListener) {
        logApiState("removeLiveConfigChangeListener called");
        NullableWrapper.of(this.liveComponentApi).ifNotNull(api -> doRemoveLiveConfigChangeListener(changeListener, api));
    }

    public void removePublisherEventHandler(@NotNull PublisherEventHandlerEx publisherEventHandler) {
        logApiState("removePublisherEventHandler called");
        NullableWrapper.of(publishApi).ifNotNull(api -> doRemovePublisherEventHandler(publisherEventHandler, api));
    }

    /**
     * Replaces whatever selector the publish API holds, including the internal one installed by
     * setConfigProvider.
     */
    public void setAudioConfigSelector(IAudioConfigSelector configSelector) {
        NullableWrapper.of(publishApi)
                .ifNotNull(api -> doSetAudioConfig(configSelector, api));
    }

    public void setConfigProvider(AudioConfigProvider configProvider) {
        // Call after onLiveApiCreate so that publishApi exists to receive the selector;
        // onLiveApiCreate itself does not register it.
        this.configProvider = configProvider;
        setAudioConfigSelector(audioConfigSelector);
    }

    /**
     * 推附加的元数据信息
     */
    public void updateExtraMetaData(Map<Short, Integer> extraMetaData) {
        // Starts from the default map built by buildMetaDataMap, then the caller's entries
        // overwrite any default with the same key. For example, passing {80: 5} replaces the
        // current-quality value stored at key 80 with 5.
        Map<Short, Integer> metaDataMap = buildMetaDataMap();
        metaDataMap.putAll(extraMetaData);
        // publishApi is used directly here, without the wrapper, so this requires onLiveApiCreate
        // to have run.
        publishApi.setExtraMetaData(metaDataMap);
    }

    /**
     * 开始推行业音频流
     */
    public int startAudioPublish(boolean syncAnchor) {
        logApiState("startAudioPublish called");
        int result = NullableWrapper.of(publishApi).ifNotNullWithBack(api -> doStartAudioPublish(syncAnchor, api));
        // The event is posted after the start call, whatever result it returned.
        AppEventBus.getDefault().post(new VAPublishEvent());
        return result;
    }

    public int startForwardChannels(@NotNull ForwardStreamParam forwardStreamParam) {
        logApiState("startForwardChannels called, forwardStreamParam = " + forwardStreamParam);
        int result = NullableWrapper.of(forwardApi).ifNotNullWithBack(api -> doStartForwardChannels(forwardStreamParam, api));
        return result;
    }

    public void startPublishAudioToGroup() {
        // The result is only logged, not returned, unlike startAudioPublish and startVideoPublish.
        int result = NullableWrapper.of(publishApi).ifNotNullWithBack(api -> doStartAudioGroupPublish(api));
        logApiState("startPublishAudioToGroup called, result = " + result);
        AppEventBus.getDefault().post(new VAPublishEvent());
    }

    public int startVideoPublish(@NotNull PublishStreamParam publishStreamParam) {
        logApiState("startVideoPublish called, publishStreamParam = " + publishStreamParam);
        int result = NullableWrapper.of(publishApi).ifNotNullWithBack(api -> doStartVideoPublish(publishStreamParam, api));
        AppEventBus.getDefault().post(new VAPublishEvent());
        return result;
    }

    public void stopAllForwardChannels() {
        logApiState("stopAllForwardChannels called");
        NullableWrapper.of(forwardApi).ifNotNull(api -> doStopAllForwardChannels(api));
    }

    public void stopAudioGroupPublish(boolean stopSeven) {
        NullableWrapper.of(publishApi).ifNotNull(api -> doStopAudioGroupPublish(stopSeven, api));
    }

    /**
     * Uses the no-argument stopAudioPublish; stopAudioPublishWithFlag passes stopSeven explicitly
     * instead.
     */
    public void stopAudioPublish() {
        logApiState("stopAudioPublish called");
        logApiState("#音频态#停止推A流");
        NullableWrapper.of(publishApi).ifNotNull(ILiveStreamPublishApi::stopAudioPublish);
    }

    public void stopAudioPublishWithFlag(boolean stopSeven) {
        NullableWrapper.of(publishApi).ifNotNull(api -> doStopAudioPublish(stopSeven, api));
    }

    public void stopForwardChannels(@NotNull List<ChannelNum> channels) {
        logApiState("stopForwardChannels called, ChannelNum = " + channels);
        NullableWrapper.of(forwardApi).ifNotNull(api -> doStopForwardChannels(channels, api));
    }

    public void stopPublishAudioToGroup() {
        logApiState("stopPublishAudioToGroup called stopG");
        logApiState("#音频态#停止推G流");
        // The no-argument group stop; stopAudioGroupPublish passes stopSeven explicitly instead.
        NullableWrapper.of(publishApi).ifNotNull(ILiveStreamPublishApi::stopAudioGroupPublish);
    }

    public void stopVideoPublish() {
        // Fast access on the video API is disabled before the publish stream is stopped, and this
        // happens even when publishApi is null.
        ApiHolder.INSTANCE.getVideoApi().enableFastAccess(false);
        logApiState("stopVideoPublish called");
        NullableWrapper.of(publishApi).ifNotNull(ILiveStreamPublishApi::stopVideoPublish);
    }

    /**
     * 停止录像
     */
    public void stopVideoServerRecord() {
        Logger.info(TAG, "vsr==stopVideoServerRecord called");
        // Passes the raw publisherApi field to PublisherApiCompat without the NullableWrapper
        // guard used by the other methods.
        PublisherApiCompat.INSTANCE.stopVideoServerRecord(publisherApi);
    }

    public void updateBuzInfo(Map<String, Object> buzInfo) {
        Logger.info(TAG, "updateBuzInfo called, buzInfo = " + buzInfo);
        // Calls publishApi directly, so this needs onLiveApiCreate to have run.
        publishApi.updateBuzInfo(buzInfo);
    }

    public void addLiveConfigChangeListener(LiveConfigChangeListener changeListener) {
        logApiState("addLiveConfigChangeListener called");
        NullableWrapper.of(liveComponentApi).ifNotNull(api -> doAddLiveConfigChangeListener(changeListener, api));
    }

    public void addPublisherEventHandler(@NotNull PublisherEventHandlerEx publisherEventHandler) {
        logApiState("addPublisherEventHandler called");
        NullableWrapper.of(publishApi).ifNotNull(api -> doAddPublisherEventHandler(publisherEventHandler, api));
    }

    public AudioState getAudioState() {
        logApiState("getAudioState called");
        return NullableWrapper.of(publisherApi).ifNotNullWithBack(IPublisherApi::getAudioState);
    }

    public LiveConfig getCurrentLiveConfig() {
        logApiState("getCurrentLiveConfig called");
        return NullableWrapper.of(liveComponentApi).ifNotNullWithBack(IYYLiveComponentApi::getCurrentLiveConfig);
    }

    public int getCurrentQuality() {
        logApiState("getCurrentQuality called");
        // The Integer from queryCurrentQuality is unboxed into the int return value.
        return NullableWrapper.of(liveComponentApi).ifNotNullWithBack(api -> queryCurrentQuality(api));
    }

    public VideoEncoderType getVideoEncoderType() {
        // Reads the current live config first, because the encoder type is resolved for a given
        // config.
        LiveConfig config = NullableWrapper.of(liveComponentApi).ifNotNullWithBack(IYYLiveComponentApi::getCurrentLiveConfig);
        return NullableWrapper.of(publisherApi).ifNotNullWithBack(api -> queryVideoEncoderType(config, api));
    }

    public VideoState getVideoState() {
        logApiState("getVideoState called");
        return NullableWrapper.of(publisherApi).ifNotNullWithBack(IPublisherApi::getVideoState);
    }

    /**
     * 判断是否处于A流状态
     */
    public boolean isAudioPublishing() {
        // Both APIs must be set, even though only publisherApi is queried; otherwise the check
        // reports false.
        if (publisherApi == null || publishApi == null) {
            return false;
        }
        AudioState audioState = publisherApi.getAudioState();
        logApiState("isAudioPublishing called, audioState=" + audioState);
        return AudioState.Publishing.equals(audioState);
    }

    /**
     * 判断是否处于G流状态
     */
    public boolean isGroupPublishing() {
        if (publisherApi == null || publishApi == null) {
            return false;
        }
        GroupState groupState = publisherApi.getGroupState();
        logApiState("isGroupPublishing called, groupState=" + groupState);
        return GroupState.Publishing.equals(groupState);
    }

    /**
     * 判断音频或视频是否处于 Pending 状态
     */
    public boolean isAudioOrVideoPending() {
        if (publisherApi == null || publishApi == null) {
            return false;
        }
        AudioState audioState = publisherApi.getAudioState();
        VideoState videoState = publisherApi.getVideoState();
        logApiState("isVAPending called, audioState=" + audioState + ", videoState = " + videoState);
        // A Pending state in either audio or video counts. Group state is not read here, unlike
        // isAnyPending.
        return AudioState.Pending.equals(audioState) || VideoState.Pending.equals(videoState);
    }

    /**
     * 判断音频、视频或G流是否处于 Pending 状态
     */
    public boolean isAnyPending() {
        if (publisherApi == null || publishApi == null) {
            return false;
        }
        AudioState audioState = publisherApi.getAudioState();
        GroupState groupState = publisherApi.getGroupState();
        VideoState videoState = publisherApi.getVideoState();
        logApiState("isVAPending called, audioState=" + audioState + ", groupState = " + groupState + ", videoState = " + videoState);
        // True if any of the three states is Pending; the states are read separately, so they may
        // not come from one instant.
        return AudioState.Pending.equals(audioState) || GroupState.Pending.equals(groupState) || VideoState.Pending.equals(videoState);
    }

    /**
     * 判断音频或视频是否处于 Publishing 状态
     */
    public boolean isAudioOrVideoPublishing() {
        if (publisherApi == null || publishApi == null) {
            return false;
        }
        AudioState audioState = publisherApi.getAudioState();
        VideoState videoState = publisherApi.getVideoState();
        logApiState("isVAPublishing called, audioState=" + audioState + ", videoState = " + videoState);
        // Group publishing is ignored here; use isAnyPublishing to include it.
        return AudioState.Publishing.equals(audioState) || VideoState.Publishing.equals(videoState);
    }

    /**
     * 判断音频、视频或G流是否处于 Publishing 状态
     */
    public boolean isAnyPublishing() {
        if (publisherApi == null || publishApi == null) {
            return false;
        }
        AudioState audioState = publisherApi.getAudioState();
        GroupState groupState = publisherApi.getGroupState();
        VideoState videoState = publisherApi.getVideoState();
        logApiState("isVAPublishing called, audioState=" + audioState + ", groupState = " + groupState + ", videoState = " + videoState);
        return AudioState.Publishing.equals(audioState) || GroupState.Publishing.equals(groupState) || VideoState.Publishing.equals(videoState);
    }


    /**
     * 准备进入媒体频道
     */
    public void joinMediaChannel(long uid, @NotNull String topSid, @NotNull String subSid) {
        logApiState("joinMediaChannel called, uid = " + uid + ", topSid = " + topSid + ", subSid = " + subSid);
        // The arguments are renamed on the way down: uid, topSid and subSid become sid, ssid and
        // mediaId in the underlying joinMediaChannel call.
        NullableWrapper.of(publishApi).ifNotNull(api -> doJoinMediaChannel(uid, topSid, subSid, api));
    }


    private void mergeDefaultMetaData(Map<Short, Integer> metaData) {
        if (metaData != null && !metaData.isEmpty()) {
            Map<Short, Integer> defaultData = buildMetaDataMap();
            defaultData.putAll(metaData);
        }
    }


    /**
     * Builds a new map of short keys to int values from the current quality, the encoder type, the
     * screen orientation and the MelveTecInfo stream meta. It dereferences publisherApi and
     * liveComponentApi directly, so it requires onLiveApiCreate to have run.
     */
    private Map<Short, Integer> buildMetaDataMap() {
        Map<Short, Integer> metaData = new HashMap<>(32);
        // The current quality is stored at key 80 and also decides key 105 below.
        int version = getCurrentQuality();
        metaData.put((short) 80, version);
        int actidType = 0;
        short actidKey = 81;
        metaData.put(actidKey, actidType);
        metaData.put((short) 92, 0);
        // Key 46 is 1 only when the encoder for the current live config is HARD_ENCODER_H265, and
        // 0 otherwise.
        boolean useH265 = VideoEncoderType.HARD_ENCODER_H265.equals(publisherApi.getVideoEncoderType(liveComponentApi.getCurrentLiveConfig()));
        if (useH265) {
            metaData.put((short) 46, 1);
        } else {
            metaData.put((short) 46, 0);
        }
        // Key 105 is written only for quality 1 (value 0) or quality 2 or 3 (value 1). Any other
        // quality, such as 0 or 4, leaves key 105 absent from the map.
        if (version == 1) {
            metaData.put((short) 105, 0);
        } else if (version == 2 || version == 3) {
            metaData.put((short) 105, 1);
        }
        metaData.put((short) 100, 0);
        metaData.put((short) 82, 0);
        metaData.put((short) 84, 0);
        metaData.put((short) 85, 0);
        metaData.put((short) 83, 0);
        metaData.remove((short) 86);
        // Orientation comes from the app context's current configuration. Portrait gives screen
        // type 1, width type 1 and height type 0; any other value, landscape or undefined, gives
        // 0, 0 and 1.
        int orientation = AppContextHolder.getAppContext().getContext().getResources().getConfiguration().orientation;
        boolean verticalScreen = orientation == Configuration.ORIENTATION_PORTRAIT;
        int screenType = verticalScreen ? 1 : 0;
        int screenWidthType = verticalScreen ? 1 : 0;
        int screenHeightType = verticalScreen ? 0 : 1;
        // Assumes the service returns a non-null MelveTecInfo; a null here would throw.
        MelveTecInfo melveTecInfo = ((AudienceVideoElraRen) ServiceLocator.getService(AudienceVideoElraRen.class)).getCurrentMelveTecInfo();
        // Picks the vertical or horizontal stream meta string to match that orientation.
        String streamMeta = verticalScreen ? melveTecInfo.verticalStreamMeta : melveTecInfo.horizontalStreamMeta;
        if (streamMeta != null && streamMeta.length() > 0) {
            // A non-empty meta string overrides the width and height types with its tens and units
            // digits. For example, "12" parses to 12, giving width 12/10%10 = 1 and height 12%10 =
            // 2, while "305" gives width 0 and height 5. Screen type at key 102 still follows
            // orientation only.
            int intStreamMeta = NumberUtil.parseInt(streamMeta);
            screenWidthType = intStreamMeta / 10 % 10;
            screenHeightType = intStreamMeta % 10;
        }
        short vertical = 102;
        short screenWidth = 103;
        short screenHeight = 104;
        metaData.put(vertical, screenType);
        metaData.put(screenWidth, screenWidthType);
        metaData.put(screenHeight, screenHeightType);
        return metaData;
    }

    /**
     * Stores the component API and caches the forward, publish and publisher sub-APIs that every
     * other method reads. A repeated call replaces all four fields with the new component's APIs.
     */
    @Override
    public void onLiveApiCreate(@NotNull IYYLiveComponentApi liveComponentApi) {
        super.onLiveApiCreate(liveComponentApi);
        this.liveComponentApi = liveComponentApi;
        forwardApi = liveComponentApi.getLiveStreamForwardApi();
        publishApi = liveComponentApi.getLiveStreamPublishApi();
        publisherApi = liveComponentApi.getPublisherApi();
    }

}
