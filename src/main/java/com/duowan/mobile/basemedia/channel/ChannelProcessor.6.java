package com.duowan.mobile.basemedia.channel;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.collection.LongSparseArray;
import cache.ChannelUserCacheMap;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.channel.ChannelRoleApi;
import com.duowan.mobile.basemedia.api.channel.config.ConfigValueHolder;
import com.duowan.mobile.basemedia.utils.EntLivePluginUtils;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.EventBus;
import com.yy.mobile.baseapi.model.store.ChannelStateStore;
import com.yy.mobile.baseapi.model.store.ChannelStoreRegistry;
import com.yy.mobile.sdkwrapper.valrelin.SessionHolder;
import com.yy.mobile.util.MainHandler;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.channel.AdminInfo;
import com.garvato.core.channel.ChannelAdminListInfo;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.ChannelUserInfo;
import event.DestroyEvent;
import session.ChannelSessionInfo;
import token.TokenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import tv.athena.live.channel.api.IChannelApi;

/**
 * 通道管理器
 */
public enum ChannelProcessor implements EventCompat, ChannelApi {
    /**
     * A single enum constant, so there is exactly one instance per class loader.
     */
    INSTANCE;

    private IChannelApi mSignalChannelApi;
    private String mTemplateId = "";

    private int onTotalLineCount;

    private List<ChannelInfo> channelInfoList;

    private long joiningTopSid;
    private long joiningSubSid;


    private boolean isMulMic;
    private boolean isMulMicaccept;
    private long inTopMicInterval;
    private int joinTopMicInterval = 0;
    private SyriRelStateHelper mSyriRelStateHelper;
    private boolean changSubChanneling = false;
    private String timestamp;
    private ArrayList<Long> forbidenTextUids = new ArrayList<>();
    private ArrayList<Long> forbidenVoiceUids = new ArrayList<>();
    private TreeMap<Long, Integer> subOnlineCountMap = new TreeMap<>();

    private List<Long> micList;

    private LongSparseArray<Long> micMultiList;
    private boolean mHasWindowFocus = false;
    private HashMap<String, String> mExtendInfo;
    private HashMap<String, String> mChangeExtendInfo;
    private boolean mShowRulePoP = true;
    /**
     * Runs on the main looper, so anything posted through getChannelHandler runs on the main
     * thread.
     */
    private MainHandler safeDispatchHandler = new MainHandler(Looper.getMainLooper());
    private List<Long> mSubscrbedSsidList = new ArrayList<>();


    @Override
    public AdminInfo getChannelAdminRoles(long uid) {
        return ChannelRoleApi.Factory.get().getChannelAdminRoles(uid);

    }

    @Override
    public LongSparseArray<AdminInfo> getCurrentChannelVPAdminListInfo() {
        return ChannelRoleApi.Factory.get().getCurrentChannelVPAdminListInfo();

    }

    @Override
    public ChannelAdminListInfo getCurrentChannelAdminListInfo() {
        return ChannelRoleApi.Factory.get().getCurrentChannelAdminListInfo();
    }

    @Override
    public ChannelInfo getCurrentChannelInfo() {
        if (mSignalChannelApi != null) {
            // Without a signal channel API each call returns a new empty ChannelInfo, so fields
            // written to it are lost.
            return mSignalChannelApi.getCurrentChannel();
        } else {
            Logger.info("ChannelProcessor-basemedia", "getCurrentChannelInfo called， create new ChannelInfo");
            return new ChannelInfo();
        }
    }

    @Override
    public ChannelLoginUserPowerInfo getCurrentChannelLoginUserPowerInfo() {
        if (mSignalChannelApi != null) {
            return mSignalChannelApi.getCurrentChannelLoginUserPowerInfo();
        } else {
            Logger.info("ChannelProcessor-basemedia", "getCurrentChannelLoginUserPowerInfo called， create new ChannelLoginUserPowerInfo");
            return new ChannelLoginUserPowerInfo();
        }
    }

    @Override
    public ChannelInfo getLastChannelInfo() {
        if (mSignalChannelApi != null) {
            mSignalChannelApi.getLastChannelInfo();
        }
        return null;
    }

    @Override
    public List<ChannelInfo> getChannelInfoList() {
        return channelInfoList;
    }

    /**
     * 获取当前实时在线人数
     */
    @Override
    public int getChannelTotalOnlineCount() {
        return onTotalLineCount;
    }

    @Override
    public boolean getMicisMulMic() {
        return isMulMic;
    }

    @Override
    public boolean getMicisMulMicaccept() {
        return isMulMicaccept;
    }

    @Override
    public long getTopMicIntervall() {
        return inTopMicInterval;
    }

    @Override
    public boolean getChangSubChanneling() {
        return changSubChanneling;
    }

    @Override
    public String getOfficialChannelNotice() {
        return timestamp;
    }

    @Override
    public ArrayList<Long> getForbiddenTextUserIdList() {
        // The null guard lets callers use the result without checks. The returned list is the
        // field itself, so changes made by the caller change this state.
        if (forbidenTextUids == null) {
            forbidenTextUids = new ArrayList<>();
        }
        return forbidenTextUids;
    }

    @Override
    public ArrayList<Long> getForbiddenVoiceUserIdList() {
        if (forbidenVoiceUids == null) {
            forbidenVoiceUids = new ArrayList<>();
        }
        return forbidenVoiceUids;
    }

    @Override
    public TreeMap<Long, Integer> getSubChannelOnline() {
        return subOnlineCountMap;
    }

    @Override
    public int getSubChannelOnlineCount(long ssid) {
        int online = 0;
        if (isContainerInMap(ssid)) {
            // A missing entry yields 0 instead of unboxing null.
            Integer ac = subOnlineCountMap.get(ssid);
            online = ac == null ? 0 : ac;
        }
        return online;
    }

    @Override
    public List<Long> getCurrentMicQueue() {
        return micList;
    }

    @Override
    public long getCurrentTopMicId() {
        // The head of the mic queue wins. If the queue is empty, the video stream uid of the
        // audience media core is used while it has streams, otherwise 0.
        if (getCurrentMicQueue() != null && getCurrentMicQueue().size() > 0) {
            return getCurrentMicQueue().get(0);
        }
        if (getMediaCoreForAudience() != null && getMediaCoreForAudience().getStreamListSize() > 0) {
            long videoStreamUid = getMediaCoreForAudience().getVideoStreamUid();
            Logger.info("ChannelProcessor-basemedia", "videoStreamUid getCurrentTopMicId " + videoStreamUid);
            return videoStreamUid;
        }
        return 0;
    }

    @Override
    public LongSparseArray<Long> getMicMultiList() {
        // Created on first use so callers never get null; the same instance is returned
        // afterwards.
        if (micMultiList == null) {
            micMultiList = new LongSparseArray<>();
        }
        return micMultiList;
    }

    @Override
    public int getTopMicIntervaladdMic() {
        return joinTopMicInterval;
    }

    @Override
    public void closeMic() {
        mSyriRelStateHelper.closeMic();
    }

    @Override
    public void closeMicToGroup() {
        mSyriRelStateHelper.closeMicToGroup();
    }

    @Override
    public ChannelUserInfo getCurrentCacheChannelUserInfo(Long tmpUid) {
        // A null uid or a missing cache map gives null rather than an exception.
        if (getCurrentChannelUserInfoCacheMap() != null && tmpUid != null) {
            return getCurrentChannelUserInfoCacheMap().get(tmpUid);
        }
        return null;
    }

    @Override
    public boolean isOpenMic() {
        return mSyriRelStateHelper.isMicActive();
    }

    public boolean isPluginCLoaded() {
        return (EntLivePluginUtils.getEntLivePluginCore() != null);
    }

    @Override
    public boolean isUserInMicOrder(long uid) {
        // Uid 0 never counts as being in the mic order.
        if (uid == 0) {
            return false;
        }
        if (getCurrentMicQueue() == null || !(getCurrentMicQueue().size() > 0)) {
            return false;
        }
        return getCurrentMicQueue().contains(uid);
    }

    @Override
    public long getChannelOwUid() {
        // A sitOwner of zero or less is reported as 0. Without a signal channel API both calls see
        // fresh empty objects.
        return getCurrentChannelInfo().sitOwner > 0 ? getCurrentChannelInfo().sitOwner : 0;
    }

    @Override
    public void getSubChannelDisableInfo(long topSid, long subSid) {
        SessionHolder.SessionProvider.get().reqSubChannelForbiddenList(topSid, subSid);

    }

    // 禁止发言

    @Override
    public void forbidSubChannelText(long topSid, long subSid, int forbidText) {
        Logger.info("ChannelProcessor-basemedia", "forbidSubChannelText topSid = " + topSid + " subSid = " + subSid + " banType = " + forbidText);
        SessionHolder.SessionProvider.get().reqForbitText(topSid, subSid, forbidText);

    }

    // 禁止发言

    @Override
    public void forbidUserComment(long topSid, long subSid, boolean isTextForbit, long uid, byte[] reason) {

        // The reason bytes are decoded with the default charset for logging only; null prints as
        // "NULL".
        Logger.info("ChannelProcessor-basemedia", "forbidUserComment sid = " + topSid + " subSid = " + subSid + " disable = " + isTextForbit + " beOperated = " + uid + " reason = " + (reason == null ? "NULL" : new String(reason)));

        SessionHolder.SessionProvider.get().forbitUser(uid, topSid, subSid, isTextForbit, reason);

    }

    /**
     * 获取业务线ID
     *
     * @return 业务线ID
     */
    @Override
    public String getBusinessId() {
        if (ConfigValueHolder.getCachedValue() != null) {
            return ConfigValueHolder.getCachedValue();
        }
        Logger.info("ChannelProcessor-basemedia", "getBusinessId getTemplateConfig is null");
        // "general" is the fallback when no business id value is cached.
        return "general";
    }

    @Override
    public boolean isShowRulePoP() {
        return mShowRulePoP;
    }

    @Override
    public Handler getChannelHandler() {
        return safeDispatchHandler;
    }

    @Override
    public boolean isHasWindowFocus() {
        return mHasWindowFocus;
    }

    @Override
    public ChannelUserCacheMap<ChannelUserInfo> getCurrentChannelUserInfoCacheMap() {
        if (mSignalChannelApi != null) {
            return mSignalChannelApi.getCurrentChannelUserListInfo();
        } else {
            // Without a signal channel API, each call gives a new empty cache, so entries added to
            // it are not kept.
            return new ChannelUserCacheMap<>();
        }
    }

    @Override
    public void leaveChannel() {
        leaveChannel(null);
    }

    @Override
    public List<Long> getSubscribedMutiChannelSSidList() {
        if (mSubscrbedSsidList == null) {
            mSubscrbedSsidList = new ArrayList<>();
        }
        return mSubscrbedSsidList;
    }

    @Override
    public boolean channelJoinExist(long topSid, long subSid) {
        ChannelInfo info = getCurrentChannelInfo();
        if (info.topSid == topSid && info.subSid == subSid) {
            return true;
        }

        if (getChannelState() == ChannelState.In_Channel) {
            // While in a channel, a pending join also counts when its top id equals the requested
            // one directly or through the topSid/topASid pair of the current channel, in either
            // direction, and the sub id matches exactly.
            if (joiningTopSid == topSid || (topSid == info.topSid && joiningTopSid == info.topASid) || (topSid == info.topASid && joiningTopSid == info.topSid)) {
                if (subSid == joiningSubSid) {
                    return true;
                }
            }
        }
        // While entering, only an exact match of both joining ids counts; in any other state only
        // the exact current-channel match above returns true.
        return getChannelState() == ChannelState.Entering_Channel && joiningTopSid == topSid && joiningSubSid == subSid;
    }

    @Override
    public long getJoiningTopSid() {
        return joiningTopSid;
    }

    @Override
    public long getJoiningSubSid() {
        return joiningSubSid;
    }

    @Override
    public ChannelState getChannelState() {
        // A missing store is reported as No_Channel.
        ChannelStateStore channelStateStore = (ChannelStateStore) (Object) ChannelStoreRegistry.INSTANCE.getState();
        if (channelStateStore != null) {
            return channelStateStore.toChannelState();
        }
        return ChannelState.No_Channel;
    }

    @Override
    public HashMap<String, String> getExtendInfo() {
        // Both branches return the same map; the No_Channel branch only adds a log line. The
        // returned map is the live field when set.
        if (getChannelState() != ChannelState.No_Channel) {
            return mExtendInfo == null ? new HashMap<String, String>() : mExtendInfo;
        } else {
            Logger.info("ChannelProcessor-basemedia", "getExtendInfo is channelState is no in channel");
            return mExtendInfo == null ? new HashMap<String, String>() : mExtendInfo;
        }
    }

    /**
     * 获取当前频道对应的插值模板Id
     *
     * @return mTemplateId
     */
    @Override
    public String getTemplateId() {
        return mTemplateId == null ? "" : mTemplateId;
    }

    @Override
    public String getReComeType() {
        // Missing or empty "recommed" values become "0". Unlike getReToken, the channel state is
        // not checked here.
        String recommedToken = "0";
        if (mExtendInfo != null && mExtendInfo.containsKey("recommed")) {
            recommedToken = mExtendInfo.get("recommed");
        }
        return !TextUtils.isEmpty(recommedToken) ? recommedToken : "0";
    }

    @Override
    public String getReToken() {
        String recommedToken = "0";
        // Outside any channel the token is always "0", whatever mExtendInfo holds.
        if (getChannelState() != ChannelState.No_Channel) {
            if (mExtendInfo != null && mExtendInfo.containsKey("token")) {
                recommedToken = mExtendInfo.get("token");
            }
            return !TextUtils.isEmpty(recommedToken) ? recommedToken : "0";
        } else {
            return "0";
        }
    }

    @Override
    public void changeSubChannel(long topSid, long subSid, boolean hasPwd, String password, String newTemplateId,HashMap<String, String> extendInfo) {
        // The password is masked in the log; only whether it was empty can be seen.
        Logger.info("ChannelProcessor-basemedia", "[changeSubChannel] topSid: " + topSid + " subSid: " + subSid + " hasPassword = " + hasPwd + " password = " + (TextUtils.isEmpty(password) ? "" : "***"));

        Logger.infoFormat("ChannelProcessor-basemedia", "#频道状态#开始切换子频道(%d,%d)", topSid, subSid);
        ChannelInfo channelInfo = getCurrentChannelInfo();

        if (password == null) {
            password = "";
        }
        // With hasPwd, an empty password is replaced by the saved one and a non-empty one is
        // saved. Without hasPwd the given value is sent as is; null has already become "".
        if (StringUtils2.isEmpty(password) && hasPwd) {
            password = ChannelProcessorUtil.getSavedChannelPassword(topSid, subSid);
        } else if (!StringUtils2.isEmpty(password) && hasPwd) {
            ChannelProcessorUtil.saveChannelPassword(topSid, subSid, password);
        }
        // The switch runs only when already in a channel with a non-zero top id; any other state
        // is just logged and nothing is sent.
        if (getChannelState() == ChannelState.In_Channel && channelInfo.topSid != 0) {
            cancelDelayJoinSignal();
            changSubChanneling = true;
            Logger.info("ChannelProcessor-basemedia", "setTemplateId templateId in joinChannel" + newTemplateId);
            Logger.infoFormat("ChannelProcessor-basemedia", "#频道模板#切换子频道更新模板：%s - %s", newTemplateId, PluginNameResolver.getPluginName(newTemplateId));
            // The new template id is stored before updateTemplateId and the DestroyEvent, so both
            // already see it.
            mTemplateId = newTemplateId;
            mChangeExtendInfo = extendInfo;
            updateTemplateId();
            if (mChangeExtendInfo == null) {
                mChangeExtendInfo = new HashMap<>();
            }
            // The token comes from the current mExtendInfo, not from the caller's map, and
            // overwrites any "token" key already there. mChangeExtendInfo is the caller's own map
            // when one was given, so this put also changes the caller's map.
            mChangeExtendInfo.put("token", TokenUtil.encode(mExtendInfo.get("token")));
            Logger.info("ChannelProcessor-basemedia", "[changeSubChannel templateId = " + mTemplateId);
            EventBus.getDefault().post(new DestroyEvent(topSid, subSid, mTemplateId));
            initJoinChannelPrepare(mTemplateId, topSid, subSid, 1000);
            SessionHolder.SessionProvider.get().changeSubChannel(topSid, subSid, password);
        } else {
            Logger.info("ChannelProcessor-basemedia", "[changeSubChannel] channelState == " + getChannelState() + " topSid: " + topSid + " subSid: " + subSid + " currentChannelInfo.topSid = " + channelInfo.topSid);
        }
    }

    public void joinChannel(long sid, long subSid, boolean isCheckLastSid, byte[] lastSid, byte[] lastSsid, String password, HashMap<String, String> extendInfo) {
        SparseArray<byte[]> extendMap = new SparseArray<>();

        // Each optional piece goes under its own key only when present, so absent values leave no
        // entry in the map.
        if (isCheckLastSid) {
            extendMap.put(0x02, "1".getBytes());
        }
        if (lastSid != null) {
            extendMap.put(0x03, lastSid);
        }
        if (lastSsid != null) {
            extendMap.put(0x04, lastSsid);
        }

        joinChannel(sid, subSid, extendMap, password, extendInfo);

    }

    @Override
    public void joinChannel(long topSid, long subSid, String password, String templateId, HashMap<String, String> extendInfo) {
        if (StringUtils2.isEmpty(password)) {
            password = ChannelProcessorUtil.getSavedChannelPassword(topSid, subSid);
        } else {
            ChannelProcessorUtil.saveChannelPassword(topSid, subSid, password);
        }
        SparseArray<byte[]> extendMap = new SparseArray<>();
        // Key 0 carries the password as bytes in the platform default charset. An empty password
        // has already been replaced by the saved one, and a non-empty one has been saved.
        extendMap.put(0, password.getBytes());
        joinChannel(topSid, subSid, extendMap, templateId, extendInfo);
    }

    @Override
    public void joinChannel(long topSid, long subSid, String templateId, byte[] payload, HashMap<String, String> extendInfo) {
        // The empty password makes the next overload fall back to the saved password.
        joinChannel(topSid, subSid, templateId, "", payload, extendInfo);
    }

    @Override
    public void joinChannel(long topSid, long subSid, String template, HashMap<String, String> extendInfo) {
        // Passes "" as the password, so the saved password for this channel pair is looked up. The
        // argument order here is password first, then template.
        joinChannel(topSid, subSid, "", template, extendInfo);
    }

    @Override
    public void joinChannel(long topSid, long subSid, String templateId, String password, byte[] payload, HashMap<String, String> extendInfo) {
        if (StringUtils2.isEmpty(password)) {
            password = ChannelProcessorUtil.getSavedChannelPassword(topSid, subSid);
        } else {
            ChannelProcessorUtil.saveChannelPassword(topSid, subSid, password);
        }
        SparseArray<byte[]> extendMap = new SparseArray<>();
        extendMap.put(0, password.getBytes());
        joinChannel(topSid, subSid, extendMap, templateId, extendInfo, payload);
    }

    @Override
    public void joinChannelByKickMulti(long topSid, long subSid, ChannelSessionInfo kickMultiChannelSessionInfo, String templateId, HashMap<String, String> extendInfo) {
        SparseArray<byte[]> extendMap = new SparseArray<>();
        // Key 2 here is the same key that the last-sid overload fills as 0x02, with the same "1"
        // bytes.
        extendMap.put(1, kickMultiChannelSessionInfo.payload);
        extendMap.put(2, "1".getBytes());
        Logger.info("ChannelProcessor-basemedia", "[joinChannelByKickMulti] topSid: " + topSid + " subSid: " + subSid);
        joinChannel(topSid, subSid, extendMap, templateId, extendInfo);
    }
}
