package videomodel;

/**
 * What the video player reports of the stream it plays, for the debug panel: the stream, its
 * line, audio, transport and network, the bitrates, the decoding and encoding, the play delay and
 * state.
 */
public class VideoDebugInfo {
    public String streamName;
    public String videoLineInfo;
    public String audioInfo;
    public String transportInfo;
    public String networkInfo;
    public String bitrateList;
    public String selectedBitrate;
    public String decodeResolution;
    public String decodeBitrate;
    public String decodeFrameRate;
    public String decodeType;
    public String encodeType;
    public String extraInfo;
    public long playDelayMs;
    public String multiLineInfo;
    public String playState;
    public String debugTail;
}
