// Stand-in for the live SDK's anchor-side stream audio publish state (tv.athena.live.streamanagerchor).
package tv.athena.live.streamanagerchor.bean;

public enum AudioState {
    Idle,
    Pending,
    Publishing
}
