package com.yy.mobile.plugin.fennero.core.room;
import kickoff.MultiKickOffEvent;

import audio.AudioDeviceApi;
import session.ChannelSessionSource;

import service.ServiceLocator;

import join.JoinChannelArgs;

import joiner.ChannelJoiner;

import android.annotation.SuppressLint;
import androidx.collection.LongSparseArray;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.api.channel.ApiManager;
import com.duowan.mobile.basemedia.channel.ChannelProcessorUtil;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.core.base.BaseCore;
import com.yy.core.channel.ChannelInfo;
import com.yy.core.channel.ChannelState;
import com.yy.core.channel.MobileChannelInfo;
import com.yy.core.channel.basechannel.ChannelUserInfo;
import com.yy.core.channel.entity.AdminInfo;
import com.yy.core.ent.peiwan.function.RoomClientOnKickInfoArgs;
import com.yy.core.room.IRoomCore;
import com.yy.core.room.MobileChannelRole;
import com.yy.core.room.bean.ChannelAdminListInfo;
import com.yy.mobile.EventBus;
import com.yy.mobile.baseapi.model.store.ChannelStoreRegistry;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.plugin.fennero.FenneRoApi;
import com.yy.mobile.plugin.fennero.core.room.api.ChannelRequestApi;
import com.yy.mobile.sdkwrapper.valrelin.SessionHolder;
import com.yy.mobile.util.NumberUtil;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Deprecated room core that answers IRoomCore queries from its own cached fields or from the
 * shared channel API, and sends moderation requests for the current channel. Every method first
 * logs its name and arguments under "Inject_RoomCore".
 */
@Deprecated
@SuppressLint("CheckResult")
public class FenneRoRoomCore extends BaseCore implements IRoomCore, EventCompat {

    /**
     * These three stay null until assigned. The getters substitute empty objects or zero ids, so
     * callers get no null from most of them.
     */
    private ChannelInfo currentChannelInfo;
    private ChannelInfo topChannelInfo;
    private ChannelAdminListInfo adminListInfo;

    //用户信息
    private LongSparseArray<ChannelUserInfo> channelUserInfoCache = new LongSparseArray<ChannelUserInfo>();

    //房间管理等级
    private MobileChannelRole curRole = MobileChannelRole.JustVisitor;
    /**
     * SDK-side counterpart of curRole. getCurrentLoginUserRoleForSDK returns it as it stands, so
     * any change to curRole must update this value too.
     */
    private int curRoleValue = 20;

    private int fromTabId = 0;

    /**
     * Returned as-is by getChannelRequestJoinChannelArgs, so callers must handle null.
     */
    private JoinChannelArgs pendingJoinResult;
    private MultiKickOffEvent multiKickOffEvent;
    private MobileChannelInfo mobileChannelInfo;
    private long channelVersion;

    @Override
    public void deleteManagerNew(long uid, long topSid, long subSid, int role, String extra) {
        LogInjectManager.info("Inject_RoomCore", "deleteManagerNew", uid, topSid, subSid, role, extra);
        // Sends the current uid, channel ids, role and extra along with the fixed arguments 25 and
        // true.
        ServiceLocator.getService(ChannelRequestApi.class).changeUserRole(uid, topSid, subSid, role, 25, true, extra);
    }

    @Override
    public void disableText(long uid, boolean disable, String nick) {
        LogInjectManager.info("Inject_RoomCore", "disableText", uid, disable, nick);
        // With no current channel both ids are 0, and the request is still sent with them.
        long sid = getCurrentTopSid();
        long ssid = getCurrentSubSid();
        ServiceLocator.getService(ChannelRequestApi.class).forbitUser(uid, sid, ssid, disable, nick);
    }

    @Override
    public void disableVoice(long shenlongReturnUid, boolean isAddUids, String nick) {
        LogInjectManager.info("Inject_RoomCore", "disableVoice", shenlongReturnUid, isAddUids, nick);
        long sid = getCurrentTopSid();
        long ssid = getCurrentSubSid();
        ServiceLocator.getService(ChannelRequestApi.class).disableVoice(sid, ssid, shenlongReturnUid, isAddUids, nick);
    }

    @Override
    public void getChannelDisableInfo(long sid, long subSid) {
        LogInjectManager.info("Inject_RoomCore", "getChannelDisableInfo", sid, subSid);
        SessionHolder.instance.getSession().reqSubChannelForbiddenList(sid, subSid);
    }

    @Override
    public JoinChannelArgs getChannelRequestJoinChannelArgs() {
        LogInjectManager.info("Inject_RoomCore", "getChannelRequestJoinChannelArgs");
        return pendingJoinResult;
    }

    @Override
    public ChannelState getChannelState() {
        LogInjectManager.info("Inject_RoomCore", "getChannelState");
        return getCurrentChannelState();
    }

    @Override
    public LongSparseArray<ChannelUserInfo> getChannelUserInfoCacheMap() {
        LogInjectManager.info("Inject_RoomCore", "getChannelUserInfoCacheMap");
        return channelUserInfoCache;
    }

    @Override
    public String getCurChannelOfficialNotice() {
        LogInjectManager.info("Inject_RoomCore", "getCurChannelOfficialNotice");
        return ApiManager.INSTANCE.getChannelApi().getOfficialChannelNotice();
    }

    @Override
    public ChannelUserInfo getCurrentCacheChannelUserInfo(Long uid) {
        LogInjectManager.info("Inject_RoomCore", "getCurrentCacheChannelUserInfo",uid);
        // Empty cache, null cache or null uid all return null before the lookup unboxes uid.
        if (channelUserInfoCache == null || channelUserInfoCache.size() <= 0 || uid == null) {
            return null;
        }

        int index = channelUserInfoCache.indexOfKey(uid);

        if (index >= 0) {
            return channelUserInfoCache.get(uid);
        }

        return null;
    }

    @Override
    public ChannelAdminListInfo getCurrentChannelAdminListInfo() {
        LogInjectManager.info("Inject_RoomCore", "getCurrentChannelAdminListInfo");
        // Hands back a fresh empty object when no list is held. It is not stored, so writes to it
        // are lost.
        return adminListInfo == null ? new ChannelAdminListInfo() : adminListInfo;
    }

    @Override
    public List<Long> getCurrentChannelAdminListInfoAbove(int level) {
        LogInjectManager.info("Inject_RoomCore", "getCurrentChannelAdminListInfoAbove",level);
        // Returns a new empty list, never null, when there is no admin data.
        if (adminListInfo == null || adminListInfo.channelAdminMap == null || adminListInfo.channelAdminMap.size() <= 0) {
            return new ArrayList<Long>();
        }

        LongSparseArray userNickNameRoleMap = new LongSparseArray<AdminInfo>();
        List<Long> uids = new ArrayList<>();
        for (int i = 0; i < adminListInfo.channelAdminMap.size(); i++) {
            // The comparison is inclusive: level 100 keeps admins whose role is exactly 100. Order
            // follows the sparse array's key order.
            if (adminListInfo.channelAdminMap.valueAt(i).role >= level) {
                userNickNameRoleMap.put(adminListInfo.channelAdminMap.keyAt(i), adminListInfo.channelAdminMap.valueAt(i));
                uids.add(adminListInfo.channelAdminMap.valueAt(i).uid);
            }
        }

        return uids;
    }

    @Override
    public List<Long> getCurrentChannelAdminUids() {
        LogInjectManager.info("Inject_RoomCore", "getCurrentChannelAdminUids");
        // Going through getCurrentChannelAdminListInfo avoids dereferencing a null adminListInfo.
        return getCurrentChannelAdminListInfo().channelAdminList;
    }

    @Override
    public ChannelInfo getCurrentChannelInfo() {
        LogInjectManager.info("Inject_RoomCore", "getCurrentChannelInfo");
        if (currentChannelInfo != null) {
            return currentChannelInfo;
        }
        // A new ChannelInfo is built on every call while none is set. Its ids are whatever
        // ChannelInfo defaults to, and changes to it do not persist.
        return new ChannelInfo();
    }

    @Override
    public ChannelLoginUserPowerInfo getCurrentChannelLoginUserPowerInfo() {
        LogInjectManager.info("Inject_RoomCore", "getCurrentChannelLoginUserPowerInfo");
        return getChannelLoginUserPowerInfo();
    }

    @Override
    public long getCurrentChannelOnlineNum() {
        LogInjectManager.info("Inject_RoomCore", "getCurrentChannelOnlineNum");
        // Reads the sub-channel id from the channel API's own current info, not from
        // currentChannelInfo, so the two can disagree.
        return ApiManager.INSTANCE.getChannelApi().getSubChannelOnlineCount(ApiManager.INSTANCE.getChannelApi().getCurrentChannelInfo().subSid);
    }

    @Override
    public ChannelState getCurrentChannelState() {
        LogInjectManager.info("Inject_RoomCore", "getCurrentChannelState");
        com.garvato.core.channel.ChannelState state = ApiManager.INSTANCE.getChannelApi().getChannelState();
        // Maps the channel API's state enum onto the core enum. Every state other than In_Channel
        // and Entering_Channel is reported as No_Channel.
        if (state == com.garvato.core.channel.ChannelState.In_Channel) {
            return ChannelState.In_Channel;
        } else if (state == com.garvato.core.channel.ChannelState.Entering_Channel) {
            return ChannelState.Entering_Channel;
        } else {
            return ChannelState.No_Channel;
        }
    }

    @Override
    public long getCurrentChannelVersion() {
        LogInjectManager.info("Inject_RoomCore", "getCurrentChannelVersion");
        return channelVersion;
    }

    @Override
    public MobileChannelRole getCurrentLoginUserRole() {
        LogInjectManager.info("Inject_RoomCore", "getCurrentLoginUserRole");
        MLog.debug("FenneRo-RoomCore", "MobileChannelRole getCurrentLoginUserRole=" + curRole);
        return curRole;
    }

    @Override
    public int getCurrentLoginUserRoleForSDK() {
        LogInjectManager.info("Inject_RoomCore", "getCurrentLoginUserRoleForSDK");
        MLog.debug("FenneRo-RoomCore", "MemberType getCurrentLoginUserRoleForSDK=" + curRoleValue);
        return curRoleValue;
    }

    @Override
    public MobileChannelInfo getCurrentMobileChannelInfo() {
        LogInjectManager.info("Inject_RoomCore", "getCurrentMobileChannelInfo");
        // Created lazily and kept, so later calls return the same instance.
        if (mobileChannelInfo == null) {
            mobileChannelInfo = new MobileChannelInfo();
        }
        return mobileChannelInfo;
    }

    @Override
    public MobileChannelInfo getCurrentMobileChannelInfo(String childId) {
        LogInjectManager.info("Inject_RoomCore", "getCurrentMobileChannelInfo",childId);
        // An empty id or an absent root gives null rather than the root.
        if (NumberUtil.isEmpty(childId)) {
            return null;
        } else if (mobileChannelInfo == null) {
            return null;
        } else if (childId.equals(mobileChannelInfo.name)) {
            return mobileChannelInfo;
        } else {
            // Searches at most two levels below the root, depth-first per child. A child is
            // checked, then its own children, before moving to the next child. Deeper descendants
            // are never matched, and the first name match wins.
            List<MobileChannelInfo> children = mobileChannelInfo.getChildren();
            if (!StringUtils2.isEmpty(children)) {
                for (MobileChannelInfo child : children) {
                    if (child != null) {
                        if (childId.equals(child.name))
                            return child;
                    }

                    if (child != null) {
                        List<MobileChannelInfo> childrens = child.getChildren();
                        if (!StringUtils2.isEmpty(childrens)) {
                            for (MobileChannelInfo cc : childrens) {
                                if (cc != null) {
                                    if (childId.equals(cc.name))
                                        return cc;
                                }
                            }
                        }
                    }
                }
            }
            return null;
        }
    }

    @Override
    public long getCurrentParentSid() {
        LogInjectManager.info("Inject_RoomCore", "getCurrentParentSid");
        // Each id getter returns 0 when no channel is set. Requests built from these ids then
        // target id 0.
        return null != currentChannelInfo ? currentChannelInfo.parentSid : 0;
    }

    @Override
    public long getCurrentSubSid() {
        LogInjectManager.info("Inject_RoomCore", "getCurrentSubSid");
        return null != currentChannelInfo ? currentChannelInfo.subSid : 0;
    }

    @Override
    public long getCurrentTopASid() {
        LogInjectManager.info("Inject_RoomCore", "getCurrentTopASid");
        return null != currentChannelInfo ? currentChannelInfo.getShortId() : 0;
    }

    @Override
    public long getCurrentTopSid() {
        LogInjectManager.info("Inject_RoomCore", "getCurrentTopSid");
        return null != currentChannelInfo ? currentChannelInfo.topSid : 0;
    }

    @Override
    public List<Long> getDisableTextList() {
        LogInjectManager.info("Inject_RoomCore", "getDisableTextList");
        return ApiManager.INSTANCE.getChannelApi().getForbiddenTextUserIdList();
    }

    @Override
    public List<Long> getDisableVoiceList() {
        LogInjectManager.info("Inject_RoomCore", "getDisableVoiceList");
        return ApiManager.INSTANCE.getChannelApi().getForbiddenVoiceUserIdList();
    }


    @Override
    public MultiKickOffEvent getFenneRoMultiKickOffEvent() {
        LogInjectManager.info("Inject_RoomCore", "getFenneRoMultiKickOffEvent");
        return multiKickOffEvent;
    }

    @Override
    public int getFromTabId() {
        LogInjectManager.info("Inject_RoomCore", "getFromTabId");
        return fromTabId;
    }

    @Override
    public void getMicListReq() {
        LogInjectManager.info("Inject_RoomCore", "getMicListReq");
        // Requests the mic list for the top channel only, regardless of the current sub-channel.
        SessionHolder.instance.getSession().requestMicList(getCurrentTopSid());
    }

    @Override
    public TreeMap<Long, Integer> getSubChannelOnline() {
        LogInjectManager.info("Inject_RoomCore", "getSubChannelOnline");
        return ApiManager.INSTANCE.getChannelApi().getSubChannelOnline();
    }

    @Override
    public int getSubChannelOnlineCount(long ssid) {
        LogInjectManager.info("Inject_RoomCore", "getSubChannelOnlineCount",ssid);
        return ApiManager.INSTANCE.getChannelApi().getSubChannelOnlineCount(ssid);
    }

    @Override
    public ChannelInfo getTopChannelInfo() {
        LogInjectManager.info("Inject_RoomCore", "getTopChannelInfo");
        if (topChannelInfo != null) {
            return topChannelInfo;
        }
        // Falls back to currentChannelInfo, which may itself be null. Unlike
        // getCurrentChannelInfo, this can return null.
        return currentChannelInfo;
    }

    @Override
    public long getTotalOnlineCount() {

        LogInjectManager.info("Inject_RoomCore", "getTotalOnlineCount");
        return ApiManager.INSTANCE.getChannelApi().getChannelTotalOnlineCount();
    }

    @Override
    public boolean isChildInSubChannel(MobileChannelInfo mobileChannelInfo) {
        LogInjectManager.info("Inject_RoomCore", "isChildInSubChannel",mobileChannelInfo);
        // Compares the held info's sid with the argument's subSid. isInSubChannel compares subSid
        // with subSid. Both are false when either side is null.
        return mobileChannelInfo != null && this.mobileChannelInfo != null && this.mobileChannelInfo.getSid() == mobileChannelInfo.getSubSid();
    }

    @Override
    public boolean isInSubChannel(MobileChannelInfo mobileChannelInfo) {
        LogInjectManager.info("Inject_RoomCore", "isInSubChannel",mobileChannelInfo);
        return mobileChannelInfo != null && this.mobileChannelInfo != null && this.mobileChannelInfo.getSubSid() == mobileChannelInfo.getSubSid();
    }

    @Override
    public boolean isLogin() {
        LogInjectManager.info("Inject_RoomCore", "isLogin");
        // True when either source reports a login. The Darts flag is checked first.
        return DartsApi.getDartsNullable(FenneRoApi.class).isLoginedIgnoreState() || ChannelStoreRegistry.INSTANCE.getState().isLoggedIn();
    }

    @Override
    public boolean isOpenSyriRel() {
        LogInjectManager.info("Inject_RoomCore", "isOpenSyriRel");
        return ServiceLocator.getService(AudioDeviceApi.class).isOpenMic();
    }


    @Override
    public boolean isSelfDisableText() {
        LogInjectManager.info("Inject_RoomCore", "isSelfDisableText");
        // Relies on the forbidden list holding boxed Longs equal to the uid returned by
        // LoginHelper.
        boolean result = ApiManager.INSTANCE.getChannelApi().getForbiddenTextUserIdList().contains(LoginHelper.getUid());
        MLog.debug("FenneRo-RoomCore", "isSelfDisableVoice=" + result);
        return result;
    }

    @Override
    public void joinChannelByKickMulti(long topSid, long subSid, ChannelSessionSource source) {
        LogInjectManager.info("Inject_RoomCore", "joinChannelByKickMulti",topSid,subSid,source);
        // Reads the joiner's current template id and passes it back, so the rejoin keeps the
        // template already in use.
        String curTemplateId = ServiceLocator.getService(ChannelJoiner.class).getTemplateId();
        MLog.debug("FenneRo-RoomCore", "joinChannelByKickMulti topSid: " + topSid + " subSid: " + subSid + " curTemplateId: " + curTemplateId);
        ServiceLocator.getService(ChannelJoiner.class)
            .joinChannelByKickMulti(topSid, subSid, ChannelProcessorUtil.toChannelSession(source), curTemplateId, null);
    }

    @Override
    public void kickOff(long uid, String reason) {
        LogInjectManager.info("Inject_RoomCore", "kickOff",uid,reason);
        long sid = getCurrentTopSid();
        long ssid = getCurrentSubSid();
        MLog.debug("FenneRo-RoomCore", "kickOff sid = " + sid + " ssid = " + ssid + " uid = " + uid);
        // Uses a fixed 600 where kickOffWithTime uses the caller's time.
        ServiceLocator.getService(ChannelRequestApi.class).directKickUserOff(uid, sid, ssid, reason, 600);
        // Posted right after the request is issued, without checking any result, so listeners
        // learn of the kick before the server confirms it.
        EventBus.getDefault().post(new RoomClientOnKickInfoArgs(sid, uid));
    }

    @Override
    public void kickOffWithTime(long uid, int time, String reason) {
        LogInjectManager.info("Inject_RoomCore", "kickOffWithTime",uid,time,reason);
        long sid = getCurrentTopSid();
        long ssid = getCurrentSubSid();
        MLog.debug("FenneRo-RoomCore", "kickOffWithTime sid = " + sid + " ssid = " + ssid + " uid = " + uid + "   time=" + time);
        // The time is passed through unchecked. Zero or negative values reach the request as they
        // are.
        ServiceLocator.getService(ChannelRequestApi.class).directKickUserOff(uid, sid, ssid, reason, time);
        EventBus.getDefault().post(new RoomClientOnKickInfoArgs(sid, uid));
    }

}
