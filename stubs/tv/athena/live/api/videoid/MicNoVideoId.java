// Stand-in for the live SDK's video id by mic position (tv.athena.live.api).
package tv.athena.live.api.videoid;

public class MicNoVideoId extends AbsVideoId {
    private final int micNo;

    public MicNoVideoId(int micNo) {
        this.micNo = micNo;
    }

    public int getMicNo() {
        return micNo;
    }

    @Override
    public String toString() {
        return "MicNoVideoId{" + micNo + "}";
    }
}
