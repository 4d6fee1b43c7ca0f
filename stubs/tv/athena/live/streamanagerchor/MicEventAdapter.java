// Stand-in for the live SDK's anchor-side stream microphone event handler (tv.athena.live.streamanagerchor): every event is ignored unless overridden.
package tv.athena.live.streamanagerchor;

import tv.athena.live.streamanagerchor.bean.AudioMicCaptureDataInfo;

public class MicEventAdapter {
    public void onAudioRoute(int audioRoute) {
    }

    public void onAudioCaptureStatus(int status) {
    }

    public void onAudioCaptureVolume(int totalAudioLevel, int micVolume, int virtualMicVolume) {
    }

    public void onAudioMicCaptureDataInfo(AudioMicCaptureDataInfo info) {
    }

    public void onMicState(int status) {
    }

    public void onMusicDetectResult(boolean result) {
    }
}
