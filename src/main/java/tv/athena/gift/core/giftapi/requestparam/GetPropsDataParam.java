/*
 * Carries the fields of a props data request and fills them through a fluent builder whose setters
 * each store one value and return the builder. build creates a new instance and overwrites all
 * eight fields with the builder's values, so the defaults declared here hold only for instances
 * made with new directly.
 */
package tv.athena.gift.core.giftapi.requestparam;

import androidx.annotation.Keep;

import tv.athena.gift.core.giftapi.bean.PropsCacheInfo;

@Keep
public class GetPropsDataParam {
    /**
     * Starts as empty text; the builder's setter for it is named setExpand.
     */
    public String expend = "";
    public int appId = 0;
    public int channelId = 0;
    public long uid = 0L;
    /**
     * "NA" survives only when the instance is not made by build, since build copies the builder's
     * countryCode, which is null unless setCountryCode was called.
     */
    public String countryCode = "NA";
    public String clientVersion = "";
    public PropsCacheInfo retry = null;
    public int version = 0;

    /**
     * Prints appId, channelId, expend and retry only; uid, countryCode, clientVersion and version
     * are left out.
     */
    @Override
    public String toString() {
        return "GetPropsDataParam{" +
                "appId=" + appId +
                ", channelId=" + channelId +
                ", expend=" + expend +
                ", retry=" + retry +
                '}';
    }

    @Keep
    public static final class GetPropsDataParamBuilder {
        public long uid;
        public int channelId;
        public String countryCode;
        public int appId;
        public String clientVersion;
        public PropsCacheInfo retry;
        public int version;
        /**
         * Unlike countryCode and clientVersion, this builder field starts as empty text, so build
         * passes "" rather than null when setExpand is never called.
         */
        public String expend = "";

        private GetPropsDataParamBuilder() {
        }

        public static GetPropsDataParamBuilder aLoadAllGiftParam() {
            return new GetPropsDataParamBuilder();
        }

        public GetPropsDataParamBuilder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public GetPropsDataParamBuilder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public GetPropsDataParamBuilder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public GetPropsDataParamBuilder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public GetPropsDataParamBuilder setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        public GetPropsDataParamBuilder setRetry(PropsCacheInfo retry) {
            this.retry = retry;
            return this;
        }

        public GetPropsDataParamBuilder setVersion(int version) {
            this.version = version;
            return this;
        }

        public GetPropsDataParamBuilder setExpand(String expend) {
            this.expend = expend;
            return this;
        }

        /**
         * Example: a builder given only setAppId(3) and setUid(9) builds appId 3, uid 9, channelId
         * 0, version 0, countryCode and clientVersion null, retry null and expend "".
         */
        public GetPropsDataParam build() {
            GetPropsDataParam getPropsDataParam = new GetPropsDataParam();
            getPropsDataParam.uid = this.uid;
            getPropsDataParam.channelId = this.channelId;
            getPropsDataParam.countryCode = this.countryCode;
            getPropsDataParam.appId = this.appId;
            getPropsDataParam.clientVersion = this.clientVersion;
            getPropsDataParam.retry = this.retry;
            getPropsDataParam.version = this.version;
            getPropsDataParam.expend = this.expend;
            return getPropsDataParam;
        }
    }
}
