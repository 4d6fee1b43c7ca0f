package tv.athena.gift.base.baseapi;

/** The gift SDK's transport settings: the service type its requests and broadcasts use. */
public class BaseApiConfig {
    private static final BaseApiConfig CONFIG = new BaseApiConfig();

    public int serviceType;
    public boolean testEnv;

    public static BaseApiConfig getConfig() {
        return CONFIG;
    }
}
