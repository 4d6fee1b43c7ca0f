package videomodel;

/** One video quality (line and bitrate) the stream being watched offers. */
public class VideoQualityInfo {
}
