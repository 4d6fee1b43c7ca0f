package sessionevents;

/**
 * The channel's bulletin changed; timestamp is its new version.
 */
public class BulletinChangeNotifyEventArgs {

    private final String timestamp;

    public BulletinChangeNotifyEventArgs(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
