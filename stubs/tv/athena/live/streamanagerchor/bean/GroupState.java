// Stand-in for the live SDK's anchor-side stream group audio publish state (tv.athena.live.streamanagerchor).
package tv.athena.live.streamanagerchor.bean;

public enum GroupState {
    Idle,
    Pending,
    Publishing,
    background
}
