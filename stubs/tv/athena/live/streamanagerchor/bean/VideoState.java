// Stand-in for the anchor stream manager's video publish state (tv.athena.live.streamanagerchor.bean.VideoState).
package tv.athena.live.streamanagerchor.bean;

public enum VideoState {
    Idle, Pending, Publishing
}
