package sessionevents;

/**
 * The chorus queue is full; first is the uid of the first mic.
 */
public class MicOverMultiLimitEventArgs extends MicStatusChangeEventArgs {

    private final long first;

    public MicOverMultiLimitEventArgs(long channelId, int micEvtType, long first) {
        super(channelId, micEvtType);
        this.first = first;
    }

    public long getFirst() {
        return first;
    }
}
