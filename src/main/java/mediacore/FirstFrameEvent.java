package mediacore;

/**
 * The audience side of the media core, as the channel and the mic cards ask it: the video streams
 * being received and whose stream is shown, and switching the channel's voice on or off.
 */
public interface FirstFrameEvent {

    int getStreamListSize();

    long getVideoStreamUid();

    void switchVoice(boolean open);
}
