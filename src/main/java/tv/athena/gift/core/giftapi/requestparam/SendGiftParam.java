/*
 * Carries the fields of a send gift request: channel ids, the prop id and count, sender and
 * receiver ids and nicknames, a separate real receiver pair, an auto buy flag, currency type, pay
 * details and retry. The builder from aSendGiftParam stores each value through a chained setter,
 * and build copies all nineteen fields into a new instance. Build overwrites every declared
 * default, so the empty string defaults here hold only for instances made with new.
 */
package tv.athena.gift.core.giftapi.requestparam;

import androidx.annotation.Keep;

import tv.athena.gift.core.giftapi.bean.PropsCacheInfo;

/**
 * <p>
 * 	发送礼物接口的请求参数
 * </p>
 */
@Keep
public class SendGiftParam {
    public int appId = 0;
    public int channelId = 0;
    public long sid = 0;
    public long ssid = 0;
    public int propsId = 0;
    public int count = 0;
    public long senderuid = 0;
    /**
     * Builder strings have no initializer, so build replaces this "" with null unless
     * setSendernickname was called; the same holds for recvernickname, expand, payGateOrderId,
     * payWay and payAdditionInfo.
     */
    public String sendernickname = "";

    public long recveruid = 0;
    public String recvernickname = "";

    /**
     * Unlike most fields here, these two have no initializer, so they start as 0 and null even for
     * an instance made with new.
     */
    public long realRecveruid;
    public String realRecvernickname;
    public String expand = "";
    /**
     * False by default; through the builder it takes whatever setIsAutoBuy last stored.
     */
    public boolean isAutoBuy = false;
    public int currencyType = 0;
    public String payGateOrderId = "";
    public String payWay = "";
    public String payAdditionInfo = "";

    public PropsCacheInfo retry;

    /**
     * Shows both nicknames but leaves out senderuid, recveruid, both real receiver fields,
     * currencyType and the three pay fields.
     */
    @Override
    public String toString() {
        return "SendGiftParam{" +
                "appId=" + appId +
                ", channelId=" + channelId +
                ", sid=" + sid +
                ", ssid=" + ssid +
                ", propsId=" + propsId +
                ", count=" + count +
                ", sendernickname=" + sendernickname +
                ", recvernickname=" + recvernickname +
                ", isAutoBuy=" + isAutoBuy +
                ", expand=" + expand +
                ", retry=" + retry +
                '}';
    }

    @Keep
    public static final class SendGiftParamBuilder {
        public int appId;
        public int channelId;
        public long sid;
        public long ssid;
        public int propsId;
        public int count;
        public long senderuid;
        public String sendernickname;
        public long recveruid;
        public String recvernickname;
        public boolean isAutoBuy;
        public String expand;
        public long realRecveruid;
        public String realRecvernickname;
        public String payGateOrderId;
        public String payWay;
        public String payAdditionInfo;
        public int currencyType;
        public PropsCacheInfo retry = null;

        private SendGiftParamBuilder() {
        }

        /**
         * The private constructor makes this factory the only way to get a builder.
         */
        public static SendGiftParamBuilder aSendGiftParam() {
            return new SendGiftParamBuilder();
        }

        public SendGiftParamBuilder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public SendGiftParamBuilder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public SendGiftParamBuilder setSid(long sid) {
            this.sid = sid;
            return this;
        }

        public SendGiftParamBuilder setSsid(long ssid) {
            this.ssid = ssid;
            return this;
        }

        public SendGiftParamBuilder setPropsId(int propsId) {
            this.propsId = propsId;
            return this;
        }

        public SendGiftParamBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public SendGiftParamBuilder setSenderuid(long senderuid) {
            this.senderuid = senderuid;
            return this;
        }

        public SendGiftParamBuilder setSendernickname(String sendernickname) {
            this.sendernickname = sendernickname;
            return this;
        }

        public SendGiftParamBuilder setRecveruid(long recveruid) {
            this.recveruid = recveruid;
            return this;
        }

        public SendGiftParamBuilder setRecvernickname(String recvernickname) {
            this.recvernickname = recvernickname;
            return this;
        }

        public SendGiftParamBuilder setIsAutoBuy(boolean isAutoBuy) {
            this.isAutoBuy = isAutoBuy;
            return this;
        }

        public SendGiftParamBuilder setExpand(String expand) {
            this.expand = expand;
            return this;
        }

        public SendGiftParamBuilder setRealRecveruid(long realRecveruid) {
            this.realRecveruid = realRecveruid;
            return this;
        }

        public SendGiftParamBuilder setRealRecvernickname(String realRecvernickname) {
            this.realRecvernickname = realRecvernickname;
            return this;
        }

        public SendGiftParamBuilder setPayGateOrderId(String payGateOrderId) {
            this.payGateOrderId = payGateOrderId;
            return this;
        }

        public SendGiftParamBuilder setPayWay(String payWay) {
            this.payWay = payWay;
            return this;
        }

        public SendGiftParamBuilder setPayAdditionInfo(String payAdditionInfo) {
            this.payAdditionInfo = payAdditionInfo;
            return this;
        }

        public SendGiftParamBuilder setCurrencyType(int currencyType) {
            this.currencyType = currencyType;
            return this;
        }

        public SendGiftParamBuilder setRetry(PropsCacheInfo retry) {
            this.retry = retry;
            return this;
        }

        /**
         * Fields are copied in a mixed order, but each assignment only reads the builder and
         * writes the new instance, so the order does not change the result; a field added to both
         * classes must also get a line here, or built instances keep the declared default.
         */
        public SendGiftParam build() {
            SendGiftParam sendGiftParam = new SendGiftParam();
            sendGiftParam.appId = this.appId;
            sendGiftParam.senderuid = this.senderuid;
            sendGiftParam.recveruid = this.recveruid;
            sendGiftParam.count = this.count;
            sendGiftParam.ssid = this.ssid;
            sendGiftParam.realRecveruid = this.realRecveruid;
            sendGiftParam.propsId = this.propsId;
            sendGiftParam.expand = this.expand;

            sendGiftParam.sendernickname = this.sendernickname;
            sendGiftParam.realRecvernickname = this.realRecvernickname;
            sendGiftParam.isAutoBuy = this.isAutoBuy;
            sendGiftParam.recvernickname = this.recvernickname;
            sendGiftParam.sid = this.sid;
            sendGiftParam.channelId = this.channelId;
            sendGiftParam.currencyType = this.currencyType;
            sendGiftParam.payGateOrderId = this.payGateOrderId;
            sendGiftParam.payWay = this.payWay;
            sendGiftParam.payAdditionInfo = this.payAdditionInfo;

            // Example: setPropsId(10).setCount(3).setSenderuid(1).setRecveruid(2) builds propsId
            // 10, count 3, senderuid 1, recveruid 2, realRecveruid 0, every string field null,
            // isAutoBuy false and retry null.
            sendGiftParam.retry = this.retry;
            return sendGiftParam;
        }
    }
}
