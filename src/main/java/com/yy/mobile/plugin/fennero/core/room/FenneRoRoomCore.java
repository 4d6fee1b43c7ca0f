package com.yy.mobile.plugin.fennero.core.room;

import sendgift.guide.SendGiftGuideManager;
import channelevent.MultiKickOffEvent;

import audiodevice.AudioDeviceApi;

import eventargs.ChannelUserChangeResult;
import eventargs.KickUserEventArgs;
import eventargs.QueryUserStructEventArgs;

import web.UrlOpenEvent;

import locator.ServiceLocator;

import handler.DialogManager;

import hub.ServiceHub;

import join.JoinChannelArgs;

import config.ConfigService;

import channeluser.ChannelUserEntry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Looper;
import androidx.collection.LongSparseArray;

import app.channel.RoomCoreMelroLor;
import channel.messaging.ChannelInfoListSource;
import channel.messaging.PublicScreenMessenger;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.duowan.mobile.basemedia.api.channel.ApiManager;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.core.base.BaseCore;
import com.yy.core.channel.ChannelInfo;
import com.yy.core.channel.MobileChannelInfo;
import com.yy.core.channel.basechannel.ChannelUserInfo;
import com.yy.core.channel.entity.AdminInfo;
import com.yy.core.ent.peiwan.function.RoomClientChannelUserInfoArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs;
import com.yy.core.ent.peiwan.function.RoomClientUpdateMobileChannelInfoArgs;
import com.yy.core.room.IRoomCore;
import com.yy.core.room.MobileChannelRole;
import com.yy.core.room.bean.ChannelAdminListInfo;
import com.yy.core.user.bean.DreamerUserInfo;
import com.yy.core.user.bean.GenderState;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.plugin.fennero.core.room.api.ChannelRequestApi;
import com.yy.mobile.plugin.fennero.core.room.other.DreamerRoomUnlocker;
import com.yy.mobile.plugin.fennero.core.room.other.KickUserManager;
import com.yy.mobile.plugin.fennero.core.utils.MobileChannelInfoUtils;
import com.yy.mobile.sdkwrapper.valrelin.SessionHolder;
import com.yy.mobile.ui.emotion.EmotionManager;
import com.yy.mobile.util.DateUtils;
import com.yy.mobile.util.MainHandler;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yy.peiwan.util.GlobleActivityManager;
import com.yy.peiwan.util.TimeUtils;
import com.garvato.core.basechannel.ChannelLoginUserPowerInfoV2;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import tv.athena.live.channel.IChannelService;
import tv.athena.live.channel.api.IChannelApi;
import tv.athena.live.channel.api.JoinResult;

@Deprecated
@SuppressLint({"CheckResult"})
public class FenneRoRoomCore extends BaseCore implements IRoomCore, EventCompat {
    private static final String LOG_TAG = "FenneRo-RoomCore";
    private static final int SHORT_DELAY_MS = 250;
    private static final int LONG_DELAY_MS = 3000;
    private static final int TASK_DELAY_MS = 300;
    private static final int MAX_RETRY_COUNT = 10;
    private static final int TIMEOUT_SECONDS = 60;

    private EventBinder eventBinder;
    protected MainHandler mainHandler = new MainHandler(Looper.getMainLooper());
    private ChannelInfo currentChannelInfo;
    private MobileChannelInfo mobileChannelInfo;
    private ChannelLoginUserPowerInfoV2 loginUserPowerInfo;
    private AudioDeviceApi coreService = (AudioDeviceApi) ServiceLocator.getService(AudioDeviceApi.class);
    private DreamerRoomUnlocker channelResetHelper;
    private KickUserManager channelHelper;
    private ChannelAdminListInfo adminListInfo;
    private long currentSid;
    private JoinChannelArgs pendingJoinResult;
    private ChannelInfo topChannelInfo;
    private CompositeDisposable disposables = new CompositeDisposable();
    private LongSparseArray<ChannelUserInfo> channelUserInfoCache = new LongSparseArray();
    private MobileChannelRole curRole = MobileChannelRole.JustVisitor;
    private LongSparseArray pendingUserInfos = new LongSparseArray();
    private int curRoleValue = 20;
    private String channelTag = "";
    private YYTaskExecutor.Task kickRoomTask;
    private int chatCtrlRetryCount = 0;
    private MultiKickOffEvent multiKickOffEvent;
    private long channelVersion;
    private int fromTabId = 0;
    private Disposable requestDisposable = null;
    private boolean adminListLoaded = false;
    private boolean autoJoinEnabled = true;
    private List<Long> pendingSidList = new ArrayList<>();
    private Runnable chatCtrlRunnable;

    private IChannelService channelService;
    private IChannelApi channelApi;

    public FenneRoRoomCore() {
        this.onEventBind();
        this.currentChannelInfo = new ChannelInfo();
        this.adminListInfo = new ChannelAdminListInfo();
        this.loginUserPowerInfo = new ChannelLoginUserPowerInfoV2();
        this.channelHelper = KickUserManager.getInstance();
        Logger.info("FenneRo-RoomCore", "RoomCore init");
        this.registerRxEvents();
        RoomCoreMelroLor.INSTANCE.init();
        // Guest status is read once, at construction; a later login does not turn auto-join back
        // on.
        if (LoginHelper.isGuestLogin()) {
            autoJoinEnabled = false;
        }

        channelService = (IChannelService) ServiceHub.ProtoManagerFactory.getService(IChannelService.class);
        Logger.info(LOG_TAG, "create, mChannelService=" + channelService);
        // If the service or its API is null, channelApi stays null or unused and no join or leave
        // results are received.
        if (channelService != null) {
            channelApi = channelService.getChannelApi();
            if (channelApi != null) {
                channelApi.addEventHandler(channelEventListener);
            }
        }
    }

    // Instance field initializers run before the constructor body, so this listener is already set
    // when the constructor registers it with channelApi.
    private DialogManager channelEventListener = new DialogManager() {

        @Override
        public void onJoinChannelResultEvent(final JoinResult joinResult) {
            LogInjectManager.info("Inject_RoomCore$59", new Object[]{"onJoinChannelResultEvent", joinResult});
            YYTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    LogInjectManager.info("Inject_RoomCore$59$1", new Object[]{"run"});
                    Logger.info(LOG_TAG, "onJoinChannelResultEvent: getFromOperator=" + joinResult.getFromOperator());
                    // Only results from the "startlive" or "missctx" operators that carry a join
                    // response are handled; all others are just logged. The work runs on
                    // YYTaskExecutor, and any Throwable is logged rather than propagated.
                    if (("startlive".equals(joinResult.getFromOperator()) || "missctx".equals(joinResult.getFromOperator())) && joinResult.getJoinRes() != null) {
                        try {
                            onJoinChannelResponse(joinResult.getJoinRes());
                        } catch (Throwable e) {
                            Logger.error(LOG_TAG, "onJoinChannelResultEvent.JoinResEventArgs error: ", e);
                        }
                    }
                }
            });
        }

        @Override
        public void onLeaveChannelResultEvent(long sid) {
            LogInjectManager.info("Inject_RoomCore$59", new Object[]{"onLeaveChannelResultEvent", sid});
            Logger.info(LOG_TAG, "onLeaveChannelResultEvent: sid=" + sid);
        }


    };

    public static boolean nonEmptyListPredicate(List list) {
        try {
            return isNonEmptyList(list);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // This is an unchecked cast, so every element must be a ChannelUserChangeResult or merging
    // fails at iteration.
    public static ChannelUserChangeResult mergeAdminEventsFunction(FenneRoRoomCore self, List list) {
        return self.mergeAdminChangeEvents((List<ChannelUserChangeResult>) list);
    }

    public static boolean hasAdminChangeEventPredicate(ChannelUserChangeResult it) {
        try {
            return isNonNullAdminChangeEvent(it);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void scheduleKickRoom(final long pkReq) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"appendKickRoomChannelMessage", pkReq});

        if (this.kickRoomTask == null) {
            this.kickRoomTask = (new YYTaskExecutor.Task() {
                @Override
                public void run() {
                    LogInjectManager.info("Inject_RoomCore$1", new Object[]{"run"});
                    ((Long) getParam()).longValue();
                }
            });
        }

        this.kickRoomTask.setParam(pkReq);
        YYTaskExecutor.post(this.kickRoomTask);
        YYTaskExecutor.postDelayed(this.kickRoomTask, 300L);
    }

    private void appendAdminInfo(StringBuilder sb, AdminInfo uinfo) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"buildAdminInfoStr", sb, uinfo});
        sb.append("[");
        sb.append(uinfo.uid);
        sb.append(",");
        sb.append(uinfo.preRole);
        sb.append(",");
        sb.append(uinfo.role);
        sb.append(",");
        sb.append(uinfo.gender);
        sb.append(",");
        sb.append(uinfo.userName);
        // The two flags are appended only when true. Each record is therefore
        // "[uid,preRole,role,gender,userName];" with up to two extra trailing fields.
        if (uinfo.updateRoleNameAndGender) {
            sb.append(",");
            sb.append(uinfo.updateRoleNameAndGender);
        }

        if (uinfo.isChange) {
            sb.append(",");
            sb.append(uinfo.isChange);
        }

        sb.append("];");
    }

    public static FenneRoRoomCore getSharedInstance() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"getInstance"});
        return RoomV2Core.getInstance();
    }

    /** 0 = female, 1 = male, 2 = unknown. */
    private int getUserGender(DreamerUserInfo dreamerUserInfo) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"getUserGender", dreamerUserInfo});
        return dreamerUserInfo.gender.equals(GenderState.Female) ? 0 : (dreamerUserInfo.gender.equals(GenderState.Male) ? 1 : 2);
    }

    private void handleQueryUserStructEvent(final QueryUserStructEventArgs event) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"handleQueryUserStructEvent", event});
        StringBuffer sb = new StringBuffer("onUInfo uids查询返回->");
        // A null or empty user list posts nothing and is only logged.
        if (event != null && event.getUserInfos() != null && event.getUserInfos().size() > 0) {
            List list = event.getUserInfos();
            EventBus.getDefault().post(new RoomClientChannelUserInfoArgs(list, event.getContext()));
        } else {
            sb.append("size == 0");
        }

        Logger.info(LOG_TAG, "QueryUserStructEventArgs " + sb.append("  reqContext ==").append(event.getContext()));
    }

    private void initChannelInfo(long topASid, long topSid, long subSid) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"initChannelInfo", topASid, topSid, subSid});
        // This logs the previous ids, before the assignments below overwrite them.
        Logger.info(LOG_TAG, "onJoinChannelSuccess currentChannelInfo topASid = " + this.currentChannelInfo.topASid + " topSid = " + this.currentChannelInfo.topSid + " subSid = " + this.currentChannelInfo.subSid);
        this.currentChannelInfo.topASid = topASid;
        this.currentChannelInfo.topSid = topSid;
        this.currentChannelInfo.subSid = subSid;
        // This is created lazily because leaveChannelLogic sets it to null. It must exist before
        // parseMobileChannelInfo fills it below.
        if (this.mobileChannelInfo == null) {
            this.mobileChannelInfo = new MobileChannelInfo();
        }

        this.currentChannelInfo.enterChannelTime = DateUtils.Companion.UTCStringToMillisecond(System.currentTimeMillis());
        if (coreService != null) {
            coreService.destroy();
        }

        this.subscribeChannelOnline(this.currentChannelInfo.topSid, true);
        // The 300 ms task reads currentChannelInfo when it runs, not now. If the channel changes
        // or resets within that delay, the request uses the newer ids.
        YYTaskExecutor.postDelayed(new YYTaskExecutor.Task() {
            @Override
            public void run() {
                LogInjectManager.info("Inject_RoomCore$5", new Object[]{"run"});
                Logger.info(LOG_TAG, "onJoinChannelSuccess reqSubChannelAdminList start");
                ((ChannelRequestApi) ServiceLocator.getService(ChannelRequestApi.class)).reqSubChannelAdminList(currentChannelInfo.topSid, currentChannelInfo.subSid, TimeUtils.getCurrentTime());
            }}, 300L);

        MobileChannelInfoUtils.parseMobileChannelInfo(this.currentChannelInfo, ((ChannelInfoListSource) ServiceLocator.getService(ChannelInfoListSource.class)).getChannelInfoList(), this.mobileChannelInfo);
        this.updateChannelInfo();
        getChannelDisableInfo(currentChannelInfo.topSid, currentChannelInfo.subSid);
    }


    private boolean isKickMe(KickUserEventArgs event) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"isKickMe", event});
        // This is false whenever the user is not logged in, even if the uids match.
        return this.isLogin() && LoginHelper.getLoginUid() == event.getUid();
    }

    private boolean isNewLeaveChannelLogic() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"isNewLeaveChannelLogic"});
        boolean newLeaveChannel = true;
        ConfigService configService = (ConfigService) ServiceLocator.getService(ConfigService.class);
        if (configService != null) {
            // This defaults to true when ConfigService is unavailable.
            newLeaveChannel = configService.getZWSwitchConfig().isNewLeaveChannel;
        }

        return newLeaveChannel;
    }

    private static boolean isNonEmptyList(List it) throws Exception {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"lambda$registerRxReceive$0", it});
        return it != null && !it.isEmpty();
    }

    private static boolean isNonNullAdminChangeEvent(ChannelUserChangeResult it) throws Exception {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"lambda$registerRxReceive$1", it});
        return it != null;
    }



    private void leaveChannel3() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"leaveChannelLogic"});
        this.leaveChannelLogic(true);
    }

    private void leaveChannelLogic(boolean send) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"leaveChannelLogic", send});
        Logger.info(LOG_TAG, "leaveChannelLogic start");

        currentSid = 0;
        this.stopSessUserChatCtrlReq();
        // clear() disposes the current subscriptions but leaves the composite usable for the next
        // join. dispose() would make it reject later additions.
        this.releaseDisposable(this.requestDisposable);
        if (this.disposables != null) {
            this.disposables.clear();
        }
        if (coreService != null) {
            coreService.destroy();
        }

        // Skip the URL-open event while the customer service page is in front
        Activity currentActivity = GlobleActivityManager.INSTANCE.getCurrentActivity();
        // The match is a substring test on the simple class name. When there is no current
        // activity, the event is still posted.
        boolean inCustomService = currentActivity != null && currentActivity.getClass().getSimpleName().contains("CustomServiceActivity");

        if (!inCustomService) {
            EventBus.getDefault().post(new UrlOpenEvent(null, null));
        }

        // With send false, only local state is torn down and the channel API is not asked to
        // leave. leaveChannel3 always passes true.
        if (send) {
            ApiManager.INSTANCE.getChannelApi().leaveChannel();
        }

        this.resetRole();
        pendingUserInfos.clear();
        adminListLoaded = false;
        channelUserInfoCache.clear();
        adminListInfo.clear();
        loginUserPowerInfo.resetAll();
        pendingSidList.clear();
        Logger.info(LOG_TAG, "#joinlove# leaveChannelLogic onChannelChanged");
        // This is posted while currentChannelInfo still holds the left channel's ids, because
        // reset() comes later.
        EventBus.getDefault().post(new RoomClientOnChannelChangedArgs(currentChannelInfo));
        // This is posted only when mobileChannelInfo is set. It is nulled below, so a second leave
        // in a row posts no mobile update.
        if (mobileChannelInfo != null) {
            EventBus.getDefault().post(new RoomClientUpdateMobileChannelInfoArgs(mobileChannelInfo));
        }
        ((ChannelInfoListSource) ServiceLocator.getService(ChannelInfoListSource.class)).release();
        ((PublicScreenMessenger) ServiceLocator.getService(PublicScreenMessenger.class)).release();
        // 清空频道Info
        currentChannelInfo.reset();
        // initChannelInfo creates a fresh instance on the next join.
        mobileChannelInfo = null;

        SessionHolder.Companion.getInstance().removeBus(EventBus.getDefault());

        EmotionManager.INSTANCE.clearCache();
        SendGiftGuideManager.INSTANCE.stop();
        Logger.info(LOG_TAG, "leaveChannelLogic end");
    }


    /**
     * 合并多个频道管理员变化事件为一个事件
     */
    private ChannelUserChangeResult mergeAdminChangeEvents(
            List<ChannelUserChangeResult> events) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"mergeAdminChangeEvents", events});

        // A null or empty batch gives null rather than an empty event, so callers must check for
        // null.
        if (events == null || events.isEmpty()) {
            return null;
        }

        // A single event is returned as is, without being rebuilt.
        if (events.size() == 1) {
            return events.get(0);
        }

        // 使用 LinkedHashMap 保持顺序，新事件的数据覆盖旧事件
        Map<Long, ChannelUserEntry> userEntriesMap = new LinkedHashMap<>();
        Map userMapResult = new LinkedHashMap<>();
        Set<Long> removeUids = new LinkedHashSet<>();

        // 遍历所有事件，合并数据
        for (ChannelUserChangeResult event : events) {
            if (event == null) continue;

            // 合并用户条目（新事物会覆盖旧事物）
            if (event.getUserEntries() != null) {
                for (ChannelUserEntry entry : (List<ChannelUserEntry>) (List) event.getUserEntries()) {
                    if (entry != null) {
                        // Keyed by uid, so a later event's entry replaces an earlier one but keeps
                        // the first-seen position. Example: entries {1,2} then {2,3} give 1, 2
                        // (from the later event), 3.
                        userEntriesMap.put(entry.getUid(), entry);
                    }
                }
            }

            // 合并 userMap
            if (event.getUserMap() != null) {
                userMapResult.putAll(event.getUserMap());
            }

            // 合并移除列表，并从更新列表中清除已移除的用户
            if (event.getRemovedUids() != null) {
                // Removals are applied after this event's own updates, so a uid both updated and
                // removed in one event ends up removed.
                for (Long removedUid : (List<Long>) (List) event.getRemovedUids()) {
                    userMapResult.remove(removedUid);
                    userEntriesMap.remove(removedUid);
                    removeUids.add(removedUid);
                }
            }
        }

        // 构建新的合并事件
        ChannelUserChangeResult baseEvent = events.get(0);
        // The LinkedHashSet drops repeated uids and keeps first-seen order. Example: removals
        // [7,9] then [9,4] give [7,9,4].
        long[] removeUidsArray = new long[removeUids.size()];
        int index = 0;
        for (long uid : removeUids) {
            removeUidsArray[index++] = uid;
        }

        ChannelUserChangeResult merged = new ChannelUserChangeResult(
                baseEvent.getTopSid(),
                baseEvent.getASid(),
                baseEvent.getContext(),
                new TreeMap<>(userMapResult),
                removeUidsArray,
                new ArrayList<>(userEntriesMap.values())
        );

        Logger.warn(LOG_TAG, "mergeAdminChangeEvents: merged " + events.size() +
                " events, updates=" + userEntriesMap.size() +
                ", removes=" + removeUids.size());

        return merged;
    }

}
