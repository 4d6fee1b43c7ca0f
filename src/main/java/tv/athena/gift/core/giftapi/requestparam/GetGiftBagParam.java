/*
 * Holds the fields of a gift bag request as public mutable values and fills them through a fluent
 * builder. A caller gets a builder from the static factory, chains setters that each store one
 * value and return the same builder, then calls build, which copies all seven fields into a fresh
 * instance. The builder keeps its own state, so later setter calls do not touch instances already
 * built.
 */
package tv.athena.gift.core.giftapi.requestparam;

import androidx.annotation.Keep;

import tv.athena.gift.core.giftapi.bean.PropsCacheInfo;

/**
 * <p>
 *     礼物背包接口的请求参数
 * </p>
 */
@Keep
public class GetGiftBagParam {
    /**
     * Every field starts at zero or null, so an instance made with new carries those values until
     * they are assigned.
     */
    public int appId = 0;
    public long uid = 0;
    public int usedChannel = 0;
    public int giftPropId = 0;
    public int currencyType = 0;
    public int actId = 0;
    public PropsCacheInfo retry = null;

    /**
     * Only appId, usedChannel, giftPropId, actId and retry appear in the text; uid and
     * currencyType are left out of any log line built from it.
     */
    @Override
    public String toString() {
        return "GetGiftBagParam{" +
                "appId=" + appId +
                ", usedChannel=" + usedChannel +
                ", giftPropId=" + giftPropId +
                ", actId=" + actId +
                ", retry=" + retry +
                '}';
    }

    @Keep
    public static final class GetGiftBagParamBuilder {
        public int appId;
        public long uid;
        public int usedChannel;
        public int giftPropId;
        public int currencyType;
        public int actId;
        public PropsCacheInfo retry = null;

        private GetGiftBagParamBuilder() {
        }

        /**
         * The constructor is private, so this factory is the only way to obtain a builder.
         */
        public static GetGiftBagParamBuilder aGetToInfoParam() {
            return new GetGiftBagParamBuilder();
        }

        public GetGiftBagParamBuilder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public GetGiftBagParamBuilder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public GetGiftBagParamBuilder setUsedChannel(int usedChannel) {
            this.usedChannel = usedChannel;
            return this;
        }

        public GetGiftBagParamBuilder setGiftPropId(int giftPropId) {
            this.giftPropId = giftPropId;
            return this;
        }

        public GetGiftBagParamBuilder setCurrencyType(int currencyType) {
            this.currencyType = currencyType;
            return this;
        }

        public GetGiftBagParamBuilder setActId(int actId) {
            this.actId = actId;
            return this;
        }

        public GetGiftBagParamBuilder setRetry(PropsCacheInfo retry) {
            this.retry = retry;
            return this;
        }

        /**
         * Builder fields have no initializers, so any value not set is sent as 0 or null; e.g.
         * calling only setAppId(5) builds appId 5 with uid, usedChannel, giftPropId, currencyType
         * and actId all 0 and retry null.
         */
        public GetGiftBagParam build() {
            GetGiftBagParam getGiftBagParam = new GetGiftBagParam();
            getGiftBagParam.appId = this.appId;
            getGiftBagParam.uid = this.uid;
            getGiftBagParam.usedChannel = this.usedChannel;
            getGiftBagParam.giftPropId = this.giftPropId;
            getGiftBagParam.currencyType = this.currencyType;
            getGiftBagParam.actId = this.actId;
            getGiftBagParam.retry = this.retry;
            return getGiftBagParam;
        }
    }
}
