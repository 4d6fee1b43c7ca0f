// Stand-in for the live SDK's play status listener (tv.athena.live.api.playstatus): each event is ignored unless overridden.
package tv.athena.live.api.playstatus;

import tv.athena.live.api.entity.AudioPlayInfo;

public abstract class AbsPlayStatusListener {
    public void onAudioPlaying(AudioPlayInfo playInfo) {
    }
}
