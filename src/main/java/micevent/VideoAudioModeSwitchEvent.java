package micevent;

/** Posted when the room switches between video and audio mode: true for video. */
public class VideoAudioModeSwitchEvent {
    public final boolean enabled;
    public final boolean isVideoEnable;

    public VideoAudioModeSwitchEvent(boolean videoEnabled) {
        this.enabled = videoEnabled;
        this.isVideoEnable = videoEnabled;
    }
}
