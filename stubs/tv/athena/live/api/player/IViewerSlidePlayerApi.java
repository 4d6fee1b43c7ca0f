// Stand-in for the live SDK's slide preview player (tv.athena.live.api.player); a player is a renderer, see SlidePlayer.
package tv.athena.live.api.player;

import android.view.ViewGroup;

import tv.athena.live.api.entity.VideoScaleMode;
import tv.athena.live.api.playstatus.AbsSlidePlayerEventHandler;

public interface IViewerSlidePlayerApi {
    int startPlay(String streamJson, long uid, boolean needVideo, boolean needAudio);

    void release(boolean keepPlayer);

    void setVideoContainer(ViewGroup container);

    void setZOrderMediaOverlay(boolean overlay);

    void setScaleMode(VideoScaleMode mode);

    void enableMediaExtraInfoCallBack(boolean enable);

    void addPlayEventHandler(AbsSlidePlayerEventHandler handler);

    void removePlayEventHandler(AbsSlidePlayerEventHandler handler);

    String getPlayerId();
}
