/*
 * Carries the fields of an entrance ranking request: ids, the strings code, rtype and ctype, a
 * latest flag, a size, a time value and retry. A caller gets a builder from getBuilder, chains
 * setters that each store one value and return the builder, then calls build, which copies all ten
 * fields into a new instance. No value is checked, so null strings and zero or negative sizes pass
 * through unchanged.
 */
package tv.athena.gift.core.giftapi.requestparam;

import androidx.annotation.Keep;

import tv.athena.gift.core.giftapi.bean.PropsCacheInfo;

/**
 * <p>
 * 入口排行榜 接口请求参数
 * </p>
 */
@Keep
public class RankEntranceParam {
    public int appId = 0;
    public int channelId = 0;

    public long uid = 0;
    /**
     * The three strings start null here and in the builder, so an unset one stays null in a built
     * instance.
     */
    public String code = null;
    public String rtype = null;
    public String ctype = null;
    public boolean latest = false;
    /**
     * Zero unless set through setSize; nothing in this class bounds it.
     */
    public int size = 0;
    public int timeParam = 0;
    public PropsCacheInfo retry = null;

    /**
     * Prints appId and channelId only, so none of the ranking fields show up in logs built from
     * it.
     */
    @Override
    public String toString() {
        return "RankEntranceParam{" +
                "appId=" + appId +
                ", channelId=" + channelId +
                '}';
    }

    @Keep
    public static final class RankEntranceParamBuilder {
        public int appId;
        public int channelId;
        public long uid;
        public String code;
        public String rtype;
        public String ctype;
        public boolean latest;
        public int size;
        public int timeParam;
        public PropsCacheInfo retry = null;

        private RankEntranceParamBuilder() {
        }

        /**
         * The builder constructor is private, so this is the only way to start one.
         */
        public static RankEntranceParamBuilder getBuilder() {
            return new RankEntranceParamBuilder();
        }

        public RankEntranceParamBuilder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public RankEntranceParamBuilder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public RankEntranceParamBuilder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public RankEntranceParamBuilder setCode(String code) {
            this.code = code;
            return this;
        }

        public RankEntranceParamBuilder setRtype(String rtype) {
            this.rtype = rtype;
            return this;
        }

        public RankEntranceParamBuilder setCtype(String ctype) {
            this.ctype = ctype;
            return this;
        }

        public RankEntranceParamBuilder setLatest(boolean latest) {
            this.latest = latest;
            return this;
        }

        public RankEntranceParamBuilder setSize(int size) {
            this.size = size;
            return this;
        }

        public RankEntranceParamBuilder setTimeParam(int timeParam) {
            this.timeParam = timeParam;
            return this;
        }

        public RankEntranceParamBuilder setRetry(PropsCacheInfo retry) {
            this.retry = retry;
            return this;
        }

        /**
         * Example: getBuilder().setCode(c).setSize(10).setLatest(true) builds code c, size 10,
         * latest true, with rtype and ctype null and appId, channelId, uid and timeParam 0.
         */
        public RankEntranceParam build() {
            RankEntranceParam rankEntranceParam = new RankEntranceParam();
            rankEntranceParam.appId = this.appId;
            rankEntranceParam.channelId = this.channelId;
            rankEntranceParam.uid = this.uid;
            rankEntranceParam.code = this.code;
            rankEntranceParam.rtype = this.rtype;
            rankEntranceParam.ctype = this.ctype;
            rankEntranceParam.latest = this.latest;
            rankEntranceParam.size = this.size;
            rankEntranceParam.timeParam = this.timeParam;
            rankEntranceParam.retry = this.retry;
            return rankEntranceParam;
        }
    }
}
