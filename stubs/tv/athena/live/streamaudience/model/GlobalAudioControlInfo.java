// Stand-in for the live SDK's global audio broadcast entity (tv.athena.live.streamaudience): which roles subscribe to which channel's audio.
package tv.athena.live.streamaudience.model;

import tv.athena.live.streambase.model.StreamChannel;

public class GlobalAudioControlInfo {
    public boolean enable;
    public int roleMask;
    public StreamChannel audioSubInfo;

    @Override
    public String toString() {
        return "GlobalAudioControlInfo{enable=" + enable + ", roleMask=" + roleMask + ", audioSubInfo=" + audioSubInfo + "}";
    }
}
