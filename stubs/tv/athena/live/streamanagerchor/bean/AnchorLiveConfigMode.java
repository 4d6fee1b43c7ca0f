// Stand-in for the live SDK's anchor-side stream live config mode (tv.athena.live.streamanagerchor).
package tv.athena.live.streamanagerchor.bean;

public enum AnchorLiveConfigMode {
    NORMAL
}
