// Stand-in for the live SDK's miscellaneous player event handler (tv.athena.live.api.playstatus): line info of the CDN players.
package tv.athena.live.api.playstatus;

import tv.athena.live.streamaudience.ILivePlayer;
import tv.athena.live.streamaudience.audience.streamline.LineInfo;

public interface IMiscEventHandler {
    default void onQueryLineInfo(ILivePlayer player, LineInfo lineInfo) {
    }
}
