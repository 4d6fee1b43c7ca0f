package ServiceLocator2;

import com.garvato.core.EnvUriSetting;

/**
 * The stream service's address settings: the environment (uriSetting) its domains are taken from,
 * and the addresses of the channel template query (GET) and the plug-in configuration query.
 */
public final class AudioMicApi {
    public static volatile EnvUriSetting uriSetting = EnvUriSetting.Product;

    public static final String GET = common.AppConstants.BASE_URL + "/channel/template";

    /** The plug-in configuration query (plug-ins and the channel types they serve). */
    public static final String PLUGIN_CONFIG = common.AppConstants.BASE_URL + "/plugin/config";

    private AudioMicApi() {
    }

    public static void setUriSetting(EnvUriSetting setting) {
        uriSetting = setting;
    }
}
