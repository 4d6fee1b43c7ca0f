/*
 * Keeps one shared instance between app code and the live SDK's microphone and publisher apis.
 * onLiveApiCreate stores those apis and registers an inner MicEventHandler whose callbacks route
 * back into this object. Mic state, music detection, capture volume and capture data reach the
 * registered AudioMicListeners. Route, mic state, music detection and capture volume are also
 * posted on EventBus, while capture status is only logged. Outbound calls (volumes, AEC, AGC,
 * denoise, loudspeaker, recording, PCM capture) go through NullableWrapper and a private static
 * apply helper. Volumes, route, mic state and the last-open flag are cached in fields, so their
 * getters answer without querying the SDK.
 */
package com.yy.dreamer.plugin.liveanchorapi.manager;

import app.stream.listener.AudioDataListener;
import app.stream.listener.AudioMicListener;

import app.stream.model.AudioRecordConfig2;
import app.stream.model.AudioRecordListener2;
import app.stream.model.MicState;

import app.model.BooleanWrapper;
import app.model.IntWrapper;

import event.AudioCaptureVolumeEvent;
import micevent.MicStateEvent;

import audio.engine.AudioCaptureStatusListener;

import android.annotation.SuppressLint;

import com.yy.dreamer.plugin.liveanchorapi.anchor.internal.NullableWrapper;
import com.yy.mobile.EventBus;
import com.yy.mobile.sdkwrapper.flowmanagement.api.mic.SampleRate;
import com.yy.mobile.util.log.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

import tv.athena.live.api.IYYLiveComponentApi;
import tv.athena.live.api.stream.ILiveStreamPublishApi;
import tv.athena.live.streamanagerchor.AudioCaptureCallback;
import tv.athena.live.streamanagerchor.MicEventAdapter;
import tv.athena.live.streamanagerchor.api.AudioRecordListener;
import tv.athena.live.streamanagerchor.api.AudioRecordState;
import tv.athena.live.streamanagerchor.api.IMicrophoneApi;
import tv.athena.live.streamanagerchor.api.IPublisherApi;
import tv.athena.live.streamanagerchor.bean.AudioMicCaptureDataInfo;
import tv.athena.live.streamanagerchor.bean.AudioRecordConfig;
import tv.athena.live.streamanagerchor.bean.AudioState;
import tv.athena.live.streamanagerchor.bean.GroupState;

/**
 * Implements AudioCaptureStatusListener, so its onAudioCaptureStatus, onAudioCaptureVolume and
 * onAudioMicCaptureDataInfo methods are also the targets that MicEventHandler forwards to.
 */
public class MicManager extends AbsLiveApiManager implements AudioCaptureStatusListener {
    private static final String TAG = "DreamerMicManager";
    private IMicrophoneApi microphoneApi;
    private IPublisherApi publisherApi;
    private ILiveStreamPublishApi liveStreamPublishApi;
    /**
     * CopyOnWriteArrayList lets listeners be added or removed while a callback loop over this list
     * is running. Each loop works on the snapshot taken when it started.
     */
    private List<AudioMicListener> micStateListeners = new CopyOnWriteArrayList<>();
    /**
     * Mirrors the last status from onMicState; isMicOpened treats 1 as open.
     */
    private int micState = 2; // 初始化为 Closed
    private boolean musicDetected = false;
    private AudioDataListener audioDataReceiver;
    private int loudspeakerVolume = 100;
    private int micVolume = 100;
    private int audioRoute = -1; //初始化为-1表客户端并未调用
    /**
     * Only written by setLastMicOpen and read by isLastMicOpen; no SDK event in this class changes
     * it.
     */
    private boolean lastMicOpen = false;

    @SuppressLint("CheckResult")
    private MicManager() {

    }

    private void logDebug(final String msg) {
        Logger.info(TAG, msg);
    }

    /**
     * Called from MicEventHandler.onAudioRoute. It stores the route so getAudioRoute stops
     * returning -1, then posts the route wrapped in IntWrapper for EventBus subscribers. No
     * AudioMicListener is told about it.
     */
    private void onAudioRouteChanged(final int route) {
        Logger.info(TAG, "onAudioRoute：" + route);
        audioRoute = route;
        EventBus.getDefault().post(new IntWrapper(route));
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * guarantees a single instance.
     */
    private static class SingletonHolder {
        private final static MicManager instance = new MicManager();
    }

    public static MicManager getInstance() {
        return SingletonHolder.instance;
    }

    //获取本地麦克风关闭还是打开状态
    public void queryMicState() {
        Logger.info(TAG, "queryMicState called"); // 打印日志，表示方法被调用
        NullableWrapper.of(microphoneApi).ifNotNull(IMicrophoneApi::queryMicStatus); // 安全地调用 microphoneApi 的 queryMicStatus 方法
    }

    public void addMicListener(AudioMicListener audioMicListener) {
        // The contains check keeps one entry per listener (by equals), so a listener added twice
        // still gets each callback once.
        if (!micStateListeners.contains(audioMicListener)) {
            this.micStateListeners.add(audioMicListener);
        }
    }

    private static void applyAudioRecordListener(final AudioRecordListener audioRecordListener, final IMicrophoneApi api) {
        api.setAudioRecordListener(audioRecordListener);
    }

    /**
     * Translates the SDK's AudioRecordState into the plugin's own enum of the same name. A null
     * listener is ignored. Any state other than BEGIN, END or ERROR returns without a call, so the
     * plugin only ever sees those three.
     */
    private static void dispatchAudioRecordState(final AudioRecordListener2 audioRecordListener2, final AudioRecordState audioRecordState, final int errorCode) {
        if (audioRecordListener2 != null) {
            final com.yy.dreamer.plugin.liveanchorapi.entity.AudioRecordState outer;
            if (audioRecordState == AudioRecordState.BEGIN) {
                outer = com.yy.dreamer.plugin.liveanchorapi.entity.AudioRecordState.BEGIN;
            } else if (audioRecordState == AudioRecordState.END) {
                outer = com.yy.dreamer.plugin.liveanchorapi.entity.AudioRecordState.END;
            } else {
                if (audioRecordState != AudioRecordState.ERROR) {
                    return;
                }
                outer = com.yy.dreamer.plugin.liveanchorapi.entity.AudioRecordState.ERROR;
            }
            audioRecordListener2.onAudioRecordState(outer, errorCode);
        }
    }

    public void setRecordListener(final AudioRecordListener2 audioRecordListener2) {
        // The lambda captures the caller's listener so SDK record events pass through
        // dispatchAudioRecordState. Nothing stores it for a later onLiveApiCreate, so it has to be
        // set after the microphone api exists.
        final AudioRecordListener audioRecordListener = (state, errorCode) -> {
            dispatchAudioRecordState(audioRecordListener2, state, errorCode);
        };
        NullableWrapper.of(microphoneApi).ifNotNull(api -> applyAudioRecordListener(audioRecordListener, api));
    }

    private static Boolean applyLoudSpeakerVolume(final int volume, final IMicrophoneApi api) {
        return api.setLoudSpeakerVolume(volume);
    }

    private static Boolean applyMicVolume(final int volume, final IMicrophoneApi api) {
        return api.setMicVolume(volume);
    }

    private static Integer applyStartAudioRecord(final AudioRecordConfig audioRecordConfig, final IMicrophoneApi api) {
        return api.startAudioRecord(audioRecordConfig);
    }

    private static Integer applyStopAudioRecord(final IMicrophoneApi api) {
        return api.stopAudioRecord();
    }

    /**
     * Plain flag store for callers to remember whether the mic was open; read back by
     * isLastMicOpen.
     */
    public void setLastMicOpen(boolean lastMicOpen) {
        Logger.info(TAG, "setLastMicOpen " + lastMicOpen);
        this.lastMicOpen = lastMicOpen;
    }

    /**
     * 设置扬声器播放音量。
     * @param volume 音量
     */
    public boolean setLoudSpeakerVolume(final int volume) {
        logDebug("setLoudSpeakerVolume called, volume = " + volume);
        // Cached before the SDK call, so getLoudspeakerVolume returns the requested value whatever
        // the api does with it.
        loudspeakerVolume = volume;
        return NullableWrapper.of(microphoneApi).ifNotNullWithBack(api -> applyLoudSpeakerVolume(volume, api));
    }

    public boolean setMicVolume(final int volume) {
        Logger.error(TAG, "setMicVolume", new IllegalArgumentException("setMicVolume"));
        logDebug("setMicVolume called, volume = " + volume);
        logDebug("#音频态#设置麦克风音量：" + volume);
        micVolume = volume;
        // Rebuilds the current mic state, which this call does not change, and announces it again
        // to every listener and on EventBus. A volume change therefore reaches observers as a mic
        // state update; for example, with micState 2 they receive value 2 again.
        final MicState micState = new MicState();
        micState.value = this.micState;
        final Iterator<AudioMicListener> iterator = micStateListeners.iterator();
        while (iterator.hasNext()) { // 迭代所有监听者
            final AudioMicListener audioMicListener = iterator.next();
            audioMicListener.onMicState(micState);
        }
        EventBus.getDefault().post(new MicStateEvent(this.micState));
        // The SDK's Boolean result is unboxed into the return value.
        return NullableWrapper.of(microphoneApi).ifNotNullWithBack(api -> applyMicVolume(volume, api));
    }

    public int startAudioRecord(final AudioRecordConfig2 audioRecordConfig2) {
        // Copies only path, quality, sample rate and saver mode from the plugin config into the
        // SDK's AudioRecordConfig.
        final AudioRecordConfig audioRecordConfig3 = new AudioRecordConfig(audioRecordConfig2.getFilePath());
        audioRecordConfig3.setQuality(audioRecordConfig2.getQuality());
        audioRecordConfig3.setSampleRate(audioRecordConfig2.getSampleRate());
        audioRecordConfig3.setSaverMode(audioRecordConfig2.getSaverMode());
        return NullableWrapper.of(microphoneApi).ifNotNullWithBack(api -> applyStartAudioRecord(audioRecordConfig3, api));
    }

    public int stopAudioRecord() {
        return NullableWrapper.of(microphoneApi).ifNotNullWithBack(api -> applyStopAudioRecord(api));
    }

    public void removeMicListener(AudioMicListener audioMicListener) {
        this.micStateListeners.remove(audioMicListener);
    }

    private static void applyAec(final boolean enable, final IMicrophoneApi api) {
        api.enableAEC(enable);
    }

    public void enableAEC(boolean enable) {
        logDebug("enableAEC called, enable = " + enable);
        NullableWrapper.of(microphoneApi).ifNotNull(api -> applyAec(enable, api));
    }

    private static void applyAgc(final boolean enable, final IMicrophoneApi api) {
        api.enableAGC(enable);
    }

    public void enableAGC(boolean enable) {
        logDebug("enableAGC called, enable = " + enable);
        NullableWrapper.of(microphoneApi).ifNotNull(api -> applyAgc(enable, api));
    }

    private static void applyAiDenoise(final boolean enable, final IMicrophoneApi api) {
        api.enableAiDenoise(enable);
    }

    public void enableDenoise(boolean enable) {
        logDebug("enableDenoise called, enable = " + enable);
        // Calls the SDK's AI denoise switch; enableDenoiseEffect below calls the plain
        // enableDenoise instead.
        NullableWrapper.of(microphoneApi).ifNotNull(api -> applyAiDenoise(enable, api));
    }

    private static void applyPcmCallback(final boolean enable, final SampleRate mSampleRate, final IMicrophoneApi api) {
        // Passes the numeric rate unwrapped from SampleRate, with 1 as the third argument.
        api.enableAudioCapturePcmDataCallback(enable, mSampleRate.getSampleRate(), 1);
    }

    public void enableAudioCapturePcmData(final boolean enable, final SampleRate mSampleRate, final AudioDataListener audioDataReceiver) {
        Logger.info("DreamerMicManager", "enableAudioCapturePcmData:" + enable);
        // The receiver is replaced even when enable is false, and onAudioMicCaptureDataInfo
        // delivers to whichever receiver was stored last. Disabling therefore does not clear it;
        // passing null stops delivery here.
        this.audioDataReceiver = audioDataReceiver;
        NullableWrapper.of(microphoneApi).ifNotNull(api -> applyPcmCallback(enable, mSampleRate, api));
    }

    private static void applyVolumeDisplay(final int interval, final IMicrophoneApi api) {
        api.enableCaptureVolumeDisplay(interval, 0, 0, 0);
    }

    public void enableCaptureVolumeDisplay(boolean enable) {
        logDebug("enableCaptureVolumeDisplay called, enable = " + enable);
        // Maps the switch to the SDK's interval argument: 200 when enabling, 0 when disabling. The
        // other three arguments are always 0.
        final int interval = enable ? 200 : 0;
        NullableWrapper.of(microphoneApi).ifNotNull(api -> applyVolumeDisplay(interval, api));
    }

    private static void applyDenoise(final boolean enable, final IMicrophoneApi api) {
        api.enableDenoise(enable);
    }

    public void enableDenoiseEffect(boolean enable) {
        logDebug("enableDenoise called, enable = " + enable);
        NullableWrapper.of(microphoneApi).ifNotNull(api -> applyDenoise(enable, api));
    }

    private static Boolean applyLoudspeaker(final boolean enable, final IMicrophoneApi api) {
        return api.enableLoudspeaker(enable);
    }

    public void enableLoudspeaker(boolean enable) {
        logDebug("enableLoudspeaker called, enable = " + enable);
        // The Boolean returned by enableLoudspeaker is discarded; isLoudspeakerEnabled is the way
        // to read the state back.
        NullableWrapper.of(microphoneApi).ifNotNullWithBack(api -> applyLoudspeaker(enable, api));
    }

    private static void applyMusicDetector(final boolean enable, final IMicrophoneApi api) {
        api.enableMusicDetector(enable);
    }

    public void enableMusicDetector(boolean enable) {
        logDebug("enableMusicDetector called, enable = " + enable);
        NullableWrapper.of(microphoneApi).ifNotNull(api -> applyMusicDetector(enable, api));
    }

    public int getAudioRoute() {
        return audioRoute;
    }

    public int getLoudspeakerVolume() {
        return loudspeakerVolume;
    }

    public IMicrophoneApi getMicrophoneApi(){
        return this.microphoneApi;
    }

    public int getVirtualMicVolume() {
        logDebug("getVirtualMicVolume called, volume = " + micVolume);
        return micVolume;
    }

    public boolean isAudioCaptureEnabled() {
        // Queried from the SDK on each call rather than cached; the wrapper's result is unboxed to
        // boolean.
        final boolean result = NullableWrapper.of(microphoneApi).ifNotNullWithBack(IMicrophoneApi::isAudioCaptureEnabled);
        logDebug("isAudioCaptureEnabled called, result = " + result);
        return result;
    }

    public boolean isLastMicOpen() {
        return this.lastMicOpen;
    }

    public boolean isLoudspeakerEnabled() {
        final boolean enable = NullableWrapper.of(microphoneApi).ifNotNullWithBack(IMicrophoneApi::isLoudspeakerEnabled);
        logDebug("isLoudspeakerEnabled called, enable = " + enable);
        return enable;
    }

    public boolean isMicDenoise() {
        final boolean result = NullableWrapper.of(microphoneApi).ifNotNullWithBack(IMicrophoneApi::isMicDenoise);
        logDebug("isMicDenoise called, result = " + result);
        return result;
    }

    public boolean isMicOpened() {
        // Reads publisherApi directly, without NullableWrapper, so onLiveApiCreate must have run
        // first.
        final AudioState audioState = publisherApi.getAudioState();
        final GroupState groupState = publisherApi.getGroupState();
        logDebug("isMicOpened called, audioState = " + audioState + ", groupState = " + groupState + ", mMicState = " + micState);
        // Any one of three signals counts as open: audio publishing, group publishing, or a last
        // mic state of 1. For example, with neither state Publishing but micState 1, the result is
        // still true.
        return audioState == AudioState.Publishing || groupState == GroupState.Publishing || micState == 1;
    }

    public boolean isMicPublishing() {
        final AudioState audioState = NullableWrapper.of(publisherApi).ifNotNullWithBack(IPublisherApi::getAudioState);
        final GroupState groupState = NullableWrapper.of(publisherApi).ifNotNullWithBack(IPublisherApi::getGroupState);
        // Needs a Publishing or Pending state on at least one channel, and isMicOpened as well.
        // For example, audioState Pending with micState 1 gives true. audioState Pending with
        // micState 2 and no Publishing state gives false, because isMicOpened fails.
        final boolean result = (audioState == AudioState.Publishing || audioState == AudioState.Pending
                || groupState == GroupState.Publishing || groupState == GroupState.Pending) && isMicOpened();
        logDebug("isMicOpened called, audioState = " + audioState + " groupState = " + groupState + " result = " + result);
        return result;
    }

    @Override
    public void onAudioCaptureStatus(final int status) {
        Logger.infoFormat(TAG, "onAudioCaptureStatus status:%d", new Object[]{status});
    }

    @Override
    public void onAudioCaptureVolume(final int totalAudioLevel, final int micVolume, final int virtualMicVolume) {
        // Each AudioMicListener is used here as an AudioCaptureCallback, so every registered mic
        // listener also gets the raw volume triple.
        for (final AudioCaptureCallback audioMicrophoneCapture : micStateListeners) {
            audioMicrophoneCapture.onAudioCaptureVolume(totalAudioLevel, micVolume, virtualMicVolume);
        }
        // Only virtualMicVolume goes onto EventBus; totalAudioLevel and micVolume reach the
        // listeners alone.
        final AudioCaptureVolumeEvent mEvent = new AudioCaptureVolumeEvent(virtualMicVolume);
        EventBus.getDefault().post(mEvent);
    }

    @Override
    public void onAudioMicCaptureDataInfo(final AudioMicCaptureDataInfo audioMicCaptureDataInfo) {
        for (final AudioCaptureCallback audioMicrophoneCapture : micStateListeners) {
            audioMicrophoneCapture.onAudioMicCaptureDataInfo(audioMicCaptureDataInfo);
        }
        // The receiver set by enableAudioCapturePcmData gets the same capture data object after
        // the listeners.
        if (audioDataReceiver != null) {
            audioDataReceiver.onReceiveData(audioMicCaptureDataInfo);
        }
    }

    @Override
    public void onLiveApiCreate(@NotNull IYYLiveComponentApi valreLinComponentApi) {
        super.onLiveApiCreate(valreLinComponentApi);
        // Replaces any previously held apis. microphoneApi is dereferenced directly below, so the
        // component must supply one.
        microphoneApi = valreLinComponentApi.getMicrophoneApi();
        publisherApi = valreLinComponentApi.getPublisherApi();
        liveStreamPublishApi = valreLinComponentApi.getLiveStreamPublishApi();
        // Registers a fresh handler each time this runs; from then on SDK mic events flow through
        // MicEventHandler into this class.
        microphoneApi.setMicEventHandler(new MicEventHandler());
    }

    public void onMicState(int status) {
        Logger.info(TAG, "onMicState = " + (status == 1 ? "Opened" : "Closed"));
        // Stored before notification, so a listener that calls isMicOpened during the callback
        // sees the new status.
        this.micState = status;
        MicState micState = new MicState();
        micState.value = status;
        for (final AudioMicListener audioMicListener : micStateListeners) {
            audioMicListener.onMicState(micState);
        }
        EventBus.getDefault().post(new MicStateEvent(status));
    }

    public void onMusicDetectResult(boolean result) {
        Logger.info(TAG, "onMusicDetectResult = " + result);
        // Cached, then forwarded unchanged to listeners and posted on EventBus wrapped in
        // BooleanWrapper.
        this.musicDetected = result;
        for (final AudioMicListener audioMicListener : micStateListeners) {
            audioMicListener.onMusicDetectResult(musicDetected);
        }
        EventBus.getDefault().post(new BooleanWrapper(result));
    }

    /**
     * Inner adapter that lands the SDK callbacks on the singleton's methods without adding logic.
     * onAudioRoute goes to onAudioRouteChanged, which has no listener fan-out.
     */
    private class MicEventHandler extends MicEventAdapter {

        @Override
        public void onAudioRoute(int audioRoute) {
            MicManager.this.onAudioRouteChanged(audioRoute);
        }

        @Override
        public void onAudioCaptureStatus(int status) {
            MicManager.this.onAudioCaptureStatus(status);
        }

        @Override
        public void onAudioCaptureVolume(int totalAudioLevel, int micVolume, int virtualMicVolume) {
            MicManager.this.onAudioCaptureVolume(totalAudioLevel, micVolume, virtualMicVolume);
        }

        @Override
        public void onAudioMicCaptureDataInfo(AudioMicCaptureDataInfo audioMicCaptureDataInfo) {
            MicManager.this.onAudioMicCaptureDataInfo(audioMicCaptureDataInfo);
        }

        @Override
        public void onMicState(int status) {
            MicManager.this.onMicState(status);
        }

        @Override
        public void onMusicDetectResult(boolean result) {
            MicManager.this.onMusicDetectResult(result);
        }
    }
}
