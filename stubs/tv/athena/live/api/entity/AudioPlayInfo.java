// Stand-in for the live SDK's audio play info (tv.athena.live.api.entity).
package tv.athena.live.api.entity;

public class AudioPlayInfo {
    public long uid;

    public AudioPlayInfo(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "AudioPlayInfo{uid=" + uid + "}";
    }
}
