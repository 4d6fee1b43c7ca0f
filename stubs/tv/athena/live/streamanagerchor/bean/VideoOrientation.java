// Stand-in for the live SDK's anchor-side stream camera orientation (tv.athena.live.streamanagerchor).
package tv.athena.live.streamanagerchor.bean;

public enum VideoOrientation {
    Portrait,
    Landscape,
    Front,
    Back
}
