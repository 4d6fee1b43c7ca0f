package videostream;

/**
 * The audience's video view, looked up in the registry: shows a tip over the video, or clears it
 * when given null.
 */
public interface AudienceVideoStreamCompat {
    void showTipsInVideo(CharSequence tips);
}
