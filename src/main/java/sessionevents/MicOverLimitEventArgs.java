package sessionevents;

/**
 * The mic queue is full; first is the uid of the first mic.
 */
public class MicOverLimitEventArgs extends MicStatusChangeEventArgs {

    private final long first;

    public MicOverLimitEventArgs(long channelId, int micEvtType, long first) {
        super(channelId, micEvtType);
        this.first = first;
    }

    public long getFirst() {
        return first;
    }
}
