// Stand-in for the live SDK's slide player event handler (tv.athena.live.api.playstatus): each event is ignored unless overridden.
package tv.athena.live.api.playstatus;

import tv.athena.live.api.entity.VideoPlayInfo;

public abstract class AbsSlidePlayerEventHandler {
    public void onLoading(VideoPlayInfo playInfo) {
    }

    public void onPlaying(VideoPlayInfo playInfo) {
    }

    public void onPlayFailed(VideoPlayInfo playInfo, Integer errorCode) {
    }

    public void onStop(VideoPlayInfo playInfo) {
    }

    public void onVideoSizeChanged(VideoPlayInfo playInfo, int width, int height) {
    }
}
