package streamevent;

/** Posted when the live room has no video stream. */
public class NoVideoStreamEvent {
}
