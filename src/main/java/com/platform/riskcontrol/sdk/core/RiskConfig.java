/*
 * Holds the SDK's setup values: an app key, channel, user id, Android Context and five provider
 * objects (Activatable, ExtInfoProvider, RiskLogger, StatisticReporter, TokenProvider). RiskConfig
 * has no setters and its fields are private, so outside code can fill it only through Builder.
 * Callers chain set calls on the object from newBuilder() and then call build(), which copies the
 * builder's fields into a new RiskConfig. After that, the getters return exactly what was copied.
 */
package com.platform.riskcontrol.sdk.core;

import app.risk.api.RiskLogger;
import app.risk.api.Activatable;
import app.risk.api.ExtInfoProvider;
import app.risk.api.TokenProvider;
import app.risk.reporter.StatisticReporter;

import android.content.Context;

public class RiskConfig {
    /**
     * Every field stays null unless the matching builder setter was called; nothing checks for
     * missing values, so any getter may return null.
     */
    private String appKey;
    private String channel;
    private Activatable request;
    private ExtInfoProvider response;
    private RiskLogger listener;
    private StatisticReporter store;
    private TokenProvider options;
    private String userId;
    private Context context;

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public Activatable getRequest() {
        return request;
    }


    public ExtInfoProvider getResponse() {
        return response;
    }

    public RiskLogger getListener() {
        return listener;
    }

    public StatisticReporter getStore() {
        return store;
    }

    public TokenProvider getOptions() {
        return options;
    }

    public String getUserId() {
        return userId;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Mutable collector of the same fields. It can be reused: each build() call yields a new
     * RiskConfig holding the values set so far.
     */
    public static final class Builder {
        private String appKey;
        private String channel;
        private Activatable request;
        private ExtInfoProvider response;
        private RiskLogger listener;
        private StatisticReporter store;
        private TokenProvider options;
        private String userId;
        private Context context;

        /**
         * Private, so newBuilder() is the only way to obtain a Builder.
         */
        private Builder() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public RiskConfig build() {
            // Only references are copied, so the built config and the builder share the same
            // Context and provider instances.
            RiskConfig riskConfig = new RiskConfig();
            riskConfig.context=this.context;
            riskConfig.listener = this.listener;
            riskConfig.appKey = this.appKey;
            riskConfig.options = this.options;
            riskConfig.store = this.store;
            riskConfig.userId = this.userId;
            riskConfig.channel = this.channel;
            riskConfig.store = this.store;
            riskConfig.request = this.request;
            riskConfig.response = this.response;
            return riskConfig;
        }

        /**
         * Each setter overwrites its field and returns this for chaining. Calling one twice keeps
         * the last value, and passing null clears it.
         */
        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setRequest(Activatable request) {
            this.request = request;
            return this;
        }

        public Builder setResponse(ExtInfoProvider response) {
            this.response = response;
            return this;
        }

        public Builder setListener(RiskLogger listener) {
            this.listener = listener;
            return this;
        }

        public Builder setStore(StatisticReporter store) {
            this.store = store;
            return this;
        }

        public Builder setOptions(TokenProvider options) {
            this.options = options;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}
