package videoevent;

/** Posted when the live room has a video stream again (the counterpart of NoVideoStreamEvent). */
public class HasVideoStreamEvent {
    @Override
    public String toString() {
        return "HasVideoStreamEvent";
    }
}
