// Stand-in for the live SDK's stream forward API (tv.athena.live.api.stream); see AnchorStreamStandIn.
package tv.athena.live.api.stream;

import java.util.List;

import tv.athena.live.api.entity.ChannelNum;
import tv.athena.live.api.stream.param.ForwardStreamParam;

public interface ILiveStreamForwardApi {
    int startForwardChannels(ForwardStreamParam param);

    void stopForwardChannels(List<ChannelNum> channels, boolean stopAll);

    void stopAllForwardChannels(boolean stopAll);
}
