// Stand-in for the live SDK's video count listener (tv.athena.live.api.liveinfo).
package tv.athena.live.api.liveinfo.listener;

public interface VideoCountChangeListener {
    void onVideoCountChange(int videoCount);
}
