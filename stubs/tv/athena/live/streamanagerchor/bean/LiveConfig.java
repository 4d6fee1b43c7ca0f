// Stand-in for the live SDK's anchor-side stream live quality config (tv.athena.live.streamanagerchor): an entity that carries its fields.
package tv.athena.live.streamanagerchor.bean;

public class LiveConfig {
    public int quality;
    public int width;
    public int height;
    public int frameRate;
    public int bitRate;
    public VideoEncoderType encoderType = VideoEncoderType.DEFAULT;

    @Override
    public String toString() {
        return "LiveConfig{quality=" + quality + ", " + width + "x" + height + ", fps=" + frameRate + ", bitRate=" + bitRate
                + ", encoderType=" + encoderType + "}";
    }
}
