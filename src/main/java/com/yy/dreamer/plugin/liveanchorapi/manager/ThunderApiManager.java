/*
 * Holds the Thunder engine API in a process-wide singleton and exposes remote audio volume and
 * mute, ear-monitor settings and audio file player creation over it. The engine is fetched from
 * ThunderManager in onLiveApiCreate, and only while the field is still null. The remote-stream and
 * player methods go through NullableWrapper, while the two ear-monitor methods pass the field to
 * EarMonitorHelper unchecked.
 */
package com.yy.dreamer.plugin.liveanchorapi.manager;

import audioplayer.AudioFilePlayer;

import androidx.annotation.NonNull;

import audio.engine.EarMonitorHelper;

import com.yy.dreamer.plugin.liveanchorapi.anchor.internal.NullableWrapper;
import com.yy.mobile.util.log.Logger;

import tv.athena.live.api.IYYLiveComponentApi;
import tv.athena.live.streambase.thunder.ThunderManager;
import tv.athena.live.thunderapi.IAthThunderEngineApi;

/**
 * 1、统一管理创建IAthThunderEngineApi实例
 * 2、与推流媒体流程有关的api，由StreamPublisherManager负责管理
 * 3、对外暴露方法，通过NullableWrapper#ifNotNullWithBack,ifNotNull去实现，无论是setter还是getter都考虑到空安全
 */
public class ThunderApiManager extends AbsLiveApiManager {
    private static final String TAG = "ThunderApiManager";
    private IAthThunderEngineApi thunderEngineApi;

    private ThunderApiManager() {
    }

    /**
     * Holder idiom: class initialization creates the single instance on the first getInstance
     * call.
     */
    private static class InstanceHolder {
        private static final ThunderApiManager INSTANCE = new ThunderApiManager();
    }

    public static ThunderApiManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static void doSetRemoteAudioStreamsVolume(long subSid, int volume, IAthThunderEngineApi thunderEngineApi) {
        // The sub-channel id is turned into its decimal string, for example 12345 becomes "12345",
        // because the engine call takes the stream id as a string.
        thunderEngineApi.setRemoteAudioStreamsVolume(subSid + "", volume);
    }

    private static void doStopRemoteAudioStream(long subSid, boolean mute, IAthThunderEngineApi thunderEngineApi) {
        thunderEngineApi.stopRemoteAudioStream(subSid + "", mute);
    }

    public AudioFilePlayer createAudioFilePlayer() {
        Logger.info(TAG, "createAthAudioFilePlayer");
        return NullableWrapper.of(thunderEngineApi).ifNotNullWithBack(IAthThunderEngineApi::createAthAudioFilePlayer);
    }

    /**
     * 设置耳返音量的大小
     */
    public void setEarMonitoringVolume(int vol) {
        Logger.info(TAG, "setEarMonitoringVolume: " + vol);
        // The field is passed even before onLiveApiCreate has set it; how a null engine is handled
        // is left to EarMonitorHelper.
        EarMonitorHelper.INSTANCE.applyEarMonitorVolume(thunderEngineApi, vol);
    }

    /**
     * 开启或关闭耳返功能
     */
    public void setEnableInEarMonitor(boolean enabled) {
        Logger.info(TAG, "setEnableInEarMonitor: " + enabled);
        EarMonitorHelper.INSTANCE.applyEarMonitorEnabled(thunderEngineApi, enabled);
    }

    /**
     * 设置某个远端音频流的音量
     */
    public void setRemoteAudioStreamsVolume(long subSid, int volume) {
        Logger.info(TAG, "setRemoteAudioStreamsVolume: " + subSid + " , " + volume);
        NullableWrapper.of(thunderEngineApi).ifNotNull(api -> doSetRemoteAudioStreamsVolume(subSid, volume, api));
    }

    /**
     * 停止或恢复接收某个远端音频流
     */
    public void stopRemoteAudioStream(long subSid, boolean mute) {
        Logger.info(TAG, "stopRemoteAudioStream: " + subSid + " , " + mute);
        NullableWrapper.of(thunderEngineApi).ifNotNull(api -> doStopRemoteAudioStream(subSid, mute, api));
    }

    @Override
    public void onLiveApiCreate(@NonNull IYYLiveComponentApi liveComponentApi) {
        super.onLiveApiCreate(liveComponentApi);
        // The null check makes initialization one-time: later calls with another component API
        // keep the first engine, and the engine is never obtained from the component argument.
        if (thunderEngineApi == null) {
            Logger.info(TAG, "init thunder api manager");
            thunderEngineApi = ThunderManager.getInstance().getThunderEngine();
        }
    }
}
