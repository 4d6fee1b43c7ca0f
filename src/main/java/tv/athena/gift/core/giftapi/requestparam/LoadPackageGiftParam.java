/*
 * Carries the fields of a backpack gift list request, filled through a fluent builder reached from
 * a static factory. Setters each store one value and return the builder; build copies all seven
 * values into a fresh instance. Instances made with new keep the declared defaults, while built
 * ones take the builder's values, even unset ones.
 */
package tv.athena.gift.core.giftapi.requestparam;

import androidx.annotation.Keep;

import tv.athena.gift.core.giftapi.bean.PropsCacheInfo;

/**
 * <p>
 * 	 加载背包礼物列表 请求体
 * </p>
 */
@Keep
public class LoadPackageGiftParam {
    public int appId = 0;
    public int channelId = 0;
    public long uid = 0;
    public long sid = 0;
    public long ssid = 0;
    /**
     * Empty text here, but the builder's clientVersion starts null and build copies it, so a built
     * instance holds null unless setClientVersion was called.
     */
    public String clientVersion = "";
    public PropsCacheInfo retry = null;

    /**
     * uid and clientVersion are not printed.
     */
    @Override
    public String toString() {
        return "LoadPackageGiftParam{" +
                "appId=" + appId +
                ", channelId=" + channelId +
                ", sid=" + sid +
                ", ssid=" + ssid +
                ", retry=" + retry +
                '}';
    }

    @Keep
    public static final class LoadPackageGiftParamBuilder {
        public long uid;
        public long sid;
        public int appId;
        public int channelId;
        public long ssid;
        public PropsCacheInfo retry = null;
        public String clientVersion;

        private LoadPackageGiftParamBuilder() {
        }

        /**
         * This is the only way to get a builder, as its constructor is private.
         */
        public static LoadPackageGiftParamBuilder aLoadPackageGiftParam() {
            return new LoadPackageGiftParamBuilder();
        }

        public LoadPackageGiftParamBuilder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public LoadPackageGiftParamBuilder setSid(long sid) {
            this.sid = sid;
            return this;
        }

        public LoadPackageGiftParamBuilder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public LoadPackageGiftParamBuilder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public LoadPackageGiftParamBuilder setSsid(long ssid) {
            this.ssid = ssid;
            return this;
        }

        public LoadPackageGiftParamBuilder setRetry(PropsCacheInfo retry) {
            this.retry = retry;
            return this;
        }

        public LoadPackageGiftParamBuilder setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        /**
         * Example: setUid(5).setSid(10) builds uid 5, sid 10, appId, channelId and ssid 0, and
         * retry and clientVersion null.
         */
        public LoadPackageGiftParam build() {
            LoadPackageGiftParam loadPackageGiftParam = new LoadPackageGiftParam();
            loadPackageGiftParam.uid = this.uid;
            loadPackageGiftParam.sid = this.sid;
            loadPackageGiftParam.appId = this.appId;
            loadPackageGiftParam.channelId = this.channelId;
            loadPackageGiftParam.ssid = this.ssid;
            loadPackageGiftParam.retry = this.retry;
            loadPackageGiftParam.clientVersion = this.clientVersion;
            return loadPackageGiftParam;
        }
    }
}
