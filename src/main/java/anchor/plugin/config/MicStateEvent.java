/*
 * Carries a LovePluginLiveConfig together with an on/off mic flag; the one-argument constructor
 * leaves enabled at false.
 */
package anchor.plugin.config;

/**
 * 用来传递mic状态
 */
public class MicStateEvent {
    public LovePluginLiveConfig config;
    //标识当前开:  true, 关：false
    public boolean enabled;

    public MicStateEvent(LovePluginLiveConfig config) {
        this.config = config;
    }

    public MicStateEvent(LovePluginLiveConfig config, boolean enabled) {
        this.config = config;
        this.enabled = enabled;
    }
}
