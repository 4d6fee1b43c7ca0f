/*
 * Tracks the channel (room) the app is in and rebroadcasts every change on the EventBus as typed
 * events for other modules. The constructor builds the shared state objects, then subscribes to
 * many channel, session and login events; most handlers run on the Android main thread, update
 * currentChannelInfo, loginUserPowerInfo, adminListInfo or the per-user cache, and post follow-up
 * events. A join ends in onJoinChannelResponse, whose success path runs onJoinChannelSuccess and
 * initChannelInfo; leaving runs leaveChannelLogic, which clears that state in one place. Outgoing
 * requests are thin calls into session and request services using the current ids.
 */
package com.yy.mobile.plugin.fennero.core.room;

import sendgift.guide.SendGiftGuideManager;
import channelstate.MultiKickOffEvent;

import audio.AudioDeviceApi;

import eventargs.ChannelUserChangeResult;
import channelevent.ChannelKickoffSourceEx;
import sessionevents.UserInfoListResult;

import webevent.UrlOpenEvent;

import ServiceLocator2.ServiceLocator;

import signal.DialogManager;

import servicehub.ServiceHub;

import channel.JoinChannelArgs;

import ConfigModule.ConfigService;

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
import com.garvato.core.channel.ChannelInfo;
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
import com.yy.common.util.DateUtils;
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
import channelevent.AdminChangeNotifyEventArgs;
import app.channel.admin.ChannelAdminListHolder;
import com.garvato.core.CoreError;
import channel.SubChannelChangeEvent;
import channel.SubChannelChangeArgs;
import channel.ChangeSubChannelBeforeEvent;
import channelevent.ChangeSubChannelEventArgs;
import channel.JoinChannelArgs;
import app.liveevent.LoginSucceedEvent;
import app.channel.room.RoomController;
import app.channel.room.NorreLorState;
import app.seat.RoomSeatManager;
import statistics.StatisticsReporter;
import templateid.TemplateIdProvider;
import android.text.TextUtils;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.core.auth.IAuthCore;
import com.garvato.core.channel.ChannelState;
import com.yy.core.ent.peiwan.function.RoomClientOnRequestJoinChannelArgs;
import com.yy.dreamer.statisticmonitor.StatisticMonitorService;
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.ChannelLifecycleSampling;
import com.yy.dreamer.statisticmonitor.biz.memory.RoomMemoryStateSampling;
import com.yy.hiidostatis.api.WellatoSDK;
import com.yy.mobile.plugin.fennero.core.api.IChannelMeltaVoApi;
import com.yy.mobile.plugin.fennero.core.freegift.FreeRalmeNoManager;
import com.yy.mobile.plugin.fennero.core.utils.ChannelRoleUtils;
import com.yy.mobile.plugin.fennero.core.voicechanger.VoiceChangerService;
import com.yy.mobile.util.NumberUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.garvato.core.CoreError;
import app.channel.admin.AdminEntry;
import app.channel.admin.ChannelDisableTextEventArgs;
import app.channel.admin.ChannelDisableVoiceEventArgs;
import app.channel.admin.ChannelTemplateIdChangeEventArgs;
import app.channel.admin.ChannelTuoRenChangeEventArgs;
import app.channel.admin.ChannelTypeChangeEventArgs;
import app.channel.admin.OnlineUidListUpdateEvent;
import app.channel.admin.ChannelPassWordStateChangeArgs;
import app.channel.admin.ResponseOperateArgs;
import app.channel.admin.UidListEventArgs;
import app.room.event2.RoomSuperGoldNobleBroadEventArgs;
import joinrequest.AnonymousLoginEvent;
import mediainfo.MediaInfoEvent;
import channelargs.AdminListEventArgs;
import channelargs.MicStatusChangeEventArgsWrapper;
import liveevent.PluginLiveEventB;
import channelargs.UpdateChInfoEventArgs;
import channelstate.EditTextCallback;
import channel.JoinSameChannelEvent;
import sessevent.JoinResEventArgs;
import pullpeople.PullPeopleEventArgs;
import channelstate.ChannelStateEvent;
import sessionevents.UserInfoListResult;
import sessevent.SessUpdateUserPermEventArgs;
import sessevent.SubChannelAdminListResult;
import sessionevents.UserInfoPageResult;
import sessionevents.UserPermissionsResult;
import channelevent.ChannelKickoffSourceEx;
import channelevent.MultiKickOffNotifyEventArgs;
import sessevent.ChannelSessionSource;
import sessevent.ForbitUserEventArgs;
import channelevent.UserRoleChangeEventArgs;
import sessevent.ChangeUserRoleEventArgs;
import channelevent.MicAudioEvent;
import sessevent.UpdateMaixuEventArgs;
import sessionevents.FetchSubChInfoEventArgs;
import channelargs.UserInfoChangeEventArgs;
import sessevent.ForbitTextEventArgs;
import sessevent.JoinTimeoutEventArgs;
import channel.LeaveChannelEvent;
import com.garvato.core.CoreError;
import sessdata.ChannelRolerEntry;
import rolechange.RoleChangeArgs;
import app.room.api.LantaRenService2;
import app.live.pluginapi.LiveChannelHolder;
import channel.args.ChannelDisableAllTextArgs;
import channel.args.ChannelEnterArgs;
import channel.args.ChannelPowerInfoHolder;
import channel.args.ChannelUserChatCtrlArgs;
import app.channel.roles.RoleChangeProcessUtils;
import rolersource.UserRolerSource;
import flowevent.UserChannelEvent;
import app.extinfo.ChannelErrorResult;
import com.duowan.mobile.basemedia.channel.ChannelProcessor;
import com.duowan.mobile.basemedia.channel.LeaveChannelCallback;
import com.yy.core.ent.peiwan.function.RoomClientAdminListResArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnChangeCurrentChannelUserInfoArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnChangeMobileChannelModeSuccessArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelKickoffArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnMultiKickNotifyArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnUpdateChanelMemberArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnUpdateOnlineUserIdListArgs;
import com.yy.core.ent.peiwan.function.RoomClientSubAdminListResArgs;
import com.yy.core.ent.peiwan.function.RoomClientUserPermissionResArgs;
import com.yy.core.user.bean.NobleUserEvent;
import com.yy.core.utils.RoleUtils;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.BaseSubscriber;
import com.yy.mobile.plugin.fennero.FenneRoApi;
import com.yy.mobile.plugin.fennero.core.api.IChannelChatApi;
import com.yy.mobile.plugin.fennero.core.utils.JoinHistoryRecorder;
import com.yy.mobile.plugin.fennero.core.utils.SubChannelInfoUtils;
import com.yy.mobile.plugin.fennero.core.lantaren.bean.SuperGoldNobleUpdateBrod;
import com.yy.mobile.sdkwrapper.flowmanagement.api.channel.ChannelFlowApi;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.ylink.bridge.coreapi.AuthCoreApi;
import com.yy.peiwan.baseui.widget.toast.ToastUtil;
import com.bratevik.api.sess.SessRequest;
import com.bratevik.api.svc.SvcEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import channelaction.ChannelSubSidChanged;
import channelaction.ChannelTopSidChanged;
import app.channel.join.ChannelJoiner;
import coreerror.ChannelCoreError;
import auth.LogoutEvent;
import statreport.StatisticReporter;
import androidx.annotation.Nullable;
import com.duowan.mobile.basemedia.channel.ChannelProcessorUtil;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.core.ent.peiwan.function.RoomClientOnCloseChannelActivityArgs;
import com.yy.core.ent.peiwan.function.RoomClientUpdateCurLoginUserRoleArgs;
import com.yy.core.room.bean.ChannelOpenMicType;
import com.yy.mobile.dreamer.baseapi.model.store.Dispatcher;
import com.yy.mobile.plugin.fennero.core.room.other.AppIdSwitcher;
import signal.DialogManager;
import audio.AudioDeviceApi;
import com.yy.core.ent.peiwan.function.RoomClientOnKickInfoArgs;
import com.yy.mobile.baseapi.model.store.ChannelStoreRegistry;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import app.channel.room.GalraTraApi;
import userinfo.UserInfoService;
import android.Manifest;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.plugin.fennero.core.TemplateManager;
import com.yy.mobile.plugin.fennero.core.gift.effectcache.IGiftEffectCacheCore;
import com.yy.mobile.plugin.fennero.core.utils.LongArrayUtils;
import com.yy.mobile.util.ArrayHelper;
import com.yy.mobile.util.ClickGuardConfig;
import com.yy.peiwan.util.FragmentUtils2;
import io.reactivex.Flowable;

/**
 * 房间服务。
 * 持有频道状态，通知给其他模块。处理踢人，禁言，角色变更等事件状态的更新处理。
 *
 * 缓存：
 * 1、缓存当前频道内的用户信息、管理员用户信息
 */
@Deprecated
@SuppressLint({"CheckResult"})
public class FenneRoRoomCore extends BaseCore implements IRoomCore, EventCompat {
    // Same text as TAG below; the logging calls in this class use the two tags interchangeably.
    private static final String LOG_TAG = "FenneRo-RoomCore";
    private static final int SHORT_DELAY_MS = 250;
    private static final int LONG_DELAY_MS = 3000;
    private static final int TASK_DELAY_MS = 300;
    private static final int MAX_RETRY_COUNT = 10;
    private static final int TIMEOUT_SECONDS = 60;

    // Created lazily as a RoomLifecycleEventProxy in onEventBind; it dispatches the @BusEvent
    // methods of this object.
    private EventBinder eventBinder;
    // Bound to the main looper; it runs the chat-control retry timer and carries cache writes and
    // event posts from executor threads back to the main thread.
    protected MainHandler mainHandler = new MainHandler(Looper.getMainLooper());
    // The single live ChannelInfo: built in the constructor and never reassigned, only mutated and
    // reset(), so every getter and every posted event hands out this same object.
    private ChannelInfo currentChannelInfo;
    // Created on demand (initChannelInfo, the sub-channel info handler,
    // getCurrentMobileChannelInfo) and set to null in leaveChannelLogic.
    private MobileChannelInfo mobileChannelInfo;
    // Role map plus mute, speak and permission flags of the logged-in user; reset() on each join
    // and resetAll() on each leave.
    private ChannelLoginUserPowerInfoV2 loginUserPowerInfo;
    // Resolved once when the object is built; destroy() is called on it at every join and every
    // leave.
    private AudioDeviceApi coreService = (AudioDeviceApi) ServiceLocator.getService(AudioDeviceApi.class);
    // One unlocker per joined channel: the previous one is told onLeaveChannel before a new one is
    // created, and leaveChannel drops it.
    private DreamerRoomUnlocker channelResetHelper;
    // Shared KickUserManager instance; its state decides what onLoginSucceed does and what
    // waitForLogin returns.
    private KickUserManager channelHelper;
    // Holds the admin uid list (insertion order) and the uid-to-AdminInfo map; the admin handlers
    // keep the two in step and leaveChannelLogic clears both.
    private ChannelAdminListInfo adminListInfo;
    private long currentSid;
    // Last failed join result, returned by getChannelRequestJoinChannelArgs; a successful join,
    // the already-in-channel event or resetChannelRequestJoinChannelArgs sets it back to null.
    private JoinChannelArgs pendingJoinResult;
    // Optional override returned by getTopChannelInfo instead of currentChannelInfo; cleared after
    // every successful join response.
    private ChannelInfo topChannelInfo;
    // Collects the report subscriptions started when the microphone permission is granted; cleared
    // in leaveChannelLogic, which cancels them.
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * 频道中所有玩家信息的本地缓存
     */
    //用户信息
    private LongSparseArray<ChannelUserInfo> channelUserInfoCache = new LongSparseArray();
    //房间管理等级
    private MobileChannelRole curRole = MobileChannelRole.JustVisitor;
    // Sid-to-role values gathered from role-change events for the logged-in user; read with -1 as
    // the "absent" default and cleared only on leave, so entries from earlier events in the same
    // channel stay.
    private LongSparseArray pendingUserInfos = new LongSparseArray();
    // Numeric role matching curRole; 20 is the value resetRole restores and the fallback parseRole
    // returns.
    private int curRoleValue = 20;
    // Last template id passed to updateTemplateId, never null because null is stored as an empty
    // string; used as the template when rejoining after a kick.
    private String channelTag = "";
    // One task object reused for every kick notice; each call replaces the parameter it reads.
    private YYTaskExecutor.Task kickRoomTask;
    // How many times the chat-control query has been resent in the current cycle; runs from 0 to 2
    // and returns to 0 in stopSessUserChatCtrlReq.
    private int chatCtrlRetryCount = 0;
    // Kept after a session kick so later screens can read it through getFenneRoMultiKickOffEvent
    // until resetFenneRoMultiKickOffEvent clears it.
    private MultiKickOffEvent multiKickOffEvent;
    // current channel version
    private long channelVersion;
    private int fromTabId = 0;
    // The interval that sends user-info queries in batches of 60; disposed before a new batch run
    // starts, after the last batch is sent, and on leave.
    private Disposable requestDisposable = null;
    // Set to true only by the SvcApLoginTimeout subscription; the next onLoginSuccess treats true
    // as a reason to rejoin, and join, login success and leave all set it back to false.
    private boolean adminListLoaded = false;
    // Gates automatic rejoin on login: false from the start for guest logins, false after any
    // login success, true again after logout.
    private boolean autoJoinEnabled = true;
    // 已发起过查询的uid
    private List<Long> pendingSidList = new ArrayList<>();
    // Created once per retry cycle by requestChannelSessUserChatCtrlReqRunnable and set back to
    // null by stopSessUserChatCtrlReq.
    private Runnable chatCtrlRunnable;

    // Either may be null; the join/leave result listener is registered only when both are
    // available.
    private IChannelService channelService;
    private IChannelApi channelApi;

    private JoinChannelArgs joinChannelArgs;
    private static final String TAG = "FenneRo-RoomCore";

    // Order matters: event binding first, then the shared state objects, and only then
    // registerRxEvents, whose handlers dereference currentChannelInfo, adminListInfo and
    // loginUserPowerInfo without null checks.
    public FenneRoRoomCore() {
        this.onEventBind();
        this.currentChannelInfo = new ChannelInfo();
        this.adminListInfo = new ChannelAdminListInfo();
        this.loginUserPowerInfo = new ChannelLoginUserPowerInfoV2();
        this.channelHelper = KickUserManager.getInstance();
        Logger.info("FenneRo-RoomCore", "RoomCore init");
        this.registerRxEvents();
        RoomCoreMelroLor.INSTANCE.init();
        // A guest session does not auto-rejoin at its first login success; onLogout turns
        // auto-join back on.
        if (LoginHelper.isGuestLogin()) {
            autoJoinEnabled = false;
        }

        channelService = (IChannelService) ServiceHub.ProtoManagerFactory.getService(IChannelService.class);
        Logger.info(LOG_TAG, "create, mChannelService=" + channelService);
        if (channelService != null) {
            channelApi = channelService.getChannelApi();
            if (channelApi != null) {
                // channelEventListener is an instance field initializer, which Java runs before
                // this constructor body, so it is non-null here.
                channelApi.addEventHandler(channelEventListener);
            }
        }
    }

    // Listener registered on the channel API: join results tagged "startlive" or "missctx" are fed
    // into the same onJoinChannelResponse path as the JoinResEventArgs subscription, while leave
    // results are only logged.
    private DialogManager channelEventListener = new DialogManager() {

        @Override
        public void onJoinChannelResultEvent(final JoinResult joinResult) {
            LogInjectManager.info("Inject_RoomCore$59", new Object[]{"onJoinChannelResultEvent", joinResult});
            // Handling moves onto YYTaskExecutor, so on this path onJoinChannelResponse runs off
            // the callback thread rather than on the main-thread subscription.
            YYTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    LogInjectManager.info("Inject_RoomCore$59$1", new Object[]{"run"});
                    Logger.info(LOG_TAG, "onJoinChannelResultEvent: getFromOperator=" + joinResult.getFromOperator());
                    // Only these two operator tags with a non-null join response are forwarded;
                    // any other result is ignored, and a failure while building or handling the
                    // args is logged and dropped.
                    if (("startlive".equals(joinResult.getFromOperator()) || "missctx".equals(joinResult.getFromOperator())) && joinResult.getJoinRes() != null) {
                        try {
                            onJoinChannelResponse(new JoinResEventArgs(joinResult.getJoinRes()));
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

    // Static wrapper around isNonEmptyList that turns its checked Exception into an unchecked
    // throw through rethrow, so it fits where no checked exception may be declared.
    public static boolean nonEmptyListPredicate(List list) {
        try {
            return isNonEmptyList(list);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Static bridge that casts a raw list to admin change results and merges them with
    // mergeAdminChangeEvents of the given instance.
    public static ChannelUserChangeResult mergeAdminEventsFunction(FenneRoRoomCore self, List list) {
        return self.mergeAdminChangeEvents((List<ChannelUserChangeResult>) list);
    }

    // Static wrapper around isNonNullAdminChangeEvent, rethrowing checked exceptions unchecked in
    // the same way as nonEmptyListPredicate.
    public static boolean hasAdminChangeEventPredicate(ChannelUserChangeResult it) {
        try {
            return isNonNullAdminChangeEvent(it);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Called for every kick notice, whichever uid it names.
    private void scheduleKickRoom(final long pkReq) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"appendKickRoomChannelMessage", pkReq});

        // Created on first use and then reused, so overlapping calls share one task and the latest
        // setParam wins.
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
        // The same task is posted immediately and posted again with a 300 ms delay.
        YYTaskExecutor.post(this.kickRoomTask);
        YYTaskExecutor.postDelayed(this.kickRoomTask, 300L);
    }

    // Appends one bracketed record of uid, preRole, role, gender and name, adding each flag only
    // when it is true. Example: uid 7, preRole 0, role 200, gender 1, name "a",
    // updateRoleNameAndGender true, isChange false gives "[7,0,200,1,a,true];".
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

    // Returns the instance supplied by RoomV2Core.getInstance(), typed as this class.
    public static FenneRoRoomCore getSharedInstance() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"getInstance"});
        return RoomV2Core.getInstance();
    }

    /** 0 = female, 1 = male, 2 = unknown. */
    private int getUserGender(DreamerUserInfo dreamerUserInfo) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"getUserGender", dreamerUserInfo});
        // gender must be non-null because equals is called on it; any value other than Female or
        // Male maps to 2.
        return dreamerUserInfo.gender.equals(GenderState.Female) ? 0 : (dreamerUserInfo.gender.equals(GenderState.Male) ? 1 : 2);
    }

    // Posts the raw user list as RoomClientChannelUserInfoArgs only when the result holds at least
    // one entry; otherwise only "size == 0" is added to the log line.
    private void handleQueryUserStructEvent(final UserInfoListResult event) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"handleQueryUserStructEvent", event});
        StringBuffer sb = new StringBuffer("onUInfo uids查询返回->");
        if (event != null && event.getUserInfos() != null && event.getUserInfos().size() > 0) {
            List list = event.getUserInfos();
            EventBus.getDefault().post(new RoomClientChannelUserInfoArgs(list, event.getContext()));
        } else {
            sb.append("size == 0");
        }

        Logger.info(LOG_TAG, "QueryUserStructEventArgs " + sb.append("  reqContext ==").append(event.getContext()));
    }

    // Fills currentChannelInfo for a newly entered channel and starts the follow-up work:
    // online-broadcast subscription, a delayed sub-channel admin-list request, mobile-channel
    // parsing, online count and bulletin, and the forbidden list. Used by onJoinChannelSuccess and
    // by the pull-people handler.
    private void initChannelInfo(long topASid, long topSid, long subSid) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"initChannelInfo", topASid, topSid, subSid});
        // Logged before the overwrite, so the line shows the previous channel's ids.
        Logger.info(LOG_TAG, "onJoinChannelSuccess currentChannelInfo topASid = " + this.currentChannelInfo.topASid + " topSid = " + this.currentChannelInfo.topSid + " subSid = " + this.currentChannelInfo.subSid);
        this.currentChannelInfo.topASid = topASid;
        this.currentChannelInfo.topSid = topSid;
        this.currentChannelInfo.subSid = subSid;
        // parseMobileChannelInfo below writes into this object, so it has to exist first.
        if (this.mobileChannelInfo == null) {
            this.mobileChannelInfo = new MobileChannelInfo();
        }

        this.currentChannelInfo.enterChannelTime = DateUtils.Companion.UTCStringToMillisecond(System.currentTimeMillis());
        if (coreService != null) {
            coreService.destroy();
        }

        this.subscribeChannelOnlineBC(this.currentChannelInfo.topSid, true);
        // The task reads currentChannelInfo when it runs 300 ms later, not the ids passed in, so a
        // leave or switch in between changes which sids are requested. The answer arrives as
        // SubChannelAdminListResult.
        YYTaskExecutor.postDelayed(new YYTaskExecutor.Task() {
            @Override
            public void run() {
                LogInjectManager.info("Inject_RoomCore$5", new Object[]{"run"});
                Logger.info(LOG_TAG, "onJoinChannelSuccess reqSubChannelAdminList start");
                ((ChannelRequestApi) ServiceLocator.getService(ChannelRequestApi.class)).reqSubChannelAdminList(currentChannelInfo.topSid, currentChannelInfo.subSid, TimeUtils.getCurrentTime());
            }}, 300L);

        // Builds mobileChannelInfo from currentChannelInfo and the channel list held by
        // ChannelInfoListSource.
        MobileChannelInfoUtils.parseMobileChannelInfo(this.currentChannelInfo, ((ChannelInfoListSource) ServiceLocator.getService(ChannelInfoListSource.class)).getChannelInfoList(), this.mobileChannelInfo);
        this.updateChannelInfo();
        getChannelDisableInfo(currentChannelInfo.topSid, currentChannelInfo.subSid);
    }


    // True only while logged in and when the kick names the login uid.
    private boolean isKickMe(ChannelKickoffSourceEx event) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"isKickMe", event});
        return this.isLogin() && LoginHelper.getLoginUid() == event.getUid();
    }

    // Picks which of two leave paths is active: when true (also the default when ConfigService is
    // missing) only the ChannelProcessor callback runs leaveChannelLogic; when false only the
    // LeaveChannelEvent subscription does.
    private boolean isNewLeaveChannelLogic() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"isNewLeaveChannelLogic"});
        boolean newLeaveChannel = true;
        ConfigService configService = (ConfigService) ServiceLocator.getService(ConfigService.class);
        if (configService != null) {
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



    // The only caller that passes true, i.e. the only leave that also sends leaveChannel to the
    // channel API; reached through leaveChannel.
    private void leaveChannel3() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"leaveChannelLogic"});
        this.leaveChannelLogic(true);
    }

    // Central teardown: stops retries and batched queries, optionally sends the leave request,
    // resets role and every cache, announces the empty state, releases the list sources and resets
    // currentChannelInfo. send is false on the sub-channel switch and on both leave-notification
    // paths.
    private void leaveChannelLogic(boolean send) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"leaveChannelLogic", send});
        Logger.info(LOG_TAG, "leaveChannelLogic start");

        currentSid = 0;
        // Stops a pending chat-control retry so it cannot resend a query for the channel being
        // left.
        this.stopSessUserChatCtrlReq();
        // Cancels any batched user-info query still in flight.
        this.releaseDisposable(this.requestDisposable);
        if (this.disposables != null) {
            this.disposables.clear();
        }
        if (coreService != null) {
            coreService.destroy();
        }

        // Skip the URL-open event while the customer service page is in front
        Activity currentActivity = GlobleActivityManager.INSTANCE.getCurrentActivity();
        boolean inCustomService = currentActivity != null && currentActivity.getClass().getSimpleName().contains("CustomServiceActivity");

        if (!inCustomService) {
            EventBus.getDefault().post(new UrlOpenEvent(null, null));
        }

        // Only the path from leaveChannel3 sends the leave request itself.
        if (send) {
            ApiManager.INSTANCE.getChannelApi().leaveChannel();
        }

        this.resetRole();
        // Roles, admin state, user cache, power info and the queried-uid list all belong to the
        // old channel and are cleared together; without this the next channel would start with
        // stale entries and queryUserStruct would skip uids asked for before.
        pendingUserInfos.clear();
        adminListLoaded = false;
        channelUserInfoCache.clear();
        adminListInfo.clear();
        loginUserPowerInfo.resetAll();
        pendingSidList.clear();
        Logger.info(LOG_TAG, "#joinlove# leaveChannelLogic onChannelChanged");
        // Posts the live currentChannelInfo object, which is reset a few lines further down; a
        // subscriber that keeps it and reads it after this method returns sees the reset fields.
        EventBus.getDefault().post(new RoomClientOnChannelChangedArgs(currentChannelInfo));
        if (mobileChannelInfo != null) {
            EventBus.getDefault().post(new RoomClientUpdateMobileChannelInfoArgs(mobileChannelInfo));
        }
        ((ChannelInfoListSource) ServiceLocator.getService(ChannelInfoListSource.class)).release();
        ((PublicScreenMessenger) ServiceLocator.getService(PublicScreenMessenger.class)).release();
        // 清空频道Info
        currentChannelInfo.reset();
        mobileChannelInfo = null;

        // Pairs with addBus in onJoinChannelSuccess.
        SessionHolder.Companion.getInstance().removeBus(EventBus.getDefault());

        EmotionManager.INSTANCE.clearCache();
        // Pairs with SendGiftGuideManager.start in onJoinChannelSuccess.
        SendGiftGuideManager.INSTANCE.stop();
        Logger.info(LOG_TAG, "leaveChannelLogic end");
    }


    /**
     * 合并多个频道管理员变化事件为一个事件
     */
    private ChannelUserChangeResult mergeAdminChangeEvents(
            List<ChannelUserChangeResult> events) {
        // Null or empty input returns null; a single event is returned as the same object, not
        // rebuilt.
        LogInjectManager.info("Inject_RoomCore", new Object[]{"mergeAdminChangeEvents", events});

        if (events == null || events.isEmpty()) {
            return null;
        }

        if (events.size() == 1) {
            return events.get(0);
        }

        // 使用 LinkedHashMap 保持顺序，新事件的数据覆盖旧事件
        Map<Long, ChannelUserEntry> userEntriesMap = new LinkedHashMap<>();
        Map userMapResult = new LinkedHashMap<>();
        Set<Long> removeUids = new LinkedHashSet<>();

        // 遍历所有事件，合并数据
        for (ChannelUserChangeResult event : events) {
            // Null events inside the list are skipped.
            if (event == null) continue;

            // 合并用户条目（新事物会覆盖旧事物）
            if (event.getUserEntries() != null) {
                // Keyed by uid, so a later entry for the same uid replaces the earlier one while
                // keeping the first one's position.
                for (ChannelUserEntry entry : (List<ChannelUserEntry>) (List) event.getUserEntries()) {
                    if (entry != null) {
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
                // A removal deletes updates seen so far, but a later event can add the uid back,
                // and the uid stays in the removal set. Example: update uid 5, then remove 5, then
                // update 5 again gives uid 5 both in the merged entries and in the removed uids.
                for (Long removedUid : (List<Long>) (List) event.getRemovedUids()) {
                    userMapResult.remove(removedUid);
                    userEntriesMap.remove(removedUid);
                    removeUids.add(removedUid);
                }
            }
        }

        // 构建新的合并事件
        ChannelUserChangeResult baseEvent = events.get(0);
        long[] removeUidsArray = new long[removeUids.size()];
        int index = 0;
        for (long uid : removeUids) {
            removeUidsArray[index++] = uid;
        }

        // The user map is copied into a TreeMap, so the merged map is ordered by key rather than
        // by arrival.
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

    // Handles a successful sub-channel switch: closes and reopens the sampling records, notifies
    // the dependent services, resets mic and type state and ends with onJoinChannelSuccess for the
    // new sids. It runs right after leaveChannelLogic(false), so currentChannelInfo has just been
    // reset.
    private void notifySubChannelChanged(final ChangeSubChannelEventArgs it) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"onChangeSubChannelSuccess", it});
        Logger.info("FenneRo-RoomCore",
                "onChangeSubChannelSuccess ETChangeFolderRes = " + it +
                        " toUnsignedLong(et.getTopSid()) = " + it.getUnsignedTopSid() + " toUnsignedLong(et.mSid) = " + it.getSid());
        StatisticMonitorService.INSTANCE.get(ChannelLifecycleSampling.class).onEventBegin(false, it.getUnsignedTopSid(), it.getSid());
        StatisticMonitorService.INSTANCE.get(RoomMemoryStateSampling.class).onEventBegin();
        StatisticMonitorService.INSTANCE.get(ChannelLifecycleSampling.class).onJoinSuccess(it.getUnsignedTopSid(), it.getSid());
        StatisticMonitorService.INSTANCE.get(RoomMemoryStateSampling.class).onEventAfter();
        // Wraps the same currentChannelInfo object that onJoinChannelSuccess refills at the end of
        // this method.
        SubChannelChangeEvent subChannelChangeEvent = new SubChannelChangeArgs(currentChannelInfo);
        EventBus.getDefault().post(subChannelChangeEvent);
        // Each service here is optional and skipped when not registered.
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
            freeRalmeNoManager.onChangeSubChannelBefore(new ChangeSubChannelBeforeEvent());
        }
        VoiceChangerService voiceService = (VoiceChangerService) ServiceLocator.get(VoiceChangerService.class);
        if (voiceService != null) {
            voiceService.onChangeSubChannelBefore(subChannelChangeEvent);
        }
        IChannelMeltaVoApi meltaVoService = (IChannelMeltaVoApi) CoreApiManager.getInstance().getApi(IChannelMeltaVoApi.class);
        if (meltaVoService != null) {
            meltaVoService.onChangeSubChannelBefore(subChannelChangeEvent);
        }
        stopSessUserChatCtrlReq();
        currentChannelInfo.isControlMic = false;
        currentChannelInfo.isDisableMic = false;
        // Returning the type to NULL_TYPE makes the next sub-channel info update count as a first
        // fill: the FetchSubChInfo handler raises mode and type change events only when the
        // previous type was not NULL_TYPE.
        currentChannelInfo.channelType = ChannelInfo.ChannelType.NULL_TYPE;
        currentChannelInfo.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
        FenneRoRoomCore.this.onJoinChannelSuccess(it.getASid(), it.getTopSid(), it.getSid());
    }

    // Rejoins the current channel after a login. The ids are read before leaveChannel, which
    // resets currentChannelInfo; when topSid is already 0 the joining ids and template come from
    // ChannelApi and TemplateIdProvider instead.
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
        // Leave first, then join with the ids and template captured above.
        leaveChannel();
        sendJoinChannel(topSid, sid, templateId);
        Logger.info("FenneRo-RoomCore", "onLoginReJoinChannel call");
    }

    // Decides on a rejoin after login: either auto-join is enabled and the app is still in or
    // entering a channel, or an SvcApLoginTimeout was seen. Both flags are cleared afterwards
    // whichever branch ran, then the seat list is refreshed and, when logged in, chat control and
    // permissions are requested.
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
        // Cleared even when no rejoin happened, so the next login success rejoins only if a new
        // timeout or a logout sets them again.
        autoJoinEnabled = false;
        adminListLoaded = false;
        RoomSeatManager roomSeatManager = (RoomSeatManager) DartsApi.getDartsNullable(RoomSeatManager.class);
        if (roomSeatManager != null) {
            Logger.info("FenneRo-RoomCore", "onLoginSuccess queryCurrentRoomOwAndManagerList");
            roomSeatManager.queryCurrentRoomOwAndManagerList();
        }
        // sendSessUserChatCtrlReq does nothing while currentChannelInfo.topSid is 0.
        if (isLogin()) {
            Logger.info("FenneRo-RoomCore", "onLoginSuccess \u8bf7\u6c42\u5f53\u524d\u9891\u9053\u662f\u5426\u6709\u5f00\u9ea6\u6743\u9650\u548c\u662f\u5426\u7981\u8a00");
            sendSessUserChatCtrlReq();
            fetchUserPermissions(this.currentChannelInfo.topSid, LoginHelper.getLoginUid());
        }
    }

    // Treats a join timeout as a failure: leaves, posts a failed join in both event forms with
    // error code 1002 and reports it. Unlike onJoinChannelResponse it does not cache the failure
    // in pendingJoinResult.
    private void onSDKReqTimeout() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"onSDKReqTimeout"});
        Logger.info("FenneRo-RoomCore", "onSDKReqTimeout");
        WellatoSDK.instance().reportReturnCode(50125, "\u8fdb\u9891\u9053", 5000L, "-1");
        leaveChannel();
        final CoreError channelErrorInfo =
                new CoreError(CoreError.Domain.Channel, 1002);
        final JoinChannelArgs joinChannelArgs = new JoinChannelArgs(null, channelErrorInfo);
        final RoomClientOnRequestJoinChannelArgs roomClientOnRequestJoinChannelArgs =
                new RoomClientOnRequestJoinChannelArgs(null, channelErrorInfo);
        EventBus.getDefault().post(roomClientOnRequestJoinChannelArgs);
        EventBus.getDefault().post(joinChannelArgs);
        StatisticsReporter.report("join_channel_code_result", 0L, String.valueOf(1002), 50517);
    }

    // If parsing throws, 20 is returned, the same value resetRole uses as the default role.
    private int parseRole(String role) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"parseIntRole", role});
        try {
            return NumberUtil.parseInt(role);
        } catch (Exception unused) {
            Logger.warn("FenneRo-RoomCore", "parseIntRole error role=" + role);
            return 20;
        }
    }

    // Any exception while formatting, such as a null entry that appendAdminInfo dereferences, is
    // logged and dropped so it never reaches the caller.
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

    private void logLoginUserRole(MobileChannelRole newRole, int newSdkRoleValue) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"printLoginUserRole", newRole, Integer.valueOf(newSdkRoleValue)});
        // Silent when both the enum and the numeric role are unchanged; setRole calls this before
        // updating the fields.
        if (newRole != curRole || newSdkRoleValue != curRoleValue) {
            Logger.info("FenneRo-RoomCore", "login user old role =" + curRole + ", new role =" + newRole + ", old sdk role =" + curRoleValue
                    + ", new sdk role =" + newSdkRoleValue);
        }
    }

    // Applies one merged admin-change event to the admin list and the user cache, then posts
    // ChannelAdminListHolder. Runs on the main thread at the end of the buffered pipeline in
    // registerRxEvents; an exception is logged and stops the remaining entries, leaving earlier
    // updates in place.
    private void processAdminChange(AdminChangeNotifyEventArgs adminEvt) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"processAdminChangeEvent", adminEvt});
        if (adminEvt == null) {
            Logger.info("FenneRo-RoomCore", "AdminChangeNotifyEventArgs == null, so return");
            return;
        }
        try {
            for (ChannelUserEntry entry : (List<ChannelUserEntry>) (List) adminEvt.getEntries()) {
                long uid = entry.getUid();
                // Gender is read from int field 3 and the nickname from byte field 100, the same
                // keys the user-info handlers read.
                int gender = (int) entry.getIntField(3);
                byte[] nickBytes = entry.getBytes(100);
                // Decoded with the platform default charset.
                String nick = new String(nickBytes);
                TreeMap<Long, Integer> subMap = (TreeMap<Long, Integer>) adminEvt.getSubChannelRoles().get(uid);
                // Users with no role map or an empty one are skipped entirely, list and map
                // included.
                if (subMap != null && subMap.size() > 0) {
                    // Role precedence is current subSid, then parentSid, then topSid; role stays 0
                    // when none is present, which lands in the removal branch. Example: map
                    // {subSid:175} gives 175; map {otherSid:230} gives 0 and removes the uid.
                    int role = 0;
                    if (subMap.containsKey(currentChannelInfo.subSid)) {
                        role = subMap.get(currentChannelInfo.subSid);
                    } else if (subMap.containsKey(currentChannelInfo.parentSid)) {
                        role = subMap.get(currentChannelInfo.parentSid);
                    } else if (subMap.containsKey(currentChannelInfo.topSid)) {
                        role = subMap.get(currentChannelInfo.topSid);
                    }
                    if (role < 150) {
                        if (adminListInfo.channelAdminList.contains(uid)) {
                            // Long.valueOf makes this List.remove(Object), removing the uid by
                            // value rather than by index.
                            adminListInfo.channelAdminList.remove(Long.valueOf(uid));
                        }
                        if (adminListInfo.channelAdminMap.indexOfKey(uid) >= 0) {
                            adminListInfo.channelAdminMap.remove(uid);
                        }
                    } else {
                        if (!adminListInfo.channelAdminList.contains(uid)) {
                            // Evict the oldest admins once the list holds 3000 entries, then append.
                            while (adminListInfo.channelAdminList.size() >= 3000) {
                                // Index 0 is the oldest because new uids are appended at the end;
                                // its map entry is dropped too, so list and map stay in step.
                                Long evicted = adminListInfo.channelAdminList.get(0);
                                adminListInfo.channelAdminList.remove(0);
                                adminListInfo.channelAdminMap.remove(evicted.longValue());
                                Logger.debug("FenneRo-RoomCore", "FIFO evict admin uid=" + evicted);
                            }
                            adminListInfo.channelAdminList.add(Long.valueOf(uid));
                        }
                        // A role under 200 held only in the current sub-channel of a level-2
                        // channel keeps the uid in the list but takes it out of the map. Example:
                        // level 2, map {subSid:180} with no parentSid key is hidden; the same map
                        // with a parentSid key is shown.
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
                                // An entry already complete keeps its data for roles of 200 and
                                // above; continue also skips the cache update below.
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
                            // Gender is filled only while the stored value is -1: from the event
                            // when it is not -1, otherwise from the cached user, and left at -1
                            // when neither has one.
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
                            // The name is filled the same way and only when none is stored yet; an
                            // existing name is never overwritten here.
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
                            // Marks the entry complete once both name and gender are known; the
                            // role-change and user-info handlers then treat it as settled.
                            if (!TextUtils.isEmpty(updInfo.userName) && updInfo.gender != -1) {
                                updInfo.updateRoleNameAndGender = true;
                            }
                            updInfo.isChange = false;
                            adminListInfo.channelAdminMap.put(uid, updInfo);
                            // An existing cached user gets the role under its own stored subSid, a
                            // new cache entry under the current subSid; name and gender are then
                            // copied from the admin entry.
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
            // Removals run after all entries, so a uid both updated and removed in one event ends
            // up out of the list and the map.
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
            // Posted for every processed event, even when no entry changed.
            EventBus.getDefault().post(new ChannelAdminListHolder(adminListInfo));
        } catch (Throwable ex) {
            Logger.error("FenneRo-RoomCore", ex);
        }
    }

    // Queries the login user's own record, tagged with the current time in milliseconds. It goes
    // through queryUserStruct's dedup list, so once the login uid has been queried since the last
    // leave, nothing is sent.
    private void queryMyStruct(ChannelInfo info) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"queryMyStruct", info});
        String reqId = "" + System.currentTimeMillis();
        long[] uids = new long[]{((IAuthCore) ServiceLocator.get(IAuthCore.class)).getUserId()};
        queryUserStruct(info.topSid, uids, reqId);
    }

    // Clears the stored ids and the mobile id strings, then joins the given channel with the given
    // template.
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

    /**
     * 注册所有监听接口事件
     */
    private void registerRxEvents() {
        // Each Rx subscription below ends in an error consumer; in RxJava an exception thrown
        // inside a handler terminates that subscription, so a failing handler stops receiving all
        // later events of its type, not just one.
        LogInjectManager.info("Inject_RoomCore", "registerRxReceive");
        LantaRenService2 lantaRenService = (LantaRenService2) SmartFlyper.getInstance().create(LantaRenService2.class);
        // 超级贵族变化的推送
        lantaRenService.roomSuperGoldNobleBroadcast(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                LogInjectManager.info("Inject_RoomCore$6", "onNext", o);
                // The payload is cast to SuperGoldNobleUpdateBrod and reposted twice: as broadcast
                // args and as a NobleUserEvent with the same ids, grade and name.
                SuperGoldNobleUpdateBrod superGoldNobleUpdateBrodEntry = (SuperGoldNobleUpdateBrod) o;
                Logger.debug(TAG, "roomSuperGoldNobleBroadcast-> " + superGoldNobleUpdateBrodEntry);
                EventBus.getDefault().post(new RoomSuperGoldNobleBroadEventArgs(superGoldNobleUpdateBrodEntry));
                EventBus.getDefault().post(new NobleUserEvent( //贵族变化通知
                        superGoldNobleUpdateBrodEntry.getUid(),
                        superGoldNobleUpdateBrodEntry.getSid(),
                        superGoldNobleUpdateBrodEntry.getSsid(),
                        superGoldNobleUpdateBrodEntry.getAsid(),
                        superGoldNobleUpdateBrodEntry.getEcologyNobleGrade(),
                        superGoldNobleUpdateBrodEntry.getEcologyNobleName()));
            }
        });

        // 更新频道信息
        LiveChannelHolder.getChannel()
                .observeEvent(UpdateChInfoEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateChInfoEventArgs>() {
                    @Override
                    public void accept(final UpdateChInfoEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$7", "accept", et);
                        // Channel-info update events are only logged; no state here changes.
                        Logger.debug(TAG, "UpdateChInfoEventArgs, et = " + et.et);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$8", "accept", throwable);
                        Logger.error(TAG, "UpdateChInfoEventArgs, throwable = " + throwable);
                    }
                });

        // 加入频道事件
        LiveChannelHolder.getChannel()
                .observeEvent(JoinResEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JoinResEventArgs>() {
                    @Override
                    public void accept(JoinResEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$9", "accept", et);
                        Logger.debug(TAG, "onJoin et:" + et.toString());
                        // Second entry to onJoinChannelResponse beside channelEventListener; this
                        // one runs on the main thread.
                        onJoinChannelResponse(et);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$10", "accept", throwable);
                        Logger.error(TAG, "JoinResEventArgs, throwable = " + throwable);
                    }
                });

        LiveChannelHolder.getChannel().observeEvent(MicStatusChangeEventArgsWrapper.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MicStatusChangeEventArgsWrapper>() {
            @Override
            public void accept(MicStatusChangeEventArgsWrapper micStatusChangeEventArgsWrapper) {
                LogInjectManager.info("Inject_RoomCore$11", "accept", micStatusChangeEventArgsWrapper);
                Logger.info(TAG, "MicStatusChangeEventArgsWrapper->" + micStatusChangeEventArgsWrapper.getChannelInfo());
                // Only a mic event for the current top channel marks FenneRoApi's channel state as
                // In_Channel.
                if (micStatusChangeEventArgsWrapper.getChannelInfo() != null && micStatusChangeEventArgsWrapper.getChannelInfo().getTopSid() == currentChannelInfo.topSid) {
                    FenneRoApi channelApi = (FenneRoApi) DartsApi.getDartsNullable(FenneRoApi.class);
                    channelApi.updateChannelState(com.garvato.core.channel.ChannelState.In_Channel);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogInjectManager.info("Inject_RoomCore$12", "accept", throwable);
                Logger.info(TAG, "MicStatusChangeEventArgsWrapper, throwable = " + throwable);
            }
        });
        // 用户角色变化事件
        LiveChannelHolder.getChannel()
                .observeEvent(UserRoleChangeEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserRoleChangeEventArgs>() {
                    @Override
                    public void accept(final UserRoleChangeEventArgs roleChange) {
                        LogInjectManager.info("Inject_RoomCore$13", "accept", roleChange);
                        if (roleChange == null) {
                            Logger.debug(TAG, "onChannelRolers et=null");
                            return;
                        }
                        Logger.debug(TAG, "RolersChange onChannelRolers... " + roleChange);

                        // Only the login user's roles in the current top channel are handled:
                        // stored per subSid, permissions fetched when they make the user an admin,
                        // ChannelEnterArgs posted with true, then the role resolved from
                        // pendingUserInfos.
                        long curSid = currentChannelInfo.topSid;
                        long curSubSid = currentChannelInfo.subSid;
                        // 刷新显示玩家本频道角色
                        if (roleChange.getTopSid() == curSid && (((AuthCoreApi) ServiceLocator.getService(AuthCoreApi.class)).isLogined())
                                && roleChange.getUid() == ((AuthCoreApi) ServiceLocator.getService(AuthCoreApi.class)).getUserId()) {
                            loginUserPowerInfo.topSid = roleChange.getSid();
                            for (ChannelRolerEntry channelRolerEntry : (List<ChannelRolerEntry>) (List) roleChange.getChannelRolers()) {
                                Logger.debug(TAG, "ETSessChannelRolers mSubSid = " + channelRolerEntry.getSubSid() + " mUid = " + roleChange.getUid() + " mRoler = " + channelRolerEntry.getRole());
                                loginUserPowerInfo.channelRolerMap.put(channelRolerEntry.getSubSid(), channelRolerEntry.getRole());
                            }
                            if (loginUserPowerInfo.isChannelAdmin(currentChannelInfo.topSid, currentChannelInfo.subSid)) {
                                fetchUserPermissions(currentChannelInfo.topSid, LoginHelper.getCurrentUid());
                            }
                            EventBus.getDefault().post(new ChannelEnterArgs(currentChannelInfo, loginUserPowerInfo, true));

                            List<ChannelRolerEntry> rolerEntryList = (List<ChannelRolerEntry>) (List) roleChange.getChannelRolers();
                            if (!StringUtils2.isEmpty(rolerEntryList)) {
                                for (ChannelRolerEntry channelRolerEntry : rolerEntryList) {
                                    // pendingUserInfos keeps values from earlier events in this
                                    // channel, so a sub-channel role stored before still wins over
                                    // a new top-channel role. Example: subSid 101 stored as 175
                                    // earlier, a new event with only (100→230) leaves the role at
                                    // 175; with neither key present the role is left unchanged.
                                    pendingUserInfos.put(channelRolerEntry.getSubSid(), channelRolerEntry.getRole());
                                }

                                // 处理角色变化：优先子频道角色，其次顶级频道角色
                                int role = (int) pendingUserInfos.get(curSubSid, -1);
                                if (role != -1) {
                                    setRole(RoleUtils.getRoleByValue(role), role);
                                    updateCurLoginUserRole(curSubSid, false);
                                } else {
                                    int topRole = (int) pendingUserInfos.get(curSid, -1);
                                    if (topRole != -1) {
                                        setRole(RoleUtils.getRoleByValue(topRole), topRole);
                                        updateCurLoginUserRole(curSid, true);
                                    }
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$14", "accept", throwable);
                        Logger.error(TAG, "UserRoleChangeEventArgs, throwable = " + throwable);
                    }
                });

        // 查询登录用户权限信息
        LiveChannelHolder.getChannel()
                .observeEvent(UserPermissionsResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserPermissionsResult>() {
                    @Override
                    public void accept(UserPermissionsResult userPermissionsResult) {
                        LogInjectManager.info("Inject_RoomCore$15", "accept", userPermissionsResult);
                        if (userPermissionsResult == null) {
                            Logger.debug(TAG, "UserPermissionsResEventArgs == null, so return");
                            return;
                        }
                        // Permission results count only for the login user while they already hold
                        // an admin role here; otherwise the flags keep their old values.
                        boolean isAdmin = loginUserPowerInfo.isChannelAdmin(currentChannelInfo.topSid, currentChannelInfo.subSid);
                        Logger.debug(TAG, "UserPermissionsResEventArgs isChannelAdmin=" + isAdmin);
                        if (userPermissionsResult.getUid() == LoginHelper.getCurrentUid() && isAdmin) {
                            // Permission 33 goes to isFreeVoice, 3 to hasUpdateChannelInfo and
                            // 0x10 to hasDirectKickUserRight; isAdmin is already true on this
                            // path.
                            boolean hasCanFreeVoice = userPermissionsResult.hasPermission(33);
                            boolean hasCanDirectUpAndDown = userPermissionsResult.hasPermission(0x10);
                            loginUserPowerInfo.isFreeVoice = hasCanFreeVoice;
                            boolean hasCanSetChannelRules = userPermissionsResult.hasPermission(3);
                            loginUserPowerInfo.hasUpdateChannelInfo = hasCanSetChannelRules;
                            loginUserPowerInfo.hasDirectKickUserRight = hasCanDirectUpAndDown && isAdmin;
                            Logger.debug(TAG, "UserPermissionsResEventArgs onGetUserPermRes free speak=" + hasCanFreeVoice
                                    + ",hasUpdateChannelInfo=" + hasCanSetChannelRules + ", hasDirectKickUserRight: " + hasCanDirectUpAndDown);

                            EventBus.getDefault().post(new ChannelPowerInfoHolder(loginUserPowerInfo));
                        }

                    }
                }, RxUtils.errorConsumer(TAG, "UserPermissionsResEventArgs error"));


        // 响应多端踢人
        LiveChannelHolder.getChannel()
                .observeEvent(MultiKickOffNotifyEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MultiKickOffNotifyEventArgs>() {
                    @Override
                    public void accept(MultiKickOffNotifyEventArgs kickNtf) {
                        LogInjectManager.info("Inject_RoomCore$16", "accept", kickNtf);
                        if (kickNtf == null) {
                            Logger.debug(TAG, "onKickoff kickNtf=null");
                            return;
                        }
                        // Reason bytes are decoded with the platform default charset. Leaving
                        // happens before the notice is posted, so its subscribers see the cleared
                        // state.
                        String reason = new String(kickNtf.getReason());
                        Logger.debug(TAG, " onMultiKickNtf reason = " + reason);
                        leaveChannel();
                        EventBus.getDefault().post(new RoomClientOnMultiKickNotifyArgs(reason));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$17", "accept", throwable);
                        Logger.error(TAG, "MultiKickOffNotifyEventArgs, throwable = " + throwable);
                    }
                });

        LiveChannelHolder.getChannel().observeEvent(ChannelSessionSource.class).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ChannelSessionSource>() {
            @Override
            public void accept(ChannelSessionSource channelSessionSource) {
                LogInjectManager.info("Inject_RoomCore$18", "accept", channelSessionSource);
                if (channelSessionSource == null) {
                    Logger.debug(TAG, "onKickoff kick=null");
                    return;
                }
                Logger.debugFormat(TAG, "onMultiKick topSid = %s, sid = %s", channelSessionSource.getTopSid(), channelSessionSource.getSid());
                // The event is kept in the field and posted after 500 ms only if still set, so
                // resetFenneRoMultiKickOffEvent within that window suppresses the post; the leave
                // itself happens at once.
                multiKickOffEvent = new MultiKickOffEvent(channelSessionSource);
                YYTaskExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogInjectManager.info("Inject_RoomCore$18$1", "run");
                        if (multiKickOffEvent != null) {
                            EventBus.getDefault().post(multiKickOffEvent);
                        }
                    }
                }, 500L);
                leaveChannel();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogInjectManager.info("Inject_RoomCore$19", "accept", throwable);
                Logger.error(TAG, "MultiKickOffResEventArgs, throwable = " + throwable);
            }
        });


        // 踢出频道结果
        LiveChannelHolder.getChannel()
                .observeEvent(ChannelKickoffSourceEx.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChannelKickoffSourceEx>() {
                    @Override
                    public void accept(ChannelKickoffSourceEx et) {
                        LogInjectManager.info("Inject_RoomCore$20", "accept", et);
                        if (et == null) {
                            Logger.debug(TAG, "onKickoff et=null");
                            return;
                        }
                        Logger.debug(TAG, "onKickoff  uid " + et.getUid() + " sid " + et.getSid() + " amdin " + et.isAdmin() + " toCh " + et.getToChannel() + " reason " + new String(et.getReason()) + " et.kickType " + et.getKickType() + " et.secs " + et.getSecs());
                        // Every kick notice goes to scheduleKickRoom; only a kick of the login
                        // user leaves the channel and is posted.
                        scheduleKickRoom(et.getUid());

                        if (isKickMe(et)) {
                            leaveChannel();
                            EventBus.getDefault().post(new RoomClientOnChannelKickoffArgs(et));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$21", "accept", throwable);
                        Logger.error(TAG, "KickOffnotifyEventArgs, throwable = " + throwable);
                    }
                });

        // 获取用户授权权限
        LiveChannelHolder.getChannel()
                .observeEvent(UserPermissionsResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserPermissionsResult>() {
                    @Override
                    public void accept(UserPermissionsResult eventArgs) {
                        LogInjectManager.info("Inject_RoomCore$22", "accept", eventArgs);
                        if (eventArgs == null) {
                            Logger.debug(TAG, "UserPermissionsResEventArgs == null");
                            return;
                        }
                        Logger.debugFormat(TAG, "UserPermissionsResEventArgs et:%s", eventArgs);
                        // A second subscriber to UserPermissionsResult; both run for each event,
                        // this one relaying uid and result code with an empty description.
                        EventBus.getDefault().post(new RoomClientUserPermissionResArgs(eventArgs.getUid(), eventArgs.getResCode(), ""));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$23", "accept", throwable);
                        Logger.error(TAG, "UserPermissionsResEventArgs, throwable = " + throwable);
                    }
                });

        // 获取授权列表
        LiveChannelHolder.getChannel()
                .observeEvent(AdminListEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdminListEventArgs>() {
                    @Override
                    public void accept(AdminListEventArgs eventArgs) {
                        LogInjectManager.info("Inject_RoomCore$24", "accept", eventArgs);
                        if (eventArgs == null) {
                            Logger.debug(TAG, "AdminListEventArgs == null");
                            return;
                        }
                        Logger.debugFormat(TAG, "UserPermissionsResEventArgs et:%s", eventArgs);
                        // Relayed unchanged; nothing from the admin-list response is kept here.
                        EventBus.getDefault().post(new RoomClientAdminListResArgs(eventArgs.adminList, eventArgs.resCode, eventArgs.context));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$25", "accept", throwable);
                        Logger.error(TAG, "AdminListEventArgs, throwable = " + throwable);
                    }
                });

        // 子频道管理员列表
        LiveChannelHolder.getChannel()
                .observeEvent(SubChannelAdminListResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SubChannelAdminListResult>() {
                    @Override
                    public void accept(SubChannelAdminListResult adminListResult) {
                        LogInjectManager.info("Inject_RoomCore$26", "accept", adminListResult);
                        if (adminListResult == null) {
                            Logger.debug(TAG, "SubChannelAdminListEventArgs == null");
                            return;
                        }
                        Logger.debug(TAG, "SubChannelAdminListEventArgs " + " adminList.size = " + adminListResult.getAdminMap().size());

                        // A result for another top channel or with an empty map is only relayed;
                        // the cached admin list is not touched.
                        if (adminListResult.getAdminMap().size() <= 0 || adminListResult.getTopSid() != currentChannelInfo.topSid) {
                            Logger.debugFormat(TAG, "SubChannelAdminListEventArgs et:%s", adminListResult);
                            EventBus.getDefault().post(new RoomClientSubAdminListResArgs(adminListResult.getTopSid(),
                                    adminListResult.getAdminMap(), adminListResult.getContext()));
                            return;
                        }
                        // Only the array for the current sub-channel is merged. Uids are appended
                        // without duplicates, and this path does not apply the 3000-entry cap that
                        // processAdminChange uses.
                        long[] adminList = (long[]) adminListResult.getAdminMap().get(currentChannelInfo.subSid);
                        if (adminList != null) {
                            Logger.debug(TAG, "SubChannelAdminListEventArgs " + " adminList=" + adminList);
                            adminListInfo.isReqSuccess = true;
                            boolean isCompleted = true;
                            List<Long> uids = new ArrayList<>();
                            for (long adminId : adminList) {
                                if (!adminListInfo.channelAdminList.contains(adminId)) {
                                    adminListInfo.channelAdminList.add(adminId);
                                }

                                // Existing AdminInfo entries are left as they are; only uids new
                                // to the map get one, complete when the user is cached, otherwise
                                // a placeholder queued for a user-info query.
                                if (adminListInfo.channelAdminMap.indexOfKey(adminId) < 0) {
                                    ChannelUserInfo channelUserInfo = getCurrentCacheChannelUserInfo(adminId);

                                    // 缓存中没有时，之后批量查询用户信息
                                    AdminInfo adminInfo = new AdminInfo();
                                    adminInfo.uid = adminId;
                                    adminInfo.isChange = false;
                                    if (channelUserInfo != null) {
                                        adminInfo.uid = channelUserInfo.userId;
                                        adminInfo.gender = channelUserInfo.gender;
                                        adminInfo.userName = channelUserInfo.name;
                                        adminInfo.updateRoleNameAndGender = true;
                                        // Same sub, parent, top precedence as elsewhere for the
                                        // cached role.
                                        adminInfo.role = channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.subSid) ?
                                                channelUserInfo.channelRolerMap.get(currentChannelInfo.subSid) :
                                                channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.parentSid) ?
                                                        channelUserInfo.channelRolerMap.get(currentChannelInfo.parentSid) : channelUserInfo.channelRolerMap.get(currentChannelInfo.topSid);
                                        adminInfo.preRole = adminInfo.role;
                                        if (LoginHelper.getCurrentUid() == adminId) {
                                            // The login user's own role is mirrored into
                                            // loginUserPowerInfo under the current subSid.
                                            loginUserPowerInfo.channelRolerMap.put(currentChannelInfo.subSid, adminInfo.role);
                                        }
                                    } else {
                                        isCompleted = false;
                                        uids.add(adminId);
                                    }
                                    adminListInfo.channelAdminMap.put(adminId, adminInfo);
                                    Logger.info(TAG, "SubChannelAdminListEventArgs channelUserInfo=" + channelUserInfo
                                            + ", channelRolerMap=" + loginUserPowerInfo.channelRolerMap);
                                }
                            }

                            if (isCompleted) {
                                // Already on the main thread, so this runs after the handler
                                // returns, after the RoomClientSubAdminListResArgs relay at its
                                // end has been posted.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogInjectManager.info("Inject_RoomCore$26$1", "run");
                                        EventBus.getDefault().post(new ChannelAdminListHolder(adminListInfo));
                                    }
                                });
                            } else {
                                long[] userIds = new long[uids.size()];
                                for (int i = 0; i < uids.size(); i++) {
                                    userIds[i] = uids.get(i);
                                }
                                Logger.info(TAG, "SubChannelAdminListEventArgs " + " uids = " + userIds.length);
                                // The answer comes back as UserInfoListResult, whose handler fills
                                // these placeholders and reposts ChannelAdminListHolder;
                                // queryUserStruct's dedup may drop uids already queried in this
                                // channel.
                                queryUserStruct(currentChannelInfo.topSid, userIds, TimeUtils.now());
                            }
                        }
                        Logger.debugFormat(TAG, "SubChannelAdminListEventArgs et:%s", adminListResult);
                        EventBus.getDefault().post(new RoomClientSubAdminListResArgs(adminListResult.getTopSid(),
                                adminListResult.getAdminMap(), adminListResult.getContext()));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$27", "accept", throwable);
                        Logger.error(TAG, "SubChannelAdminListEventArgs, throwable = " + throwable);
                    }
                });

        // 禁言消息
        LiveChannelHolder.getChannel()
                .observeEvent(ForbitUserEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ForbitUserEventArgs>() {
                    @Override
                    public void accept(final ForbitUserEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$28", "accept", et);
                        if (et == null) {
                            Logger.debug(TAG, "onDisableText et is null");
                            return;
                        }
                        // The toast goes to the login user whatever channel the event names; types
                        // 0 and 1 get an allow or deny text chosen by isDisable, any other type
                        // one fixed text.
                        if (isLogin() && LoginHelper.getCurrentUid() == et.getUid()) {
                            boolean isDisable = et.isDisable();
                            String toast;
                            if (et.getType() == 0) {
                                toast = isDisable ? "您已被禁止说话" : "您已被允许说话";
                            } else if (et.getType() == 1) {
                                toast = isDisable ? "您已被禁止打字" : "您已被允许打字";
                            } else {
                                toast = "您已被禁止发言";
                            }
                            ToastUtil.show(toast);
                        }

                        // State changes only for the login user in the current top and sub
                        // channel: type 0 sets disableVoice, 1 disableText, each with its own
                        // event; other types only update the stored ids.
                        if (et.getTopSid() == currentChannelInfo.topSid
                                && et.getSubSid() == currentChannelInfo.subSid
                                && isLogin() && et.getUid() == LoginHelper.getCurrentUid()) {
                            loginUserPowerInfo.topSid = et.getTopSid();
                            loginUserPowerInfo.subSid = et.getSubSid();
                            loginUserPowerInfo.userId = et.getUid();
                            if (et.getType() == 0) {
                                loginUserPowerInfo.disableVoice = et.isDisable();
                                EventBus.getDefault().post(new ChannelDisableVoiceEventArgs(et.getTopSid(), et.getSubSid(),
                                        et.getUid(), et.isDisable()));
                            } else if (et.getType() == 1) {
                                loginUserPowerInfo.disableText = et.isDisable();
                                EventBus.getDefault().post(new ChannelDisableTextEventArgs(et.getTopSid(), et.getSubSid(),
                                        et.getUid(), et.isDisable()));
                            }
                            Logger.debug(TAG, "ForbitUserEventArgs mTopSid = " + et.getTopSid() + " mSubSid = " + et.getSubSid() + " mUid = " + et.getUid() + " mAdmin =" + et.isAdmin()
                                    + "  currentChannelLoginUserPowerInfo.disableVoice = " + loginUserPowerInfo.disableVoice
                                    + " currentChannelLoginUserPowerInfo.disableText = " + loginUserPowerInfo.disableText);
                        }
                    }
                }, RxUtils.errorConsumer(TAG, "ForbitUserEventArgs"));

        // 用户身份变更
        LiveChannelHolder.getChannel()
                .observeEvent(ChangeUserRoleEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChangeUserRoleEventArgs>() {
                    @Override
                    public void accept(ChangeUserRoleEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$29", "accept", et);
                        Logger.debugFormat(TAG, "ChangeUserRoleEventArgs RolersChange onUpdateChanelMember %s", et);
                        RoleChangeArgs roleChange = new RoleChangeArgs(et.getUid(), et.getRole());
                        boolean isUpdateMyRole = false;
                        // Read before setRole below, so for the user's own change the comparison
                        // is against the previous role.
                        int myRole = getCurrentLoginUserRoleForSDK();
                        // 刷新显示玩家角色
                        if (et.getTopSid() == currentChannelInfo.topSid && (((AuthCoreApi) ServiceLocator.getService(AuthCoreApi.class)).isLogined())
                                && et.getUid() == ((AuthCoreApi) ServiceLocator.getService(AuthCoreApi.class)).getUserId()) {
                            isUpdateMyRole = true;
                            setRole(RoleUtils.getRoleByValue(roleChange.getRole()), roleChange.getRole());
                            Logger.debug(TAG, "您的身份变更为 " + RoleUtils.getRoleName(curRoleValue));
                        }
                        // 聊天区显示管理变更(管理通知)
                        if (et.getTopSid() == currentChannelInfo.topSid && LoginHelper.isAdminLogin()) {
                            // Admin logins get a chat-area notice; b is true when the new role is
                            // above the viewer's role as it was before this event.
                            boolean b = et.getRole() > myRole;
                            RoleChangeProcessUtils.INSTANCE.addUpdateMessage(et, b);
                        }

                        ChannelUserInfo channelUserInfo = channelUserInfoCache.get(et.getUid());
                        if (channelUserInfo != null) {
                            // A role change on the top channel replaces the whole cached role map;
                            // any other sid only overwrites its own key.
                            if (et.getSid() == currentChannelInfo.topSid) {
                                channelUserInfo.channelRolerMap.clear();
                            }
                            channelUserInfo.channelRolerMap.put(et.getSid(), et.getRole());
                            channelUserInfoCache.put(et.getUid(), channelUserInfo);
                            Logger.info(TAG, "ChangeUserRoleEventArgs put channelUserInfoCacheMap:" + channelUserInfo);
                        } else {
                            Logger.info(TAG, "ChangeUserRoleEventArgs channelUserInfo is null");
                        }

                        EventBus.getDefault().post(new RoomClientOnUpdateChanelMemberArgs(roleChange, isUpdateMyRole));

                        // From here on the event is matched with getChannelTopSid rather than
                        // getTopSid.
                        if (et.getChannelTopSid() == currentChannelInfo.topSid) {

                            // 处理登录用户管理身份
                            if (((AuthCoreApi) ServiceLocator.getService(AuthCoreApi.class)).isLogined() && et.getUid() == LoginHelper.getCurrentUid()) {
                                loginUserPowerInfo.topSid = et.getChannelTopSid();
                                loginUserPowerInfo.channelRolerMap.put(et.getSid(), et.getRole());

                                boolean isAdmin = loginUserPowerInfo.isChannelAdmin(currentChannelInfo.topSid, currentChannelInfo.subSid);
                                if (isAdmin) {
                                    fetchUserPermissions(currentChannelInfo.topSid, LoginHelper.getCurrentUid());
                                }
                                EventBus.getDefault().post(new ChannelEnterArgs(currentChannelInfo, loginUserPowerInfo, false));
                            }

                            // 处理管理列表身份
                            boolean isChange = false;
                            // Roles below 150 leave the admin list and map; an AdminEntry is
                            // posted only for a complete entry, an incomplete one is dropped
                            // without it.
                            if (et.getRole() < 150) {
                                if (adminListInfo.channelAdminList.contains(et.getUid())) {
                                    adminListInfo.channelAdminList.remove(et.getUid());
                                }
                                if (adminListInfo.channelAdminMap.indexOfKey(et.getUid()) >= 0) {
                                    isChange = true;
                                    AdminInfo adminInfo = adminListInfo.channelAdminMap.get(et.getUid());
                                    adminInfo.preRole = adminInfo.role;
                                    adminInfo.role = et.getRole();
                                    adminInfo.isChange = !adminInfo.updateRoleNameAndGender;
                                    Logger.debug(TAG, "onUpdateChanelMember adminInfo " + adminInfo);
                                    adminListInfo.channelAdminMap.remove(et.getUid());
                                    if (adminInfo.updateRoleNameAndGender) {
                                        EventBus.getDefault().post(new AdminEntry(et.getUid(), adminInfo, false));
                                    }
                                }
                            } else {
                                if (!adminListInfo.channelAdminList.contains(et.getUid())) {
                                    adminListInfo.channelAdminList.add(et.getUid());
                                }
                                // Roles 150 to 199 stay out of the map in three cases: channel
                                // level 0, level 1 for a sid other than the current subSid, or
                                // level 2 for the current subSid. Example: level 1, role 175 on
                                // another sid adds the uid to the list only.
                                if (et.getRole() < 200 && ((ChannelRoleUtils.getChannelLevel(currentChannelInfo) == 0)
                                        || (et.getSid() != currentChannelInfo.subSid
                                                && ChannelRoleUtils.getChannelLevel(currentChannelInfo) == 1)
                                        || (et.getSid() == currentChannelInfo.subSid
                                                && ChannelRoleUtils.getChannelLevel(currentChannelInfo) == 2))) {
                                    Logger.debug(TAG, "onUpdateChanelMember return");
                                } else {
                                    // isChange is set before the role comparison, so
                                    // ChannelAdminListHolder is reposted even when the stored role
                                    // already matched.
                                    isChange = true;
                                    AdminInfo adminInfo;
                                    if (adminListInfo.channelAdminMap.indexOfKey(et.getUid()) >= 0) {
                                        adminInfo = adminListInfo.channelAdminMap.get(et.getUid());
                                    } else {
                                        adminInfo = new AdminInfo();
                                    }
                                    adminInfo.uid = et.getUid();
                                    if (adminInfo.role != et.getRole()) {
                                        Logger.debug(TAG, "onUpdateChanelMember adminInfo " + adminInfo);
                                        // isUp compares the stored role with the new one; the
                                        // entry is reset to incomplete with preRole 0, to be
                                        // refilled when user info for that uid arrives.
                                        boolean isUp = adminInfo.role < et.getRole();
                                        adminInfo.role = et.getRole();
                                        adminInfo.preRole = 0;
                                        adminInfo.updateRoleNameAndGender = false;
                                        adminInfo.isChange = true;
                                        adminListInfo.channelAdminMap.put(et.getUid(), adminInfo);
                                        EventBus.getDefault().post(new AdminEntry(et.getUid(), adminInfo, isUp));
                                        Logger.debug(TAG, "requestChannelUserInfos ChangeUserRoleEventArgs");
                                    }
                                }
                            }
                            if (isChange) {
                                EventBus.getDefault().post(new ChannelAdminListHolder(adminListInfo));
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$30", "accept", throwable);
                        Logger.error(TAG, "ChangeUserRoleEventArgs, throwable = " + throwable);
                    }
                });

        // 管理员变更
        LiveChannelHolder.getChannel()
                .observeEvent(AdminChangeNotifyEventArgs.class)
                .observeOn(Schedulers.computation())
                .buffer(300L, TimeUnit.MILLISECONDS, 10) // 最大阈值10，和超时时间300ms
                .filter(adminChangeEventEventArgsList -> adminChangeEventEventArgsList != null && adminChangeEventEventArgsList.size() > 0)
                .map(adminChangeEventEventArgsList -> {
                    // Events arrive on the computation scheduler, buffered for up to 300 ms or 10
                    // items; each non-empty batch collapses into its first event, which receives
                    // every uid of the batch through setUids. Only that first event's entries,
                    // role maps and removals reach processAdminChange. Example: three events for
                    // uids 4, 5, 6 within 300 ms become one event carrying uids [4,5,6].
                    AdminChangeNotifyEventArgs baseAdminInfo = adminChangeEventEventArgsList.get(0);
                    long[] uids = new long[adminChangeEventEventArgsList.size()];
                    for (int i = 0; i < uids.length; i++) {
                        uids[i] = adminChangeEventEventArgsList.get(i).getUid();
                    }
                    baseAdminInfo.setUids(uids);
                    return baseAdminInfo;
                })
                .filter(baseAdminInfo -> baseAdminInfo.getTopSid() == currentChannelInfo.topSid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdminChangeNotifyEventArgs>() {
                    @Override
                    public void accept(final AdminChangeNotifyEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$31", "accept", et);
                        // The topSid filter before this point runs on the computation thread and
                        // reads currentChannelInfo there; this handler itself runs on the main
                        // thread.
                        processAdminChange(et);
                    }
                }, RxUtils.errorConsumer(TAG, "AdminChangeNotifyEventArgs"));


        // 更新麦序
        LiveChannelHolder.getChannel()
                .observeEvent(UpdateMaixuEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateMaixuEventArgs>() {
                    @Override
                    public void accept(UpdateMaixuEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$32", "accept", et);
                        // Mic-order updates are not used here; only a null event is logged.
                        if (et == null) {
                            Logger.debug(TAG, "onUpdateMaixu ET = null");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$33", "accept", throwable);
                        Logger.error(TAG, "MicStatusChangeEventArgs, throwable = " + throwable);
                    }
                });

        // 按位置获取子频道用户信息
        LiveChannelHolder.getChannel()
                .observeEvent(UserInfoPageResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfoPageResult>() {
                    @Override
                    public void accept(final UserInfoPageResult et) {
                        LogInjectManager.info("Inject_RoomCore$34", "accept", et);
                        if (et != null) {
                            Logger.info(TAG, "SubChannelUserStructByPosEventArgs subSid: " + et.getSubSid() + ", pos: " + et.getPos());
                            // Work moves to an executor after 100 ms. Each user's cache write is
                            // posted to mainHandler and the final event post is queued after them
                            // on the same handler, so the cache already holds the page when
                            // listeners hear of it.
                            YYTaskExecutor.executeDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LogInjectManager.info("Inject_RoomCore$34$1", "run");
                                    // An empty page still posts both events, with empty uid lists
                                    // and a null map.
                                    if (et.getUserInfoList() == null || et.getUserInfoList().size() <= 0) {
                                        EventBus.getDefault().post(new RoomClientOnUpdateOnlineUserIdListArgs(new LinkedList<>(), null, et.getContext(), null));
                                        EventBus.getDefault().post(new OnlineUidListUpdateEvent(new LinkedList<>(), null, et.getContext()));
                                        return;
                                    }

                                    // temUserId2UserInfo and mUserIds describe only this page; the
                                    // shared cache is written separately on the main thread.
                                    LongSparseArray<ChannelUserInfo> temUserId2UserInfo = new LongSparseArray<ChannelUserInfo>();
                                    final List<Long> mUserIds = new LinkedList<Long>();

                                    for (ChannelUserEntry userInfoEntry : (List<ChannelUserEntry>) (List) et.getUserInfoList()) {
                                        ChannelUserInfo channelUserInfo = new ChannelUserInfo();
                                        channelUserInfo.userId = userInfoEntry.getLong(1);
                                        channelUserInfo.terminal = userInfoEntry.getLong(9);
                                        channelUserInfo.name = new String(userInfoEntry.getBytes(100));
                                        channelUserInfo.gender = (int) userInfoEntry.getLong(3);
                                        channelUserInfo.sign = new String(userInfoEntry.getBytes(101));
                                        channelUserInfo.topSid = userInfoEntry.getLong(4);
                                        channelUserInfo.subSid = userInfoEntry.getLong(5);
                                        for (ChannelRolerEntry channelRolerEntry : (List<ChannelRolerEntry>) (List) userInfoEntry.getRolers()) {
                                            channelUserInfo.channelRolerMap.put(channelRolerEntry.getSubSid(), channelRolerEntry.getRole());
                                        }
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogInjectManager.info("Inject_RoomCore$34$1$1", "run");
                                                channelUserInfoCache.put(channelUserInfo.userId, channelUserInfo);
                                            }
                                        });
                                        temUserId2UserInfo.put(channelUserInfo.userId, channelUserInfo);
                                        mUserIds.add(channelUserInfo.userId);
                                    }
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogInjectManager.info("Inject_RoomCore$34$1$2", "run");
                                            EventBus.getDefault().post(new RoomClientOnUpdateOnlineUserIdListArgs(mUserIds, temUserId2UserInfo, et.getContext(), null));
                                            EventBus.getDefault().post(new OnlineUidListUpdateEvent(mUserIds, temUserId2UserInfo, et.getContext()));
                                        }
                                    });
                                }
                            }, 100L);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$35", "accept", throwable);
                        Logger.error(TAG, "SubChannelUserStructByPosEventArgs, throwable = " + throwable);
                    }
                });

        // 更新用户信息
        LiveChannelHolder.getChannel()
                .observeEvent(UserInfoChangeEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfoChangeEventArgs>() {
                    @Override
                    public void accept(UserInfoChangeEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$36", "accept", et);
                        if (et == null) {
                            Logger.debug(TAG, "onUserInfoChanged et=null");
                            return;
                        }
                        // Only users already in the cache are updated; name, gender, sign and top
                        // sid are overwritten while roles are kept.
                        if ((et.getUid() > 0) && channelUserInfoCache != null && channelUserInfoCache.size() > 0 && channelUserInfoCache.indexOfKey(et.getUid()) >= 0) {
                            ChannelUserInfo userInfo = channelUserInfoCache.get(et.getUid());
                            userInfo.userId = et.getUid();
                            userInfo.name = new String(et.getNameBytes());
                            userInfo.gender = (int) et.getGender();
                            userInfo.sign = new String(et.getSignBytes());
                            userInfo.topSid = et.getTopSid();
                            Logger.warn(TAG, "onUserInfoChanged channelUserInfo = " + userInfo);
                            channelUserInfoCache.put(userInfo.userId, userInfo);
                            EventBus.getDefault().post(new RoomClientOnChangeCurrentChannelUserInfoArgs(userInfo, null));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$37", "accept", throwable);
                        Logger.error(TAG, "UserInfoChangeEventArgs RuntimeException " + throwable);
                    }
                });

        LiveChannelHolder.getChannel()
                .observeEvent(PluginLiveEventB.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PluginLiveEventB>() {
                    @Override
                    public void accept(PluginLiveEventB et) {
                        LogInjectManager.info("Inject_RoomCore$38", "accept", et);
                        if (et == null) {
                            Logger.debug(TAG, "onRequestOperRes et is null");
                            return;
                        }
                        // The raw result is relayed for every request type, before the
                        // broadcast-request filter below.
                        EventBus.getDefault().post(new ResponseOperateArgs(et.getResCode(),
                                et.getType(), et.getContext()));
                        Logger.debugFormat(TAG, "onRequestOperRes resCode:%d et.OperType:%d", et.getResCode(), et.getType());
                        // 过滤客户端广播请求的结果
                        if (et.getType() == SessRequest.ReqType.INSTANCE.getSESS_CLIENT_BROADCAST_REQ()) {
                            return;
                        }
                        if (currentChannelInfo != null) {
                            String msg = "";
                            // The code-to-message table only feeds a debug log; codes above 8 and
                            // a successful mic request give no message.
                            switch (et.getResCode()) {
                                case 0:
                                    if (et.getType() == SessRequest.ReqType.INSTANCE.getSESS_MIC_REQ()) {
                                        msg = "";
                                    } else {
                                        msg = "操作成功";
                                    }
                                    break;
                                case 1:
                                    msg = "操作过快";
                                    break;
                                case 2:
                                    msg = "操作用户不存在";
                                    break;
                                case 3:
                                    msg = "被操作用户不存在";
                                    break;
                                case 4:
                                    msg = "频道不存在";
                                    break;
                                case 5:
                                    msg = "子频道不存在";
                                    break;
                                case 6:
                                    msg = "其他参数错误";
                                    break;
                                case 7:
                                    msg = "频道设置了管理限制，请在PC端执行操作";
                                    break;
                                case 8:
                                    msg = "数据库操作失败";
                                    break;
                            }
                            if (!StringUtils2.isEmpty(msg)) {
                                Logger.debug(TAG, "RequestOPResInChannelEventArgs msg=" + msg);
                            }
                            // After a text or voice mute request the forbidden list is requested
                            // again.
                            if (et.getType() == SessRequest.ReqType.INSTANCE.getSESS_DISABLE_TEXT_REQ()
                                    || et.getType() == SessRequest.ReqType.INSTANCE.getSESS_DISABLE_VOICE_REQ()) {
                                getChannelDisableInfo(getCurrentTopSid(), getCurrentSubSid());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$39", "accept", throwable);
                        Logger.error(TAG, "RequestOPResInChannelEventArgs RuntimeException " + throwable);
                    }
                });


        LiveChannelHolder.getChannel()
                .observeEvent(FetchSubChInfoEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FetchSubChInfoEventArgs>() {
                    @Override
                    public void accept(final FetchSubChInfoEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$40", "accept", et);
                        if (et == null) {
                            Logger.debug(TAG, "onSubChInfo et=null");
                            return;
                        }
                        Logger.debug(TAG, "onSubChInfo length = " + et.getSubChannelList().size());
                        // Parsing runs on an executor thread and mutates currentChannelInfo and
                        // mobileChannelInfo there; the closing events hop back through
                        // mainHandler. Old values are snapshotted first so each change can be
                        // detected after parsing.
                        YYTaskExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                LogInjectManager.info("Inject_RoomCore$40$1", "run");
                                ChannelInfo.ChannelMode lastChannelMode = currentChannelInfo.channelMode;
                                ChannelInfo.ChannelType lastChannelType = currentChannelInfo.channelType;
                                boolean lastHasPassWord = currentChannelInfo.hasPassWord;
                                long lastTopSid = currentChannelInfo.topSid;
                                long lastSubSid = currentChannelInfo.subSid;
                                if (mobileChannelInfo == null) {
                                    mobileChannelInfo = new MobileChannelInfo();
                                }
                                long lastMobileTopSid = mobileChannelInfo.getTopSid();
                                long lastMobileSubSid = mobileChannelInfo.getSubSid();
                                String lastTemplateId = currentChannelInfo.templateid;
                                MobileChannelInfo.SpeakModal lastMobileSpeakModal = mobileChannelInfo.speakModal;
                                SubChannelInfoUtils.parseSubChannelInfo(et.getSubChannelList(), currentChannelInfo,
                                        ((ChannelInfoListSource) ServiceLocator.getService(ChannelInfoListSource.class)).getChannelInfoList());
                                MobileChannelInfoUtils.parseMobileChannelInfo(currentChannelInfo,
                                        ((ChannelInfoListSource) ServiceLocator.getService(ChannelInfoListSource.class)).getChannelInfoList(), mobileChannelInfo);

                                // Mode and type changes are announced only when the previous type
                                // was set, so the first fill after a sub-channel switch or a pull,
                                // both of which set NULL_TYPE, raises no change events.
                                if (lastChannelType != ChannelInfo.ChannelType.NULL_TYPE && lastChannelMode != currentChannelInfo.channelMode) {
                                    Logger.debug(TAG, "lastChannel(" + lastMobileTopSid + "-" + lastMobileSubSid
                                            + "=" + lastTemplateId + ")[" + lastMobileSpeakModal + "]  "
                                            + "nowChannel(" + currentChannelInfo.topSid + "-" + currentChannelInfo.subSid + "="
                                            + currentChannelInfo.templateid + ")["
                                            + mobileChannelInfo.speakModal + "]");
                                    EventBus.getDefault().post(new RoomClientOnChangeMobileChannelModeSuccessArgs(mobileChannelInfo.speakModal, false));
                                    requestChannelOnlineNum(currentChannelInfo.topSid);
                                }
                                if (lastHasPassWord != currentChannelInfo.hasPassWord.booleanValue()) {
                                    Logger.debug(TAG, "hasPassWordState change = " + currentChannelInfo.hasPassWord);
                                    EventBus.getDefault().post(new ChannelPassWordStateChangeArgs(currentChannelInfo.topSid, currentChannelInfo.subSid, currentChannelInfo.hasPassWord));
                                }
                                if (lastChannelType != ChannelInfo.ChannelType.NULL_TYPE && currentChannelInfo.channelType != lastChannelType) {
                                    Logger.debug(TAG, "onSubChInfo OnChannelTypeChangeEventArgs oldChannelType = "
                                            + lastChannelType + " newChannelType=" + currentChannelInfo.channelType);
                                    // The channel being left is written to join history before the
                                    // type change is announced.
                                    JoinHistoryRecorder.INSTANCE.recordJoinRoom(lastTopSid, lastSubSid, lastTemplateId);
                                    EventBus.getDefault().post(new ChannelTypeChangeEventArgs(lastChannelType, currentChannelInfo.channelType));
                                }

                                // Both template ids must be non-empty and different; then the
                                // change event is posted and updateTemplateId switches the app id
                                // to the new template.
                                if (!TextUtils.isEmpty(currentChannelInfo.templateid) && !TextUtils.isEmpty(lastTemplateId) &&
                                        !currentChannelInfo.templateid.equals(lastTemplateId)) {
                                    if (TextUtils.isEmpty(currentChannelInfo.templateid) || currentChannelInfo.templateid.equals(channelTag) ||
                                            TextUtils.isEmpty(currentChannelInfo.templateid) || TextUtils.isEmpty(lastTemplateId) ||
                                            !currentChannelInfo.templateid.equals(lastTemplateId)) {
                                        Logger.debug(TAG, "onSubChInfo OnChannelTemplateIdChange oldTemplateId = "
                                                + lastTemplateId + " newTemplateId=" + currentChannelInfo.templateid);
                                        EventBus.getDefault().post(new ChannelTemplateIdChangeEventArgs(lastTemplateId, lastTopSid,
                                                lastSubSid, currentChannelInfo.templateid, currentChannelInfo.topSid, currentChannelInfo.subSid));
                                    }
                                    updateTemplateId(currentChannelInfo.templateid);
                                }
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogInjectManager.info("Inject_RoomCore$40$1$1", "run");
                                        if (mobileChannelInfo != null) {
                                            EventBus.getDefault().post(new RoomClientUpdateMobileChannelInfoArgs(mobileChannelInfo));
                                        } else {
                                            Logger.error(TAG, "FetchSubChInfoEventArgs mCurMobileChannelInfo is null");
                                        }
                                        Logger.debug(TAG, "#joinlove# FetchSubChInfoEventArgs onChannelChanged");
                                        EventBus.getDefault().post(new RoomClientOnChannelChangedArgs(currentChannelInfo));
                                    }
                                });
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$41", "accept", throwable);
                        Logger.error(TAG, "FetchSubChInfoEventArgs RuntimeException " + throwable);
                    }
                });

        LiveChannelHolder.getChannel()
                .observeEvent(JoinTimeoutEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JoinTimeoutEventArgs>() {
                    @Override
                    public void accept(JoinTimeoutEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$42", "accept", et);
                        if (et == null) {
                            Logger.debug(TAG, "onSDKReportTimeout et=null");
                            return;
                        }
                        // onSDKReqTimeout leaves the channel and posts the failed join.
                        onSDKReqTimeout();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$43", "accept", throwable);
                        Logger.error(TAG, "JoinTimeoutEventArgs, throwable = " + throwable);
                    }
                });


        // 查询用户信息结果
        LiveChannelHolder.getChannel()
                .observeEvent(UserInfoListResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfoListResult>() {
                    @Override
                    public void accept(UserInfoListResult et) {
                        LogInjectManager.info("Inject_RoomCore$44", "accept", et);
                        // Posts the raw list first, then rebuilds each user into the cache,
                        // updates the login user's role and fills pending admin entries.
                        handleQueryUserStructEvent(et);

                        if (et.getUserInfoList().size() > 0) {
                            List<ChannelUserInfo> userInfoList = new ArrayList<ChannelUserInfo>();
                            List<Long> userIds = new ArrayList<>();
                            List<AdminInfo> originalAdminInfoList = new ArrayList<>();
                            boolean isNotify = false;
                            for (ChannelUserEntry userInfoEntry : (List<ChannelUserEntry>) (List) et.getUserInfoList()) {
                                ChannelUserInfo channelUserInfo = new ChannelUserInfo();
                                channelUserInfo.userId = userInfoEntry.getLong(1);
                                channelUserInfo.terminal = userInfoEntry.getLong(9);
                                channelUserInfo.name = new String(userInfoEntry.getBytes(100));
                                channelUserInfo.gender = (int) userInfoEntry.getLong(3);
                                channelUserInfo.sign = new String(userInfoEntry.getBytes(101));
                                channelUserInfo.topSid = userInfoEntry.getLong(4);
                                channelUserInfo.subSid = userInfoEntry.getLong(5);

                                UserRolerSource userRolerSource = UserRolerSource.from(userInfoEntry);
                                List<ChannelRolerEntry> channelRolerEntries = (List<ChannelRolerEntry>) (List) userRolerSource.getRolers();
                                for (ChannelRolerEntry channelRolerEntry : channelRolerEntries) {
                                    channelUserInfo.channelRolerMap.put(channelRolerEntry.getSubSid(), channelRolerEntry.getRole());
                                }
                                Integer role = channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.subSid) ?
                                        channelUserInfo.channelRolerMap.get(currentChannelInfo.subSid) :
                                        channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.parentSid) ?
                                                channelUserInfo.channelRolerMap.get(currentChannelInfo.parentSid) : channelUserInfo.channelRolerMap.get(currentChannelInfo.topSid);
                                // For the login user the resolved role becomes the current role
                                // and is mirrored into loginUserPowerInfo under the same sid it
                                // came from.
                                if (LoginHelper.getCurrentUid() == channelUserInfo.userId
                                        && role != null) {
                                    setRole(RoleUtils.getRoleByValue(role), role);

                                    if (channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.subSid)) {
                                        loginUserPowerInfo.channelRolerMap.put(currentChannelInfo.subSid, role);
                                    } else if (channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.parentSid)) {
                                        loginUserPowerInfo.channelRolerMap.put(currentChannelInfo.parentSid, role);
                                    } else if (channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.topSid)) {
                                        loginUserPowerInfo.channelRolerMap.put(currentChannelInfo.topSid, role);
                                    }
                                }

                                Logger.info(TAG, "->QueryUserStructEventArgs role=" + role);
                                // Users with an admin entry and a resolved role fill it: name and
                                // gender always, role and preRole only while still 0. isNotify
                                // records that the entry was incomplete or had no role.
                                if (adminListInfo.channelAdminMap.indexOfKey(channelUserInfo.userId) >= 0 && role != null) {
                                    AdminInfo adminInfo = adminListInfo.channelAdminMap.get(channelUserInfo.userId);
                                    if (!adminInfo.updateRoleNameAndGender || adminInfo.role == 0) {
                                        isNotify = true;
                                    }
                                    adminInfo.uid = channelUserInfo.userId;
                                    adminInfo.gender = channelUserInfo.gender;
                                    adminInfo.userName = channelUserInfo.name;
                                    adminInfo.updateRoleNameAndGender = true;
                                    if (adminInfo.role == 0) {
                                        adminInfo.role = role;
                                    }
                                    if (adminInfo.preRole == 0) {
                                        adminInfo.preRole = role;
                                    }
                                    originalAdminInfoList.add(adminInfo);

                                    if (adminInfo.isChange) {
                                        // isUp compares the stored role with the one just fetched.
                                        // Example: stored 230 set by a role change, fetched 200
                                        // gives isUp true; the AdminEntry is posted once and
                                        // isChange cleared.
                                        boolean isUp = adminInfo.role >= role;
                                        adminInfo.isChange = false;
                                        EventBus.getDefault().post(new AdminEntry(channelUserInfo.userId, adminInfo, isUp));
                                    }
                                    adminListInfo.channelAdminMap.put(channelUserInfo.userId, adminInfo);
                                    // The cached user's role under the matched sid is replaced by
                                    // the admin entry's role, so the cache follows the admin entry
                                    // when the two differ.
                                    if (channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.subSid)) {
                                        channelUserInfo.channelRolerMap.put(currentChannelInfo.subSid, adminInfo.role);
                                    } else if (channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.parentSid)) {
                                        channelUserInfo.channelRolerMap.put(currentChannelInfo.parentSid, adminInfo.role);
                                    } else if (channelUserInfo.channelRolerMap.containsKey(currentChannelInfo.topSid)) {
                                        channelUserInfo.channelRolerMap.put(currentChannelInfo.topSid, adminInfo.role);
                                    }
                                }
                                Logger.info(TAG, "->QueryUserStructEventArgs put channelUserInfoCacheMap=" + channelUserInfo);
                                channelUserInfoCache.put(channelUserInfo.userId, channelUserInfo);
                                userInfoList.add(channelUserInfo);
                                userIds.add(channelUserInfo.userId);
                            }
                            printAdminList(originalAdminInfoList);
                            Logger.debug(TAG, "->QueryUserStructEventArgs isNotify=" + isNotify);
                            // Posted for every non-empty result, listing the uids of this answer;
                            // the empty case below posts an empty list.
                            EventBus.getDefault().post(new UidListEventArgs(et.getContext(), userIds));
                            if (isNotify) {
                                EventBus.getDefault().post(new ChannelAdminListHolder(adminListInfo));
                            }
                        } else {
                            EventBus.getDefault().post(new UidListEventArgs(et.getContext(), new ArrayList<>()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogInjectManager.info("Inject_RoomCore$45", "accept", throwable);
                        Logger.error(TAG, "QueryUserStructEventArgs, throwable = " + throwable);
                    }
                });

        LiveChannelHolder.getChannel()
                .observeEvent(ChangeSubChannelEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChangeSubChannelEventArgs>() {
                    @Override
                    public void accept(ChangeSubChannelEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$46", "accept", et);
                        Logger.debugFormat(TAG, "->ChangeSubChannelEventArgs res=%d sid=%d,subSid=%d", et.getResCode(), et.getSid(), et.getSubSid());
                        // Only result code 200 counts as success.
                        if (et.getResCode() == 200) {
                            long topSid = getCurrentTopSid();
                            long subSid = getCurrentSubSid();
                            Logger.debugFormat(TAG, "->ChangeSubChannelEventArgs curChannelInfo sid=%d,subSid=%d", topSid, subSid);
                            // The sampling records close with the old ids, read before
                            // leaveChannelLogic resets currentChannelInfo.
                            Logger.infoFormat(TAG, "reportLeaveChannelCompletionRate topSid=%s, subSid=%s", topSid, subSid);
                            ((ChannelLifecycleSampling) StatisticMonitorService.INSTANCE.get(ChannelLifecycleSampling.class))
                                    .onEventEnd(1, topSid, subSid);
                            ((RoomMemoryStateSampling) StatisticMonitorService.INSTANCE.get(RoomMemoryStateSampling.class))
                                    .onEventEnd();
                            // false sends no leave request; notifySubChannelChanged then rebuilds
                            // the state for the new sub-channel.
                            leaveChannelLogic(false);
                            // 切换子频道逻辑
                            notifySubChannelChanged(et);
                        } else {
                            // On failure the current template id is applied again and an error
                            // callback carries the target ids and the result code.
                            updateTemplateId(currentChannelInfo.templateid);
                            ChannelInfo channelInfo = new ChannelInfo();
                            channelInfo.topASid = et.getASid();
                            channelInfo.topSid = et.getTopSid();
                            channelInfo.subSid = et.getSubSid();
                            EventBus.getDefault().post(new EditTextCallback(
                                    new CoreError(CoreError.Domain.Channel, et.getResCode(), "change sub channel error"), channelInfo));

                            StatisticsReporter.reportCode("join_channel_code_result", 0L, String.valueOf(et.getResCode()), 50517);
                        }
                    }
                }, RxUtils.errorConsumer(TAG, "changeSubChannel error"));


        // 用户聊天功能限制
        LiveChannelHolder.getChannel()
                .observeEvent(ChannelStateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChannelStateEvent>() {
                    @Override
                    public void accept(ChannelStateEvent et) {
                        LogInjectManager.info("Inject_RoomCore$47", "accept", et);
                        if (et == null) {
                            Logger.debug(TAG, "QueryUserForbiddenResEventArgs == null, so return");
                            return;
                        }
                        // Mute flags and whole-channel text flags are stored only for the login
                        // user in the current channel.
                        if (et.getTopSid() == currentChannelInfo.topSid
                                && et.getSubSid() == currentChannelInfo.subSid
                                && isLogin() && et.getUid() == LoginHelper.getCurrentUid()) {
                            loginUserPowerInfo.topSid = et.getTopSid();
                            loginUserPowerInfo.subSid = et.getSubSid();
                            loginUserPowerInfo.userId = et.getUid();
                            loginUserPowerInfo.disableText = et.isDisableText();
                            loginUserPowerInfo.disableVoice = et.isDisableVoice();
                            loginUserPowerInfo.inSpeakableList = et.isInSpeakableList();
                            currentChannelInfo.disableAllText = et.isDisableAllText();
                            currentChannelInfo.disableVisitorText = et.isDisableVisitorText();
                            Logger.debug(TAG, "onUserChatCtrl currentChannelLoginUserPowerInfo = " + loginUserPowerInfo);
                        }

                        // Posted for every event, with ids taken from loginUserPowerInfo, possibly
                        // from an earlier update, and flags from the event.
                        EventBus.getDefault().post(new ChannelUserChatCtrlArgs(loginUserPowerInfo.topSid,
                                loginUserPowerInfo.subSid, et.getUid(), et.isDisableText(), et.isDisableVoice()));
                    }
                }, RxUtils.errorConsumer(TAG, "QueryUserForbiddenResEventArgs"));

        // 公屏聊天限制
        LiveChannelHolder.getChannel()
                .observeEvent(ForbitTextEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ForbitTextEventArgs>() {
                    @Override
                    public void accept(ForbitTextEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$48", "accept", et);
                        if (et == null) {
                            Logger.debug(TAG, "ForbitTextEventArgs == null, so return");
                            return;
                        }
                        if (et.getTopSid() == currentChannelInfo.topSid
                                && et.getSubSid() == currentChannelInfo.subSid) {
                            loginUserPowerInfo.topSid = et.getTopSid();
                            loginUserPowerInfo.subSid = et.getSubSid();
                            loginUserPowerInfo.userId = LoginHelper.getCurrentUid();
                            // Type 1 lifts both text limits, 2 blocks all text, 3 blocks visitors
                            // only and posts no event; other types only update the ids.
                            if (et.getType() == 1) {
                                currentChannelInfo.disableAllText = false;
                                currentChannelInfo.disableVisitorText = false;
                                EventBus.getDefault().post(new ChannelDisableAllTextArgs(loginUserPowerInfo.topSid,
                                        loginUserPowerInfo.subSid, loginUserPowerInfo.userId, false));
                            } else if (et.getType() == 2) {
                                currentChannelInfo.disableAllText = true;
                                EventBus.getDefault().post(new ChannelDisableAllTextArgs(loginUserPowerInfo.topSid,
                                        loginUserPowerInfo.subSid, loginUserPowerInfo.userId, true));
                            } else if (et.getType() == 3) {// 仅限制游客打字
                                currentChannelInfo.disableAllText = false;
                                currentChannelInfo.disableVisitorText = true;
                            }
                            Logger.debug(TAG, "ForbitTextEventArgs mTopSid = " + et.getTopSid() + " mSubSid = " + et.getSubSid() + " mAdmin =" + et.isAdmin()
                                    + " currentChannelInfo.disableAllText = " + currentChannelInfo.disableAllText);
                        }
                    }
                }, RxUtils.errorConsumer(TAG, "ForbitTextEventArgs"));

        LiveChannelHolder.getChannel()
                .observeEvent(MicAudioEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MicAudioEvent>() {
                    @Override
                    public void accept(MicAudioEvent et) {
                        LogInjectManager.info("Inject_RoomCore$49", "accept", et);
                        if (et == null) {
                            Logger.debug(TAG, "ChangeUsersInSpeakWhiteListEventArgs == null, so return");
                            return;
                        }
                        Logger.debugFormat(TAG, "ChangeUsersInSpeakWhiteListEventArgs uids = %s", et.getUids());
                        if (et.getTopSid() == currentChannelInfo.topSid
                                && et.getSubSid() == currentChannelInfo.subSid) {
                            for (int i = 0; i < et.getUids().size(); i++) {
                                // Each listed uid is checked; when the login user is among them,
                                // disableVoice becomes the inverse of speakable.
                                if (isLogin() && LoginHelper.getCurrentUid() == ((Long) et.getUids().get(i)).longValue()) {
                                    loginUserPowerInfo.userId = LoginHelper.getCurrentUid();
                                    loginUserPowerInfo.topSid = et.getTopSid();
                                    loginUserPowerInfo.subSid = et.getSubSid();
                                    loginUserPowerInfo.disableVoice = !et.isSpeakable();
                                    Logger.debug(TAG, "onSetUserSpeakable mTopSid = " + et.getTopSid() + " mSubSid = " + et.getSubSid() + " mAdmin =" + et.isAdmin()
                                            + " currentChannelLoginUserPowerInfo = " + loginUserPowerInfo.disableVoice);
                                }
                            }
                        }
                    }
                }, RxUtils.errorConsumer(TAG, "ChangeUsersInSpeakWhiteListEventArgs"));


        LiveChannelHolder.getChannel()
                .observeEvent(SessUpdateUserPermEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SessUpdateUserPermEventArgs>() {
                    @Override
                    public void accept(SessUpdateUserPermEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$50", "accept", et);
                        if (et == null) {
                            Logger.debug(TAG, "SessUpdateUserPermEventArgs == null, so return");
                            return;
                        }
                        boolean isAdmin = loginUserPowerInfo.isChannelAdmin(currentChannelInfo.topSid, currentChannelInfo.subSid);
                        // Same admin gate as the permission-result handler, but only the
                        // free-voice and channel-info rights are updated; the kick right is left
                        // as it is.
                        if (et.getUid() == LoginHelper.getCurrentUid() && isAdmin) {
                            boolean hasCanFreeVoice = et.hasPermission(33);
                            loginUserPowerInfo.isFreeVoice = hasCanFreeVoice;
                            boolean hasCanSetChannelRules = et.hasPermission(3);
                            loginUserPowerInfo.hasUpdateChannelInfo = hasCanSetChannelRules;

                            Logger.debug(TAG, "SessUpdateUserPermEventArgs onUpdateUserPerm free speak=" + hasCanFreeVoice
                                    + ",hasUpdateChannelInfo=" + hasCanSetChannelRules);
                            // The toast appears only when free voice is lost while the microphone
                            // is open.
                            if (!hasCanFreeVoice && isOpenSyriRel()) {
                                ToastUtil.show("您的自由发言权限，已被频道管理员收回");
                            }
                            EventBus.getDefault().post(new ChannelPowerInfoHolder(loginUserPowerInfo));
                        }
                    }
                }, RxUtils.errorConsumer(TAG, "SessUpdateUserPermEventArgs"));


        LiveChannelHolder.getChannel()
                .observeEvent(PullPeopleEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PullPeopleEventArgs>() {
                    @Override
                    public void accept(PullPeopleEventArgs et) {
                        LogInjectManager.info("Inject_RoomCore$51", "accept", et);
                        // The user was moved to another sub-channel without a new join: cache and
                        // mic/type state are reset (NULL_TYPE suppresses change events on the next
                        // info update), chat messages dropped and initChannelInfo rerun for the
                        // new subSid. Unlike onJoinChannelSuccess, power info is not reset and
                        // chat control and permissions are not requested again.
                        stopSessUserChatCtrlReq();
                        channelUserInfoCache.clear();
                        currentChannelInfo.subSid = et.getSubSid();
                        currentChannelInfo.isControlMic = false;
                        currentChannelInfo.isDisableMic = false;
                        currentChannelInfo.channelType = ChannelInfo.ChannelType.NULL_TYPE;
                        currentChannelInfo.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;

                        ((IChannelChatApi) CoreApiManager.getInstance().getApi(IChannelChatApi.class)).disposeMessages();
                        ((IChannelChatApi) CoreApiManager.getInstance().getApi(IChannelChatApi.class)).unSubScribeMessage();
                        ChannelFlowApi.getInstance().post(new UserChannelEvent(LoginHelper.getCurrentUid(),
                                currentChannelInfo.topSid, currentChannelInfo.subSid));
                        initChannelInfo(currentChannelInfo.topASid, currentChannelInfo.topSid, currentChannelInfo.subSid);

                        Logger.debug(TAG, "[PullPeopleEventArgs Response] => [onTuoRen] topSid = " + currentChannelInfo.topSid + " subSid = " + currentChannelInfo.subSid);
                        EventBus.getDefault().post(new ChannelTuoRenChangeEventArgs(currentChannelInfo));
                    }
                }, RxUtils.errorConsumer(TAG, "PullPeopleEventArgs error"));

        EventBus.getDefault().observeEvent(LeaveChannelEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LeaveChannelEvent>() {
                    @Override
                    public void accept(LeaveChannelEvent eventArgs) {
                        LogInjectManager.info("Inject_RoomCore$52", "accept", eventArgs);
                        // Acts only when isNewLeaveChannelLogic is false; the channel state is
                        // read just for the log.
                        if (!isNewLeaveChannelLogic()) {
                            try {
                                com.garvato.core.channel.ChannelState channelState = ChannelApi.Factory.get().getChannelState();
                                Logger.debugFormat(TAG, "IChannelLinkClient_leaveCurrentChannel_EventArgs args = %s, channelState = %s"
                                        , eventArgs.getReason().toString(), channelState);
                                leaveChannelLogic(false);
                            } catch (Exception ex) {
                                Logger.errorWithThrowable(TAG, "leaveCurrentChannel onError", ex);
                            }
                        }
                    }
                });
        ChannelProcessor.INSTANCE.setIChannelProcessorCallBack(new LeaveChannelCallback() {
            @Override
            public void onLeaveCurrentChannelCall() {
                LogInjectManager.info("Inject_RoomCore$53", "onLeaveCurrentChannelCall");
                // The other leave path, active when isNewLeaveChannelLogic is true;
                // leaveChannelLogic runs on the main thread, inline when already there and posted
                // otherwise.
                if (isNewLeaveChannelLogic()) {
                    Logger.debug(TAG, "onLeaveCurrentChannelCall");
                    boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
                    if (isMainThread) {
                        leaveChannelLogic(false);
                    } else {
                        YYTaskExecutor.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                LogInjectManager.info("Inject_RoomCore$53$1", "run");
                                leaveChannelLogic(false);
                            }
                        });
                    }
                }
            }
        });


        // 请求加入频道时已在频道内
        EventBus.getDefault().observeEvent(MediaInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MediaInfoEvent>() {
                    @Override
                    public void accept(MediaInfoEvent eventArgs) {
                        LogInjectManager.info("Inject_RoomCore$54", "accept", eventArgs);
                        // A join request for the channel already entered posts the current info as
                        // success and clears any stored failure.
                        if (getChannelState() == ChannelState.In_Channel) {
                            EventBus.getDefault().post(new JoinSameChannelEvent(currentChannelInfo));
                            EventBus.getDefault().post(new RoomClientOnRequestJoinChannelArgs(getCurrentChannelInfo(), null));
                            resetChannelRequestJoinChannelArgs();
                        }
                    }
                }, RxUtils.errorConsumer(TAG, "receiver onRequestJoinChannelExist error"));

        // 请求加入频道时未在任何频道
        EventBus.getDefault().observeEvent(ChannelErrorResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChannelErrorResult>() {
                    @Override
                    public void accept(ChannelErrorResult eventArgs) {
                        LogInjectManager.info("Inject_RoomCore$55", "accept", eventArgs);
                        Logger.debug(TAG, "onRequestJoinChannelNoChannel_EventArgs: code: " + ((eventArgs != null && eventArgs.getError() != null) ? eventArgs.getError().code : 0));
                        // The event's own error is only logged; the posted and cached failure
                        // always uses code 3000.
                        CoreError errorInfo = new CoreError(CoreError.Domain.Channel, 3000);
                        JoinChannelArgs event = new JoinChannelArgs(null, errorInfo);
                        pendingJoinResult = event; // 缓存这个，让外边可以获取缓存
                        EventBus.getDefault().post(new RoomClientOnRequestJoinChannelArgs(null, errorInfo));
                        EventBus.getDefault().post(event);

                        StatisticsReporter.reportCode("join_channel_code_result", 0L, String.valueOf(3000), 50517);
                        StatisticsReporter.getInstance().endTask("join_channel_result_task", 0, true);
                    }
                }, RxUtils.errorConsumer(TAG, "onRequestJoinChannelNoChannel error"));
        EventBus.getDefault().observeEvent(AnonymousLoginEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AnonymousLoginEvent>() {
                    @Override
                    public void accept(AnonymousLoginEvent eventArgs) {
                        LogInjectManager.info("Inject_RoomCore$56", "accept", eventArgs);
                        // 匿名登录后，仍在频道内时重新加入频道
                        if (eventArgs.isAnonymous() && autoJoinEnabled && getChannelState() != ChannelState.No_Channel) {
                            Logger.debug(TAG, "重新加入频道 as onLoginAccountOnAnonymous");
                            rejoinChannelAfterLogin();
                        }
                    }
                }, RxUtils.errorConsumer(TAG, "onLoginAccountOnAnonymous error"));
        EventBus.getDefault().observeEvent(LoginSucceedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginSucceedEvent>() {
                    @Override
                    public void accept(LoginSucceedEvent eventArgs) {
                        LogInjectManager.info("Inject_RoomCore$57", "accept", eventArgs);
                        onLoginSuccess(eventArgs);
                    }
                }, RxUtils.errorConsumer(TAG, "IAuthClient_onLoginSucceed_EventArgs error"));
        EventBus.getDefault().observeEvent(SvcEvent.SvcApLoginTimeout.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SvcEvent.SvcApLoginTimeout>() {
                    @Override
                    public void accept(SvcEvent.SvcApLoginTimeout eventArgs) {
                        LogInjectManager.info("Inject_RoomCore$58", "accept", eventArgs);
                        Logger.debug(TAG, "on receive SvcEvent.SvcApLoginTimeout");
                        // Picked up by the next onLoginSuccess, which then rejoins even when
                        // auto-join is off.
                        adminListLoaded = true;
                    }
                }, RxUtils.errorConsumer(TAG, "SvcEvent.SvcApLoginTimeout error"));
    }

    private void releaseDisposable(Disposable disposable) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"releaseDisposable", disposable});
        Logger.info("FenneRo-RoomCore", "releaseDisposable");
        // Null and already-disposed values are ignored, so repeated calls do nothing more.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * The user's answer is handled by MicPermissionListener, which gets the callback, the
     * enable flag and the mic type. The callback may be null.
     */
    final void requestPermissionAgain(Activity activity, ChannelOpenMicType type, boolean enable,
                                     @Nullable IRoomCore.ResultCallback callback) {
        LogInjectManager.info("Inject_RoomCore",
                new Object[]{"reqTryAgainPermission", activity, type, enable, callback});
        // Falls back to the foreground activity; with neither, no dialog is shown and the callback
        // is never called.
        if (activity == null) {
            activity = GlobleActivityManager.INSTANCE.getCurrentActivity();
        }
        if (activity == null) {
            Logger.error(TAG, "reqTryAgainPermission no activity");
            return;
        }
        String message = activity.getResources().getString(2131755109);
        String okLabel = activity.getResources().getString(2131755061);
        String cancelLabel = activity.getResources().getString(2131755057);
        new DialogManager(activity)
                .showOkCancelDialog(message, okLabel, cancelLabel,
                        new MicPermissionListener(this, activity, callback, enable, type));
    }

    private void requestChannelSessUserChatCtrlReqRunnable() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"requestChannelsessUserChatCtrlReqRunnable"});
        if (chatCtrlRunnable == null) {
            // Created once per cycle and reused on each reschedule.
            chatCtrlRunnable = new Runnable() {
                @Override
                public void run() {
                    LogInjectManager.info("Inject_RoomCore$60", new Object[]{"run"});
                    mainHandler.removeCallbacks(this);
                    // retry at most twice while the power info still has no topSid
                    if (loginUserPowerInfo.topSid == 0L && chatCtrlRetryCount < 2) {
                        chatCtrlRetryCount++;
                        sendSessUserChatCtrlReq();
                        Logger.info("FenneRo-RoomCore", "requestChannelsessUserChatCtrlReqRunnable");
                    } else {
                        stopSessUserChatCtrlReq();
                    }
                }
            };
        }
        mainHandler.removeCallbacks(chatCtrlRunnable);
        // Each schedule cancels any pending run and starts a fresh 6 s timer. Trace, while
        // sendSessUserChatCtrlReq's own checks pass: query at 0 s; at 6 s topSid is still 0, retry
        // 1; at 12 s retry 2; at 18 s the count is 2 and the cycle stops, so at most three queries
        // go out. The ChannelStateEvent handler sets topSid for the login user, which ends
        // retries.
        mainHandler.postDelayed(chatCtrlRunnable, 6000L);
    }

    private void resetRole() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"resetRole"});
        curRoleValue = 20;
        curRole = MobileChannelRole.JustVisitor;
    }

    private void sendSessUserChatCtrlReq() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"sessUserChatCtrlReq"});
        // Needs a login and a non-zero topSid; otherwise neither the query nor the retry timer
        // starts.
        if (isLogin() && currentChannelInfo.topSid != 0L) {
            requestUserChatCtrl(LoginHelper.getUid());
            requestChannelSessUserChatCtrlReqRunnable();
            Logger.info("FenneRo-RoomCore",
                    "sessUserChatCtrlReq  uid = " + LoginHelper.getUid() + " currentChannelInfo.topSid = " + currentChannelInfo.topSid
                    + ", currentChannelInfo.subSid = " + currentChannelInfo.subSid);
        }
    }

    /**
     * logLoginUserRole runs before the fields change, so during that call curRole and curRoleValue
     * still hold the old role.
     */
    private void setRole(MobileChannelRole role, int roleValue) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"setRole", role, roleValue});
        logLoginUserRole(role, roleValue);
        curRole = role;
        curRoleValue = roleValue;
    }

    final void showVoiceDeniedDialog(Activity activity) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"showVoiceDeniedDialog", activity});
        new DialogManager(activity).showOkDialog(activity.getString(1074331670), null);
    }

    private void stopSessUserChatCtrlReq() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"stopRequestChannelsessUserChatCtrlReqRunnable"});
        // The count resets only when a cycle was active.
        if (chatCtrlRunnable != null) {
            Logger.info("FenneRo-RoomCore", "stopRequestChannelsessUserChatCtrlReqRunnable");
            mainHandler.removeCallbacks(chatCtrlRunnable);
            chatCtrlRunnable = null;
            chatCtrlRetryCount = 0;
        }
    }

    private void subscribeChannelOnlineBC(long topSid, boolean subscribe) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"subscribeChannelOnlineBC", topSid, subscribe});
        // Subscribes or unsubscribes online-count broadcasts for topSid; initChannelInfo calls it
        // with true.
        SessionHolder.Companion.getInstance().subscribeOnlineStatChangeEvent(topSid, subscribe);
        Logger.info("FenneRo-RoomCore", "subscribeChannelOnlineBC topSid: " + topSid + " subscribe: " + subscribe);
    }

    private void updateChannelInfo() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"updateChannelInfo"});
        Logger.info("FenneRo-RoomCore", "updateChannelInfo");
        // The bulletin request is skipped unless the channel API reports In_Channel.
        requestChannelOnlineNum(currentChannelInfo.topSid);
        requestOfficialChannelBulletin();
    }

    private void updateCurLoginUserRole(long sid, boolean isTopSid) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"updateCurLoginUserRole", sid, isTopSid});
        if (isTopSid) {
            Logger.infoFormat("FenneRo-RoomCore", "my role:%s in topSid:%d", new Object[]{curRole, sid});
        } else {
            Logger.infoFormat("FenneRo-RoomCore", "my role:%s in subSid:%d", new Object[]{curRole, sid});
        }
        // Posts the curRole the caller has just set; sid and isTopSid only change the log text.
        EventBus.getDefault().post(new RoomClientUpdateCurLoginUserRoleArgs(curRole));
    }

    private void updateTemplateId(String templateId) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"updateTemplateId", templateId});
        Logger.info("FenneRo-RoomCore", "updateTemplateId:" + templateId);
        // null becomes an empty string before switchAppId, so channelTag is never null.
        channelTag = templateId == null ? "" : templateId;
        ServiceLocator.getService(AppIdSwitcher.class).switchAppId(channelTag);
    }

    public ChannelLoginUserPowerInfoV2 getChannelLoginUserPowerInfo() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"getCurrentChannelLoginUserPowerInfo"});
        // Returns the live object that the handlers above mutate in place.
        return loginUserPowerInfo;
    }

    public void fetchUserPermissions(long topSid, long uid) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"getUserPerm", topSid, uid});
        // The answer arrives as UserPermissionsResult, handled by two subscriptions in
        // registerRxEvents.
        ChannelRequestApi api = ServiceLocator.getService(ChannelRequestApi.class);
        api.reqUserPermissions(topSid, uid, "");
        Logger.info("FenneRo-RoomCore", "getUserPerm topSid = " + topSid + " uid = " + uid);
    }

    protected void sendJoinChannel(long topSID, long subSID, String tagId) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"joinChannel", topSID, subSID, tagId});

        Logger.info("FenneRo-RoomCore", " RoomCore joinChannel topSid = " + topSID + " subSid" + subSID + ",templateId:" + tagId);
        // Uses the password saved for this sid pair, if any; no callback is passed to the joiner.
        final String token = ChannelProcessorUtil.getSavedChannelPassword(topSID, subSID);
        ChannelJoiner channelJoiner = ServiceLocator.getService(ChannelJoiner.class);
        channelJoiner.joinChannel(topSID, subSID, token, tagId, null);
    }

    public void onJoinChannelResponse(JoinResEventArgs eventArgs) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"onJoinChannelResponse", eventArgs});
        Logger.info("FenneRo-RoomCore", "onJoinChannelResponse success = " + eventArgs.isSuccess());
        // 打点进入频道耗时
        WellatoSDK.instance().reportReturnCode(50125, "进频道", 5000L, "200");
        // Success needs both the flag and result code 200; anything else is a failure.
        if (eventArgs.isSuccess() && eventArgs.getResultCode() == 200) {

            onJoinChannelSuccess(eventArgs.getASid(), eventArgs.getTopSid(), eventArgs.getSubSid());
            resetChannelRequestJoinChannelArgs();
            topChannelInfo = null;

        } else {
            Logger.info("FenneRo-RoomCore", "YYHandler onJoin() fail after " + "mCurChannelState=" + this.getChannelState() + " error Id =  " + eventArgs.getResultCode());
            // Leave first, then post the failure in both forms and cache it for
            // getChannelRequestJoinChannelArgs.
            this.leaveChannel();
            final ChannelInfo failChannelInfo = new ChannelInfo();
            failChannelInfo.topASid = eventArgs.getASid();
            failChannelInfo.subSid = eventArgs.getSubSid();
            failChannelInfo.topSid = eventArgs.getTopSid();
            ChannelCoreError abstractError = new ChannelCoreError(CoreError.Domain.Channel, eventArgs.getResultCode(),
                    eventArgs.errorExtra, eventArgs.getErrorDesc());
            JoinChannelArgs result = new JoinChannelArgs(failChannelInfo, abstractError);
            EventBus.getDefault().post(new RoomClientOnRequestJoinChannelArgs(null, abstractError));
            EventBus.getDefault().post(result);
            this.pendingJoinResult = result;
            //进入频道打点
            StatisticReporter.reportCode("join_channel_code_result", 0L, String.valueOf(eventArgs.getResultCode()),
                    50517);
        }
    }

    // Fills the state for a joined channel and starts its per-channel services, both for a full
    // join and, through notifySubChannelChanged, for a sub-channel switch. initChannelInfo comes
    // first because the requests and events after it read the fresh currentChannelInfo.
    protected void onJoinChannelSuccess(long topASid, long topSid, long subSid) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"onJoinChannelSuccess", topASid, topSid, subSid});
        Logger.info("FenneRo-RoomCore", "onJoinChannelSuccess " + "join channel take time =" + (System.currentTimeMillis() - currentSid) + " 毫秒");
        Logger.debug("FenneRo-RoomCore", "#joinChannelTime# onJoinChannelSuccess");
        initChannelInfo(topASid, topSid, subSid);
        // Power info is reset before chat control and permissions are queried again for the new
        // channel.
        loginUserPowerInfo.reset();
        SessionHolder.Companion.getInstance().addBus(EventBus.getDefault());
        stopSessUserChatCtrlReq();
        if (isLogin()) {
            sendSessUserChatCtrlReq();
            fetchUserPermissions(currentChannelInfo.topSid, LoginHelper.getUid());
        }
        Dispatcher.INSTANCE.dispatch(new ChannelTopSidChanged(topSid));
        Dispatcher.INSTANCE.dispatch(new ChannelSubSidChanged(subSid));
        //#joinlove#
        Logger.info("FenneRo-RoomCore", "#joinlove# onJoinChannelSuccess onChannelChanged");
        EventBus.getDefault().post(new RoomClientOnChannelChangedArgs(currentChannelInfo));
        EventBus.getDefault().post(new RoomClientOnRequestJoinChannelArgs(currentChannelInfo, null));
        resetChannelRequestJoinChannelArgs();
        ChannelInfo channelInfo = ChannelInfo.toChannelInfo(currentChannelInfo);
        EventBus.getDefault().post(new SubChannelChangeEvent(channelInfo, true));
        // The previous unlocker is told to leave before a new one is created for the new sids.
        if (null != channelResetHelper) {
            channelResetHelper.onLeaveChannel();
        }
        channelResetHelper = new DreamerRoomUnlocker();
        channelResetHelper.onJoinChannel(topSid, subSid);
        // Cleared on every join, so an SvcApLoginTimeout seen before this join no longer forces a
        // rejoin at the next login.
        adminListLoaded = false;
        queryMyStruct(channelInfo);
        // The joined room's template name, as the room screen's compat component sets it, and its
        // send-gift guide (stopped on each leave).
        TemplateManager.getInstance().setTemplateName(TemplateManager.getInstance().getTemplateName(ChannelApi.Factory.get().getTemplateId()));
        SendGiftGuideManager.INSTANCE.start();

        StatisticReporter.getInstance().reportTask("join_channel_result_task",
                0, true);
        StatisticReporter.reportCode("join_channel_code_result", 0L, String.valueOf(0),
                50517);
    }

    // Three exclusive outcomes from KickUserManager: an account switch closes the room and leaves;
    // a case that should rejoin rejoins the last kicked channel with channelTag as template; a
    // kick-off closes and leaves. LoginSucceedEvent is also observed in registerRxEvents, where
    // onLoginSuccess applies its own rejoin rules.
    @BusEvent(scheduler = 2)
    public void onLoginSucceed(LoginSucceedEvent event) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"onLoginSucceed", event});
        Logger.info("FenneRo-RoomCore", "onLoginSucceed userId = " + event.getUserId());
        if (channelHelper.isSwitchAccount()) {
            EventBus.getDefault().post(new RoomClientOnCloseChannelActivityArgs());
            leaveChannel();
            Logger.info("FenneRo-RoomCore", "切换帐号登录成功，准备结束频道页面");
        } else if (channelHelper.shouldReJoinChannel()) {
            Logger.info("FenneRo-RoomCore", "帐号被挤掉登录后，重新登录成功...");
            KickUserManager.LastKickContext lastContext = channelHelper.getLastContext();
            reJoinChannel(lastContext.getTopSid(), lastContext.getSubSid(), channelTag);
        } else if (channelHelper.isKickOff()) {
            Logger.info("FenneRo-RoomCore", "帐号被挤掉登录后，重新登录成功，但是触发超时，关闭频道页面");
            EventBus.getDefault().post(new RoomClientOnCloseChannelActivityArgs());
            leaveChannel();
        }
    }

    @BusEvent(scheduler = 2)
    public void onLogout(LogoutEvent event) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"onLogout", event});
        Logger.info("FenneRo-RoomCore", "onLogout");
        // Leaves, turns auto-rejoin back on and restores the default role 20.
        leaveChannel();
        autoJoinEnabled = true;
        resetRole();
    }

    public void requestUserChatCtrl(long uid) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"reqeustUserChatCtrl", uid});
        Logger.debug("FenneRo-RoomCore", "reqeustUserChatCtrl uid=" + uid);
        SessionHolder sessionHolder = SessionHolder.Companion.getInstance();
        // Asks for the user's mute state in the current top and sub channel.
        sessionHolder.queryUserForbidden(uid, currentChannelInfo.topSid, currentChannelInfo.subSid);
    }

    public void requestOfficialChannelBulletin() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"requestOfficialChannelBulletin"});
        // #joinlove# 需要已经在频道况下才可以请求公告
        if (ChannelState.In_Channel == getChannelState()) {
            SessionHolder holder = SessionHolder.Companion.getInstance();
            holder.reqBulletin(currentChannelInfo.topSid, currentChannelInfo.subSid);
            Logger.info("FenneRo-RoomCore",
                    "requestOfficialChannelBulletin topSid = " + currentChannelInfo.topSid + " subSid = " + currentChannelInfo.subSid);
        }
    }

    @Override
    public boolean amIOwner() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"amIOwner"});
        // Based on curRole, which follows role events and user-info answers for the login user.
        return curRole != null && curRole.isOwner();
    }

    @Override
    public void change2Admin(long topSid, long subSid, long uid, String origRoler) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"change2Admin", topSid, subSid, uid, origRoler});
        // Targets are 230 here, 100 for change2Member and 25 for change2Normal; all go through
        // changeUserRole.
        final int targetRoler = 230;
        changeUserRole(topSid, subSid, uid, origRoler, targetRoler);
    }

    @Override
    public void change2Member(long topSid, long subSid, long uid, String origRoler) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"change2Member", topSid, subSid, uid, origRoler});
        final int targetRoler = 100;
        changeUserRole(topSid, subSid, uid, origRoler, targetRoler);
    }

    @Override
    public void change2Normal(long topSid, long subSid, long uid, String origRoler) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"change2Normal", topSid, subSid, uid, origRoler});
        final int targetRoler = 25;
        changeUserRole(topSid, subSid, uid, origRoler, targetRoler);
    }

    @Override
    public void changeUserRole(long topSid, long subSid, long uid, String origRoler, int targetRoler) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"changeUserRole", topSid, subSid, uid, origRoler, targetRoler});
        Logger.info("FenneRo-RoomCore", "changeUserRole topSid = " + topSid + " subSid = " + subSid + " uid = " +
                uid + " origRoler = " + origRoler + " targetRoler = " + targetRoler);
        // origRoler is a string parsed by parseRole, which falls back to 20.
        SessionHolder.Companion.getInstance().changeUserRole(topSid, subSid, uid, parseRole(origRoler), targetRoler);
    }

    @Override
    public void closeSyriRel() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"closeSyriRel"});
        Logger.info("FenneRo-RoomCore", "closeSyriRel");
        // Closes the microphone only while it is publishing.
        if (ServiceLocator.getService(AudioDeviceApi.class).isPublishing()) {
            ServiceLocator.getService(AudioDeviceApi.class).closeMicPublish();
        }
    }

    @Override
    public void deleteManagerNew(long uid, long topSid, long subSid, int role, String extra) {
        LogInjectManager.info("Inject_RoomCore", "deleteManagerNew", uid, topSid, subSid, role, extra);
        // Uses target role 25 with the flag true; setManagerNew uses 200 with the same flag.
        ServiceLocator.getService(ChannelRequestApi.class).changeUserRole(uid, topSid, subSid, role, 25, true, extra);
    }

    @Override
    public void disableText(long uid, boolean disable, String nick) {
        LogInjectManager.info("Inject_RoomCore", "disableText", uid, disable, nick);
        long sid = getCurrentTopSid();
        long ssid = getCurrentSubSid();
        // Acts in the current top and sub channel.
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
        // Holds the last failure from onJoinChannelResponse or the ChannelErrorResult handler
        // until cleared.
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
        // Returns the live cache, so changes made by the caller show up in this class.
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
        // Null for an empty cache, a null uid or an unknown uid; the uid is unboxed to a long key.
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
        // Never returns null; a fresh empty instance stands in only if adminListInfo is null.
        return adminListInfo == null ? new ChannelAdminListInfo() : adminListInfo;
    }

    @Override
    public List<Long> getCurrentChannelAdminListInfoAbove(int level) {
        LogInjectManager.info("Inject_RoomCore", "getCurrentChannelAdminListInfoAbove",level);
        if (adminListInfo == null || adminListInfo.channelAdminMap == null || adminListInfo.channelAdminMap.size() <= 0) {
            return new ArrayList<Long>();
        }

        LongSparseArray userNickNameRoleMap = new LongSparseArray<AdminInfo>();
        List<Long> uids = new ArrayList<>();
        // Returns the stored uid of every entry with role at or above level, in the map's
        // ascending key order. Example: {10: role 230, 20: role 150} with level 200 gives [10]; an
        // empty map gives an empty list.
        for (int i = 0; i < adminListInfo.channelAdminMap.size(); i++) {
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
        // The live admin list, not a copy.
        return getCurrentChannelAdminListInfo().channelAdminList;
    }

    @Override
    public ChannelInfo getCurrentChannelInfo() {
        LogInjectManager.info("Inject_RoomCore", "getCurrentChannelInfo");
        if (currentChannelInfo != null) {
            // currentChannelInfo is set in the constructor and never nulled, so callers get the
            // live object.
            return currentChannelInfo;
        }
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
        // Uses the channel API's own current sub sid, not this class's.
        return ApiManager.INSTANCE.getChannelApi().getSubChannelOnlineCount(ApiManager.INSTANCE.getChannelApi().getCurrentChannelInfo().subSid);
    }

    @Override
    public ChannelState getCurrentChannelState() {
        LogInjectManager.info("Inject_RoomCore", "getCurrentChannelState");
        com.garvato.core.channel.ChannelState state = ApiManager.INSTANCE.getChannelApi().getChannelState();
        // Any state other than In_Channel and Entering_Channel is reported as No_Channel.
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
        // Whatever updateCurrentChannelVersion stored last; here it is only logged on leave.
        return channelVersion;
    }

    @Override
    public MobileChannelRole getCurrentLoginUserRole() {
        LogInjectManager.info("Inject_RoomCore", "getCurrentLoginUserRole");
        MLog.debug("FenneRo-RoomCore", "MobileChannelRole getCurrentLoginUserRole=" + curRole);
        // curRole and curRoleValue change only through setRole and resetRole.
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
        // After a leave this creates a new empty instance, which a later join keeps and fills.
        if (mobileChannelInfo == null) {
            mobileChannelInfo = new MobileChannelInfo();
        }
        return mobileChannelInfo;
    }

    @Override
    public MobileChannelInfo getCurrentMobileChannelInfo(String childId) {
        LogInjectManager.info("Inject_RoomCore", "getCurrentMobileChannelInfo",childId);
        // Matches by name at three depths: the root, its children and their children, returning
        // the first hit. Example: an id equal to a grandchild's name returns that grandchild; a
        // null or empty id, or no stored info, returns null.
        if (NumberUtil.isEmpty(childId)) {
            return null;
        } else if (mobileChannelInfo == null) {
            return null;
        } else if (childId.equals(mobileChannelInfo.name)) {
            return mobileChannelInfo;
        } else {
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
        // Set by a session kick and kept until resetFenneRoMultiKickOffEvent.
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
        // Falls back to currentChannelInfo when no override is set.
        if (topChannelInfo != null) {
            return topChannelInfo;
        }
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
        // Compares this info's getSid with the argument's getSubSid; isInSubChannel compares the
        // two getSubSid values.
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
        // True when either the FenneRoApi login check or the channel store reports a login.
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
        // True when the login uid is in the channel API's forbidden-text list.
        boolean result = ApiManager.INSTANCE.getChannelApi().getForbiddenTextUserIdList().contains(LoginHelper.getUid());
        MLog.debug("FenneRo-RoomCore", "isSelfDisableVoice=" + result);
        return result;
    }

    @Override
    public void joinChannelByKickMulti(long topSid, long subSid, ChannelSessionSource source) {
        LogInjectManager.info("Inject_RoomCore", "joinChannelByKickMulti",topSid,subSid,source);
        // Rejoins with the template the joiner currently holds.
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
        // kickOff passes 600 as the time argument, kickOffWithTime its own value; the kick info
        // event is posted right after sending, without waiting for a result.
        ServiceLocator.getService(ChannelRequestApi.class).directKickUserOff(uid, sid, ssid, reason, 600);
        EventBus.getDefault().post(new RoomClientOnKickInfoArgs(sid, uid));
    }

    @Override
    public void kickOffWithTime(long uid, int time, String reason) {
        LogInjectManager.info("Inject_RoomCore", "kickOffWithTime",uid,time,reason);
        long sid = getCurrentTopSid();
        long ssid = getCurrentSubSid();
        MLog.debug("FenneRo-RoomCore", "kickOffWithTime sid = " + sid + " ssid = " + ssid + " uid = " + uid + "   time=" + time);
        ServiceLocator.getService(ChannelRequestApi.class).directKickUserOff(uid, sid, ssid, reason, time);
        EventBus.getDefault().post(new RoomClientOnKickInfoArgs(sid, uid));
    }

    @Override
    public void leaveChannel() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"leaveChannel"});
        Logger.info(TAG,
                "leaveChannel call currentChannelState=" + getCurrentChannelState());
        // Does nothing while the channel API reports No_Channel; otherwise tears down through
        // leaveChannelLogic(true), drops the unlocker and clears the gift-effect cache when
        // TemplateManager.isLoveRoom() is true.
        if (getCurrentChannelState() != ChannelState.No_Channel) {
            Logger.info(TAG, "leaveChannel   mCurrentVersion =" + channelVersion);
            leaveChannel3();
            if (channelResetHelper != null) {
                channelResetHelper.onLeaveChannel();
                channelResetHelper = null;
            }

            if (TemplateManager.getInstance().isLoveRoom()) {
                ServiceLocator.getService(IGiftEffectCacheCore.class).clearCacheIfNeed();
            }
        }
    }

    @Override
    public void micLeaveReq() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"micLeaveReq"});
        // Sends false for the current top sid.
        SessionHolder.SessionProvider.getInstance().changeMicUser(getCurrentTopSid(), false);
    }

    @Override
    public void onEventBind() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"onEventBind"});
        // The proxy is created once, but bindEvent runs on every call.
        if (eventBinder == null)
            eventBinder = new RoomLifecycleEventProxy();
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"onEventUnBind"});
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    @Override
    public void openSyriRel(final Activity activity, final ChannelOpenMicType type, final boolean publish,
                               @Nullable final IRoomCore.OpenMicCallback callback) {
        LogInjectManager.info("Inject_RoomCore",
                new Object[]{"openSyriRel", activity, type, publish, callback});
        // When the click guard is enabled and FragmentUtils2 reports a fast click, a toast is
        // shown and the callback gets 1, the same value a grant gives.
        if (ClickGuardConfig.Companion.isEnabled() && FragmentUtils2.isFastClick(999999L, 2000L)) {
            ToastUtil.show("点击太快了哦");
            if (callback != null)
                callback.onResult(1);
            return;
        }

        // Asks for RECORD_AUDIO with the given activity, or with the app context when it is null.
        Logger.info(TAG, "req permission start");
        (activity != null ? AndPermission.with(activity)
                : AndPermission.with(BasicConfig.getInstance().getAppContext())).runtime()
                .permission(Manifest.permission.RECORD_AUDIO)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        LogInjectManager.info("Inject_RoomCore$3", new Object[]{"onAction", data});
                        Logger.info(TAG, "req permission  onGranted data=" + data);
                        // publish chooses startPublishAudioToGroup, otherwise openMicPublish; the
                        // report subscription is kept in disposables so leaveChannelLogic cancels
                        // it.
                        if (publish) {
                            ServiceLocator.getService(AudioDeviceApi.class)
                                    .startPublishAudioToGroup(type);
                        } else {
                            ServiceLocator.getService(AudioDeviceApi.class)
                                    .openMicPublish(type);
                        }
                        if (callback != null) {
                            callback.onResult(1);
                        }

                        disposables.add(SmartFlyper.getInstance()
                                .create(GalraTraApi.class)
                                .reportOpenMicMsg()
                                .subscribe());
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        LogInjectManager.info("Inject_RoomCore$2", new Object[]{"onAction", data});
                        Logger.error(TAG, "req permission  onDenied data=" + data);
                        // A denial shows the retry dialog instead of calling the callback.
                        requestPermissionAgain(activity, type, publish, callback);
                    }
                })
                .start();
    }

    @Override
    public void queryUserStruct(final long topSid, final long[] uids, final String tag) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"queryUserStruct", topSid, uids, tag});
        // Null or empty input sends nothing.
        if (uids == null || LongArrayUtils.isEmpty(uids)) {
            return;
        }
        Logger.info(TAG, "queryUserStruct request start uids.size" + uids.length);
        // Up to 60 uids go out in one request after dropping uids already in pendingSidList; if
        // all were queried before, nothing is sent. Larger arrays skip the dedup and are not added
        // to that list.
        if (uids.length <= 60) { // 单次最多请求60个uid
            // 去重：跳过已请求过的uid
            List<Long> needRequestUids = new ArrayList<>();
            for (long uid : uids) {
                // 如果自身缓存里面没有这个uid就直接请求
                if (!pendingSidList.contains(uid)) {
                    needRequestUids.add(uid);
                }
            }
            if (needRequestUids.size() > 0) {
                pendingSidList.addAll(needRequestUids);
                long[] needUids = new long[needRequestUids.size()];
                for (int i = 0; i < needRequestUids.size(); i++) {
                    needUids[i] = needRequestUids.get(i);
                }
                Logger.info(TAG, "queryUserStruct request size < " +
                        "60, so request now，" + " length:" + needUids.length);
                ServiceLocator.getService(ChannelRequestApi.class)
                        .queryUserStruct(topSid, needUids, tag);
            }
        } else {
            // 如果超过60个，则分批次请求
            int timeInterval = 250;
            // Any earlier batch run is cancelled, so a new large query replaces it.
            releaseDisposable(requestDisposable);
            int multiple = 60; // 做常量用
            requestDisposable = Flowable.interval(0, timeInterval, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long millisecond) {
                            LogInjectManager.info("Inject_RoomCore$61", new Object[]{"accept", millisecond});
                            try {
                                // The interval emits tick numbers 0, 1, 2, and so on; each tick
                                // sends uids from tick*60 up to tick*60+60. Example: 150 uids
                                // means tick 0 sends 0-59, tick 1 sends 60-119, tick 2 has end 180
                                // ≥ 150, disposes the interval and sends 120-149.
                                int beginIndex = (int) (millisecond * multiple);
                                int endIndex = (int) (multiple * (millisecond + 1));
                                Logger.infoFormat(TAG, "queryUserStruct send request beginIndex = %d," +
                                        " endIndex = %d, index = %d", beginIndex, endIndex,
                                        millisecond);

                                if (endIndex >= uids.length) {// 最后一批
                                    releaseDisposable(requestDisposable);
                                    ServiceLocator.getService(ChannelRequestApi.class)
                                            .queryUserStruct(topSid,
                                                    ArrayHelper.subArray(uids, beginIndex,
                                                            uids.length), tag);
                                } else {
                                    ServiceLocator.getService(ChannelRequestApi.class)
                                            .queryUserStruct(topSid,
                                                    ArrayHelper.subArray(uids, beginIndex, endIndex), tag);
                                }
                            } catch (Exception e) {
                                Logger.error(TAG, "queryUserStruct req error");
                            }
                        }
                    }, RxUtils.errorConsumer(TAG));
        }
    }

    @Override
    public void reqChangeChannelPassword(long topSid, long subSid, String oldPassword) {
        LogInjectManager.info("Inject_RoomCore",
                new Object[]{"reqChangeChannelPassword", topSid, subSid, oldPassword});
        ServiceLocator.getService(ChannelRequestApi.class).reqChangeChannelPassword(topSid,
                subSid, oldPassword);
    }

    @Override
    public void reqManagerUserInfoList(List<Long> uids) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"reqManagerUserInfoList", uids});
        UserInfoService userInfoService = DartsApi.getDartsNullable(UserInfoService.class);
        if (userInfoService != null) {
            // Without a registered UserInfoService nothing happens.
            userInfoService.preloadUserInfo(uids);
        }
    }

    @Override
    public void reqPrivateChat(long toUid, long templateId, String channelPageId, String openFrom) {
        LogInjectManager.info("Inject_RoomCore",
                new Object[]{"reqPrivateChat", toUid, templateId, channelPageId, openFrom});
        Logger.debug(TAG, "reqPrivateChat toUid=" + toUid + " ,topSid=" + templateId + " ,text=" + channelPageId);
        SessionHolder.SessionProvider.getInstance().reqPrivateChat(toUid, templateId, channelPageId, openFrom);
    }

    @Override
    public void requestChannelOnlineNum(long topSid) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"requestChannelOnlineNum", topSid});
        Logger.info(TAG, "requestChannelOnlineNum topSid: " + topSid);
        SessionHolder.SessionProvider.getInstance().requestOnlineCount(topSid);
    }

    @Override
    public void requestChannelOnlineUserList(int pageStart, int pageNum, String userType) {
        LogInjectManager.info("Inject_RoomCore",
                new Object[]{"requestChannelOnlineUserList", pageStart, pageNum, userType});
        // Converts the current ids to strings and delegates to the five-argument overload.
        requestChannelOnlineUserList(pageStart, pageNum, getCurrentSubSid() + "", getCurrentTopSid() + "", userType);
    }

    @Override
    public void requestChannelOnlineUserList(int pageStart, int pageNum, String sid, String ssid,
                                             String userType) {
        LogInjectManager.info("Inject_RoomCore",
                new Object[]{"requestChannelOnlineUserList", pageStart, pageNum, sid, ssid, userType});
        ServiceLocator.getService(ChannelRequestApi.class)
                .requestSubChannelUserStructByPos(pageStart, pageNum, sid, ssid, userType);
    }

    @Override
    public void resetChannelRequestJoinChannelArgs() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"resetChannelRequestJoinChannelArgs"});
        Logger.info(TAG, "resetChannelRequestJoinChannelArgs");
        // Also called after a successful join and when the already-in-channel event arrives.
        pendingJoinResult = null;
    }

    @Override
    public void resetFenneRoMultiKickOffEvent() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"resetFenneRoMultiKickOffEvent"});
        Logger.info(TAG, "resetFenneRoMultiKickOffEvent");
        // Clearing it also stops the pending 500 ms repost of the kick event.
        multiKickOffEvent = null;
    }

    @Override
    public void setFromTabId(int tabid) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"setFromTabId", tabid});
        this.fromTabId = tabid;
    }

    @Override
    public void setManagerNew(final long sid, final long ssid, final long uid,
                              final int op, final String channelPageId) {
        LogInjectManager.info("Inject_RoomCore",
                new Object[]{"setManagerNew", sid, ssid, uid, op, channelPageId});
        // Target role 200 with the flag true.
        ServiceLocator.getService(ChannelRequestApi.class)
                .changeUserRole(uid, sid, ssid, op,
                        200, true,
                        channelPageId);
    }

    @Override
    public void setTopChannelInfo(ChannelInfo topChannelInfo) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"setTopChannelInfo", topChannelInfo});
        // Returned by getTopChannelInfo until the next successful join response clears it.
        this.topChannelInfo = topChannelInfo;
    }

    @Override
    public void updateCurrentChannelVersion(long version) {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"updateCurrentChannelVersion", version});
        this.channelVersion = version;
    }

    @Override
    public boolean waitForLogin() {
        LogInjectManager.info("Inject_RoomCore", new Object[]{"waitForLogin"});
        // Delegates to KickUserManager.
        return channelHelper.waitForLogin();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so callers need no throws clause,
        // and the cast is erased at runtime, so the original throwable propagates unchanged;
        // callers write "throw rethrow(e)" only to satisfy the compiler's flow analysis.
        throw (T) thrown;
    }
}
