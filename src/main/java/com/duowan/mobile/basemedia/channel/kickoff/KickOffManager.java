/*
 * Keeps a static map from link channel type ordinals to ChannelKickOff handlers and looks handlers
 * up in it, falling back to BaseChannelKickOff for unknown types.
 */
package com.duowan.mobile.basemedia.channel.kickoff;

import android.util.SparseArray;

import com.duowan.mobile.basemedia.api.constantdata.LinkChannelConstants;
import com.yy.mobile.util.log.Logger;

public class KickOffManager {

    private final static String TAG = "ChannelLinkUserKickOffManager";

    /**
     * Shared by all callers; filled by registerDefaults or register and read by getKickOff.
     */
    private static SparseArray<ChannelKickOff> handlers = new SparseArray<ChannelKickOff>();

    /**
     * 获取模板类型对应的channelLinkKickOff, 未注册时返回默认实现
     */
    public static ChannelKickOff getKickOff(int templatesType) {
        // An unregistered type gets a fresh BaseChannelKickOff on each call; nothing is cached.
        if (handlers.indexOfKey(templatesType) < 0) {
            Logger.info(TAG, "templatesType = " + templatesType + " is no register ");
            return new BaseChannelKickOff();
        }
        return handlers.get(templatesType);

    }

    /**
     * 注册默认的
     *
     */
    public static void registerDefaults() {
        // Keys are enum ordinals, so reordering the LinkChannelType constants changes which
        // handler each template type gets.
        register(LinkChannelConstants.LinkChannelType.BASIC.ordinal(), new BaseChannelKickOff());
        register(LinkChannelConstants.LinkChannelType.ENTERTAINMENT.ordinal(), new EntertainmentKickOff());
        register(LinkChannelConstants.LinkChannelType.MOBILE_LIVE_HOST.ordinal(), new MelveTecHostKickOff());
        /**
         * register AuthClient onKickOff
         */
        UserKickOffHandler.getInstance();
    }


    /**
     * 注册channelLinkKickOff
     */
    public static void register(int templatesType, ChannelKickOff channelkickOff) {
        // A null handler is logged and ignored; registering the same type again replaces the
        // earlier handler.
        if (channelkickOff == null) {
            Logger.info(TAG, " register templatesType = " + templatesType + " channelLinkPrepare is null");
            return;
        }
        handlers.put(templatesType, channelkickOff);
        Logger.info(TAG, " register templatesType = " + templatesType + " channelLinkKickOff = " + channelkickOff);
    }

}
