/*
 * Works out what kind of room the current channel is, from the business id string or the channel
 * type read from ChannelApi.Factory.get() on each call. No state is kept between calls.
 */
package app.channelmodel;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.channel.ChannelInfo;

public class ChannelBizUtils {

    /**
     * 社交房
     */
    public static boolean isSocialBusiness() {
        // True only when the business id is the string "social".
        return StringUtils2.isSameString("social", ChannelApi.Factory.get().getBusinessId());
    }

    /**
     * 娱乐房
     */
    public static boolean isEntertainmentBusiness() {
        // Reads the business id up to three times; entertainment, party and lantaren all count.
        return "entertainment".equals(ChannelApi.Factory.get().getBusinessId())
                || "party".equals(ChannelApi.Factory.get().getBusinessId())
                || "lantaren".equals(ChannelApi.Factory.get().getBusinessId());
    }

    /**
     * 是否是娱乐模式
     */
    public static boolean isEntertainmentChannel(){
        ChannelInfo info = ChannelApi.Factory.get().getCurrentChannelInfo();
        // A null channel info counts as not entertainment. Otherwise only Ent_Type, Ent_1931_Type,
        // FRIEND and PK qualify.
        if(null != info &&
                (info.channelType == ChannelInfo.ChannelType.Ent_Type
                || info.channelType == ChannelInfo.ChannelType.Ent_1931_Type
                || info.channelType == ChannelInfo.ChannelType.FRIEND
                || info.channelType == ChannelInfo.ChannelType.PK)) {
            return true;
        }
        return false;
    }

    public static boolean isInEntertainmentScene(){
        // The business id is tested first, so the channel info is read only when that test fails.
        // For example, business "party" returns true without looking at the channel type.
        return isEntertainmentBusiness() || isEntertainmentChannel();
    }

    public static boolean isSpecialBusiness() {
        // Matches either of two fixed id strings. Calling equals on the literal means a null
        // business id gives false.
        return "33554519".equals(ChannelApi.Factory.get().getBusinessId())
                || "33554520".equals(ChannelApi.Factory.get().getBusinessId());
    }
}
