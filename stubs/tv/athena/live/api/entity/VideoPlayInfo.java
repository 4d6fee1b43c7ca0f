// Stand-in for the live SDK's video play info (tv.athena.live.api.entity): whose video plays, its size and the business info attached to it.
package tv.athena.live.api.entity;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayInfo {
    public long uid;
    public String playerId = "";
    public int width;
    public int height;
    public Map<String, String> bizInfoMap = new HashMap<>();

    public VideoPlayInfo() {
    }

    public VideoPlayInfo(long uid, String playerId) {
        this.uid = uid;
        this.playerId = playerId;
    }

    @Override
    public String toString() {
        return "VideoPlayInfo{uid=" + uid + ", playerId=" + playerId + ", " + width + "x" + height + ", biz=" + bizInfoMap + "}";
    }
}
