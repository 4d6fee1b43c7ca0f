// Stand-in for the live SDK's microphone API (tv.athena.live.streamanagerchor); the microphone is a device, see AnchorStreamStandIn.
package tv.athena.live.streamanagerchor.api;

import tv.athena.live.streamanagerchor.MicEventAdapter;
import tv.athena.live.streamanagerchor.bean.AudioRecordConfig;

public interface IMicrophoneApi {
    void setMicEventHandler(MicEventAdapter handler);

    void queryMicStatus();

    boolean isAudioCaptureEnabled();

    void enableAEC(boolean enable);

    void enableAGC(boolean enable);

    void enableAiDenoise(boolean enable);

    void enableDenoise(boolean enable);

    boolean isMicDenoise();

    boolean enableLoudspeaker(boolean enable);

    boolean isLoudspeakerEnabled();

    boolean setLoudSpeakerVolume(int volume);

    boolean setMicVolume(int volume);

    void enableMusicDetector(boolean enable);

    void enableAudioCapturePcmDataCallback(boolean enable, int sampleRate, int channel);

    void enableCaptureVolumeDisplay(int interval, int moreThanThd, int lessThanThd, int smooth);

    void setAudioRecordListener(AudioRecordListener listener);

    int startAudioRecord(AudioRecordConfig config);

    int stopAudioRecord();

    int enableLocalAudioCapture(boolean enable);

    int enableLocalAudioEncoder(boolean enable);

    int setAudioConfig(int profile, int commutMode, int scenarioMode);

    /** The observer is the plug-in's encoded-frame callback; null removes it. */
    int registerAudioEncodedFrameObserver(Object observer);
}
