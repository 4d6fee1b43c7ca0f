/*
 * Carries the fields of a request for the current channel's contribution totals, including the
 * anchor's uid. The nested builder shares its simple name with the builder in LoadAllGiftParam but
 * is a separate class scoped by this type, and its build returns this type. Setters store one
 * value each and return the builder; build copies all seven fields into a new instance.
 */
package tv.athena.gift.core.giftapi.requestparam;

import androidx.annotation.Keep;

import tv.athena.gift.core.giftapi.bean.PropsCacheInfo;

/**
 * <p>
 * 	查询当前频道贡献  请求体
 * </p>
 *  anchorUid 主播id
 */
@Keep
public class LoadReceiveGiftAmountParam {
    public int appId = 0;
    public int channelId = 0;
    public long uid = 0;
    public long sid = 0;
    public long ssid = 0;
    public long anchorUid = 0;
    public PropsCacheInfo retry = null;

    /**
     * uid and anchorUid are not included in the printed text.
     */
    @Override
    public String toString() {
        return "LoadReceiveGiftAmountParam{" +
                "appId=" + appId +
                ", channelId=" + channelId +
                ", sid=" + sid +
                ", ssid=" + ssid +
                ", retry=" + retry +
                '}';
    }

    /**
     * When this builder and the one nested in LoadAllGiftParam are used in the same file, their
     * simple names clash, so refer to this one through LoadReceiveGiftAmountParam.
     */
    @Keep
    public static final class LoadAllGiftParamBuilder {
        public long uid;
        public long anchorUid;
        public int channelId;
        public int appId;
        public long ssid;
        public long sid;
        public PropsCacheInfo retry = null;

        private LoadAllGiftParamBuilder() {
        }

        public static LoadAllGiftParamBuilder aLoadAllGiftParam() {
            return new LoadAllGiftParamBuilder();
        }

        public LoadAllGiftParamBuilder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public LoadAllGiftParamBuilder setAnchorUid(long anchorUid) {
            this.anchorUid = anchorUid;
            return this;
        }

        public LoadAllGiftParamBuilder setChannelId(int channelId) {
            this.channelId = channelId;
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

        public LoadAllGiftParamBuilder setRetry(PropsCacheInfo retry) {
            this.retry = retry;
            return this;
        }

        /**
         * Unset values go out as 0 or null; e.g. setAnchorUid(42) alone builds anchorUid 42 with
         * uid, sid, ssid, appId and channelId 0 and retry null.
         */
        public LoadReceiveGiftAmountParam build() {
            LoadReceiveGiftAmountParam loadAllGiftParam = new LoadReceiveGiftAmountParam();
            loadAllGiftParam.uid = this.uid;
            loadAllGiftParam.anchorUid = this.anchorUid;
            loadAllGiftParam.channelId = this.channelId;
            loadAllGiftParam.appId = this.appId;
            loadAllGiftParam.ssid = this.ssid;
            loadAllGiftParam.sid = this.sid;
            loadAllGiftParam.retry = this.retry;
            return loadAllGiftParam;
        }
    }
}
