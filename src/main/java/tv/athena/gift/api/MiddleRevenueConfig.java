/*
 * Collects the revenue SDK's start settings for one app id: callers chain the builder's setters,
 * each returning the builder, then call build, whose private constructor copies every field into a
 * config read only through getters. Fields never set keep the builder's defaults: 0 for the ids,
 * uid and service id, false for testEnv, empty strings for the package, version and country,
 * SERVICE for the transport, and the host's context in place of appContext. A builder can be
 * changed and built again; each build makes a separate config, and ones built earlier keep their
 * values.
 */
package tv.athena.gift.api;

import android.content.Context;

import com.yy.mobile.ContextHelper;

import tv.athena.gift.base.baseapi.ProtocolType;

/**
 * What the gift SDK is started with for one app id: the used channel, the app's package, version
 * and country, the transport and the environment. Built with MiddleRevenueConfigBuilder.
 */
public class MiddleRevenueConfig {
    private final int appId;
    private final int useChannel;
    private final long uid;
    private final String packageName;
    private final String version;
    private final String country;
    private final ProtocolType protoType;
    private final boolean testEnv;
    private final int serviceId;
    private final Context appContext;

    /**
     * Only the builder creates a config, and the config has no setters, so its settings are fixed
     * once build returns.
     */
    private MiddleRevenueConfig(MiddleRevenueConfigBuilder builder) {
        appId = builder.appId;
        useChannel = builder.useChannel;
        uid = builder.uid;
        packageName = builder.packageName;
        version = builder.version;
        country = builder.country;
        protoType = builder.protoType;
        testEnv = builder.testEnv;
        serviceId = builder.serviceId;
        // Without a context of its own the SDK takes the one its host started it with
        // (ContextHelper.init), where it keeps its gift table cache.
        appContext = builder.appContext != null ? builder.appContext : ContextHelper.getContext();
    }

    public int getAppId() {
        return appId;
    }

    public int getUseChannel() {
        return useChannel;
    }

    public long getUid() {
        return uid;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }

    public String getCountry() {
        return country;
    }

    public ProtocolType getProtoType() {
        return protoType;
    }

    public boolean isTestEnv() {
        return testEnv;
    }

    public int getServiceId() {
        return serviceId;
    }

    public Context getAppContext() {
        return appContext;
    }

    @Override
    public String toString() {
        // The uid and the context are not part of this text.
        return "MiddleRevenueConfig{appId=" + appId + ", useChannel=" + useChannel + ", packageName='" + packageName
                + "', version='" + version + "', country='" + country + "', protoType=" + protoType + ", testEnv="
                + testEnv + ", serviceId=" + serviceId + "}";
    }

    public static class MiddleRevenueConfigBuilder {
        private int appId;
        private int useChannel;
        private long uid;
        /**
         * These start empty rather than null, but their setters store whatever is passed, null
         * included.
         */
        private String packageName = "";
        private String version = "";
        private String country = "";
        /**
         * Used when setProtoType is never called.
         */
        private ProtocolType protoType = ProtocolType.SERVICE;
        private boolean testEnv;
        private int serviceId;
        /**
         * Left null here; the fallback context is taken by the config's constructor at build time,
         * not when this setter runs.
         */
        private Context appContext;

        public MiddleRevenueConfigBuilder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public MiddleRevenueConfigBuilder setUseChannel(int useChannel) {
            this.useChannel = useChannel;
            return this;
        }

        public MiddleRevenueConfigBuilder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public MiddleRevenueConfigBuilder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public MiddleRevenueConfigBuilder setVersion(String version) {
            this.version = version;
            return this;
        }

        public MiddleRevenueConfigBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        public MiddleRevenueConfigBuilder setProtoType(ProtocolType protoType) {
            this.protoType = protoType;
            return this;
        }

        public MiddleRevenueConfigBuilder setTestEnv(boolean testEnv) {
            this.testEnv = testEnv;
            return this;
        }

        public MiddleRevenueConfigBuilder setServiceId(int serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public MiddleRevenueConfigBuilder setAppContext(Context appContext) {
            this.appContext = appContext;
            return this;
        }

        /**
         * Reads the builder's current fields, so the last value set for each field wins.
         */
        public MiddleRevenueConfig build() {
            return new MiddleRevenueConfig(this);
        }
    }
}
