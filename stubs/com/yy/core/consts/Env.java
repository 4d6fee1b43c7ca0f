// Stand-in for the core's environment settings (com.yy.core.consts.Env): which server set
// (product, test, dev) the URI and service settings point at. Product until a setter says
// otherwise; one shared instance, reachable under each name its callers use.
package com.yy.core.consts;

public class Env {

    public enum UriSetting { Product, Test, Dev }

    public enum SvcSetting { Product, Test, Dev }

    public static final Env instance = new Env();
    public static final Env current = instance;
    public static final Env currentEnv = instance;

    private volatile UriSetting uriSetting = UriSetting.Product;
    private volatile SvcSetting svcSetting = SvcSetting.Product;

    public static Env getInstance() {
        return instance;
    }

    public static Env instance() {
        return instance;
    }

    public static Env getCurrent() {
        return instance;
    }

    public UriSetting getUriSetting() {
        return uriSetting;
    }

    public void setUriSetting(UriSetting uriSetting) {
        this.uriSetting = uriSetting;
    }

    public SvcSetting getSvcSetting() {
        return svcSetting;
    }

    public void setSvcSetting(SvcSetting svcSetting) {
        this.svcSetting = svcSetting;
    }

    /** The URI setting, under the names its callers read it by. */
    public UriSetting getEnv() {
        return uriSetting;
    }

    public UriSetting getEnvType() {
        return uriSetting;
    }

    public UriSetting getProduct() {
        return uriSetting;
    }
}
