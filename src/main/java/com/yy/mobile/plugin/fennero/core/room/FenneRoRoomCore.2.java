package com.yy.mobile.plugin.fennero.core.room;

import adminevent.AdminChangeNotifyEventArgs;

import app.channel.admin.ChannelAdminListHolder;

import channelerror.ChannelErrorInfo;

import channelnotify.SubChannelChangeEvent;

import channeluser.ChannelUserEntry;

import folder.ChangeSubChannelEventArgs;

import joinchannel.JoinChannelArgs;

import locator.ServiceLocator;

import loginevent.LoginSucceedEvent;

import app.channel.room.RoomController;
import app.channel.room.NorreLorState;

import app.seat.RoomSeatManager;

import statistics.StatisticsReporter;

import template.TemplateIdProvider;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import androidx.collection.LongSparseArray;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.core.auth.IAuthCore;
import com.yy.core.base.BaseCore;
import com.yy.core.channel.ChannelInfo;
import com.yy.core.channel.ChannelState;
import com.yy.core.channel.MobileChannelInfo;
import com.yy.core.channel.basechannel.ChannelUserInfo;
import com.yy.core.channel.entity.AdminInfo;
import com.yy.core.ent.peiwan.function.RoomClientOnRequestJoinChannelArgs;
import com.yy.core.room.IRoomCore;
import com.yy.core.room.MobileChannelRole;
import com.yy.core.room.bean.ChannelAdminListInfo;
import com.yy.dreamer.statisticmonitor.StatisticMonitorService;
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.ChannelLifecycleSampling;
import com.yy.dreamer.statisticmonitor.biz.memory.RoomMemoryStateSampling;
import com.yy.hiidostatis.api.WellatoSDK;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.plugin.fennero.core.api.IChannelMeltaVoApi;
import com.yy.mobile.plugin.fennero.core.freegift.FreeRalmeNoManager;
import com.yy.mobile.plugin.fennero.core.utils.ChannelRoleUtils;
import com.yy.mobile.plugin.fennero.core.voicechanger.VoiceChangerService;
import com.yy.mobile.util.NumberUtil;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.garvato.core.CoreError;
import java.util.List;
import java.util.TreeMap;

@Deprecated
@SuppressLint("CheckResult")
public class FenneRoRoomCore extends BaseCore implements IRoomCore, EventCompat {

    /**
     * Keyed by uid and filled from admin change events.
     */
    private LongSparseArray<ChannelUserInfo> channelUserInfoCache = new LongSparseArray<>();

    private MobileChannelRole curRole = MobileChannelRole.JustVisitor;
    private int curRoleValue = 20;
    /**
     * One-shot flags read by onLoginSuccess and cleared there after every login.
     */
    private boolean adminListLoaded = false;
    private boolean autoJoinEnabled = true;
    private ChannelInfo currentChannelInfo;
    private ChannelAdminListInfo adminListInfo;
    private MobileChannelInfo mobileChannelInfo;


    /**
     * Order matters here. Sampling begins and records success first. Then the event is posted and
     * each optional service, if registered, gets onChangeSubChannelBefore. Mic and mode state is
     * reset only after that, and the join success runs last. currentChannelInfo must be non-null.
     */
    private void notifySubChannelChanged(final ChangeSubChannelEventArgs it) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"onChangeSubChannelSuccess", it});
        Logger.info("FenneRo-RoomCore",
                "onChangeSubChannelSuccess ETChangeFolderRes = " + it +
                        " toUnsignedLong(et.getTopSid()) = " + it.getUnsignedTopSid() + " toUnsignedLong(et.mSid) = " + it.getSid());
        StatisticMonitorService.INSTANCE.get(ChannelLifecycleSampling.class).onEventBegin(false, it.getUnsignedTopSid(), it.getSid());
        StatisticMonitorService.INSTANCE.get(RoomMemoryStateSampling.class).onEventBegin();
        StatisticMonitorService.INSTANCE.get(ChannelLifecycleSampling.class).onJoinSuccess(it.getUnsignedTopSid(), it.getSid());
        StatisticMonitorService.INSTANCE.get(RoomMemoryStateSampling.class).onEventAfter();
        SubChannelChangeEvent subChannelChangeEvent = new SubChannelChangeEvent(currentChannelInfo);
        EventBus.getDefault().post(subChannelChangeEvent);
        RoomController roomController = (RoomController) ServiceLocator.get(RoomController.class);
        if (roomController != null) {
            roomController.onChangeSubChannelBefore(subChannelChangeEvent);
        }
        RoomSeatManager roomSeatManager = (RoomSeatManager) ServiceLocator.get(RoomSeatManager.class);
        if (roomSeatManager != null) {
            roomSeatManager.onChangeSubChannelBefore(subChannelChangeEvent);
        }
        FreeRalmeNoManager freeRalmeNoManager = (FreeRalmeNoManager) ServiceLocator.get(FreeRalmeNoManager.class);
        if (freeRalmeNoManager != null) {
            freeRalmeNoManager.onChangeSubChannelBefore(subChannelChangeEvent);
        }
        VoiceChangerService voiceService = (VoiceChangerService) ServiceLocator.get(VoiceChangerService.class);
        if (voiceService != null) {
            voiceService.onChangeSubChannelBefore(subChannelChangeEvent);
        }
        IChannelMeltaVoApi meltaVoService = (IChannelMeltaVoApi) CoreApiManager.getInstance().getApi(IChannelMeltaVoApi.class);
        if (meltaVoService != null) {
            meltaVoService.onChangeSubChannelBefore(subChannelChangeEvent);
        }
        // Chat control is stopped before the mic flags are cleared, so the join success that
        // follows starts from the default MicQueue_Mode state.
        stopSessUserChatCtrlReq();
        currentChannelInfo.isControlMic = false;
        currentChannelInfo.isDisableMic = false;
        currentChannelInfo.channelType = ChannelInfo.ChannelType.NULL_TYPE;
        currentChannelInfo.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
        FenneRoRoomCore.this.onJoinChannelSuccess(it.getUid(), it.getTopSid(), it.getSid());
    }

    /**
     * When the stored topSid is 0, the ids of the join in progress are taken from ChannelApi
     * instead. The TemplateIdProvider is expected to be registered. The current channel is left
     * before the new join request is sent.
     */
    private void rejoinChannelAfterLogin() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"onLoginReJoinChannel"});
        long topSid = currentChannelInfo.topSid;
        long sid = currentChannelInfo.subSid;
        String templateId = currentChannelInfo.templateid;
        if (topSid == 0) {
            Logger.info("FenneRo-RoomCore", "\u91cd\u65b0\u52a0\u5165\u9891\u9053 topSid == 0\uff0c\u53bbChannelApi\u91cc\u62ff");
            topSid = ChannelApi.Factory.get().getJoiningTopSid();
            sid = ChannelApi.Factory.get().getJoiningSubSid();
            templateId = ((TemplateIdProvider) ServiceLocator.get(TemplateIdProvider.class)).getTemplateId();
        }
        Logger.debug("FenneRo-RoomCore", "\u91cd\u65b0\u52a0\u5165\u9891\u9053 topSid = %d, subSid = %d, templateId = %s", topSid, sid, templateId);
        leaveChannel();
        sendJoinChannel(topSid, sid, templateId);
        Logger.info("FenneRo-RoomCore", "onLoginReJoinChannel call");
    }

    /**
     * Rejoin happens at most once per login. Both triggering flags are cleared afterwards whether
     * or not a rejoin ran. autoJoinEnabled wins over adminListLoaded when both are set.
     */
    private void onLoginSuccess(final LoginSucceedEvent et) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"onLoginSuccess", et});
        long curTopSid = currentChannelInfo != null ? currentChannelInfo.topSid : 0l;
        Logger.info("FenneRo-RoomCore",
                "onLoginSuccess uid=" + et.getUid() + " hasLogout=" + autoJoinEnabled + " channelState=" + getChannelState() + " mCurChannelInfo.topSid=" + curTopSid);
        String rejoinReason;
        if (autoJoinEnabled && getChannelState() != ChannelState.No_Channel) {
            rejoinReason = "\u91cd\u65b0\u52a0\u5165\u9891\u9053 onLoginSuccess";
            Logger.info("FenneRo-RoomCore", rejoinReason);
            ((NorreLorState) ServiceLocator.get(NorreLorState.class)).reportWatchword();
            rejoinChannelAfterLogin();
        } else if (adminListLoaded) {
            rejoinReason = "\u91cd\u65b0\u52a0\u5165\u9891\u9053 mApLoginTimeoutFlag=true";
            Logger.info("FenneRo-RoomCore", rejoinReason);
            ((NorreLorState) ServiceLocator.get(NorreLorState.class)).reportWatchword();
            rejoinChannelAfterLogin();
        }
        autoJoinEnabled = false;
        adminListLoaded = false;
        RoomSeatManager roomSeatManager = (RoomSeatManager) DartsApi.getDartsNullable(RoomSeatManager.class);
        if (roomSeatManager != null) {
            Logger.info("FenneRo-RoomCore", "onLoginSuccess queryCurrentRoomOwAndManagerList");
            roomSeatManager.queryCurrentRoomOwAndManagerList();
        }
        // Chat control and permissions are requested only while logged in, using the stored
        // topSid, which may be 0 just after reJoinChannel.
        if (isLogin()) {
            Logger.info("FenneRo-RoomCore", "onLoginSuccess \u8bf7\u6c42\u5f53\u524d\u9891\u9053\u662f\u5426\u6709\u5f00\u9ea6\u6743\u9650\u548c\u662f\u5426\u7981\u8a00");
            sendSessUserChatCtrlReq();
            fetchUserPermissions(this.currentChannelInfo.topSid, LoginHelper.getLoginUid());
        }
    }

    /**
     * Leaves the channel first, then reports the same error to both listeners with a null channel.
     * The RoomClient form is posted before JoinChannelArgs.
     */
    private void onSDKReqTimeout() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"onSDKReqTimeout"});
        Logger.info("FenneRo-RoomCore", "onSDKReqTimeout");
        WellatoSDK.__s().__Z(50125, "\u8fdb\u9891\u9053", 5000L, "-1");
        leaveChannel();
        final ChannelErrorInfo channelErrorInfo =
                new ChannelErrorInfo(CoreError.Domain.Channel, 1002);
        final JoinChannelArgs joinChannelArgs = new JoinChannelArgs(null, channelErrorInfo);
        final RoomClientOnRequestJoinChannelArgs roomClientOnRequestJoinChannelArgs =
                new RoomClientOnRequestJoinChannelArgs(null, channelErrorInfo);
        EventBus.getDefault().post(roomClientOnRequestJoinChannelArgs);
        EventBus.getDefault().post(joinChannelArgs);
        StatisticsReporter.report("join_channel_code_result", 0L, String.valueOf(1002), 50517);
    }

    /**
     * Any parse failure yields 20, the same value curRoleValue starts with.
     */
    private int parseRole(String role) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"parseIntRole", role});
        try {
            return NumberUtil.parseInt(role);
        } catch (Exception unused) {
            Logger.warn("FenneRo-RoomCore", "parseIntRole error role=" + role);
            return 20;
        }
    }

    /**
     * Logging only; exceptions, including a null list, are caught so callers never fail here.
     */
    private void printAdminList(List<AdminInfo> adminList) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"printAdminInfo", adminList});
        try {
            StringBuilder inlineBuilder = new StringBuilder();
            for (AdminInfo ai : adminList) {
                appendAdminInfo(inlineBuilder, ai);
            }
            Logger.info("FenneRo-RoomCore", "onUInfo channelAdminMap = " + inlineBuilder);
        } catch (Exception e) {
            Logger.error("FenneRo-RoomCore", "print admin info error", e, new Object[0]);
        }
    }

    /**
     * Logs only when the role or the raw value differs from the stored one. The stored fields are
     * not updated here.
     */
    private void logLoginUserRole(MobileChannelRole newRole, int newSdkRoleValue) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"printLoginUserRole", newRole, Integer.valueOf(newSdkRoleValue)});
        if (newRole != curRole || newSdkRoleValue != curRoleValue) {
            Logger.info("FenneRo-RoomCore", "login user old role =" + curRole + ", new role =" + newRole + ", old sdk role =" + curRoleValue
                    + ", new sdk role =" + newSdkRoleValue);
        }
    }

    /**
     * Merges an admin change notification into adminListInfo and channelUserInfoCache, then posts
     * the result. A null event returns before anything is touched. Requires currentChannelInfo and
     * adminListInfo to be non-null.
     */
    private void processAdminChange(AdminChangeNotifyEventArgs adminEvt) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"processAdminChangeEvent", adminEvt});
        if (adminEvt == null) {
            Logger.info("FenneRo-RoomCore", "AdminChangeNotifyEventArgs == null, so return");
            return;
        }
        try {
            for (ChannelUserEntry entry : (List<ChannelUserEntry>) (List) adminEvt.getEntries()) {
                long uid = entry.getUid();
                int gender = (int) entry.getIntField(3);
                byte[] nickBytes = entry.getBytes(100);
                // Decoded with the platform default charset.
                String nick = new String(nickBytes);
                TreeMap<Long, Integer> subMap = (TreeMap<Long, Integer>) adminEvt.getSubChannelRoles().get(uid);
                if (subMap != null && subMap.size() > 0) {
                    int role = 0;
                    // Role lookup prefers the current sub channel, then its parent, then the top
                    // channel. If none of the three keys is present, role stays 0, so the uid is
                    // dropped below. For example, subMap {topSid: 200} gives role 200.
                    if (subMap.containsKey(currentChannelInfo.subSid)) {
                        role = subMap.get(currentChannelInfo.subSid);
                    } else if (subMap.containsKey(currentChannelInfo.parentSid)) {
                        role = subMap.get(currentChannelInfo.parentSid);
                    } else if (subMap.containsKey(currentChannelInfo.topSid)) {
                        role = subMap.get(currentChannelInfo.topSid);
                    }
                    // Below 150 the uid leaves both channelAdminList and channelAdminMap. At 150
                    // or above it is kept in, or appended to, the list.
                    if (role < 150) {
                        if (adminListInfo.channelAdminList.contains(uid)) {
                            adminListInfo.channelAdminList.remove(Long.valueOf(uid));
                        }
                        if (adminListInfo.channelAdminMap.indexOfKey(uid) >= 0) {
                            adminListInfo.channelAdminMap.remove(uid);
                        }
                    } else {
                        if (!adminListInfo.channelAdminList.contains(uid)) {
                            // Evict the oldest admins once the list holds 3000 entries, then append.
                            while (adminListInfo.channelAdminList.size() >= 3000) {
                                Long evicted = adminListInfo.channelAdminList.get(0);
                                adminListInfo.channelAdminList.remove(0);
                                adminListInfo.channelAdminMap.remove(evicted.longValue());
                                Logger.debug("FenneRo-RoomCore", "FIFO evict admin uid=" + evicted);
                            }
                            adminListInfo.channelAdminList.add(Long.valueOf(uid));
                        }
                        // A role under 200 held only on the current sub channel of a level 2
                        // channel (not on its parent) keeps the uid in channelAdminList but
                        // removes it from channelAdminMap. The admin still counts for the list,
                        // just without an AdminInfo entry.
                        boolean shouldHide = role < 200 && ChannelRoleUtils.getChannelLevel(currentChannelInfo) == 2
                                && subMap.containsKey(currentChannelInfo.subSid)
                                && !subMap.containsKey(currentChannelInfo.parentSid);
                        if (shouldHide) {
                            if (adminListInfo.channelAdminMap.indexOfKey(uid) >= 0) {
                                adminListInfo.channelAdminMap.remove(uid);
                            }
                        } else {
                            AdminInfo updInfo;
                            if (adminListInfo.channelAdminMap.indexOfKey(uid) >= 0) {
                                updInfo = adminListInfo.channelAdminMap.get(uid);
                                // Once an entry has both name and gender filled, an update with
                                // role 200 or more skips the rest of this uid. Its role, the map
                                // and the user cache all stay as they were.
                                if (updInfo.updateRoleNameAndGender && role >= 200) {
                                    continue;
                                }
                            } else {
                                updInfo = new AdminInfo();
                            }
                            if (updInfo.role != role) {
                                updInfo.role = role;
                            }
                            updInfo.uid = uid;
                            // Gender and userName are filled only while still unset (-1 or empty),
                            // so later events never overwrite them. An event value of -1 or an
                            // empty nick falls back to the cached user info.
                            if (updInfo.gender == -1) {
                                if (gender == -1) {
                                    ChannelUserInfo cachedGender = getCurrentCacheChannelUserInfo(Long.valueOf(uid));
                                    if (cachedGender != null) {
                                        updInfo.gender = cachedGender.gender;
                                    }
                                } else {
                                    updInfo.gender = gender;
                                }
                            }
                            if (TextUtils.isEmpty(updInfo.userName)) {
                                if (TextUtils.isEmpty(nick)) {
                                    ChannelUserInfo cachedName = getCurrentCacheChannelUserInfo(Long.valueOf(uid));
                                    if (cachedName != null && !TextUtils.isEmpty(cachedName.name)) {
                                        updInfo.userName = cachedName.name;
                                    }
                                } else {
                                    updInfo.userName = nick;
                                }
                            }
                            if (!TextUtils.isEmpty(updInfo.userName) && updInfo.gender != -1) {
                                updInfo.updateRoleNameAndGender = true;
                            }
                            updInfo.isChange = false;
                            adminListInfo.channelAdminMap.put(uid, updInfo);
                            // An existing cache entry records the role under its own subSid, while
                            // a new entry records it under the current subSid. Name and gender are
                            // copied even if still empty or -1.
                            ChannelUserInfo cuiVal = getCurrentCacheChannelUserInfo(Long.valueOf(uid));
                            if (cuiVal != null) {
                                cuiVal.channelRolerMap.put(cuiVal.subSid, updInfo.role);
                            } else {
                                cuiVal = new ChannelUserInfo();
                                cuiVal.channelRolerMap.put(currentChannelInfo.subSid, updInfo.role);
                            }
                            cuiVal.name = updInfo.userName;
                            cuiVal.gender = updInfo.gender;
                            channelUserInfoCache.put(uid, cuiVal);
                            Logger.debug("FenneRo-RoomCore", "->processAdminChangeEvent put channelUserInfoCacheMap=" + cuiVal);
                        }
                    }
                }
            }
            // Removals run after the entries loop, so a uid that is both updated and listed as
            // removed ends up absent from the list and the map.
            for (Long changedUid : (List<Long>) (List) adminEvt.getRemovedUids()) {
                long changedUidL = changedUid.longValue();
                if (adminListInfo.channelAdminList.contains(changedUidL)) {
                    adminListInfo.channelAdminList.remove(Long.valueOf(changedUidL));
                }
                if (adminListInfo.channelAdminMap.indexOfKey(changedUidL) >= 0) {
                    adminListInfo.channelAdminMap.remove(changedUidL);
                }
            }
            Logger.info("FenneRo-RoomCore",
                    "AdminChangeNotifyEventArgs isNotify=" + true);
            EventBus.getDefault().post(new ChannelAdminListHolder(adminListInfo));
        } catch (Throwable ex) {
            Logger.error("FenneRo-RoomCore", ex);
        }
    }

    /**
     * Queries only the logged-in user. The request id is the current time in milliseconds as a
     * string, so two calls in the same millisecond share an id.
     */
    private void queryMyStruct(ChannelInfo info) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"queryMyStruct", info});
        String reqId = "" + System.currentTimeMillis();
        long[] uids = new long[]{((IAuthCore) ServiceLocator.get(IAuthCore.class)).getUserId()};
        queryUserStruct(info.topSid, uids, reqId);
    }

    /**
     * Stored ids are zeroed before joining. Until the new join completes, readers of
     * currentChannelInfo see topSid 0, and rejoinChannelAfterLogin will then fall back to
     * ChannelApi's joining ids.
     */
    private void reJoinChannel(long topSid, long sid, String templateid) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"reJoinChannel", topSid, sid, templateid});
        if (currentChannelInfo != null) {
            currentChannelInfo.topSid = 0;
            currentChannelInfo.subSid = 0;
        }
        if (mobileChannelInfo != null) {
            mobileChannelInfo.topSidStr = String.valueOf(0);
            mobileChannelInfo.subSidStr = String.valueOf(0);
        }
        Logger.info("FenneRo-RoomCore",
                "onLoginSucceed  is not ChannelState.No_Channel joinChannel sid = " + topSid +
                        ", ssid = " + sid + " channelState = " +
                        getChannelState() + ",templateId:" + templateid);
        sendJoinChannel(topSid, sid, templateid);
        Logger.debug("rejoinChannel", "GameVoiceCoreImpl  reJoinChannel");
    }

}
