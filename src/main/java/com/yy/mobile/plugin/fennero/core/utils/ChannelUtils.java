/*
 * Static helpers that classify a channel's depth in the channel tree and read gender and role from
 * a channel user record. Role lookup uses the current sub, parent and top sids of a
 * ChannelInfoProvider obtained through the ServiceLocator.
 */
package com.yy.mobile.plugin.fennero.core.utils;

import user.ChannelInfoProvider;

import ServiceLocator2.ServiceLocator;

import androidx.annotation.Nullable;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.garvato.core.channel.ChannelInfo;
import com.yy.core.channel.basechannel.ChannelUserInfo;

/**
 * 频道工具类
 */
public class ChannelUtils {

    /**
     * <p>  频道顺序错误</p>
     */
    public static final int ORDER_INVALID = -1;
    /**
     * <p>  频道是根目录</p>
     */
    public static final int ORDER_ROOT = 0;
    /**
     * <p>  属于顶级下的一级子目录</p>
     */
    public static final int ORDER_TOP_CHILD = 1;
    /**
     * <p>  属于顶级目录下的二级子目录以及深层次目录</p>
     */
    public static final int ORDER_OTHER = 2;

    /**
     * <p>  获得子频道 是几级频道</p>
     *
     * @param ci 子频道信息
     */
    public static int getChannelOrderType(ChannelInfo ci) {
        LogInjectManager.info("Inject_ChannelUtils", new Object[]{"getChannelOrderType", ci});
        // A null channel or a topSid of 0 is ORDER_INVALID. Root needs both parentSid 0 and
        // isRootChannel. A parentSid of 0 without the root flag cannot equal the nonzero topSid,
        // so it falls to ORDER_OTHER.
        if (ci != null && ci.topSid != 0) {
            if (ci.parentSid == 0 && ci.isRootChannel) {
                return ORDER_ROOT;
            } else if (ci.parentSid == ci.topSid) {
                return ORDER_TOP_CHILD;
            } else {
                return ORDER_OTHER;
            }
        }
        return ORDER_INVALID;
    }

    public static int getChannelUserGender(ChannelUserInfo cui) {
        LogInjectManager.info("Inject_ChannelUtils", new Object[]{"getChannelUserGender", cui});
        // A null user gives 0, which cannot be told apart from a stored gender of 0.
        return cui != null ? cui.gender : 0;
    }


    /**
     * 获得频道用户角色（频道 子目录->父目录->顶级目录）
     */
    public static int getChannelUserRole(@Nullable ChannelUserInfo cui) {
        LogInjectManager.info("Inject_ChannelUtils", new Object[]{"getChannelUserRole", cui});
        ChannelInfoProvider channelInfoProvider = (ChannelInfoProvider) ServiceLocator.get(ChannelInfoProvider.class);
        // The most specific role wins: sub, then parent, then top channel. For example, a map
        // holding the top sid with 5 and the sub sid with 3 gives 3. A missing provider, a null
        // user or no matching key gives 0.
        if (cui != null && channelInfoProvider != null) {
            Integer sub = (Integer) cui.channelRolerMap.get(channelInfoProvider.getCurrentSubSid());
            Integer parent = (Integer) cui.channelRolerMap.get(channelInfoProvider.getCurrentParentSid());
            Integer top = (Integer) cui.channelRolerMap.get(channelInfoProvider.getCurrentTopSid());
            if (sub != null) return sub;
            if (parent != null) return parent;
            if (top != null) return top;
        }
        return 0;
    }
}
