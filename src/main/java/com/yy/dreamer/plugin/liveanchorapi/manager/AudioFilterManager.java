/*
 * Keeps one shared instance that forwards voice filter settings to the AudioFilterApi taken from
 * the live component in onLiveApiCreate. Each public setter wraps the stored api in
 * NullableWrapper and hands it to a private static apply helper that makes the single SDK call.
 * Setters declared to return int pass back that call's Integer result through ifNotNullWithBack.
 * Only the sound effect and voice changer ids are also kept in fields, so their getters report the
 * last requested id whether or not an api was attached. onLiveApiCreate has to run before any
 * setter can reach the SDK, because until then the stored api is null.
 */
package com.yy.dreamer.plugin.liveanchorapi.manager;

import com.yy.dreamer.plugin.liveanchorapi.anchor.internal.NullableWrapper;
import com.yy.mobile.util.log.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.live.api.IYYLiveComponentApi;
import tv.athena.live.streamanagerchor.AudioFilterApi;
import tv.athena.live.thunderapi.AudioFilterParams;

public class AudioFilterManager extends AbsLiveApiManager {
    /**
     * Null until onLiveApiCreate assigns it from the component. Every setter reads it at call
     * time, so a later onLiveApiCreate call replaces the target without anything being registered
     * again.
     */
    private AudioFilterApi audioFilterApi;
    /**
     * These two fields hold the last ids passed to setVoiceChanger and setSoundEffect, and are 0
     * before any call. They are written before the api is consulted, so they change even when no
     * api is attached.
     */
    private int voiceChanger = 0;
    private int soundEffect = 0;

    private AudioFilterManager() {

    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialisation guarantees it is built only once.
     */
    private static class SingletonHolder {
        private final static AudioFilterManager instance = new AudioFilterManager();
    }

    public static AudioFilterManager getInstance() {
        return SingletonHolder.instance;
    }

    private static void applyAIVAD(final boolean aivad, final AudioFilterApi api) {
        api.setEnableAIVAD(aivad);
    }

    public void enableAIVAD(boolean aivad) {
        Logger.info("AudioFilterManager", "enableAIVAD = " + aivad);
        NullableWrapper.of(audioFilterApi).ifNotNull(api -> applyAIVAD(aivad, api));
    }

    private static void applyAudioPreview(final boolean enable, final AudioFilterApi api) {
        api.enableAudioPreview(enable);
    }

    public void enableAudioPreview(boolean enable) {
        NullableWrapper.of(audioFilterApi).ifNotNull(api -> applyAudioPreview(enable, api));
    }

    public int getSoundEffect() {
        return this.soundEffect;
    }

    public int getVoiceChanger() {
        return this.voiceChanger;
    }

    private static Integer applyEqualizer(final boolean equaliter, final AudioFilterApi api) {
        return api.setEnableEqualizer(equaliter);
    }

    public int setEqualizer(boolean equaliter) {
        // The boolean goes straight to setEnableEqualizer, and that method's Integer result is
        // unboxed into this int return. setLimiter, setReverb and the parameter setters below
        // follow the same shape.
        return NullableWrapper.of(audioFilterApi).ifNotNullWithBack(api -> applyEqualizer(equaliter, api));
    }

    private static Integer applyLimiter(final boolean enable, final AudioFilterApi api) {
        return api.setEnableLimiter(enable);
    }

    public int setLimiter(boolean enable) {
        return NullableWrapper.of(audioFilterApi).ifNotNullWithBack(api -> applyLimiter(enable, api));
    }

    private static Integer applyReverb(final boolean enable, final AudioFilterApi api) {
        return api.setEnableReverb(enable);
    }

    public int setReverb(boolean enable) {
        return NullableWrapper.of(audioFilterApi).ifNotNullWithBack(api -> applyReverb(enable, api));
    }

    private static Integer applyEqGains(final int[] eqGain, final AudioFilterApi api) {
        return api.setEqGains(eqGain);
    }

    public int setEqGains(@Nullable final int[] eqGain) {
        return NullableWrapper.of(audioFilterApi).ifNotNullWithBack(api -> applyEqGains(eqGain, api));
    }

    private static Integer applyLimiterParam(final AudioFilterParams.LimiterParam limiterParam, final AudioFilterApi api) {
        return api.setLimiterParam(limiterParam);
    }

    public int setLimiterParam(@Nullable final AudioFilterParams.LimiterParam limiterParam) {
        return NullableWrapper.of(audioFilterApi).ifNotNullWithBack(api -> applyLimiterParam(limiterParam, api));
    }

    private static Integer applyReverbParam(final AudioFilterParams.ReverbParam reverbParam, final AudioFilterApi api) {
        return api.setReverbExParameter(reverbParam);
    }

    public int setReverbParam(@Nullable final AudioFilterParams.ReverbParam reverbParam) {
        return NullableWrapper.of(audioFilterApi).ifNotNullWithBack(api -> applyReverbParam(reverbParam, api));
    }

    private static void applySoundEffect(final int id, final AudioFilterApi api) {
        api.setSoundEffect(id);
    }

    public void setSoundEffect(int id) {
        // Cached first, so getSoundEffect reflects the request even if the api is still null at
        // this point. setVoiceChanger below does the same.
        this.soundEffect = id;
        NullableWrapper.of(audioFilterApi).ifNotNull(api -> applySoundEffect(id, api));
    }

    private static void applyVoiceChanger(final int id, final AudioFilterApi api) {
        api.setVoiceChanger(id);
    }

    public void setVoiceChanger(int id) {
        this.voiceChanger = id;
        NullableWrapper.of(audioFilterApi).ifNotNull(api -> applyVoiceChanger(id, api));
    }

    @Override
    public void onLiveApiCreate(@NotNull IYYLiveComponentApi valreLinComponentApi) {
        super.onLiveApiCreate(valreLinComponentApi);
        // Takes the filter api from the component; from here on every setter above forwards to it.
        this.audioFilterApi = valreLinComponentApi.getAudioFilterApi();
    }
}
