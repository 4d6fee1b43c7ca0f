package channel;

import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.yy.core.channel.basechannel.ChannelUserInfo;
import com.yy.mobile.plugin.fennero.core.room.FenneRoRoomCore;

/**
 * The room service: the room's name, logo and owner, the login user's role in it, the room kinds,
 * and leaving it (RoomV2Core implements these). The channel the room stands on (its ids, state and
 * users) is read from the room core.
 */
public interface ChannelService {

    String getCurrentRoomLogo();

    String getCurrentRoomName();

    long getRoomOwnerUid();

    boolean isEnabledShowBroadcastButton();

    boolean isLoveRoom();

    boolean isManager(long uid);

    boolean isMember(long uid);

    boolean isMemberAbove(long uid);

    boolean isRoomOwner(long uid);

    boolean isSameRoom();

    void leaveChannel();

    boolean loginUserIsManagerAbove();

    boolean loginUserIsMemberAbove();

    boolean loginUserIsOWer();

    default ChannelInfo getCurrentChannelInfo() {
        return FenneRoRoomCore.getSharedInstance().getCurrentChannelInfo();
    }

    default long getCurrentTopSid() {
        return FenneRoRoomCore.getSharedInstance().getCurrentTopSid();
    }

    default long getCurrentSubSid() {
        return FenneRoRoomCore.getSharedInstance().getCurrentSubSid();
    }

    default ChannelState getChannelState() {
        return FenneRoRoomCore.getSharedInstance().getChannelState();
    }

    default int getFromTabId() {
        return FenneRoRoomCore.getSharedInstance().getFromTabId();
    }

    default ChannelUserInfo getCurrentCacheChannelUserInfo(Long uid) {
        return FenneRoRoomCore.getSharedInstance().getCurrentCacheChannelUserInfo(uid);
    }

    default int getCurrentLoginUserRoleForSDK() {
        return FenneRoRoomCore.getSharedInstance().getCurrentLoginUserRoleForSDK();
    }

    default long getCurrentChannelOnlineNum() {
        return FenneRoRoomCore.getSharedInstance().getCurrentChannelOnlineNum();
    }

    /** Sets the channel's version (an IRoomCore.VersionType mType). */
    default void updateCurrentChannelVersion(int version) {
        FenneRoRoomCore.getSharedInstance().updateCurrentChannelVersion(version);
    }
}
