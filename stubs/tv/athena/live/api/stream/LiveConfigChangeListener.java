// Stand-in for the live SDK's live config listener (tv.athena.live.api.stream).
package tv.athena.live.api.stream;

import tv.athena.live.streamanagerchor.bean.LiveConfig;

public interface LiveConfigChangeListener {
    void onLiveConfigUpdate(LiveConfig liveConfig);
}
