// Stand-in for the live SDK's video id of the mixed stream (tv.athena.live.api).
package tv.athena.live.api.videoid;

public class MixVideoId extends AbsVideoId {
    @Override
    public String toString() {
        return "MixVideoId";
    }
}
