// Stand-in for the live SDK's slide preview player (tv.athena.live.api.player): a decoder and renderer, so nothing is decoded; it reports its callbacks in order on the main thread: loading, then playing for a stream with video; release stops it.
package tv.athena.live.api.player;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.athena.live.api.entity.VideoPlayInfo;
import tv.athena.live.api.entity.VideoScaleMode;
import tv.athena.live.api.playstatus.AbsSlidePlayerEventHandler;

public class SlidePlayer implements IViewerSlidePlayerApi {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AbsSlidePlayerEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final String playerId = UUID.randomUUID().toString();
    private ViewGroup container;
    private VideoScaleMode scaleMode = VideoScaleMode.ASPECT_FIT;
    private boolean mediaOverlay;
    private boolean extraInfoCallback;
    private VideoPlayInfo playing;
    private int playToken;

    @Override
    public int startPlay(String streamJson, long uid, boolean needVideo, boolean needAudio) {
        if (streamJson == null || streamJson.isEmpty()) {
            return -1;
        }
        final int token = ++playToken;
        final VideoPlayInfo info = new VideoPlayInfo(uid, playerId);
        playing = info;
        handler.post(() -> {
            if (token != playToken) {
                return;
            }
            for (AbsSlidePlayerEventHandler h : handlers) {
                h.onLoading(info);
            }
            // Playing follows for any non-empty stream JSON without connecting to anything; unlike
            // the SDK's player, this stub never reports a failure or a video size.
            if (needVideo) {
                for (AbsSlidePlayerEventHandler h : handlers) {
                    h.onPlaying(info);
                }
            }
        });
        return 0;
    }

    @Override
    public void release(boolean keepPlayer) {
        playToken++;
        final VideoPlayInfo info = playing;
        playing = null;
        if (info != null) {
            for (AbsSlidePlayerEventHandler h : handlers) {
                h.onStop(info);
            }
        }
        if (!keepPlayer) {
            container = null;
        }
    }

    /**
     * Only stored: no video view goes into the container, and the scale, overlay and extra-info
     * settings below are never read.
     */
    @Override
    public void setVideoContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void setZOrderMediaOverlay(boolean overlay) {
        mediaOverlay = overlay;
    }

    @Override
    public void setScaleMode(VideoScaleMode mode) {
        scaleMode = mode;
    }

    @Override
    public void enableMediaExtraInfoCallBack(boolean enable) {
        extraInfoCallback = enable;
    }

    @Override
    public void addPlayEventHandler(AbsSlidePlayerEventHandler h) {
        if (h != null && !handlers.contains(h)) {
            handlers.add(h);
        }
    }

    @Override
    public void removePlayEventHandler(AbsSlidePlayerEventHandler h) {
        handlers.remove(h);
    }

    @Override
    public String getPlayerId() {
        return playerId;
    }
}
