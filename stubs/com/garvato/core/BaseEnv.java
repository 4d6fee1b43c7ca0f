// Stand-in for the core's base environment (com.garvato.core.BaseEnv): the service setting
// (product, test, dev) of the core environment, Product until set otherwise.
package com.garvato.core;

public class BaseEnv {

    public enum SvcSetting { Product, Test, Dev }

    private static final BaseEnv INSTANCE = new BaseEnv();

    private volatile SvcSetting svcSetting = SvcSetting.Product;

    public static BaseEnv getInstance() {
        return INSTANCE;
    }

    public static BaseEnv instance() {
        return INSTANCE;
    }

    public SvcSetting getSvcSetting() {
        return svcSetting;
    }

    public void setSvcSetting(SvcSetting svcSetting) {
        this.svcSetting = svcSetting;
    }
}
