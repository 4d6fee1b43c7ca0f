// Stand-in for the live SDK's publish state API (tv.athena.live.streamanagerchor); see AnchorStreamStandIn.
package tv.athena.live.streamanagerchor.api;

import tv.athena.live.streamanagerchor.bean.AudioState;
import tv.athena.live.streamanagerchor.bean.GroupState;
import tv.athena.live.streamanagerchor.bean.LiveConfig;
import tv.athena.live.streamanagerchor.bean.VideoEncoderType;
import tv.athena.live.streamanagerchor.bean.VideoState;

public interface IPublisherApi {
    AudioState getAudioState();

    GroupState getGroupState();

    VideoState getVideoState();

    VideoEncoderType getVideoEncoderType(LiveConfig config);
}
