package channelevent;

/** Posted when the top mic's clock stops: the time the top mic had joined for. */
public class MicStateStopClockEvent {
    private final long joinTopMicInterval;

    public MicStateStopClockEvent(long joinTopMicInterval) {
        this.joinTopMicInterval = joinTopMicInterval;
    }

    public long getJoinTopMicInterval() {
        return joinTopMicInterval;
    }
}
