// Stand-in for the channel SDK's channel API (tv.athena.live.channel.api); see ChannelClient. Handlers and request arguments are the plug-in's own types, so they are taken as objects.
package tv.athena.live.channel.api;

import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.yy.core.channel.basechannel.ChannelUserInfo;
import com.yy.core.room.bean.ChannelAdminListInfo;

import cache.ChannelUserCacheMap;

public interface IChannelApi {
    /** Adds a channel event handler: it is told of joins (onJoinChannelResultEvent / onJoinChannelResult) and leaves (onLeaveChannelResultEvent / onLeaveChannelResult). */
    void addEventHandler(Object handler);

    void removeEventHandler(Object handler);

    /** The channel the user is in (top and sub channel ids, online count); ids 0 when in none. */
    ChannelInfo getCurrentChannel();

    ChannelLoginUserPowerInfo getCurrentChannelLoginUserPowerInfo();

    /** The admins of the current channel, with their roles. */
    ChannelAdminListInfo getCurrentChannelAdminListInfo();

    /** The users in the current sub channel, by uid, with their role in the channel; empty when in none. */
    ChannelUserCacheMap<ChannelUserInfo> getCurrentChannelUserListInfo();

    /** The channel left last, typed as the caller holds it; null before any leave. */
    <T> T getLastChannelInfo();

    void updateChannelState(Object state);

    void updateBulletin(Object bulletinInfo);

    void requestChInfoUpdate(Object args, Object callback);

    void changeUserRolesAndPerm(Object args, Object callback);

    void directKickOff(Object args, Object callback);

    void queryUserInfoList(Object args, Object callback);

    void queryUserInfoPageList(Object args, Object callback);

    void querySubChannelAdminList(Object args, Object callback);

    void queryUserPermissions(Object args, Object callback);
}
