// Stand-in for the core's server environments (com.garvato.core.EnvUriSetting; also imported as
// com.yy.dreamer.EnvUriSetting): product, dev and test, each with the data and index domains set
// for it; the one in use follows the host's Env setting.
package com.garvato.core;

import com.yy.core.consts.Env;

public enum EnvUriSetting {
    Product, Dev, Test;

    private static volatile String uriAppType = "";

    private volatile String dataDomain = "";
    private volatile String idxDomain = "";

    public void setDataDomain(String domain) {
        dataDomain = domain;
    }

    public String getDataDomain() {
        return dataDomain;
    }

    public void setIdxDomain(String domain) {
        idxDomain = domain;
    }

    public String getIdxDomain() {
        return idxDomain;
    }

    /** The app type put in the environment's URLs. */
    public static void setUriAppType(String type) {
        uriAppType = type;
    }

    public static String getUriAppType() {
        return uriAppType;
    }

    /** The environment in use: the host's Env setting. */
    public static EnvUriSetting getUriSetting() {
        Env.UriSetting setting = Env.getInstance().getUriSetting();
        return setting == Env.UriSetting.Dev ? Dev : setting == Env.UriSetting.Test ? Test : Product;
    }
}
