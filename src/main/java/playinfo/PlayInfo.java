package playinfo;

/**
 * One stream being played in the room: its kind (0 video), stream id, the channel it belongs to,
 * and for mic streams the mic kind and whether it is the second mic.
 */
public class PlayInfo {
    public int type;
    public long streamId;
    public long sid;
    public int micType;
    public boolean isSecondMic;

    @Override
    public String toString() {
        return "PlayInfo{type=" + type + ", streamId=" + streamId + ", sid=" + sid + ", micType=" + micType
                + ", isSecondMic=" + isSecondMic + "}";
    }
}
