package videolistevent;

/** Posted when the number of video streams in the room changes: the number now. */
public class VideoListSizeChangeEvent {
    public final int count;

    public VideoListSizeChangeEvent(int count) {
        this.count = count;
    }
}
