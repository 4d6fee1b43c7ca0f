/*
 * Extends StreamAnchorCallback with callbacks for mic state changes and for background music
 * detection results.
 */
package anchor.callback;

import anchor.plugin.config.MicState;

import tv.athena.live.streamanagerchor.StreamAnchorCallback;

public interface AudioMicListener extends StreamAnchorCallback {
    void onMicState(MicState state);


    void onMusicDetectResult(boolean opened);//背景音乐是否开启
}
