// Stand-in for the live SDK's anchor-side stream captured PCM data entity (tv.athena.live.streamanagerchor).
package tv.athena.live.streamanagerchor.bean;

public class AudioMicCaptureDataInfo {
    public byte[] data;
    public int sampleRate;
    public int channel;
    public int dataSize;
}
