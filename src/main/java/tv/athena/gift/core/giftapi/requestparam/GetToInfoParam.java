/*
 * Carries the fields of a request for one user's ticket count, with a fluent builder that stores
 * values and copies them into a new instance on build. The builder covers six of the seven fields;
 * returnYb has no setter and build never assigns it.
 */
package tv.athena.gift.core.giftapi.requestparam;

import androidx.annotation.Keep;

import tv.athena.gift.core.giftapi.bean.PropsCacheInfo;

/**
 * <p>
 *     获取某个人的映票数量
 * </p>
 */
@Keep
public class GetToInfoParam {
    public int appId = 0;
    public int channelId = 0;
    public long uid = 0;
    public long sid = 0;
    public long ssid = 0;
    public PropsCacheInfo retry = null;
    /**
     * Since the builder has no setter for this flag, a built instance always has it false; a
     * caller who wants it true must set the field on the built object.
     */
    public boolean returnYb = false; //是否获取虚拟币余额
    /**
     * Includes returnYb but leaves out uid.
     */
    @Override
    public String toString() {
        return "GetToInfoParam{" +
                "appId=" + appId +
                ", channelId=" + channelId +
                ", sid=" + sid +
                ", ssid=" + ssid +
                ", returnYb=" + returnYb +
                ", retry=" + retry +
                '}';
    }

    @Keep
    public static final class GetToInfoParamBuilder {
        public int appId;
        public int channelId;
        public long ssid;
        public long sid;
        public long uid;
        public PropsCacheInfo retry = null;

        private GetToInfoParamBuilder() {
        }

        /**
         * The private constructor makes this factory the only entry point to a builder.
         */
        public static GetToInfoParamBuilder aGetToInfoParam() {
            return new GetToInfoParamBuilder();
        }

        public GetToInfoParamBuilder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public GetToInfoParamBuilder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public GetToInfoParamBuilder setSsid(long ssid) {
            this.ssid = ssid;
            return this;
        }

        public GetToInfoParamBuilder setSid(long sid) {
            this.sid = sid;
            return this;
        }

        public GetToInfoParamBuilder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public GetToInfoParamBuilder setRetry(PropsCacheInfo retry) {
            this.retry = retry;
            return this;
        }

        /**
         * Values never set stay 0 or null; e.g. only setUid(7) builds uid 7 with appId, channelId,
         * sid and ssid 0 and retry null.
         */
        public GetToInfoParam build() {
            GetToInfoParam getToInfoParam = new GetToInfoParam();
            getToInfoParam.appId = this.appId;
            getToInfoParam.channelId = this.channelId;
            getToInfoParam.ssid = this.ssid;
            getToInfoParam.sid = this.sid;
            getToInfoParam.uid = this.uid;
            getToInfoParam.retry = this.retry;
            return getToInfoParam;
        }
    }
}
