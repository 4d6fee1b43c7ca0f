// Stand-in for the live SDK's stream publish API (tv.athena.live.api.stream); see AnchorStreamStandIn.
package tv.athena.live.api.stream;

import java.util.Map;

import tv.athena.live.api.stream.param.PublishStreamParam;
import tv.athena.live.streambase.api.IYLKLive;

public interface ILiveStreamPublishApi {
    void addPublisherEventHandler(PublisherEventHandlerEx handler);

    void removePublisherEventHandler(PublisherEventHandlerEx handler);

    void setAudioConfig(IAudioConfigSelector selector);

    void setExtraMetaData(Map<Short, Integer> metaData);

    void updateBuzInfo(Map<String, Object> buzInfo);

    void joinMediaChannel(long uid, String sid, String ssid);

    void leaveMediaChannel();

    int startAudioPublish(boolean syncAnchor);

    void stopAudioPublish(boolean stopSeven);

    void stopAudioPublish();

    int startAudioGroupPublish(IYLKLive.MediaMode mode);

    void stopAudioGroupPublish(boolean stopSeven);

    void stopAudioGroupPublish();

    int startVideoPublish(PublishStreamParam param);

    void stopVideoPublish();
}
