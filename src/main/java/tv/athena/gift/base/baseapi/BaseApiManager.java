package tv.athena.gift.base.baseapi;

/**
 * Sets up the gift SDK's transport (environment and service type, which the request packets are
 * sent under through BaseApi) and tells its version.
 */
public class BaseApiManager {
    private static final BaseApiManager INSTANCE = new BaseApiManager();

    public int sdkVersion = 40240;

    public static BaseApiManager getInstance() {
        return INSTANCE;
    }

    public void init(boolean testEnv, int serviceId) {
        BaseApiConfig config = BaseApiConfig.getConfig();
        config.testEnv = testEnv;
        if (serviceId != 0) {
            config.serviceType = serviceId;
        }
        BaseApi.getInstance().serviceType = config.serviceType;
    }
}
