/*
 * Carries the fields of a request for the full gift list, filled through a fluent builder. Each
 * setter stores one value and returns the same builder; build makes a new instance and copies all
 * eleven fields, including recvUid, overwriting the declared defaults. Because the builder keeps
 * its state, several builds from one builder give separate instances with equal values.
 */
package tv.athena.gift.core.giftapi.requestparam;

import androidx.annotation.Keep;

import tv.athena.gift.core.giftapi.bean.PropsCacheInfo;

/**
 * <p>
 *     信息流 拉全部礼物列表
 * </p>
 */
@Keep
public class LoadAllGiftParam {
    public String expend = "";
    public int appId = 0;
    public int channelId = 0;
    public long uid = 0;
    public long sid = 0;
    public long ssid = 0;
    public long recvUid = 0;
    /**
     * This default survives only for instances not made by build, since the builder's countryCode
     * starts null and is copied as is.
     */
    public String countryCode = "NA";
    public String clientVersion = "";
    public PropsCacheInfo retry = null;
    public int version = 0;

    /**
     * Lists appId, channelId, expend, sid, ssid and retry; uid, recvUid, countryCode,
     * clientVersion and version are left out.
     */
    @Override
    public String toString() {
        return "LoadAllGiftParam{" +
                "appId=" + appId +
                ", channelId=" + channelId +
                ", expend=" + expend +
                ", sid=" + sid +
                ", ssid=" + ssid +
                ", retry=" + retry +
                '}';
    }

    @Keep
    public static final class LoadAllGiftParamBuilder {
        public long uid;
        public long recvUid;
        public int channelId;
        public String countryCode;
        public int appId;
        public long ssid;
        public long sid;
        public String clientVersion;
        public PropsCacheInfo retry;
        public int version;
        /**
         * Starts as empty text, unlike the other builder strings, so an unset value reaches the
         * built instance as "" rather than null.
         */
        public String expend = "";

        private LoadAllGiftParamBuilder() {
        }

        public static LoadAllGiftParamBuilder aLoadAllGiftParam() {
            return new LoadAllGiftParamBuilder();
        }

        public LoadAllGiftParamBuilder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public LoadAllGiftParamBuilder setRecvUid(long recvUid) {
            this.recvUid = recvUid;
            return this;
        }

        public LoadAllGiftParamBuilder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public LoadAllGiftParamBuilder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public LoadAllGiftParamBuilder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public LoadAllGiftParamBuilder setSsid(long ssid) {
            this.ssid = ssid;
            return this;
        }

        public LoadAllGiftParamBuilder setSid(long sid) {
            this.sid = sid;
            return this;
        }

        public LoadAllGiftParamBuilder setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        public LoadAllGiftParamBuilder setRetry(PropsCacheInfo retry) {
            this.retry = retry;
            return this;
        }

        public LoadAllGiftParamBuilder setVersion(int version) {
            this.version = version;
            return this;
        }

        /**
         * Despite its name, this stores into the expend field.
         */
        public LoadAllGiftParamBuilder setExpand(String expend) {
            this.expend = expend;
            return this;
        }

        /**
         * Example: setAppId(1).setSid(100).setSsid(200) builds appId 1, sid 100, ssid 200, every
         * other number 0, countryCode, clientVersion and retry null, and expend "".
         */
        public LoadAllGiftParam build() {
            LoadAllGiftParam loadAllGiftParam = new LoadAllGiftParam();
            loadAllGiftParam.uid = this.uid;
            loadAllGiftParam.recvUid = this.recvUid;
            loadAllGiftParam.channelId = this.channelId;
            loadAllGiftParam.countryCode = this.countryCode;
            loadAllGiftParam.appId = this.appId;
            loadAllGiftParam.ssid = this.ssid;
            loadAllGiftParam.sid = this.sid;
            loadAllGiftParam.clientVersion = this.clientVersion;
            loadAllGiftParam.retry = this.retry;
            loadAllGiftParam.version = this.version;
            loadAllGiftParam.expend = this.expend;
            return loadAllGiftParam;
        }
    }
}
