/*
 * Carries one app id's user, locale, transport and protocol settings into the SDK. A Builder
 * collects the values through chained setters, and build copies them into a holder whose fields
 * are all final. RevenueManager2.createRevenue reads the holder to create the gift service. It
 * then registers that service as data receiver on whichever of the holder's sender and api are
 * set.
 */
package tv.athena.gift.base;

import android.content.Context;

import revenue.RevenueApi;
import revenue.RevenueSender;
import tv.athena.gift.base.baseapi.ProtocolType;

/**
 * The settings and transport of one app id's revenue: who and where the user is, the sender of
 * requests and the adapter that delivers broadcasts.
 */
public class ServiceHolder {
    private final long uid;
    private final int appId;
    /**
     * The channel GiftServiceImpl is created with in createRevenue, and the usedChannel that call
     * logs.
     */
    private final int useChannel;
    private final String country;
    /**
     * Either transport may be null, since the builder gives revenueSender and revenueApi no
     * default; createRevenue registers the gift service only on those that are non-null.
     */
    private final RevenueSender revenueSender;
    private final RevenueApi revenueApi;
    private final Context context;
    private final ProtocolType protoType;
    private final String packageName;
    private final String version;

    /**
     * Private, so a holder is made only through Builder.build; the builder's fields are copied
     * once here, so setter calls made on the same builder afterwards don't change a holder already
     * built.
     */
    private ServiceHolder(Builder builder) {
        uid = builder.uid;
        appId = builder.appId;
        useChannel = builder.useChannel;
        country = builder.country;
        revenueSender = builder.revenueSender;
        revenueApi = builder.revenueApi;
        context = builder.context;
        protoType = builder.protoType;
        packageName = builder.packageName;
        version = builder.version;
    }

    public long getUid() {
        return uid;
    }

    public int getAppId() {
        return appId;
    }

    public int getUseChannel() {
        return useChannel;
    }

    public String getCountry() {
        return country;
    }

    public RevenueSender getRevenueSender() {
        return revenueSender;
    }

    public RevenueApi getRevenueApi() {
        return revenueApi;
    }

    public Context getContext() {
        return context;
    }

    public ProtocolType getProtoType() {
        return protoType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Defaults before any setter: uid, appId and useChannel 0; country, packageName and version
     * empty strings; protoType SERVICE; sender, api and context null. Each setter stores its
     * argument as given, null included, and returns this builder for chaining.
     */
    public static class Builder {
        private long uid;
        private int appId;
        private int useChannel;
        private String country = "";
        private RevenueSender revenueSender;
        private RevenueApi revenueApi;
        private Context context;
        private ProtocolType protoType = ProtocolType.SERVICE;
        private String packageName = "";
        private String version = "";

        /**
         * Same as new Builder(): each call gives a fresh builder holding the defaults.
         */
        public static Builder builder() {
            return new Builder();
        }

        public Builder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setUseChannel(int useChannel) {
            this.useChannel = useChannel;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setRevenueSender(RevenueSender revenueSender) {
            this.revenueSender = revenueSender;
            return this;
        }

        public Builder setRevenueApi(RevenueApi revenueApi) {
            this.revenueApi = revenueApi;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setProtoType(ProtocolType protoType) {
            this.protoType = protoType;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        /**
         * Checks nothing, so a holder with appId 0, no context or no transport is built without
         * error. Calling it again makes a separate holder from the builder's current values.
         */
        public ServiceHolder build() {
            return new ServiceHolder(this);
        }
    }
}
