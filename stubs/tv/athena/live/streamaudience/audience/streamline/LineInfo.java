// Stand-in for the live SDK's CDN line info entity (tv.athena.live.streamaudience).
package tv.athena.live.streamaudience.audience.streamline;

public class LineInfo {
    public int lineNo;
    public String lineName = "";

    @Override
    public String toString() {
        return "LineInfo{" + lineNo + ", " + lineName + "}";
    }
}
