/*
 * Carries the fields of one send-gift request and builds them through a nested builder that
 * refuses to build without target users. Callers get a builder from aSendGiftParam, chain setters
 * that each store one value and return the same builder, then call build, which copies every
 * builder field into a new SendGiftParamV2. TargetUser holds one recipient by uid with optional
 * text fields, and both classes override toString for logging.
 */
package tv.athena.gift.core.giftapi.requestparam;

import androidx.annotation.Keep;

import java.util.Collections;
import java.util.List;

import tv.athena.gift.core.giftapi.bean.PropsCacheInfo;

/**
 * Fields start at 0, empty strings, false, an immutable empty list and a null retry, so an
 * instance made with the public constructor has no null string or list. Instances from the builder
 * can hold nulls instead (see build).
 */
@Keep
public class SendGiftParamV2 {
    public int appId = 0;

    public int channelId = 0;

    public int propsId = 0;

    /**
     * 道具数量
     */
    public int count = 0;

    /**
     * 用户id
     */
    public long senderuid = 0L;

    /**
     * 用户昵称
     */
    public String sendernickname = "";

    /**
     * 接收者用户ID
     */
    public long recveruid = 0L;

    /**
     * 接收者昵称
     */
    public String recvernickname = "";

    /**
     * 频道id
     */
    public long sid = 0L;

    /**
     * 子频道id
     */
    public long ssid = 0L;

    public String expand = "";

    public boolean isAutoBuy = false;

    public int currencyType = 0;

    public String payGateOrderId = "";

    public String payWay = "";

    public String payAdditionInfo = "";
    /**
     * 目标用户信息
     */
    public List<TargetUser> targetUsers = Collections.emptyList();

    /**
     * 重试机制
     */
    public PropsCacheInfo retry = null;

    public SendGiftParamV2() {
    }

    @Override
    public String toString() {
        // Only some fields are printed: senderuid, recveruid, currencyType and the three pay
        // fields are left out, and targetUsers prints through each TargetUser's own toString.
        return "SendGiftParamV2 {" +
                "appId=" + appId +
                ", channelId=" + channelId +
                ", sid=" + sid +
                ", ssid=" + ssid +
                ", propsId=" + propsId +
                ", count=" + count +
                ", sendernickname=" + sendernickname +
                ", recvernickname=" + recvernickname +
                ", isAutoBuy=" + isAutoBuy +
                ", targetUsers=" + targetUsers +
                ", expand=" + expand+
                ", retry=" + retry +
                '}';
    }

    /**
     * Every field starts at its Java default (0, false or null), not the outer class's defaults,
     * so a setter left uncalled passes that default straight into build.
     */
    @Keep
    public static final class SendGiftParamV2Builder {
        public int appId;
        public int channelId;
        public int propsId;
        public int count;
        public long senderuid;
        public String sendernickname;
        public long recveruid;
        public String recvernickname;
        public long sid;
        public long ssid;
        public String expand;
        public boolean isAutoBuy;
        public int currencyType;
        public String payGateOrderId;
        public String payWay;
        public String payAdditionInfo;
        public List<TargetUser> targetUsers;
        public PropsCacheInfo retry;

        /**
         * Private, so aSendGiftParam is the only way to get a builder; the null assignment matches
         * the field's default.
         */
        private SendGiftParamV2Builder() {
            retry = null;
        }

        public static SendGiftParamV2Builder aSendGiftParam() {
            return new SendGiftParamV2Builder();
        }

        /**
         * Validates first, so no param is returned when the check fails. For example, a builder
         * whose setTargetUsers was never called, or was called with an empty list, throws
         * IllegalArgumentException, while a list of one TargetUser passes. Strings such as expand
         * or payWay that were never set arrive as null, not as the empty string the outer class
         * starts with.
         */
        public SendGiftParamV2 build() {
            SendGiftParamV2 param = new SendGiftParamV2();
            if (targetUsers == null || targetUsers.isEmpty()) {
                throw new IllegalArgumentException("target user must be set!!");
            }
            // The list reference itself is stored, so the param and the caller share one list and
            // later changes to the caller's list show here.
            param.targetUsers = targetUsers;
            param.appId = appId;
            param.senderuid = senderuid;
            param.recveruid = recveruid;
            param.count = count;
            param.ssid = ssid;
            param.propsId = propsId;
            param.expand = expand;
            param.sendernickname = sendernickname;
            param.isAutoBuy = isAutoBuy;
            param.recvernickname = recvernickname;
            param.sid = sid;
            param.channelId = channelId;
            param.currencyType = currencyType;
            param.payGateOrderId = payGateOrderId;
            param.payWay = payWay;
            param.payAdditionInfo = payAdditionInfo;
            param.retry = retry;
            return param;
        }

        public SendGiftParamV2Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public SendGiftParamV2Builder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public SendGiftParamV2Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public SendGiftParamV2Builder setCurrencyType(int currencyType) {
            this.currencyType = currencyType;
            return this;
        }

        public SendGiftParamV2Builder setExpand(String expand) {
            this.expand = expand;
            return this;
        }

        public SendGiftParamV2Builder setIsAutoBuy(boolean isAutoBuy) {
            this.isAutoBuy = isAutoBuy;
            return this;
        }

        public SendGiftParamV2Builder setPayAdditionInfo(String payAdditionInfo) {
            this.payAdditionInfo = payAdditionInfo;
            return this;
        }

        public SendGiftParamV2Builder setPayGateOrderId(String payGateOrderId) {
            this.payGateOrderId = payGateOrderId;
            return this;
        }

        public SendGiftParamV2Builder setPayWay(String payWay) {
            this.payWay = payWay;
            return this;
        }

        public SendGiftParamV2Builder setPropsId(int propsId) {
            this.propsId = propsId;
            return this;
        }

        public SendGiftParamV2Builder setRecvernickname(String recvernickname) {
            this.recvernickname = recvernickname;
            return this;
        }

        public SendGiftParamV2Builder setRecveruid(long recveruid) {
            this.recveruid = recveruid;
            return this;
        }

        public SendGiftParamV2Builder setRetry(PropsCacheInfo retry) {
            this.retry = retry;
            return this;
        }

        public SendGiftParamV2Builder setSendernickname(String sendernickname) {
            this.sendernickname = sendernickname;
            return this;
        }

        public SendGiftParamV2Builder setSenderuid(long senderuid) {
            this.senderuid = senderuid;
            return this;
        }

        public SendGiftParamV2Builder setSid(long sid) {
            this.sid = sid;
            return this;
        }

        public SendGiftParamV2Builder setSsid(long ssid) {
            this.ssid = ssid;
            return this;
        }

        /**
         * The only setter build depends on; pass a non-empty list before calling build.
         */
        public SendGiftParamV2Builder setTargetUsers(List<TargetUser> targetUsers) {
            this.targetUsers = targetUsers;
            return this;
        }
    }

    /**
     * One gift recipient. The one-argument constructor sets only uid and leaves yyNum, nickName
     * and displayName null; the four-argument one sets all of them.
     */
    public static final class TargetUser {
        public String yyNum;
        public String nickName;

        public TargetUser(long uid) {
            this.uid = uid;
        }

        public long uid;

        public TargetUser(long uid, String yyNum, String nickName, String displayName) {
            this.uid = uid;
            this.yyNum = yyNum;
            this.nickName = nickName;
            this.displayName = displayName;
        }

        public String displayName;

        /**
         * displayName is not included in the printed form.
         */
        @Override
        public String toString() {
            return "TargetUser{" +
                    "yyNum=" + yyNum +
                    ", nickName=" + nickName +
                    ", uid=" + uid +
                    '}';
        }
    }

}
