package firstframe;

/**
 * Posted on the flow bus when the first video frame of the stream being watched is shown, with the
 * time it was shown (milliseconds since the epoch).
 */
public class FirstFrameEvent {

    public final long time;

    public FirstFrameEvent() {
        this(System.currentTimeMillis());
    }

    public FirstFrameEvent(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "FirstFrameEvent{time=" + time + "}";
    }
}
