// Stand-in for the live SDK's anchor-side stream audio quality config (tv.athena.live.streamanagerchor): an entity that carries its fields.
package tv.athena.live.streamanagerchor.config;

public class AudioQualityConfig {
    public int thunderCode;
    public int bitrate;
    public int serverCode;
}
