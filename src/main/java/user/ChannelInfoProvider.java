/*
 * Channel state reaches the plug-in through three sources. An implementation supplies only the
 * four abstract methods. The id getters read the channel from getCurrentChannelInfo. Every other
 * default forwards to one of two singletons: the room core for channel state and user actions, and
 * the room service for roles and room details. Neither singleton is held in a field; each call
 * looks it up again. An implementation may override any default to answer differently.
 */
package user;

import android.app.Activity;

import channel.JoinChannelArgs;
import channelstate.MultiKickOffEvent;
import com.garvato.core.channel.ChannelState;
import sessevent.ChannelSessionSource;

import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.yy.core.channel.MobileChannelInfo;
import com.yy.core.channel.basechannel.ChannelUserInfo;
import com.yy.core.room.IRoomCore;
import com.yy.core.room.MobileChannelRole;
import com.yy.core.room.bean.ChannelAdminListInfo;
import com.yy.core.room.bean.ChannelOpenMicType;
import com.yy.mobile.plugin.fennero.core.room.FenneRoRoomCore;
import com.yy.mobile.plugin.fennero.core.room.RoomV2Core;

import java.util.List;
import java.util.TreeMap;

/**
 * The current channel as the plug-in sees it: the channel joined, its ids, the login user's role
 * in it, and the channel actions on its users (kick, mute, private chat, mic).
 * <p>
 * An implementation supplies the channel itself (ChannelLinkCoreImpl answers from the channel
 * processor); the ids are read from that channel, the room state and actions are those of the
 * room core (FenneRoRoomCore), and the login user's role those of the room service (RoomV2Core).
 */
public interface ChannelInfoProvider {

    /**
     * May be null when no channel is current; the id getters below test for null and answer 0
     * then, so a caller cannot tell a missing channel from an id of 0.
     */
    ChannelInfo getCurrentChannelInfo();

    long getCurrentTopMicId();

    ChannelUserInfo getCurrentCacheChannelUserInfo(Long userId);

    void leaveChannel();

    /**
     * Private static, so implementations can neither override nor call it; every room-core default
     * goes through it, fetching the shared instance at call time instead of keeping one.
     */
    private static FenneRoRoomCore roomCore() {
        return FenneRoRoomCore.getSharedInstance();
    }

    /**
     * Example: with no current channel getCurrentChannelInfo returns null and this answers 0; with
     * a channel whose topSid is 12345 it answers 12345. The sub, short and parent ids below follow
     * the same pattern.
     */
    default long getCurrentTopSid() {
        ChannelInfo info = getCurrentChannelInfo();
        return info == null ? 0 : info.topSid;
    }

    default long getCurrentSubSid() {
        ChannelInfo info = getCurrentChannelInfo();
        return info == null ? 0 : info.subSid;
    }

    /**
     * Unlike its neighbours this reads the id through getShortId rather than a field, but it is
     * still 0 when no channel is current.
     */
    default long getCurrentTopASid() {
        ChannelInfo info = getCurrentChannelInfo();
        return info == null ? 0 : info.getShortId();
    }

    default long getCurrentParentSid() {
        ChannelInfo info = getCurrentChannelInfo();
        return info == null ? 0 : info.parentSid;
    }

    /**
     * From here on the defaults only delegate; the interface keeps no state of its own, so each
     * answer depends on the room core's state at the moment of the call.
     */
    default ChannelAdminListInfo getCurrentChannelAdminListInfo() {
        return roomCore().getCurrentChannelAdminListInfo();
    }

    default List<Long> getCurrentChannelAdminListInfoAbove(int level) {
        return roomCore().getCurrentChannelAdminListInfoAbove(level);
    }

    default ChannelLoginUserPowerInfo getCurrentChannelLoginUserPowerInfo() {
        return roomCore().getCurrentChannelLoginUserPowerInfo();
    }

    default ChannelInfo getTopChannelInfo() {
        return roomCore().getTopChannelInfo();
    }

    default void setTopChannelInfo(ChannelInfo topChannelInfo) {
        roomCore().setTopChannelInfo(topChannelInfo);
    }

    default MobileChannelInfo getCurrentMobileChannelInfo() {
        return roomCore().getCurrentMobileChannelInfo();
    }

    default MobileChannelInfo getCurrentMobileChannelInfo(String childId) {
        return roomCore().getCurrentMobileChannelInfo(childId);
    }

    default ChannelState getChannelState() {
        return roomCore().getChannelState();
    }

    default ChannelState getCurrentChannelState() {
        return roomCore().getCurrentChannelState();
    }

    default MobileChannelRole getCurrentLoginUserRole() {
        return roomCore().getCurrentLoginUserRole();
    }

    default int getCurrentLoginUserRoleForSDK() {
        return roomCore().getCurrentLoginUserRoleForSDK();
    }

    default String getCurChannelOfficialNotice() {
        return roomCore().getCurChannelOfficialNotice();
    }

    default TreeMap<Long, Integer> getSubChannelOnline() {
        return roomCore().getSubChannelOnline();
    }

    default long getTotalOnlineCount() {
        return roomCore().getTotalOnlineCount();
    }

    default List<Long> getDisableTextList() {
        return roomCore().getDisableTextList();
    }

    default List<Long> getDisableVoiceList() {
        return roomCore().getDisableVoiceList();
    }

    default boolean isSelfDisableText() {
        return roomCore().isSelfDisableText();
    }

    /**
     * Reading and resetting are separate room-core calls; this read does not reset anything.
     */
    default JoinChannelArgs getChannelRequestJoinChannelArgs() {
        return roomCore().getChannelRequestJoinChannelArgs();
    }

    default void resetChannelRequestJoinChannelArgs() {
        roomCore().resetChannelRequestJoinChannelArgs();
    }

    /**
     * This read does not call resetFenneRoMultiKickOffEvent below; clearing the event is left to
     * the caller.
     */
    default MultiKickOffEvent getFenneRoMultiKickOffEvent() {
        return roomCore().getFenneRoMultiKickOffEvent();
    }

    default void resetFenneRoMultiKickOffEvent() {
        roomCore().resetFenneRoMultiKickOffEvent();
    }

    default void joinChannelByKickMulti(long topSid, long subSid, ChannelSessionSource source) {
        roomCore().joinChannelByKickMulti(topSid, subSid, source);
    }

    default void setFromTabId(int tabId) {
        roomCore().setFromTabId(tabId);
    }

    default void queryUserStruct(long topSid, long[] uids, String tag) {
        roomCore().queryUserStruct(topSid, uids, tag);
    }

    default void requestChannelOnlineNum(long topSid) {
        roomCore().requestChannelOnlineNum(topSid);
    }

    default void requestChannelOnlineUserList(int pageStart, int pageNum, String userType) {
        roomCore().requestChannelOnlineUserList(pageStart, pageNum, userType);
    }

    default void kickOffWithTime(long uid, int time, String reason) {
        roomCore().kickOffWithTime(uid, time, reason);
    }

    default void disableText(long uid, boolean disable, String nick) {
        roomCore().disableText(uid, disable, nick);
    }

    default void disableVoice(long uid, boolean disable, String nick) {
        roomCore().disableVoice(uid, disable, nick);
    }

    default void reqPrivateChat(long toUid, long topSid, String text, String context) {
        roomCore().reqPrivateChat(toUid, topSid, text, context);
    }

    default void openSyriRel(Activity activity, ChannelOpenMicType type, boolean publish,
                             IRoomCore.OpenMicResultListener listener) {
        // A null listener is passed on as null because evaluating listener::onResult on a null
        // reference throws NullPointerException; a non-null one is adapted by the method reference
        // to the room core's callback parameter.
        roomCore().openSyriRel(activity, type, publish, listener == null ? null : listener::onResult);
    }

    default void closeSyriRel() {
        roomCore().closeSyriRel();
    }

    /**
     * Role and room questions go to the room service, RoomV2Core, not to the room core that the
     * defaults above use.
     */
    default boolean isRoomOwner(long uid) {
        return RoomV2Core.getInstance().isRoomOwner(uid);
    }

    default long getRoomOwnerUid() {
        return RoomV2Core.getInstance().getRoomOwnerUid();
    }

    default boolean isManager(long uid) {
        return RoomV2Core.getInstance().isManager(uid);
    }

    default boolean isMember(long uid) {
        return RoomV2Core.getInstance().isMember(uid);
    }

    default boolean isMemberAbove(long uid) {
        return RoomV2Core.getInstance().isMemberAbove(uid);
    }

    default boolean loginUserIsOWer() {
        return RoomV2Core.getInstance().loginUserIsOWer();
    }

    default boolean loginUserIsManagerAbove() {
        return RoomV2Core.getInstance().loginUserIsManagerAbove();
    }

    default boolean loginUserIsMemberAbove() {
        return RoomV2Core.getInstance().loginUserIsMemberAbove();
    }

    default boolean isSameRoom() {
        return RoomV2Core.getInstance().isSameRoom();
    }

    default String getCurrentRoomName() {
        return RoomV2Core.getInstance().getCurrentRoomName();
    }

    default String getCurrentRoomLogo() {
        return RoomV2Core.getInstance().getCurrentRoomLogo();
    }

    default boolean isEnabledShowBroadcastButton() {
        return RoomV2Core.getInstance().isEnabledShowBroadcastButton();
    }
}
