// Stand-in for the live SDK's anchor-side stream local video statistics entity (tv.athena.live.streamanagerchor).
package tv.athena.live.streamanagerchor.bean;

public class YLKLocalVideoStats {
    public int sendBitrate;
    public int sendFrameRate;
    public int encodedFrameWidth;
    public int encodedFrameHeight;

    @Override
    public String toString() {
        return "YLKLocalVideoStats{sendBitrate=" + sendBitrate + ", sendFrameRate=" + sendFrameRate + ", encoded="
                + encodedFrameWidth + "x" + encodedFrameHeight + "}";
    }
}
