// Stand-in for the live SDK's audio config selector (tv.athena.live.api.stream): picks the audio config JSON for a publish.
package tv.athena.live.api.stream;

import java.util.Map;

public interface IAudioConfigSelector {
    String select(Map map);
}
