// Stand-in for the live SDK's anchor-side stream local video statistics entity (tv.athena.live.streamanagerchor).
package tv.athena.live.streamanagerchor.bean;

public class YLKLocalVideoStats {
    public int sentBitrate;
    public int sentFrameRate;
    public int encodedFrameWidth;
    public int encodedFrameHeight;
    /** The encoder's configured size, bit rate and frame rate, and the bit rate the network suggests. */
    public int configWidth;
    public int configHeight;
    public int configBitRate;
    public int configFrameRate;
    public int targetBitRate;

    @Override
    public String toString() {
        return "YLKLocalVideoStats{sentBitrate=" + sentBitrate + ", sentFrameRate=" + sentFrameRate + ", encoded="
                + encodedFrameWidth + "x" + encodedFrameHeight + "}";
    }
}
