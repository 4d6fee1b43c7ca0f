// Stand-in for the anchor SDK's audio filter API (tv.athena.live.streamanagerchor.AudioFilterApi): the
// voice activity detection, preview, equalizer, limiter, reverb, sound effect and voice changer settings
// of the anchor's audio; the int answers are the engine's result codes. The engine is not rebuilt: the
// anchor stand-in hands out no filter API.
package tv.athena.live.streamanagerchor;

import tv.athena.live.thunderapi.AudioFilterParams;

public interface AudioFilterApi {
    void setEnableAIVAD(boolean enable);

    void enableAudioPreview(boolean enable);

    int setEnableEqualizer(boolean enable);

    int setEnableLimiter(boolean enable);

    int setEnableReverb(boolean enable);

    int setEqGains(int[] gains);

    int setLimiterParam(AudioFilterParams.LimiterParam param);

    int setReverbExParameter(AudioFilterParams.ReverbParam param);

    void setSoundEffect(int id);

    void setVoiceChanger(int id);
}
