package ServiceLocator2;

import com.garvato.core.EnvUriSetting;

/**
 * The stream service's address settings: the environment (uriSetting) its domains are taken from,
 * and the address of the channel template query (GET).
 */
public final class AudioMicApi {
    public static volatile EnvUriSetting uriSetting = EnvUriSetting.Product;

    public static final String GET = common.AppConstants.BASE_URL + "/channel/template";

    private AudioMicApi() {
    }

    public static void setUriSetting(EnvUriSetting setting) {
        uriSetting = setting;
    }
}
