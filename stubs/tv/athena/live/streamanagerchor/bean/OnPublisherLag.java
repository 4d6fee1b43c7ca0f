// Stand-in for the live SDK's anchor-side stream publish lag notice entity (tv.athena.live.streamanagerchor).
package tv.athena.live.streamanagerchor.bean;

public class OnPublisherLag {
    public int lagType;
    public long lagTime;

    @Override
    public String toString() {
        return "OnPublisherLag{lagType=" + lagType + ", lagTime=" + lagTime + "}";
    }
}
