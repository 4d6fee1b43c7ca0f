/*
 * Registry that maps link channel type ordinals to account-change strategies, held in a static
 * SparseArray. registerDefaults fills in the basic, entertainment and host types, then creates the
 * handler singleton, which starts listening for events. A lookup for an unregistered type returns
 * a new BaseChannelLinkAccountChanged each time, and register rejects null, so getHandler never
 * returns null.
 */
package com.duowan.mobile.basemedia.channel.account;

import android.util.SparseArray;

import com.duowan.mobile.basemedia.api.constantdata.LinkChannelConstants;
import com.yy.mobile.util.log.Logger;

public class ChannelLinkAccountManager {

    /**
     * 模板类型与处理类
     */
    private static SparseArray<ChannelLinkAccountChanged> handlers = new SparseArray<>();

    public static ChannelLinkAccountChanged getHandler(int templatesType) {
        // indexOfKey is negative when the ordinal was never registered.
        if (handlers.indexOfKey(templatesType) < 0) {
            Logger.info("ChannelLinkAccountChangedManager", "templatesType = " + templatesType + " is no register ");
            return new BaseChannelLinkAccountChanged();
        } else {
            return handlers.get(templatesType);
        }
    }

    /**
     * 注册默认处理类
     */
    public static void registerDefaults() {
        register(LinkChannelConstants.LinkChannelType.BASIC.ordinal(), new BaseChannelLinkAccountChanged());
        register(LinkChannelConstants.LinkChannelType.ENTERTAINMENT.ordinal(), new EntertainmentLinkAccountChanged());
        register(LinkChannelConstants.LinkChannelType.MOBILE_LIVE_HOST.ordinal(), new MelveTecHostLinkAccountChanged());

        // This call matters only for its side effect: the singleton's constructor binds the event
        // listeners.
        ChannelLinkAccountHandler.getInstance();
    }

    /**
     * 注册处理类
     */
    public static void register(int templatesType, ChannelLinkAccountChanged channelLinkAccountChanged) {
        String log;
        // A null handler is only logged, which leaves any earlier registration for that type in
        // place.
        if (channelLinkAccountChanged == null) {
            log = " register templatesType = " + templatesType + " channelLinkPrepare is null";
        } else {
            // A later registration for the same type replaces the earlier one.
            handlers.put(templatesType, channelLinkAccountChanged);
            log = " register templatesType = " + templatesType + " channelLinkAccountChanged = " + channelLinkAccountChanged;
        }
        Logger.info("ChannelLinkAccountChangedManager", log);
    }
}
