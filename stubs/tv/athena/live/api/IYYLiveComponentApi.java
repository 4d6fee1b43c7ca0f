// Stand-in for the live SDK's anchor live component (tv.athena.live.api): the microphone, camera, publish and forward APIs of the room, its live config and the auth token callback.
package tv.athena.live.api;

import tv.athena.live.api.stream.ILiveStreamForwardApi;
import tv.athena.live.api.stream.ILiveStreamPublishApi;
import tv.athena.live.api.stream.LiveConfigChangeListener;
import tv.athena.live.streambase.api.AuthTokenCallBack;
import tv.athena.live.streamanagerchor.api.IMicrophoneApi;
import tv.athena.live.streamanagerchor.api.IPublisherApi;
import tv.athena.live.streamanagerchor.api.IYLKCameraApi;
import tv.athena.live.streamanagerchor.bean.AnchorLiveConfigMode;
import tv.athena.live.streamanagerchor.bean.LiveConfig;

public interface IYYLiveComponentApi {
    void setAuthTokenCallback(AuthTokenCallBack callback);

    LiveConfig getCurrentLiveConfig();

    int getCurrentQuality(AnchorLiveConfigMode mode);

    void addLiveConfigChangeListener(LiveConfigChangeListener listener);

    void removeLiveConfigChangeListener(LiveConfigChangeListener listener);

    IMicrophoneApi getMicrophoneApi();

    IPublisherApi getPublisherApi();

    ILiveStreamPublishApi getLiveStreamPublishApi();

    ILiveStreamForwardApi getLiveStreamForwardApi();

    IYLKCameraApi getCameraApi();

    /** The room's audio filter API, typed as the caller holds it; null when the room has none. */
    <T> T getAudioFilterApi();
}
