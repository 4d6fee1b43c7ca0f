package videodebug;

import java.util.List;

import videomodel.VideoDebugInfo;

/** Told the player's debug info of the streams being watched, each time it is updated. */
public interface VideoDebugInfoListener {
    void onVideoDebugInfoUpdate(List<VideoDebugInfo> videoDebugInfos);
}
