package sessionevents;

/**
 * The answer to updating the channel's bulletin, with the bulletin's new timestamp.
 */
public class UpdateBulletinResEventArgs {

    private final String timestamp;

    public UpdateBulletinResEventArgs(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
