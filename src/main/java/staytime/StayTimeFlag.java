package staytime;

/** Whether the next stay-time report is to be skipped (set once, cleared when it is used). */
public class StayTimeFlag {

    public static final StayTimeFlag INSTANCE = new StayTimeFlag();

    private volatile boolean skipNext;

    public boolean isSkipNext() {
        return skipNext;
    }

    public void setSkipNext(boolean skipNext) {
        this.skipNext = skipNext;
    }
}
