// Stand-in for the live SDK's anchor-side stream microphone capture callback (tv.athena.live.streamanagerchor).
package tv.athena.live.streamanagerchor;

import tv.athena.live.streamanagerchor.bean.AudioMicCaptureDataInfo;

public interface AudioCaptureCallback {
    default void onAudioCaptureVolume(int totalAudioLevel, int micVolume, int virtualMicVolume) {
    }

    default void onAudioMicCaptureDataInfo(AudioMicCaptureDataInfo info) {
    }
}
