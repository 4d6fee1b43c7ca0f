// The room core's contract (com.yy.core.room.IRoomCore): the channel state, ids, roles, users and
// actions the room core (FenneRoRoomCore) answers, its callback types and channel version kinds.
// It stands in src/main/java, as its members take the project's channel types.
package com.yy.core.room;

import android.app.Activity;

import androidx.collection.LongSparseArray;

import channel.JoinChannelArgs;
import channelstate.MultiKickOffEvent;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.ChannelState;
import com.yy.core.channel.MobileChannelInfo;
import com.yy.core.channel.basechannel.ChannelUserInfo;
import com.yy.core.room.bean.ChannelAdminListInfo;
import com.yy.core.room.bean.ChannelOpenMicType;
import sessevent.ChannelSessionSource;

import java.util.List;
import java.util.TreeMap;

public interface IRoomCore {

    /**
     * Each constant's mType equals its ordinal, from 0 for Version_basic up to 5 for
     * Version_Skill, but only mType is fixed by the constructor call.
     */
    enum VersionType {
        Version_basic(0), Version_Voice(1), Version_Love(2), Version_PK(3), Version_Pc(4), Version_Skill(5);

        public final int mType;

        VersionType(int type) {
            mType = type;
        }

        /**
         * Returns the same value as the public final mType field.
         */
        public int getMType() {
            return mType;
        }
    }

    /** The open-mic result; it reaches the permission retry as a ResultCallback, and the channel core as a listener. */
    interface OpenMicCallback extends ResultCallback, OpenMicResultListener {
        /**
         * Redeclares the onResult(int) of both parents with the same signature, so an
         * implementation writes one method and can be passed wherever a ResultCallback or an
         * OpenMicResultListener is expected.
         */
        void onResult(int result);
    }

    interface OpenMicResultListener {
        void onResult(int result);
    }

    /** The permission result; the retry dialog hands it on as a ResultCallback. */
    interface PermissionCallback extends ResultCallback {
        /**
         * Same single onResult(int) as ResultCallback, so a PermissionCallback is accepted
         * wherever a ResultCallback is.
         */
        void onResult(int result);
    }

    /**
     * Common base of the callback types above; the result is a plain int whose values this
     * contract does not define.
     */
    interface ResultCallback {
        void onResult(int result);
    }

    boolean amIOwner();

    void change2Admin(long topSid, long subSid, long uid, String origRoler);

    void change2Member(long topSid, long subSid, long uid, String origRoler);

    void change2Normal(long topSid, long subSid, long uid, String origRoler);

    /**
     * The change2 methods each name their target role in the method name, while this one takes it
     * as an int; in all four the original role is a String.
     */
    void changeUserRole(long topSid, long subSid, long uid, String origRoler, int targetRoler);

    void closeSyriRel();

    void deleteManagerNew(long uid, long topSid, long subSid, int role, String extra);

    void disableText(long uid, boolean disable, String nick);

    void disableVoice(long uid, boolean isAddUids, String nick);

    void getChannelDisableInfo(long sid, long subSid);

    JoinChannelArgs getChannelRequestJoinChannelArgs();

    ChannelState getChannelState();

    /**
     * The cache is keyed by a primitive long, unlike getCurrentCacheChannelUserInfo, which takes a
     * boxed Long.
     */
    LongSparseArray<ChannelUserInfo> getChannelUserInfoCacheMap();

    String getCurChannelOfficialNotice();

    ChannelUserInfo getCurrentCacheChannelUserInfo(Long uid);

    ChannelAdminListInfo getCurrentChannelAdminListInfo();

    List<Long> getCurrentChannelAdminListInfoAbove(int level);

    List<Long> getCurrentChannelAdminUids();

    ChannelInfo getCurrentChannelInfo();

    ChannelLoginUserPowerInfo getCurrentChannelLoginUserPowerInfo();

    long getCurrentChannelOnlineNum();

    ChannelState getCurrentChannelState();

    long getCurrentChannelVersion();

    MobileChannelRole getCurrentLoginUserRole();

    int getCurrentLoginUserRoleForSDK();

    MobileChannelInfo getCurrentMobileChannelInfo();

    MobileChannelInfo getCurrentMobileChannelInfo(String childId);

    long getCurrentParentSid();

    long getCurrentSubSid();

    long getCurrentTopASid();

    long getCurrentTopSid();

    List<Long> getDisableTextList();

    List<Long> getDisableVoiceList();

    MultiKickOffEvent getFenneRoMultiKickOffEvent();

    int getFromTabId();

    void getMicListReq();

    /**
     * A TreeMap, so iteration runs in ascending key order; getSubChannelOnlineCount takes one long
     * ssid and returns an int, the same types as this map's key and value.
     */
    TreeMap<Long, Integer> getSubChannelOnline();

    int getSubChannelOnlineCount(long ssid);

    ChannelInfo getTopChannelInfo();

    long getTotalOnlineCount();

    boolean isChildInSubChannel(MobileChannelInfo mobileChannelInfo);

    boolean isInSubChannel(MobileChannelInfo mobileChannelInfo);

    boolean isLogin();

    boolean isOpenSyriRel();

    boolean isSelfDisableText();

    void joinChannelByKickMulti(long topSid, long subSid, ChannelSessionSource source);

    void kickOff(long uid, String reason);

    void kickOffWithTime(long uid, int time, String reason);

    void leaveChannel();

    void micLeaveReq();

    void openSyriRel(Activity activity, ChannelOpenMicType type, boolean publish, OpenMicCallback callback);

    void queryUserStruct(long topSid, long[] uids, String tag);

    void reqChangeChannelPassword(long topSid, long subSid, String oldPassword);

    void reqManagerUserInfoList(List<Long> uids);

    void reqPrivateChat(long toUid, long templateId, String channelPageId, String openFrom);

    void requestChannelOnlineNum(long topSid);

    void requestChannelOnlineUserList(int pageStart, int pageNum, String userType);

    /**
     * Same paging parameters as the overload above, plus sid and ssid passed as Strings.
     */
    void requestChannelOnlineUserList(int pageStart, int pageNum, String sid, String ssid, String userType);

    void resetChannelRequestJoinChannelArgs();

    void resetFenneRoMultiKickOffEvent();

    void setFromTabId(int tabId);

    void setManagerNew(long sid, long ssid, long uid, int op, String channelPageId);

    void setTopChannelInfo(ChannelInfo topChannelInfo);

    /**
     * Takes a long, the type getCurrentChannelVersion returns, whereas VersionType codes are ints.
     */
    void updateCurrentChannelVersion(long version);

    boolean waitForLogin();
}
