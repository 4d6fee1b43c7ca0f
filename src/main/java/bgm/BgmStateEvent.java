package bgm;

/**
 * Posted when the background-music engine (Thunder) has finished loading: whether it loaded.
 */
public class BgmStateEvent {

    private final boolean success;

    public BgmStateEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isThunderLoaded() {
        return success;
    }

    public boolean getDownloadStatus() {
        return success;
    }
}
