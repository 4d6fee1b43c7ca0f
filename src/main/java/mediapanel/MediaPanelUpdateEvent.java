package mediapanel;

/** Posted when playing in the media panel failed, so the panel updates. */
public class MediaPanelUpdateEvent {
}
