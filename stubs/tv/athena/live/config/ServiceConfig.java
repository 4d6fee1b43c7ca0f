// Stand-in for the live SDK's service config (tv.athena.live.config): the service environment.
package tv.athena.live.config;

import tv.athena.live.common.BaseConfig;
import tv.athena.live.request.env.YYServiceEnv;

public class ServiceConfig extends BaseConfig {
    private YYServiceEnv serviceEnv = YYServiceEnv.PRODUCT;

    public void setServiceEnv(YYServiceEnv env) {
        serviceEnv = env;
    }

    public YYServiceEnv getServiceEnv() {
        return serviceEnv;
    }
}
