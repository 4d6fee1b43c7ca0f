/*
 * Keeps the client side of joining, switching and leaving a channel in one enum singleton, along
 * with per-channel state: the mic queue, the multi-mic map, online counts, forbidden-user lists
 * and the template id. Requests go out through SessionHolder.SessionProvider and ChannelManager.
 * Replies come back as typed events from LiveChannelHolder's observable; initRxEvent subscribes to
 * these once, in the constructor, and most are observed on the Android main thread. Channel state
 * lives in ChannelStoreRegistry's store: updateChannelState dispatches an action and
 * getChannelState reads it back, so most branches check that state first. A join runs joinChannel,
 * then the session join (possibly delayed), then onJoinChannelRes and onJoinChannelSuccess, which
 * start the media join and follow-up requests; leaveChannel tears this down and sets No_Channel
 * near its end.
 */
package com.duowan.mobile.basemedia.channel;

import mediacore.FirstFrameEvent;

import servicehub.ServiceHub;

import signal.BzInfoProvider;
import signal.DialogManager;
import signal.MicEventHandler;
import app.live.pluginapi.LiveChannelHolder;
import liveapi.ApiHolder;
import micadmin.MicAdminApi;
import app.event.switching.RoleChanger;
import android.os.Looper;
import android.util.SparseArray;

import androidx.collection.LongSparseArray;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.constantdata.LinkChannelConstants;
import com.duowan.mobile.basemedia.channel.account.ChannelLinkAccountManager;
import com.duowan.mobile.basemedia.channel.basechannel.AudioSubscribeHelper;
import com.duowan.mobile.basemedia.channel.config.JoinSignalDelayConfigManager;
import com.duowan.mobile.basemedia.channel.globalaudio.GlobalAudioProcessor;
import com.duowan.mobile.basemedia.channel.kickoff.KickOffManager;
import com.duowan.mobile.basemedia.channel.multikick.ChannelLinkMultiKickOffCaseManager;
import com.duowan.mobile.basemedia.channel.prepare.ChannelLinkPrepareManager;
import com.duowan.mobile.basemedia.channel.prepare.ChannelPrepareInfo;
import com.duowan.mobile.basemedia.channel.prepare.ChannelLinkPrepareStep;
import com.duowan.mobile.basemedia.flowmanagement.statistics.AudienceStatistics;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.RxBus;
import com.yy.mobile.bizmodel.login.AnonymousLoginProvider;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.sdkwrapper.valrelin.SessionHolder;
import com.yy.mobile.util.MainHandler;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.garvato.core.ComponentProvider;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.user.UserInfo;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import tv.athena.live.channel.IChannelService;
import tv.athena.live.channel.api.IChannelApi;
import tv.athena.live.channel.api.IMicApi;
import tv.athena.live.channel.api.JoinResult;
import app.channel.event.ChannelInfoChangeEvent;
import channelargs.SyriRelDisableArgs;
import channelargs.SyriRelOperaFailedArgs;
import micevent.SyriRelStateArgs;
import channelargs.SyriRelTimeArgs;
import micqueue.MicQueueUpdateInfo;
import app.extinfo.AdminRoleInfo;
import app.extinfo.ChannelDetail;
import app.extinfo.ChannelErrorEvent;
import app.extinfo.ChannelHolder;
import app.extinfo.ChannelIdPair;
import app.extinfo.ChannelInfoBox;
import app.extinfo.ChannelJoinResult;
import app.extinfo.ChannelLongMap;
import app.extinfo.ChannelModeFlags;
import app.extinfo.ChannelRangeInfo;
import app.extinfo.ChannelStateTuple;
import app.extinfo.ChannelTimeState;
import app.extinfo.ChannelTypeChangeArgs;
import app.extinfo.ChannelUserBatch;
import app.extinfo.ChannelUserList;
import app.extinfo.EmptyStub;
import app.extinfo.IdList;
import app.extinfo.IdsWithFlag;
import app.extinfo.LoginPowerHolder;
import channelevents.MicQueueJoinedEvent;
import channelevents.PrivateChatResultEvent;
import app.extinfo.TimedIdsFlagAlt;
import app.extinfo.UserIdListPair;
import app.channelmodel.ChannelMembersData;
import app.channelmodel.ChannelUserInfo2;
import channelmodel.SessionInfo;
import app.channel.model.AdminSnapshotHolder;
import app.extinfo.ChannelTimestamp;
import app.channel.model.KickoffInfoHolder;
import app.channel.model.SidPair;
import app.holder.ItemHolder;
import ServiceLocator2.ServiceLocator;
import app.melvetec.channel.MelveTecChannelController;
import sessionevents.BulletinChangeNotifyEventArgs;
import channelevent.ChannelKickoffSource;
import sessionevents.ChannelLeaveProvider;
import sessionevents.ChannelMemberListProvider;
import channelstate.ChannelStateEvent;
import sessionevents.CommonAuthUnicastEventArgs;
import sessionevents.FetchSubChInfoEventArgs;
import sessevent.ForbitUserEventArgs;
import sessevent.JoinTimeoutEventArgs;
import sessionevents.KickOffnotifyEventArgs;
import sessionevents.MicAddBatchEventArgs;
import sessionevents.MicAddEventArgs;
import sessionevents.MicAddSecondQueueEventArgs;
import sessionevents.MicDisableEventArgs;
import sessionevents.MicDoubleTimeEventArgs;
import sessionevents.MicDragEventArgs;
import sessionevents.MicKickEventArgs;
import sessionevents.MicLeaveEventArgs;
import sessionevents.MicMultiInviteEventArgs;
import sessionevents.MicMuteEventArgs;
import sessionevents.MicOperaFailedEventArgs;
import sessionevents.MicOverLimitEventArgs;
import sessionevents.MicOverMultiLimitEventArgs;
import sessionevents.MicReplyMultiInviteEventArgs;
import sessionevents.MicStatusChangeEventArgs;
import sessionevents.MicTimeoutEventArgs;
import sessionevents.MicTurnEventArgs;
import sessionevents.OnlineStatChangeEventArgs;
import pluginevent.PluginLiveEventA;
import pullpeople.PullPeopleEventArgs;
import sessevent.SessUpdateUserPermEventArgs;
import sessionevents.SubChannelForbiddenListResEventArgs;
import sessionevents.UpdateBulletinResEventArgs;
import sessionevents.UserInfoListResult;
import sessionevents.UserInfoPageResult;
import sessionevents.UserPermissionsResult;
import channelevent.ChangeSubChannelEventArgs;
import channelargs.MicStatusChangeEventArgsWrapper;
import sidaction.ChannelSidAction;
import sidmodel.ChannelSidInfo;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import com.duowan.mobile.basemedia.api.BaseMediaRxBusApi;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onCurrentChannelKickoff_EventArgs;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onCurrentChannelOneChat_EventArgs;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onPushOnlineUserList_EventArgs;
import com.duowan.mobile.basemedia.api.event.OtherUserCurrentChannelKickoffInfo;
import com.duowan.mobile.basemedia.channel.channelhelper.ChannelInfoUtils;
import com.duowan.mobile.basemedia.channel.livekit.LiveKitJoinParam;
import com.yy.common.util.AppContextHolder;
import com.yy.dreamer.statisticmonitor.StatisticMonitorService;
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.ChannelLifecycleSampling;
import com.yy.mobile.EventBus;
import com.yy.mobile.baseapi.model.store.ChannelStoreRegistry;
import com.yy.mobile.perf.PerfStatistics;
import com.yy.mobile.sdkwrapper.valrelin.SessAlvoRio;
import com.yy.mobile.util.NetUtil;
import com.yy.peiwan.util.TimeUtils;
import com.garvato.core.CoreError;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.extinfo.ChannelErrorResult;
import mediainfo.MediaInfoEvent;
import micevent.VideoAudioModeSwitchEvent;
import fourgtips.FourGTipsConfig;
import channelevent.JoinChannelProgressEvent;
import servicemanager.ServiceManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoenable.VideoEnableManager;
import com.yy.mobile.sdkwrapper.servicespi.SdkServices;
import com.yy.mobile.statistic.StatisticReporter;
import com.yy.mobile.util.NumberUtil;
import satellite.yy.com.Satellite;
import satellite.yy.com.data.TrackEvent;
import channelaudio.AudioConfig;
import channelbase.ChannelIdentity;
import app.channelevent.ChannelOperationResult;
import channel.JoinChannelEvent;
import joinrequest.ChannelJoinRequest;
import livekit.RealLiveKitLeaveEvent;
import app.channel.model.RealLiveKitJoinEvent;
import app.live.event.ModelHolder;
import app.extinfo.ChannelFlagState;
import app.result.ListFlagResult;
import app.channelmodel.PublicChatFilterStatistics;
import redux.StoreEvent;
import redux.StoreProcessor;
import sessevent.JoinResEventArgs;
import channelevent.ChannelKickoffSourceEx;
import sessevent.AlvoRioEvent;
import app.statistics.StatisticsReporter;
import storeaction.AfterPrivacyAndPermissionAction;
import storeaction.ChannelIdentityChanged;
import android.os.Debug;
import com.duowan.mobile.basemedia.api.fake.IFakeService;
import com.yy.dreamer.statisticmonitor.biz.memory.RoomMemoryStateSampling;
import com.yy.mobile.dreamer.baseapi.common.ThunderInitStatusManager;
import com.yy.mobile.plugin.PluginHelper;
import com.yy.mobile.sdkwrapper.flowmanagement.api.athroom.config.AthRoomConfig;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audio.AudioManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.channel.ChannelManager;
import com.yy.mobile.sdkwrapper.valrelin.MultiAlvoRio;
import com.yy.mobile.ui.utils.PrivacyHelper;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.pref.PrefHelper;
import com.yy.peiwan.baseui.widget.toast.ToastUtil;
import com.bratevik.api.sess.SessRequest;
import io.reactivex.functions.Predicate;
import app.extinfo.ChannelIndexInfo;
import app.extinfo.ChannelSequence;
import app.extinfo.ChannelSerial;
import app.extinfo.SortedCountMap;
import android.content.Context;
import android.os.SystemClock;
import app.live.template.TemplateIdUpdateEvent;
import com.duowan.mobile.basemedia.api.channel.ChannelLoginPowerApi;
import com.yy.mobile.sdkwrapper.login.LoginHolder;
import com.yy.mobile.util.StringCodec;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.melvetec.MelveTecCore;
import io.reactivex.Flowable;
import android.os.Handler;
import cache.ChannelUserCacheMap;
import com.duowan.mobile.basemedia.api.channel.ChannelRoleApi;
import com.duowan.mobile.basemedia.api.channel.config.ConfigValueHolder;
import com.duowan.mobile.basemedia.utils.EntLivePluginUtils;
import com.yy.mobile.baseapi.model.store.ChannelStateStore;
import com.yy.core.channel.entity.AdminInfo;
import com.yy.core.room.bean.ChannelAdminListInfo;
import com.yy.core.channel.basechannel.ChannelUserInfo;
import channel.DestroyEvent;
import app.channelmodel.ChannelSessionInfo;
import token.TokenUtil;
import app.channel.model.ChannelInfoCopy;
import app.channel.model.ChannelListResult;
import app.extinfo.EmptyPlaceholder;
import channel.LeaveChannelEvent;
import leavechannel.LeaveChannelRequestEvent;
import app.live.statistic.LiveStatisticsCallback;
import channelargs.SubChInfoChangeEventArgs;
import storeaction.ChannelDataAction;
import storeaction.ChannelStateAction;
import storeaction.YoungModeAction;
import storecore.StoreState;
import storecore.StoreSubscriber;
import storestate.NoOpState;
import com.duowan.mobile.basemedia.channel.livekit.LiveKitChannelLoginManager;
import com.duowan.mobile.basemedia.utils.MelveTecAnchorFunctionManager;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.mobile.basemedia.basemediadeversityapi.api.MediaEventApi;
import com.yy.mobile.statistic.StatisticHelper;
import com.yy.mobile.util.ObjectUtils;
import java.util.Map;

/**
 * 频道相关流程处理
 */
/**
 * 通道管理器
 */
public enum ChannelProcessor implements EventCompat, ChannelApi {
    INSTANCE;

    /**
     * Many log calls below use the literal tag text instead of this constant, so renaming the
     * constant does not change those calls.
     */
    private final static String TAG = "ChannelProcessor-basemedia";

    /**
     * Sent as the operator bytes of the session join by delayJoinSignalIfNeeded. onJoinChannelRes
     * compares the result context with the password variant's text to decide whether to show the
     * wrong-password toast.
     */
    public static final String APP_JOIN = "app_join";
    public static final String APP_JOIN_PWD = "app_join_pwd";

    /**
     * requestChannelListDivided uses a literal batch size with this same value instead of reading
     * the constant.
     */
    private final static int GROUP_SIZE_FOR_REQUEST = 60;
    /**
     * sendMPJoinAlbeTro passes the same service name and number as literals when it sends its
     * report pack.
     */
    private final static int MP_JoinChannel = 256266;
    private final static String MP_JoinChannel_ServiceName = "udbsafe.report";

    /**
     * Looked up when the enum instance is created and may be null. The constructor checks it
     * before wiring the signal APIs, and every getter that relies on those APIs has a fallback.
     */
    private IChannelService mChannelService = (IChannelService) ServiceHub.INSTANCE.getService(IChannelService.class);
    /**
     * Source of the live ChannelInfo, power info and user cache. When it is null,
     * getCurrentChannelInfo and the related getters return fresh empty objects, so writes made to
     * them are not kept.
     */
    private IChannelApi mSignalChannelApi;
    /**
     * Only used to register mMicEventHandler in the constructor.
     */
    private IMicApi mSignalMicApi;

    /**
     * temp user join channel extend info
     */
    private HashMap<String, String> mExtendInfo;
    /**
     * Extend info for a sub-channel switch that is still in progress. It is copied into
     * mExtendInfo only when ChangeSubChannelEventArgs reports result code 200; on failure it stays
     * here unused until the next switch overwrites it.
     */
    private HashMap<String, String> mChangeExtendInfo;
    /**
     * Starts empty. joinChannel, changeSubChannel, setTemplateId, the FetchSubChInfo handler and
     * the failed-switch branch all assign it, and each assignment is followed by updateTemplateId
     * so dependent helpers stay in step.
     */
    private String mTemplateId = "";
    /**
     * Filled by configSvc. The same array is passed to subscribeService with true on join success
     * and with false on leave, so both calls cover the same service types.
     */
    private int[] svcTypes;
    //用来标识是否正在切子频道
    private boolean changSubChanneling = false;

    /**
     * Pending deferred media join used while privacy consent is missing. liveKitJoinChannel
     * disposes it before storing a new one, so only the latest deferred join can fire.
     */
    private Disposable mPrivacyJoinDisposable;
    /**
     * Created lazily in onEventBind and kept, so later binds reuse the same binder.
     */
    private EventBinder mEventBinder;
    //存放禁言的ID
    private ArrayList<Long> forbidenTextUids = new ArrayList<Long>(); //禁言用户
    //存放禁麦的ID
    private ArrayList<Long> forbidenVoiceUids = new ArrayList<Long>(); //禁麦用户
    /**
     * Lazily cached by getMediaCoreForAudience; it stays null and is looked up again while the
     * service is absent.
     */
    private FirstFrameEvent mIMediaCoreForAudience;
    /**
     * Retry timer started by requestChannelInfo and disposed by stopRequestChannelInfo, which
     * removeHandlerRunnable also calls.
     */
    private Disposable mRequestChannelInfoDisposable;
    /**
     * Periodic online-count notifier started by updateCurrentChannelOnlineCount. It stops itself
     * once the state is no longer In_Channel.
     */
    private Disposable mUpdateCurrentChannelOnlineCountDisposable;
    //onlinestat
    private TreeMap<Long, Integer> subOnlineCountMap = new TreeMap<>();
    /**
     * Dirty flag between the online-stat handler, which sets it, and the 3-second notifier, which
     * posts SortedCountMap and clears it, so unchanged counts are not re-posted.
     */
    private boolean onlineCountDataChange;
    /**
     * Retry timer of requestMicList. It is replaced on each call, so only the latest retry series
     * runs.
     */
    private Disposable requestMicListDisposable;
    /**
     * False means the online-count notifier has not been started for this channel. The first
     * successful stat sets it and starts the notifier; join success, drag-in, leave and the
     * notifier's own stop reset it.
     */
    private boolean isFirstOnlineStat;
    /**
     * Seconds left in the join-top-mic countdown. startJoinTopMicTask sets it to 10, each tick
     * lowers it by one, and stopJoinTopMicTask zeroes it; getTopMicIntervaladdMic exposes it.
     */
    private int joinTopMicInterval = 0;
    /**
     * The batch spacing in requestChannelListDivided is a literal with this same value.
     */
    private final static int TIME_INTERVAL = 200;
    /**
     * Remaining top-mic time in whole seconds as shown to listeners. It is recomputed on each
     * clock tick from the two fields below it.
     */
    private long inTopMicInterval;
    /**
     * Total top-mic time in milliseconds captured when the clock starts; the remaining seconds are
     * derived from it.
     */
    private long inTopMicIntervalTotalTime;
    private Disposable startInTopMicIntervalClockDisposable;
    /**
     * Bulletin timestamp string from the last update or change notice, returned by
     * getOfficialChannelNotice. It is cleared on join success, drag-in and leave.
     */
    private String timestamp;
    /**
     * SystemClock.elapsedRealtime at clock start. Using the monotonic clock keeps the countdown
     * unaffected by wall-clock changes.
     */
    private long currinTopMicIntervalTotalTimeStartTime;
    /**
     * Target of the join in progress or the last one, kept with joiningSubSid. channelJoinExist
     * compares against both, the timeout handler reports them, and leaveChannel zeroes them.
     */
    private long joiningTopSid;
    private long joiningSubSid;
    /**
     * Timer of the join-top-mic countdown, disposed by stopJoinTopMicTask.
     */
    private Disposable joinTopMicTaskDisposable;
    private boolean mHasWindowFocus = false;
    private boolean mShowRulePoP = true;
    /**
     * Main-looper handler returned by getChannelHandler. Handlers that observe on the io scheduler
     * post their UI-facing work through it.
     */
    private MainHandler safeDispatchHandler = new MainHandler(Looper.getMainLooper());
    /**
     * Retry timer of sessUserChatCtrlReq. Each call to that method disposes it before starting a
     * new one.
     */
    private Disposable mUserChatCtrlReqDisposable;
    /**
     * Whether the last multi-mic invite reply was accepted. Set only by type-18 mic events and
     * cleared whenever the multi-mic flags reset.
     */
    private boolean isMulMicaccept;
    //多语音
    private boolean isMulMic;

    // 需要订阅的ssid列表
    private List<Long> mSubscrbedSsidList = new ArrayList<>();

    // 是否使用新的非混流方案
    private boolean mUseNonMixVideo = false;

    /**
     * Single listener slot, replaced by setIChannelProcessorCallBack and called near the end of
     * leaveChannel after the state becomes No_Channel.
     */
    private LeaveChannelCallback mIChannelProcessorCallBack = null;

    /**
     * Registered on the signal channel API in the constructor. Join results reach onJoinChannelRes
     * through here as well as through the JoinResEventArgs subscription, but this path only
     * accepts two operator contexts.
     */
    private DialogManager mChannelEventHandler = new DialogManager() {
        @Override
        public void onJoinChannelResult(final JoinResult result) {
            // 抛到别的线程当中去
            YYTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Logger.info(TAG, "onJoinChannelResultEvent: getFromOperator=" + result.getFromOperator());
                    // Only results whose operator is "startlive" or "missctx" are handled. Any
                    // other value, including null, is ignored, and so is a result with no join
                    // response.
                    if ("startlive".equals(result.getFromOperator()) || "missctx".equals(result.getFromOperator())) {
                        if (result.getJoinRes() != null) {
                            // The catch keeps a failure while building or handling the event
                            // inside this task so it does not escape the executor.
                            try {
                                onJoinChannelRes(new JoinResEventArgs(result.getJoinRes()));
                            } catch (Throwable e) {
                                Logger.error(TAG, "onJoinChannelResultEvent.JoinResEventArgs error: ", e);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onLeaveChannelResult(final long sid) {
            Logger.info(TAG, "onLeaveChannelResultEvent: sid=" + sid);
        }
    };
    private MicEventHandler mMicEventHandler = new MicEventHandler() {

    };

    /**
     * Batch timer of requestChannelListDivided. A new long request releases it first, and
     * leaveChannel releases it too.
     */
    private Disposable delayRequestDisposable = null;

    /**
     * Sub-channel list rebuilt by onSubChannelInfoChange and cleared by leaveChannel.
     * getChannelInfoList returns this same instance, so callers see later rebuilds.
     */
    private List<ChannelInfo> channelInfoList;

    //麦序信息
    private List<Long> micList;
    /**
     * micMutilist
     * <p>
     * key: uid value: uid
     */
    private LongSparseArray<Long> micMultiList;
    // key: uid, value : timestamp
    private LongSparseArray<Long> micUidTime;
    /**
     * Total online count from the last successful stat. It is zeroed on join success and leave.
     */
    private int onTotalLineCount;

    /**
     * Owns the local mic open and close state. closeMic, openMic, isOpenMic and updateTemplateId
     * all delegate to it.
     */
    private SyriRelStateHelper mSyriRelStateHelper;

    private com.duowan.mobile.basemedia.channel.globalaudio.GlobalAudioProcessor mGlobalAudioProcessor;

    /**
     * Receives every template change through updateTemplateId. It is built with this instance.
     */
    private RoleChanger mRoleChanger;


    /**
     * Runs once, when INSTANCE is first used. It wires the nickname and uid provider and both
     * signal handlers, registers the default account, kick-off, prepare and multi-kick strategies,
     * and sets the store to No_Channel. It then sets up the session provider, the event
     * subscriptions, the store processor and subscriber, and bus event binding.
     */
    ChannelProcessor() {
        Logger.info(TAG, "ChannelProcessor: create, mChannelService=" + mChannelService);
        if (mChannelService != null) {
            // Lets the channel service ask for user details. getNickName returns an empty string
            // when the user is not in the cache or has no nickname, never null.
            mChannelService.setBzInfoProvider(new BzInfoProvider() {
                @Override
                public String getNickName(long uid) {
                    UserInfo userInfo = ComponentProvider.getUserCore().getCacheUserInfoByUid(uid);
                    String nickName = userInfo != null ? userInfo.nickName : null;
                    return nickName != null ? nickName : "";
                }

                @Override
                public long getUid() {
                    return LoginHelper.getUid();
                }

                @Override
                public boolean isLogin() {
                    return LoginHelper.isLogin();
                }
            });
            // If the service has no channel API, mSignalChannelApi stays null and the getters fall
            // back to new empty objects.
            mSignalChannelApi = mChannelService.getChannelApi();
            if (mSignalChannelApi != null) {
                mSignalChannelApi.addEventHandler(mChannelEventHandler);
            }
            mSignalMicApi = mChannelService.getMicApi();
            if (mSignalMicApi != null) {
                mSignalMicApi.addEventHandler(mMicEventHandler);
            }
        }
        // Runs before any join so svcTypes is ready for subscribeService on the first join
        // success.
        configSvc();
        ChannelLinkAccountManager.registerDefaults();
        KickOffManager.registerDefaults();
        ChannelLinkPrepareManager.registerDefaults();
        ChannelLinkMultiKickOffCaseManager.registerDefaultCases();
        AudienceStatistics.getInstance().init();
        // Puts the store in a known state so getChannelState reports No_Channel before any join.
        updateChannelState(ChannelState.No_Channel);

        // The mic collections are created here rather than at declaration. The getters and
        // handlers use micList, micUidTime and channelInfoList without null checks.
        channelInfoList = new ArrayList<>();
        micList = new ArrayList<>();
        micMultiList = new LongSparseArray<>();
        micUidTime = new LongSparseArray<>();
        onTotalLineCount = 0;

        // The session provider is initialised and its event handler attached to the channel holder
        // before initRxEvent subscribes to that holder's events. joinChannel attaches the handler
        // again on every join.
        SessionHolder.SessionProvider.getInstance().initialize();
        SessionHolder.SessionProvider.getInstance().initEventHandler(
                LiveChannelHolder.getChannel());
        initRxEvent();

        // Registers the ListFlagResult processor that leaveChannel relies on when it dispatches
        // ListFlagResult(false, null) to drop multi-channel subscriptions.
        registerProcessor();
        mSyriRelStateHelper = new SyriRelStateHelper();
        AudioSubscribeHelper.getInstance().init();
        // Binds the @BusEvent methods onAddTopMicEvent and onIActiveRequestLeaveChannel_EventArgs
        // through ChannelProcessorEventProxy.
        onEventBind();
        registerYoungModuleAction();
        mGlobalAudioProcessor = new GlobalAudioProcessor();
        mRoleChanger = new RoleChanger(this);
        Logger.info(TAG, "ChannelProcessor created");
    }

    /**
     * Closes the mic through MicAdminApi only when the entertainment live plugin core is present.
     * Otherwise it only logs a warning and nothing is closed.
     */
    private void adminCloseMic() {
        if (isPluginCLoaded()) {
            ((MicAdminApi) ServiceLocator2.ServiceLocator.getService(MicAdminApi.class)).adminCloseMic();
        } else {
            Logger.warn(TAG, "plugin C not load, please think a think adminCloseMic");
        }
    }

    /**
     * Builds a ChannelInfo holding only the two sids. Error events use it when no real channel
     * info exists yet, for example on join timeout or join failure.
     */
    private ChannelInfo createChannelInfo(long topSid, long subSid) {
        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.topSid = topSid;
        channelInfo.subSid = subSid;
        return channelInfo;
    }

    /**
     * Only the first two slots are set, so the third keeps Java's default of 0. Both
     * subscribeService calls pass the whole array.
     */
    private void configSvc() {
        svcTypes = new int[3];
        svcTypes[0] = 31;
        svcTypes[1] = 17;
    }

    // When sliding between channels and the config allows it, the signal join is delayed by 1s.
    private void delayJoinSignalIfNeeded(final long topSid, final long subSid, final SparseArray<byte[]> props, final int svType, HashMap<String, String> extendInfo) {
        // Drops any delayed join still pending from an earlier call, so an old join cannot fire
        // after this one.
        cancelDelayJoinSignal();
        boolean isDelayOnSlideChannel = JoinSignalDelayConfigManager.getInstance().isDelayOnSlideChannel();
        // Delay applies only when the remote config enables it, extendInfo is non-null, and its
        // "CHANNEL_SLIDE_JOIN_CHANNEL" value is exactly "true". A missing map or any other value
        // joins at once.
        final boolean delay = isDelayOnSlideChannel && extendInfo != null && StringUtils2.isEqual(extendInfo.get("CHANNEL_SLIDE_JOIN_CHANNEL"), "true");
        // A "context_from" of "pwd" selects APP_JOIN_PWD as the join operator. That is the context
        // onJoinChannelRes tests before showing the wrong-password toast.
        boolean isPwdFrom = extendInfo != null && StringUtils2.isEqual(extendInfo.get("context_from"), "pwd");
        final String joinOperator = isPwdFrom ? APP_JOIN_PWD : APP_JOIN;
        // The props array is changed in place before either join path reads it, so the delayed
        // join sends the same props as the immediate one.
        putExtendInfoToProp(props, extendInfo);
        Logger.debug(TAG, "extendInfo: " + extendInfo + ", props: " + props);
        if (delay) {
            Logger.info(TAG, "delay join signal");
            Logger.info(TAG, "#频道状态#" + "延时进频道");
            // The timer emits once after 1000 ms, and the session join then runs on the timer's
            // scheduler instead of the caller's thread. Keeping the Disposable lets
            // cancelDelayJoinSignal, called from leaveChannel and changeSubChannel, drop it before
            // it fires.
            mDelayJoinSignalDisposable =
                    Observable.timer(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            SessionHolder.SessionProvider.getInstance().join(topSid, subSid, props, svType, joinOperator.getBytes());
                        }
                    });
        } else {
            SessionHolder.SessionProvider.getInstance().join(topSid, subSid, props, svType, joinOperator.getBytes());
        }
    }

    /**
     * Pending 1-second delayed session join created by delayJoinSignalIfNeeded.
     */
    private Disposable mDelayJoinSignalDisposable;

    private void cancelDelayJoinSignal() {
        Logger.info(TAG, "cancelDelayJoinSignal called");
        RxUtils.dispose(mDelayJoinSignalDisposable);
    }

    private void disposeInTopMicIntervalClockTask() {
        RxUtils.dispose(startInTopMicIntervalClockDisposable);
    }

    /**
     * Returns 0 when no AnonymousLoginProvider is registered. The kick-off handlers compare this
     * value with the event uid when the user is not logged in.
     */
    private long getAnoymousUid() {
        if (ServiceLocator2.ServiceLocator.getService(AnonymousLoginProvider.class) != null) {
            return ((AnonymousLoginProvider) ServiceLocator2.ServiceLocator.getService(AnonymousLoginProvider.class)).getAnoymousUid();
        }
        return 0;
    }

    /**
     * The lookup repeats on each call until it returns non-null. getCurrentTopMicId uses this only
     * when the mic queue is empty.
     */
    private FirstFrameEvent getMediaCoreForAudience() {
        if (mIMediaCoreForAudience == null) {
            mIMediaCoreForAudience = (FirstFrameEvent) ServiceLocator2.ServiceLocator.getService(FirstFrameEvent.class);
        }
        return mIMediaCoreForAudience;
    }

    /**
     * Sets the live room mode from the template id. The four listed ids, including "0", give mode
     * 6 and any other value, including null or empty, gives mode 0. It is called from
     * realLiveKitJoinChannel with mTemplateId.
     */
    private void handleGarneDexDelayConfig(String templateId) {
        Logger.infof(TAG, "handleGarneDexDelayConfig templateId=%s", templateId);
        if ("33554530".equals(templateId)
                || "0".equals(templateId)
                || "33554528".equals(templateId)
                || "33554540".equals(templateId)) {
            ApiHolder.INSTANCE.getLiveKitChannelComponentApi().getYLKLive().setRoomMode(6);
        } else {
            ApiHolder.INSTANCE.getLiveKitChannelComponentApi().getYLKLive().setRoomMode(0);
        }
    }

    /**
     * 初始化登陆/进频道流程的控制
     *
     * @param topSid          顶级频道id
     * @param subSid          子频道id
     * @param joinChannelType 进入频道类型
     */
    private void initJoinChannelPrepare(final String templateId, final long topSid, final long subSid, final int joinChannelType) {
        // Chooses a prepare step from the link-channel type derived from the template id and
        // returns silently when none is registered. joinChannel passes join type 2000 and
        // changeSubChannel passes 1000, so each step can tell a fresh join from a sub-channel
        // switch.
        ChannelLinkPrepareStep prepare = ChannelLinkPrepareManager.getPrepare(LinkChannelConstants.getLinkChannelTypeOrdinalFromTemplateId(templateId));
        if (prepare == null) {
            return;
        }
        ChannelPrepareInfo channelPrepareInfo = new ChannelPrepareInfo();
        channelPrepareInfo.topSid = topSid;
        channelPrepareInfo.subSid = subSid;
        channelPrepareInfo.joinChannelType = joinChannelType;
        channelPrepareInfo.templateId = templateId;
        Logger.info(ChannelProcessor.TAG, "[joinChannel] [initJoinChannelPrepare] IChannelLinkPrepare channelPrepareInfo =  " + channelPrepareInfo + " templateId = " + templateId);
        prepare.channelLinkPrepare(channelPrepareInfo);
    }

    /**
     * Subscribes once to each channel event type from LiveChannelHolder. The Disposables are not
     * kept, so these subscriptions last as long as the process. Most are observed on the main
     * thread; FetchSubChInfo and UserInfoPage results are observed on the io scheduler and post
     * their UI work to safeDispatchHandler.
     */
    @SuppressLint("CheckResult")
    private void initRxEvent() {
        LiveChannelHolder.getChannel().toObservable(JoinResEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JoinResEventArgs>() {
            @Override
            public void accept(JoinResEventArgs eventArgs) {
                // In RxJava, an exception thrown from the consumer ends the subscription through
                // onError. Catching here keeps later join results flowing to onJoinChannelRes.
                try {
                    onJoinChannelRes(eventArgs);
                } catch (Throwable e) {
                    Logger.error("ChannelProcessor-basemedia", "JoinResEventArgs error: ", e);
                }
            }
        }, RxUtils.errorHandler("JoinResEventArgs"));

        //切子频道进入返回
        LiveChannelHolder.getChannel().toObservable(ChangeSubChannelEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ChangeSubChannelEventArgs>() {
            @Override
            public void accept(ChangeSubChannelEventArgs event) {
                Logger.info("ChannelProcessor-basemedia", "onChangeSubChannelResponse success = " + (event.getResultCode() == 200));
                // The switching flag clears on both success and failure, so getChangSubChanneling
                // returns false once any reply arrives.
                changSubChanneling = false;
                if (event.getResultCode() == 200) {
                    // The pending switch extend info becomes current only on result code 200. On
                    // failure, mExtendInfo keeps the values from before the switch.
                    mExtendInfo = mChangeExtendInfo;

                    Logger.infof("ChannelProcessor-basemedia", "#频道状态#切子频道成功(%d,%d)", event.getTopSid(), event.getSubSid());
                    onChangeSubChannelSuccess(event);
                } else {
                    // changeSubChannel already switched mTemplateId to the target template. On
                    // failure the template is restored from the channel still joined, and
                    // updateTemplateId pushes it back to the helpers.
                    ChannelInfo currentChannel = getCurrentChannelInfo();
                    Logger.info("ChannelProcessor-basemedia", "setTemplateId templateId in ChangeSubChannelEventArgs"
                            + currentChannel.templateid);
                    Logger.infof("ChannelProcessor-basemedia", "#频道状态#切子频道失败(%d,%d)", event.getTopSid(), event.getSubSid());
                    String templateName = PluginNameResolver.getPluginName(currentChannel.templateid);
                    Logger.infof("ChannelProcessor-basemedia", "#频道模板#切子频道失败，当前频道重新更新模板：%s - %s", currentChannel.templateid, templateName);
                    mTemplateId = currentChannel.templateid;
                    //切子频道失败，按当前频道重新更新模板
                    updateTemplateId();
                    // The CoreError carries the switch result code, so listeners receive the
                    // server's code instead of a fixed one.
                    EventBus.getInstance().post(new ChannelJoinResult(event.getTopSid(), event.getSubSid(), currentChannel, new CoreError(CoreError.Domain.Channel, event.getResultCode())));
                }
            }
        }, RxUtils.errorHandler("ChangeSubChannelEventArgs"));

        //进入频道超时
        LiveChannelHolder.getChannel().toObservable(JoinTimeoutEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JoinTimeoutEventArgs>() {
            @Override
            public void accept(JoinTimeoutEventArgs eventArgs) {
                // A join timeout is reported as "timeOut", ends the lifecycle sample with kind 2
                // and zero sids, and closes the three performance timers with "-1".
                Logger.info("ChannelProcessor-basemedia", "[onJoinChannelTimeout] onTimeout");
                joinAlbeTroForSatellite(joiningTopSid, joiningSubSid, "timeOut");
                ((ChannelLifecycleSampling) StatisticMonitorService.INSTANCE.get(ChannelLifecycleSampling.class)).onEventEnd(2, 0L, 0L);
                PerfStatistics.getInstance().endStatistic(50036, "chn_join", "-1");
                PerfStatistics.getInstance().endStatistic(50036, "chn_video", "-1");
                PerfStatistics.getInstance().endStatistic(50036, "chn_voice", "-1");
                Logger.infof("ChannelProcessor-basemedia", "#频道状态#进频道超时(%d,%d)", joiningTopSid, joiningSubSid);
                // The error info is built from joiningTopSid and joiningSubSid before leaveChannel
                // zeroes them.
                ChannelInfo channelInfo = createChannelInfo(joiningTopSid, joiningSubSid);
                // leaveChannel returns early while the state is No_Channel. Forcing In_Channel
                // first makes the timeout path run the full teardown even if the join never
                // reached a joined state.
                updateChannelState(ChannelState.In_Channel);
                leaveChannel();
                changSubChanneling = false;
                // Error code 1002 marks a join timeout for ChannelErrorEvent listeners.
                EventBus.getInstance().post(new ChannelErrorEvent(channelInfo, new CoreError(CoreError.Domain.Channel, 1002)));
            }
        }, RxUtils.errorHandler("JoinTimeoutEventArgs"));

        //被拖入频道的回调
        LiveChannelHolder.getChannel().toObservable(PullPeopleEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PullPeopleEventArgs>() {
            @Override
            public void accept(PullPeopleEventArgs peopleEventArgs) {
                // Handles being pulled into another sub-channel by the server. The current channel
                // info read here is treated as the destination: its sids go to the store, the
                // media join and joiningSubSid.
                ChannelInfo channelInfo = getCurrentChannelInfo();
                // The state is set to In_Channel, any switch in progress is cleared, and all retry
                // and countdown timers are cancelled before the new sub-channel's data is
                // requested.
                updateChannelState(ChannelState.In_Channel);
                changSubChanneling = false;
                removeHandlerRunnable();

                // Tells the store the channel identity changed, using topASid, topSid and subSid
                // from the current info.
                ChannelStoreRegistry.dispatcher.dispatch(new ChannelSidAction(new ChannelSidInfo(channelInfo.topASid,
                        channelInfo.topSid, channelInfo.subSid)));
                Logger.infof("ChannelProcessor-basemedia", "onPullToChannel subSid = %d", channelInfo.subSid);
                //当拖人进入频道时，进入livekit频道
                final LiveKitJoinParam liveKitJoinParam = new LiveKitJoinParam(channelInfo.topSid, channelInfo.subSid);
                liveKitJoinChannel(liveKitJoinParam);
                Logger.infof("ChannelProcessor-basemedia", "onPullToChannel update joiningSub:%d ,after subSid = %d", joiningSubSid, channelInfo.subSid);
                Logger.infof("ChannelProcessor-basemedia", "#频道状态#拖人进入频道(%d,%d)", channelInfo.topSid, channelInfo.subSid);
                // Updating joiningSubSid lets channelJoinExist treat a later join request for the
                // destination sub-channel as already joined.
                joiningSubSid = channelInfo.subSid;
                // The mic queue, multi-mic map and per-uid times are cleared so no entries from
                // the previous sub-channel remain. The channel info, bulletin, online count and
                // admin list are then requested again.
                micList.clear();
                micMultiList.clear();
                micUidTime.clear();
                requestChannelInfo();
                requestOfficialChannelBulletin();
                SessionHolder.SessionProvider.get().requestOnlineCount(channelInfo.topSid);
                SessionHolder.SessionProvider.get().reqSubChannelAdminList(channelInfo.topSid, channelInfo.subSid);
                // The forbidden-state query needs a logged-in uid, so anonymous users skip it.
                if (LoginHelper.isLogined()) {
                    //禁言
                    sessUserChatCtrlReq();
                }
                closeMic();
                removeHandlerRunnable();
                // Clearing isFirstOnlineStat makes the next successful online stat start the count
                // notifier again; the bulletin timestamp is also dropped.
                isFirstOnlineStat = false;
                timestamp = null;
                BaseMediaRxBusApi.INSTANCE.postEvent(new ChannelDetail(channelInfo));

            }
        }, RxUtils.errorHandler("PullPeopleEventArgs"));

        //频道拉取频道信息的回调
        LiveChannelHolder.getChannel().toObservable(FetchSubChInfoEventArgs.class)
                .observeOn(Schedulers.io()).subscribe(new Consumer<FetchSubChInfoEventArgs>() {
            @Override
            public void accept(FetchSubChInfoEventArgs infoEventArgs) {
                // A null event is dropped before anything reads it.
                if (infoEventArgs == null) {
                    Logger.info("ChannelProcessor-basemedia", "FetchSubChInfoEventArgs == null, so return");
                    return;
                }
                // The channel-info performance timer starts only when the network is up, matching
                // the recordStep in onJoinChannelSuccess, which has the same guard.
                if (NetUtil.isNetworkAvailable(AppContextHolder.get().getContext())) {
                    PerfStatistics.getInstance().startStatistic(50036, "chn_info");
                }

                final ChannelInfo currentChannelInfo = getCurrentChannelInfo();
                // The event carries the old info; the current info comes from the signal API. The
                // old mode, type and template id are copied into final locals so the posted
                // Runnable can compare them later.
                final ChannelInfo oldChannelInfo = infoEventArgs.oldChannelInfo;
                final ChannelInfo.ChannelMode oldChannelMode = oldChannelInfo.channelMode;
                final ChannelInfo.ChannelType oldChannelType = oldChannelInfo.channelType;
                final String oldTemplateId = oldChannelInfo.templateid;

                Logger.info("ChannelProcessor-basemedia", "FetchSubChInfoEventArgs start oldChannelInfo:" + oldChannelInfo);

                // 先处理definileType
                ChannelInfoUtils.setChannelType(currentChannelInfo, currentChannelInfo.templateid);

                Logger.infof("ChannelProcessor-basemedia", "#频道状态#频道信息变更。旧频道：(%d,%d-%s)，变更后：(%d,%d-%s)",
                        oldChannelInfo.topSid, oldChannelInfo.subSid, oldChannelInfo.templateid,
                        currentChannelInfo.topSid, currentChannelInfo.subSid, currentChannelInfo.templateid);
                Logger.info("ChannelProcessor-basemedia", "FetchSubChInfoEventArgs over currentChannelInfo:" + currentChannelInfo);

                // All comparisons and notifications run on the main-thread handler. The fetch
                // result itself is observed on the io scheduler.
                getChannelHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        ChannelFreeModeStatistic.INSTANCE.startEvent(oldChannelInfo, currentChannelInfo);

                        // A mode change counts only when both the old and new types are known. It
                        // resets both multi-mic flags and, when the plugin is loaded, closes the
                        // mic unless isLoginUserMelveTec reports true.
                        if (ChannelInfo.ChannelType.NULL_TYPE != oldChannelType &&
                                ChannelInfo.ChannelType.NULL_TYPE != currentChannelInfo.channelType && oldChannelMode != currentChannelInfo.channelMode) {
                            isMulMic = false;
                            isMulMicaccept = false;
                            if (isPluginCLoaded()) {
                                boolean isLoginUserMelveTec = ServiceLocator.get(MelveTecChannelController.class).isLoginUserMelveTec();
                                if (!isLoginUserMelveTec) {
                                    closeMic();
                                }
                            }
                        }
                        boolean needNotifyChannelTypeChange = false;
                        //频道类型变化时需要通知
                        if (ChannelInfo.ChannelType.NULL_TYPE != currentChannelInfo.channelType && oldChannelType != currentChannelInfo.channelType) {
                            Logger.info("ChannelProcessor-basemedia", "onSubChInfo onChannelChannelTypeChange oldChannelType = " + oldChannelType
                                    + " newChannelType = " + currentChannelInfo.channelType);
                            needNotifyChannelTypeChange = true;
                        }

                        Logger.info("ChannelProcessor-basemedia", "onSubChInfo onChannelChannelTypeChange oldTemplateId = " + oldTemplateId
                                + " newTemplateId = " + currentChannelInfo.templateid + " mTemplateId = " + getTemplateId());
                        // The template block runs when the template id changed or no template is
                        // cached. For example, old "A", new "A" and mTemplateId "" enter the
                        // block; getTemplateId then differs from "A", so a type-change notice is
                        // posted and mTemplateId becomes "A".
                        if (!StringUtils2.isEqual(oldTemplateId, currentChannelInfo.templateid) || TextUtils.isEmpty(mTemplateId)) {
                            //如果没有缓存，肯定要加载


                            if (!TextUtils.isEmpty(currentChannelInfo.templateid) && !StringUtils2.isEqual(getTemplateId(), currentChannelInfo.templateid)) {
                                //如果有缓存的数据，则比较缓存的数据和当前的数据是否一致
                                //如果不一致，则需要重新加载
                                needNotifyChannelTypeChange = true;
                            }

                            // A change between two non-empty template ids always triggers the
                            // notice, even if mTemplateId already equals the new id.
                            if (!TextUtils.isEmpty(currentChannelInfo.templateid) && !TextUtils.isEmpty(oldTemplateId) &&
                                    !StringUtils2.isEqual(oldTemplateId, currentChannelInfo.templateid)) {
                                //如果旧的数据和新的数据不一样，则重新加载模板

                                needNotifyChannelTypeChange = true;
                            }

                            Logger.info("ChannelProcessor-basemedia", "setTemplateId templateId in FetchSubChInfoEventArgs"
                                    + currentChannelInfo.templateid);
                            // mTemplateId takes the server value even when that value is empty.
                            // getTemplateId maps null to "".
                            mTemplateId = currentChannelInfo.templateid;
                            Logger.infof("ChannelProcessor-basemedia", "#频道模板#频道信息变更。模板更新：%s-%s", mTemplateId, PluginNameResolver.getPluginName(mTemplateId));
                            updateTemplateId();
                        }

                        Logger.info("ChannelProcessor-basemedia", "onSubChInfo onChannelChannelTypeChange needNotifyChannelTypeChange = " + needNotifyChannelTypeChange);
                        // The type-change event and the global audio module update are sent
                        // together, so the audio processor changes whenever listeners see a new
                        // type.
                        if (needNotifyChannelTypeChange) {
                            BaseMediaRxBusApi.INSTANCE.postEvent(new ChannelTypeChangeArgs(currentChannelInfo, oldChannelType, currentChannelInfo.channelType));
                            mGlobalAudioProcessor.onModuleChanged();
                        }

                        // The IM info update and ChannelInfoChangeEvent are posted for every
                        // fetch, even when nothing above changed.
                        ChannelUpdateImInfo.INSTANCE.upDateImIfoEvent(oldChannelInfo, currentChannelInfo);
                        EventBus.getInstance().post(new ChannelInfoChangeEvent(oldChannelInfo, currentChannelInfo));
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.error("ChannelProcessor-basemedia", "FetchSubChInfoEventArgs error ", throwable);
            }
        });

        //频道麦序变化的回调
        LiveChannelHolder.getChannel().toObservable(MicStatusChangeEventArgsWrapper.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MicStatusChangeEventArgsWrapper>() {
            @Override
            public void accept(MicStatusChangeEventArgsWrapper eventArgsWrapper) {
                // Both the wrapper and its wrapped args are checked, so an empty wrapper is
                // dropped quietly.
                if (eventArgsWrapper == null) {
                    Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu] MicStatusChangeEventArgsWrapper == null, so return");
                    return;
                }
                MicStatusChangeEventArgs evt = eventArgsWrapper.getEventArgs();
                if (evt == null) {
                    Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu] MicStatusChangeEventArgs == null, so return");
                    return;
                }
                // When the plugin is loaded, MelveTecChannelController can veto handling; without
                // the plugin every event passes.
                if (!preCheckNeedMicStatusChanged()) {
                    Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu] MicStatusChangeEventArgsWrapper preCheckNoNeed return");
                    return;
                }
                final ChannelInfo channel = getCurrentChannelInfo();
                Logger.info("ChannelProcessor-basemedia"
                        , "[onUpdateMaixu] eventArgs ChannelId:" + evt.getChannelId() + " MicEvtType :" + evt.getMicEvtType());
                // Only events for the current top channel are handled. Events for another channel
                // are only logged.
                if (evt.getChannelId() == channel.topSid) {

                    // Type 6 is handled twice. Here the kick is reposted as is when the user is
                    // the kicked uid or the admin; then, because 6 matches none of the branches
                    // below, the final else reloads the queue and its type-6 branch stops the
                    // countdown, posts SidPair and closes the mic.
                    if (evt.getMicEvtType() == 6) {
                        try {
                            final MicKickEventArgs p = (MicKickEventArgs) evt;
                            Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[ETSessMicKick] maixu  mic.uid = "
                                    + p.getMicUid() + " admin_uid = " + p.getAdminUid());
                            if (LoginHelper.isLogined() && (p.getMicUid() == LoginHelper.getLoginUid()
                                    || p.getAdminUid() == LoginHelper.getLoginUid())) {
                                EventBus.getInstance().post(p);
                            }
                        } catch (Throwable throwable) {
                            Logger.error("ChannelProcessor-basemedia", throwable);
                        }
                    }

                    // Type 5 stores the disable flag on the shared ChannelInfo object, so other
                    // readers of getCurrentChannelInfo see it without a new fetch.
                    if (evt.getMicEvtType() == 5) {
                        final MicDisableEventArgs mda = (MicDisableEventArgs) evt;
                        Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[ETSessMicDisable] maixu disable admin "
                                + mda.getAdminUid() + " isDisable " + mda.isDisable());
                        channel.isDisableMic = mda.isDisable();
                        EventBus.getInstance().post(new SyriRelDisableArgs(channel
                                , channel.isDisableMic, mda.getAdminUid()));
                        Logger.info("ChannelProcessor-basemedia", "==currentChannelInfo: " + channel);
                    } else if (evt.getMicEvtType() == 7) {
                        MicDoubleTimeEventArgs args = (MicDoubleTimeEventArgs) evt;
                        Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[ETSessMicDoubleTime] chorus invitation reply from uid="
                                + args.getUid() + " time=" + args.getTime() + " admin_uid = " + args.getAdminUid());
                        micUidTime.put(args.getUid(), TimeUtils.toMillis(args.getTime()));

                        startInTopMicIntervalClockTask(TimeUtils.toMillis(args.getTime()));
                        EventBus.getInstance().post(new SyriRelTimeArgs(channel
                                , args.getUid(), TimeUtils.toMillis(args.getTime())));

                    } else if (evt.getMicEvtType() == 12) {
                        final MicMuteEventArgs mute = (MicMuteEventArgs) evt;
                        Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[ETSessMicMute] maixu mute admin " + mute.getAdminUid() + " ismute "
                                + mute.isMute() + " time = " + mute.getTime());
                        channel.isControlMic = mute.isMute();
                        if (!mute.isMute()) {
                            micUidTime.put(mute.getAdminUid(), TimeUtils.toMillis(mute.getTime()));
                            EventBus.getInstance().post(new SyriRelTimeArgs(channel
                                    , mute.getAdminUid(), TimeUtils.toMillis(mute.getTime())));
                        } else {
                            adminCloseMic();
                        }
                        EventBus.getInstance().post(new SyriRelStateArgs(channel, mute.isMute()
                                , TimeUtils.toMillis(mute.getTime()), mute.getAdminUid()));
                        if (channel.isControlMic) {
                            disposeInTopMicIntervalClockTask();
                        } else {
                            startInTopMicIntervalClockTask(TimeUtils.toMillis(mute.getTime()));
                        }

                    } else if (evt.getMicEvtType() == 17) {//请求连麦
                        MicMultiInviteEventArgs args = (MicMultiInviteEventArgs) evt;
                        Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[ETSessMicMutiInvite] chorus invitation from uid=" + args.getUid());
                        BaseMediaRxBusApi.INSTANCE.postEvent(new ChannelIdPair(channel, args.getUid()));
                    } else if (evt.getMicEvtType() == 18) {//连麦请求回复
                        MicReplyMultiInviteEventArgs args = (MicReplyMultiInviteEventArgs) evt;
                        Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[ETSessMicReplyMutiInvi] chorus invitation reply from uid="
                                + args.getUid() + " accept=" + args.isAccept());
                        isMulMicaccept = args.isAccept();
                        EventBus.getInstance().post(new ChannelStateTuple(channel, args.getUid(), isMulMicaccept));
                    } else if (evt.getMicEvtType() == 19) {
                        micMultiUserList("[MIC_PUSH_TO_MUTI_MIC]", evt, true);
                    } else if (evt.getMicEvtType() == 21) {
                        Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[ETSessMicTopMutiMicLeave] chorus failed due to over limit first="
                                + ((MicOverLimitEventArgs) evt).getFirst());
                        SessAlvoRio info = SessAlvoRio.create(1, evt.getChannelId());
                        Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[ETSessMicTopMutiMicLeave SessAlvoRio] maixu SessAlvoRio.uids.size = "
                                + info.getUids().size() + " micList.size() = " + micList.size() + " time =" + info.getTime());
                        // An empty queue reports 0 as the old top uid; the new top uid starts at 0
                        // for the same reason.
                        long oldTopMicUid = micList.size() > 0 ? micList.get(0) : 0;
                        micList.clear();
                        micList.addAll(info.getUids());
                        long newTopMicUid = 0;
                        if (micList.size() > 0) {
                            newTopMicUid = micList.get(0);
                            // The clock and time event for the new top speaker are skipped while
                            // the admin mute is on.
                            if (!channel.isControlMic) {
                                long micTime = TimeUtils.toMillis(info.getTime());
                                micUidTime.put(newTopMicUid, micTime);
                                EventBus.getInstance().post(new SyriRelTimeArgs(channel, newTopMicUid, micTime));
                                startInTopMicIntervalClockTask(micTime);
                            }
                        }
                        Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[ETSessMicTopMutiMicLeave updateCurrentSyriRelQueue]=> micList.size() = "
                                + micList.size() + " oldTopMicUid = " + oldTopMicUid + " newTopMicUid =" + newTopMicUid);
                        // The changed flag compares the old and new heads. For example, a queue
                        // going from [5, 7] to [7] gives old 5 and new 7, so changed is true.
                        final MicQueueUpdateInfo info1 = new MicQueueUpdateInfo(micList, oldTopMicUid, newTopMicUid, oldTopMicUid != newTopMicUid);
                        BaseMediaRxBusApi.INSTANCE.postNeedLivePluginState(new ItemHolder(info1), info1);
                        micMultiUserList("[ETSessMicTopMutiMicLeave]", evt, false);
                    } else if (evt.getMicEvtType() == 13) {
                        Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[MIC_CLEAR] maixu clear");
                        long oldTopMicUid = micList.size() > 0 ? micList.get(0) : 0;
                        micList.clear();
                        micMultiList.clear();
                        micUidTime.clear();
                        isMulMic = false;
                        isMulMicaccept = false;
                        stopJoinTopMicTask();
                        stopInTopMicIntervalClockTask();
                        adminCloseMic();
                        EventBus.getInstance().post(new ChannelHolder(channel));
                        Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[MIC_CLEAR updateCurrentSyriRelQueue]=> micList.size() = "
                                + micList.size() + " oldTopMicUid = " + oldTopMicUid + " newTopMicUid =" + 0);
                        final MicQueueUpdateInfo info = new MicQueueUpdateInfo(micList, oldTopMicUid, 0, oldTopMicUid != 0);
                        BaseMediaRxBusApi.INSTANCE.postNeedLivePluginState(new ItemHolder(info), info);
                        Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[MIC_CLEAR syriRelStateisMutiList] micMutiList.size = "
                                + micMultiList.size());
                        EventBus.getInstance().post(new ChannelLongMap(channel, micMultiList));
                    } else if (evt.getMicEvtType() == 26) {
                        final MicAddSecondQueueEventArgs msq = (MicAddSecondQueueEventArgs) evt;
                        Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[MIC_ADD_2ND_QUEUE_CHORUS] maixu  admin " + msq.getAdminUid() + " uid "
                                + msq.getUid() + " time " + msq.getTime());
                        EventBus.getInstance().post(msq);
                    } else {

                        SessAlvoRio info = SessAlvoRio.create(1, evt.getChannelId());
                        Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[SessAlvoRio] maixu SessAlvoRio.uids.size = "
                                + info.getUids().size() + " micList.size() = " + micList.size() + " time =" + info.getTime());
                        long oldTopMicUid = micList.size() > 0 ? micList.get(0) : 0;
                        micList.clear();
                        micList.addAll(info.getUids());
                        long newTopMicUid = micList.size() > 0 ? micList.get(0) : 0;

                        // Type 20 only logs; the reloaded queue is still posted afterwards.
                        if (evt.getMicEvtType() == 20) {
                            MicOverMultiLimitEventArgs overLimitArgs = (MicOverMultiLimitEventArgs) evt;
                            Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[ETSessMicOverMutiMicLimit] chorus failed due to over limit first = "
                                    + overLimitArgs.getFirst());
                        } else if (evt.getMicEvtType() == 8) {
                            MicTurnEventArgs a = (MicTurnEventArgs) evt;
                            Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[ETSessMicTurn] maixu mic turn" +
                                    " uid = " + a.getUid() + " time = " + a.getTime());
                            if (!channel.isControlMic) {
                                micUidTime.put(a.getUid(), TimeUtils.toMillis(a.getTime()));
                                startInTopMicIntervalClockTask(TimeUtils.toMillis(a.getTime()));
                                EventBus.getInstance().post(new SyriRelTimeArgs(channel
                                        , a.getUid(), TimeUtils.toMillis(a.getTime())));
                            }

                        } else if (evt.getMicEvtType() == 9) {
                            MicTimeoutEventArgs timeoutEventArgs = (MicTimeoutEventArgs) evt;
                            Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[MIC_TIMEOUT] maixu mic Timeout uid = "
                                    + timeoutEventArgs.getUid());
                        } else if (evt.getMicEvtType() == 4) {
                            Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[MIC_SYNC] maixu micList.size = "
                                    + micList.size() + " time =" + info.getTime());
                            if (micList.size() > 0 && !channel.isControlMic) {
                                micUidTime.put(micList.get(0), TimeUtils.toMillis(info.getTime()));
                                EventBus.getInstance().post(new SyriRelTimeArgs(channel
                                        , micList.get(0), TimeUtils.toMillis(info.getTime())));
                                startInTopMicIntervalClockTask(TimeUtils.toMillis(info.getTime()));
                            }
                            // Outside MicQueue mode the queue update is posted and the method
                            // returns, so the generic post and the multi-mic refresh at the end
                            // are skipped for this sync.
                            if (!ChannelInfo.ChannelMode.MicQueue_Mode.equals(channel.channelMode)) {
                                Logger.infof("ChannelProcessor-basemedia", "[onUpdateMaixu], not mic queue mode, current mode:%s", channel.channelMode);
                                final MicQueueUpdateInfo micQueueUpdateInfo
                                        = new MicQueueUpdateInfo(micList, oldTopMicUid, newTopMicUid, oldTopMicUid != newTopMicUid);
                                BaseMediaRxBusApi.INSTANCE.postNeedLivePluginState(new ItemHolder(micQueueUpdateInfo), micQueueUpdateInfo);
                                return;
                            }
                        } else if (evt.getMicEvtType() == 11) {
                            try {
                                final MicDragEventArgs a = (MicDragEventArgs) evt;
                                Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[MIC_DRAG] maixu mic.uid = " + a.getUid() + " LoginUserId ="
                                        + LoginHelper.getLoginUid());
                                if (LoginHelper.isLogined() && (a.getUid() == LoginHelper.getLoginUid()
                                        || a.getToUid() == LoginHelper.getLoginUid())) {
                                    if (a.getUid() == LoginHelper.getLoginUid()) {
                                        startJoinTopMicTask();
                                    }
                                    BaseMediaRxBusApi.INSTANCE.postEvent(new ChannelRangeInfo(channel, a.getUid(), a.getToUid()));
                                }
                            } catch (Throwable throwable) {
                                Logger.error("ChannelProcessor-basemedia", throwable);
                            }
                        } else if (evt.getMicEvtType() == 2) {
                            try {
                                final MicAddEventArgs a = (MicAddEventArgs) evt;
                                Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[MIC_ADD] maixu mic.uid = " + a.getUid());
                                if (LoginHelper.isLogined() && a.getUid() == LoginHelper.getLoginUid()) {
                                    startJoinTopMicTask();
                                    BaseMediaRxBusApi.INSTANCE.postEvent(new MicQueueJoinedEvent(channel, a.getUid()));
                                }
                            } catch (Throwable throwable) {
                                Logger.error("ChannelProcessor-basemedia", throwable);
                            }
                        } else if (evt.getMicEvtType() == 3) {
                            try {
                                final MicAddBatchEventArgs a = (MicAddBatchEventArgs) evt;
                                Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[MIC_ADDBATCH] maixu = mic.uid" + a.getUids());
                                BaseMediaRxBusApi.INSTANCE.postEvent(new IdList(a.getUids()));
                                if (LoginHelper.isLogined() && a.getUids().size() > 0 && a.getUids().contains(LoginHelper.getLoginUid())) {
                                    startJoinTopMicTask();
                                    BaseMediaRxBusApi.INSTANCE.postEvent(new MicQueueJoinedEvent(channel, LoginHelper.getLoginUid()));
                                }
                            } catch (Throwable throwable) {
                                Logger.error("ChannelProcessor-basemedia", throwable);
                            }
                        } else if (evt.getMicEvtType() == 10) {
                            try {
                                final MicLeaveEventArgs a = (MicLeaveEventArgs) evt;
                                Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[MIC_LEAVE] maixu  mic.uid" + a.getUids());
                                if (LoginHelper.isLogined() && a.getUids().size() > 0 && a.getUids().contains(LoginHelper.getLoginUid())) {
                                    stopJoinTopMicTask();
                                    BaseMediaRxBusApi.INSTANCE.postEvent(new ChannelInfoBox(channel));
                                    adminCloseMic();
                                }
                            } catch (Throwable throwable) {
                                Logger.error("ChannelProcessor-basemedia", throwable);
                            }
                        } else if (evt.getMicEvtType() == 6) {
                            try {
                                final MicKickEventArgs p = (MicKickEventArgs) evt;
                                Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[ETSessMicKick] maixu  mic.uid = " + p.getMicUid() + " admin_uid = " + p.getAdminUid());
                                if (LoginHelper.isLogined() && (p.getMicUid() == LoginHelper.getLoginUid() || p.getAdminUid() == LoginHelper.getLoginUid())) {

                                    stopJoinTopMicTask();
                                    EventBus.getInstance().post(new SidPair(p.getAdminUid(), p.getMicUid()));
                                    adminCloseMic();
                                }
                            } catch (Throwable throwable) {
                                Logger.error("ChannelProcessor-basemedia", throwable);
                            }
                        } else if (evt.getMicEvtType() == 23) {//操作麦序被拒绝了
                            try {
                                final MicOperaFailedEventArgs opfail = (MicOperaFailedEventArgs) evt;
                                Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[ETSessMicOperaFailed] maixu mic.res = " + opfail.getRes() + " cmd = " + opfail.getCmd());
                                if (LoginHelper.isLogined() && !micList.contains(LoginHelper.getLoginUid())) {
                                    if (opfail.getCmd() == 2) {
                                        EventBus.getInstance().post(new SyriRelOperaFailedArgs(channel, opfail.getRes(), opfail.getCmd()));
                                    }
                                }
                            } catch (Throwable throwable) {
                                Logger.error("ChannelProcessor-basemedia", throwable);
                            }
                        }

                        Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>"
                                + "[updateCurrentSyriRelQueue]=> micList.size() = " + micList.size()
                                + " oldTopMicUid = " + oldTopMicUid + " newTopMicUid =" + newTopMicUid);
                        // This update covers every type that reaches the end of the generic path,
                        // with the head comparison done against the queue loaded above.
                        final MicQueueUpdateInfo micQueueUpdateInfo = new MicQueueUpdateInfo(micList, oldTopMicUid, newTopMicUid, oldTopMicUid != newTopMicUid);
                        BaseMediaRxBusApi.INSTANCE.postNeedLivePluginState(new ItemHolder(micQueueUpdateInfo), micQueueUpdateInfo);
                        micMultiUserList("", evt, true);
                    }
                } else {
                    Logger.warn("ChannelProcessor-basemedia", "[onUpdateMaixu] not in same channel, et.channel_id = " + evt.getChannelId() + ", topSid = " + channel.topSid);
                }
            }
        }, RxUtils.errorHandler("MicStatusChangeEventArgsWrapper"));

        //在线人数统计
        LiveChannelHolder.getChannel().toObservable(OnlineStatChangeEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<OnlineStatChangeEventArgs>() {
            @Override
            public void accept(OnlineStatChangeEventArgs eventArgs) {
                // Null events are dropped; unsuccessful stats change nothing.
                if (eventArgs == null) {
                    Logger.info("ChannelProcessor-basemedia", "OnlineStatChangeEventArgs == null, so return");
                    return;
                }
                Logger.debug("ChannelProcessor-basemedia", "OnlineStatChangeEventArgs isSuccess:" + eventArgs.isSuccess() + ", TotalCnt:" + eventArgs.getTotalCnt());
                final ChannelInfo channel = getCurrentChannelInfo();
                if (eventArgs.isSuccess()) {
                    onlineCountDataChange = true;
                    onTotalLineCount = eventArgs.getTotalCnt();
                    // New per-sub-channel counts are merged into the existing map instead of
                    // replacing it, so sub-channels missing from this event keep their last count.
                    subOnlineCountMap = ChannelInfoUtils.mergeTreeMap(subOnlineCountMap, eventArgs.getOnlineCountMap());
                    // The current sub-channel's count is written onto the shared ChannelInfo
                    // object; if the map has no entry for it, onlineCount is left unchanged.
                    if (isContainerInMap(channel.subSid)) {
                        channel.onlineCount = subOnlineCountMap.get(channel.subSid);
                    } else {
                        Logger.warn("ChannelProcessor-basemedia", "[onLineStat] not currentChannelInfo Online");
                    }
                    // Only the first successful stat after a reset starts the notifier. Later
                    // stats just update the map and set the dirty flag the notifier reads.
                    if (!isFirstOnlineStat) {
                        Logger.info("ChannelProcessor-basemedia", "[onLineStat] onTotalLineCount = " + onTotalLineCount);
                        isFirstOnlineStat = true;
                        updateCurrentChannelOnlineCount();

                    }
                }


            }
        }, RxUtils.errorHandler("ChannelProcessor-basemedia", "OnlineStatChangeEventArgs"));


        //查询用户是否被禁言禁麦
        LiveChannelHolder.getChannel().toObservable(ChannelStateEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ChannelStateEvent>() {
            @Override
            public void accept(ChannelStateEvent eventArgs) {
                if (eventArgs == null) {
                    Logger.info("ChannelProcessor-basemedia", "QueryUserForbiddenResEventArgs == null, so return");
                    return;
                }
                final ChannelInfo channel = getCurrentChannelInfo();
                ChannelLoginUserPowerInfo powerInfo = getCurrentChannelLoginUserPowerInfo();
                Logger.info("ChannelProcessor-basemedia", "onQueryUserForbiddenResEventArgs: currentChannelInfo=" + channel
                        + "\n powerInfo=" + powerInfo);
                // The local forbidden lists change only for events about the current top and sub
                // channel. The contains checks keep each uid in a list at most once.
                if (eventArgs.getTopSid() == channel.topSid && eventArgs.getSubSid() == channel.subSid) {

                    if (forbidenTextUids != null) {
                        if (!eventArgs.isTextForbidden() && forbidenTextUids.contains(eventArgs.getUid())) {
                            getForbiddenTextUserIdList().remove(Long.valueOf(eventArgs.getUid()));
                        } else if (eventArgs.isTextForbidden() && !forbidenTextUids.contains(eventArgs.getUid())){
                            getForbiddenTextUserIdList().add(Long.valueOf(eventArgs.getUid()));
                        }
                    }

                    if (forbidenVoiceUids != null) {
                        if (!eventArgs.isVoiceForbidden() && forbidenVoiceUids.contains(eventArgs.getUid())) {
                            getForbiddenVoiceUserIdList().remove(Long.valueOf(eventArgs.getUid()));
                        } else if (eventArgs.isVoiceForbidden() && !forbidenVoiceUids.contains(eventArgs.getUid())) {
                            getForbiddenVoiceUserIdList().add(Long.valueOf(eventArgs.getUid()));
                        }
                    }
                }
                // ChannelModeFlags is posted for every event, and it takes its sids from the login
                // power info, not from the event.
                BaseMediaRxBusApi.INSTANCE.postEvent(new ChannelModeFlags(powerInfo.topSid, powerInfo.subSid, eventArgs.getUid(),
                        eventArgs.isTextForbidden(), eventArgs.isVoiceForbidden()));
            }
        }, RxUtils.errorHandler("ChannelProcessor-basemedia", "QueryUserForbiddenResEventArgs"));

        //踢出提示对话框回调
        LiveChannelHolder.getChannel().toObservable(KickOffnotifyEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<KickOffnotifyEventArgs>() {
            @Override
            public void accept(KickOffnotifyEventArgs eventArgs) {
                if (eventArgs == null) {
                    Logger.info("ChannelProcessor-basemedia", "KickOffnotifyEventArgs == null, so return");
                    return;
                }
                // Because && binds tighter than ||, this reads as (logged in and the login uid
                // matches) or (anonymous and the anonymous uid matches), so only a kick of the
                // current user takes this branch.
                if (LoginHelper.isLogined() && LoginHelper.getLoginUid() == eventArgs.getUid()
                        || !LoginHelper.isLogined() && getAnoymousUid() == eventArgs.getUid()) {
                    Logger.info("ChannelProcessor-basemedia", "onETSessKickoff user uid " + eventArgs.getUid()
                            + " topSid " + eventArgs.getTopSid() + " sid " + eventArgs.getSubSid()
                            + " amdin " + eventArgs.getAdmin() + " toCh " + eventArgs.getToChannel()
                            + " reason " + eventArgs.getReason() + " et.kickType " + eventArgs.getKickType()
                            + " et.secs " + eventArgs.getSecs());
                    // The label is the type name followed by its number. Kick type 1 gives
                    // "BAN_ID1", and an unlisted type such as 5 gives just "5".
                    String type = (eventArgs.getKickType() == 0 ? "KICK_OFF"
                            : (eventArgs.getKickType() == 1 ? "BAN_ID" : (eventArgs.getKickType() == 2 ? "BAN_IP" : (eventArgs.getKickType() == 3 ? "BAN_PC" : ""))))
                            + eventArgs.getKickType();
                    Logger.infof("ChannelProcessor-basemedia", "#频道状态#被踢出频道(%d,%d),操作人=%d,类型=%d,原因=%s", eventArgs.getTopSid(), eventArgs.getSubSid(),
                            eventArgs.getAdmin(), type, eventArgs.getReason());
                    SessionInfo sessionInfo = ChannelProcessorUtil.toChannelTemplate(eventArgs);
                    // A disabled session info means only the sub-channel was left. The user then
                    // rejoins the channel given by the event's to-channel value; otherwise the
                    // kick covers the top channel and the user only leaves.
                    if (!sessionInfo.enabled) {
                        final ChannelInfo channel = getCurrentChannelInfo();
                        BaseMediaRxBusApi.INSTANCE.postEvent(new AdminSnapshotHolder(sessionInfo));
                        // The current top sid is preferred; the event's top sid is used when the
                        // current info has none.
                        long tsid = channel.topSid;
                        if (0 == tsid) {
                            tsid = eventArgs.getTopSid();
                        }
                        long sid = eventArgs.getToChannel();
                        String templateId = getTemplateId();
                        HashMap<String, String> extendInfoMap;
                        // The template id and a copy of the extend info are taken before leaving.
                        // joinChannel stores the map it is given and overwrites its token, so the
                        // rejoin gets its own map.
                        if (getExtendInfo() != null) {
                            extendInfoMap = new HashMap<String, String>(getExtendInfo());
                        } else {
                            extendInfoMap = new HashMap<>();
                        }
                        leaveChannel();
                        Logger.infof("ChannelProcessor-basemedia", "#频道状态#被踢出子频道，进入上级频道(%d,%d)", tsid, sid);
                        // This goes through the four-argument overload with an empty password, so
                        // a password saved for that channel is looked up and used.
                        joinChannel(tsid, sid, templateId, extendInfoMap);
                    } else {
                        Logger.info("ChannelProcessor-basemedia", "#频道状态#被踢出顶级频道");
                        //直接退出
                        leaveChannel();

                        EventBus.getInstance().post(new IChannelLinkClient_onCurrentChannelKickoff_EventArgs(sessionInfo));
                    }
                } else if ((eventArgs.getKickType() == 3 || eventArgs.getKickType() == 1 || eventArgs.getKickType() == 2) &&
                        ((LoginHelper.isLogined() && LoginHelper.getLoginUid() != eventArgs.getUid()) || (!LoginHelper.isLogined() && getAnoymousUid() != eventArgs.getUid()))) {

                    OtherUserCurrentChannelKickoffInfo otherUserCurrentChannelKickoffInfo = ChannelProcessorUtil.toKickoffInfoWithType(new ChannelKickoffSourceEx(eventArgs));
                    Logger.info("ChannelProcessor-basemedia", "#频道状态#不是登录用户被踢且被封id ip");
                    Logger.info("ChannelProcessor-basemedia", "onETSessKickoff otherUserCurrentChannelKickoffInfo "
                            + otherUserCurrentChannelKickoffInfo);
                    EventBus.getInstance().post(new KickoffInfoHolder(otherUserCurrentChannelKickoffInfo));
                }
            }
        }, RxUtils.errorHandler("ChannelProcessor-basemedia", "KickOffnotifyEventArgs"));

        //踢出子频道提示对话框回调
        LiveChannelHolder.getChannel().toObservable(ChannelKickoffSource.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ChannelKickoffSource>() {
            @Override
            public void accept(ChannelKickoffSource eventArgs) {
                if (eventArgs == null) {
                    Logger.info("ChannelProcessor-basemedia", "KickOffSubChannelNotifyEventArgs == null, so return");
                    return;
                }
                // With && binding tighter than ||, this forwards the kick only when it targets
                // someone other than the current logged-in or anonymous user.
                if (LoginHelper.isLogined() && LoginHelper.getLoginUid() != eventArgs.getUid()
                        || !LoginHelper.isLogined() && getAnoymousUid() != eventArgs.getUid()) {
                    OtherUserCurrentChannelKickoffInfo otherUserCurrentChannelKickoffInfo = ChannelProcessorUtil.toKickoffInfo(eventArgs);
                    Logger.info("ChannelProcessor-basemedia", "onKickoffSubChannel otherUserCurrentChannelKickoffInfo "
                            + otherUserCurrentChannelKickoffInfo);
                    EventBus.getInstance().post(new KickoffInfoHolder(otherUserCurrentChannelKickoffInfo));
                }
            }
        }, RxUtils.errorHandler("ChannelProcessor-basemedia", "KickOffSubChannelNotifyEventArgs"));

        //按位置获取子频道用户信息
        LiveChannelHolder.getChannel().toObservable(UserInfoPageResult.class)
                .observeOn(Schedulers.io()).subscribe(new Consumer<UserInfoPageResult>() {
            @Override
            public void accept(UserInfoPageResult eventArgs) {
                if (eventArgs == null || eventArgs.getUserInfoList() == null) {
                    Logger.info("ChannelProcessor-basemedia", "onUInfoPage == null, so return");
                    return;
                }
                try {
                    // Empty pages are dropped, so listeners get only non-empty batches, posted
                    // from the main-thread handler.
                    if (eventArgs.userInfoList.size() == 0) {
                        Logger.info("ChannelProcessor-basemedia", "onUInfoPage.size == 0, so return");
                        return;
                    }
                    getChannelHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            BaseMediaRxBusApi.INSTANCE.postEvent(new ChannelUserBatch(eventArgs.userInfoList));
                        }
                    });
                } catch (Throwable throwable) {
                    Logger.error("ChannelProcessor-basemedia", throwable);
                }
            }
        }, RxUtils.errorHandler("ChannelProcessor-basemedia", "SubChannelUserStructByPosEventArgs"));

        //获取指定子频道禁言、禁麦用户列表事件回调
        LiveChannelHolder.getChannel().toObservable(SubChannelForbiddenListResEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SubChannelForbiddenListResEventArgs>() {
            @Override
            public void accept(SubChannelForbiddenListResEventArgs eventArgs) {
                if (eventArgs == null) {
                    Logger.info("ChannelProcessor-basemedia", "SubChannelForbiddenListResEventArgs == null, so return");
                    return;
                }
                // The lists are recreated if null so this response always has somewhere to write.
                if (forbidenTextUids == null) {
                    forbidenTextUids = new ArrayList<>();
                }
                if (forbidenVoiceUids == null) {
                    forbidenVoiceUids = new ArrayList<>();
                }
                Logger.debug("ChannelProcessor-basemedia", "SubChannelForbiddenListResEventArgs ForbiddenTextUsers=" + eventArgs.getTextUids()
                        + ", ForbiddenVoiceUsers=" + eventArgs.getVoiceUids());
                // Each list is replaced only when its incoming list is non-empty. For example,
                // text [] and voice [9] keep the old text entries, set the voice list to [9] and
                // post the pair.
                if (eventArgs.getTextUids().size() > 0) {
                    forbidenTextUids.clear();
                }
                if (eventArgs.getVoiceUids().size() > 0) {
                    forbidenVoiceUids.clear();
                }

                // Nothing is posted when both incoming lists are empty.
                if (eventArgs.getTextUids().size() > 0 || eventArgs.getVoiceUids().size() > 0) {
                    forbidenTextUids.addAll(eventArgs.getTextUids());
                    forbidenVoiceUids.addAll(eventArgs.getVoiceUids());
                    EventBus.getInstance().post(new UserIdListPair(eventArgs.getChannelId(), getForbiddenTextUserIdList(), getForbiddenVoiceUserIdList()));
                }
            }
        }, RxUtils.errorHandler("ChannelProcessor-basemedia", "SubChannelForbiddenListResEventArgs"));

        //更新频道公告Response，成功或失败
        LiveChannelHolder.getChannel().toObservable(UpdateBulletinResEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UpdateBulletinResEventArgs>() {
            @Override
            public void accept(UpdateBulletinResEventArgs eventArgs) {
                if (eventArgs == null) {
                    Logger.info("ChannelProcessor-basemedia", "UpdateBulletinResEventArgs == null, so return");
                    return;
                }
                // The same string is stored as the notice value and parsed to a number for the
                // posted timestamp event.
                timestamp = eventArgs.getTimestamp();
                EventBus.getInstance().post(new ChannelTimestamp(getCurrentChannelInfo(), NumberUtil.parseLong(timestamp)));
            }
        }, RxUtils.errorHandler("ChannelProcessor-basemedia", "UpdateBulletinResEventArgs"));

        //公告变更同步通知
        LiveChannelHolder.getChannel().toObservable(BulletinChangeNotifyEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BulletinChangeNotifyEventArgs>() {
            @Override
            public void accept(BulletinChangeNotifyEventArgs eventArgs) {
                if (eventArgs == null) {
                    Logger.info("ChannelProcessor-basemedia", "BulletinChangeNotifyEventArgs == null, so return");
                    return;
                }
                timestamp = eventArgs.getTimestamp();
                EventBus.getInstance().post(new ChannelTimestamp(getCurrentChannelInfo(), NumberUtil.parseLong(timestamp)));
                if (Logger.isEnabled()) {
                    Logger.debug("ChannelProcessor-basemedia", "ETSvcBulliteUpdateBrocast timestamp " + timestamp);
                }
            }
        }, RxUtils.errorHandler("ChannelProcessor-basemedia", "BulletinChangeNotifyEventArgs"));

        // 禁麦、禁言变更响应
        LiveChannelHolder.getChannel().toObservable(ForbitUserEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ForbitUserEventArgs>() {
            @Override
            public void accept(ForbitUserEventArgs eventArgs) {
                if (eventArgs == null) {
                    Logger.info("ChannelProcessor-basemedia", "ForbitUserEventArgs == null, so return");
                    return;
                }
                final ChannelInfo channel = getCurrentChannelInfo();

                // Type 1 updates the text list and type 0 updates the voice list, and only for the
                // current top and sub channel. The contains checks stop duplicates and skip
                // removing a uid that is not there.
                if (eventArgs.getTopSid() == channel.topSid && eventArgs.getSubSid() == channel.subSid) {
                    if (eventArgs.getType() == 1) {
                        if (!eventArgs.isDisabled() && getForbiddenTextUserIdList().contains(eventArgs.getUid())) {
                            getForbiddenTextUserIdList().remove(Long.valueOf(eventArgs.getUid()));
                        } else if (eventArgs.isDisabled() && !getForbiddenTextUserIdList().contains(eventArgs.getUid())) {
                            getForbiddenTextUserIdList().add(Long.valueOf(eventArgs.getUid()));
                        }
                    } else if (eventArgs.getType() == 0) {
                        if (!eventArgs.isDisabled() && getForbiddenVoiceUserIdList().contains(eventArgs.getUid())) {
                            getForbiddenVoiceUserIdList().remove(Long.valueOf(eventArgs.getUid()));
                        } else if (eventArgs.isDisabled() && !getForbiddenVoiceUserIdList().contains(eventArgs.getUid())) {
                            getForbiddenVoiceUserIdList().add(Long.valueOf(eventArgs.getUid()));
                        }
                    }
                }

                // ChannelTimeState is posted for every event, including events about other
                // channels.
                EventBus.getInstance().post(new ChannelTimeState(eventArgs.getTopSid(), eventArgs.getSubSid(), eventArgs.getUid()
                        , eventArgs.isDisabled(), eventArgs.getType(), eventArgs.getAdmin()));

                // For the logged-in user, the matching flag is written into the shared power info
                // and a flag event goes out, so later power-info readers see the change without a
                // new query.
                if (eventArgs.getTopSid() == channel.topSid && eventArgs.getSubSid() == channel.subSid && LoginHelper.isLogined()
                        && eventArgs.getUid() == LoginHelper.getLoginUid()) {
                    // 获取当前权限
                    ChannelLoginUserPowerInfo powerInfo = getCurrentChannelLoginUserPowerInfo();

                    if (eventArgs.getType() == 0) {
                        powerInfo.disableVoice = eventArgs.isDisabled();
                        BaseMediaRxBusApi.INSTANCE.postEvent(new IdsWithFlag(powerInfo.topSid, powerInfo.subSid, powerInfo.userId, powerInfo.disableVoice));
                    } else if (eventArgs.getType() == 1) {
                        powerInfo.disableText = eventArgs.isDisabled();

                        BaseMediaRxBusApi.INSTANCE.postEvent(new TimedIdsFlagAlt(powerInfo.topSid, powerInfo.subSid, powerInfo.userId, powerInfo.disableText));
                    }
                    Logger.info("ChannelProcessor-basemedia", "onDisableVoiceText mTopSid = "
                            + eventArgs.getTopSid() + " mSubSid = " + eventArgs.getSubSid()
                            + " mUid = " + eventArgs.getUid() + " mAdmin =" + eventArgs.getAdmin()
                            + "  powerInfo.disableVoice = " + powerInfo.disableVoice
                            + " currentChannelLoginUserPowerInfo.disableText = " + powerInfo.disableText);
                }
            }
        }, RxUtils.errorHandler("ChannelProcessor-basemedia", "ForbitUserEventArgs"));

        //查询用户详细信息事件回调
        LiveChannelHolder.getChannel().toObservable(UserInfoListResult.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UserInfoListResult>() {
            @Override
            public void accept(UserInfoListResult eventArgs) {
                if (eventArgs == null || eventArgs.getUserInfos() == null) {
                    Logger.info("ChannelProcessor-basemedia", "onUInfo == null, so return");
                    return;
                }
                Logger.info("ChannelProcessor-basemedia", "onUInfo uinfos.size = " + eventArgs.getUserInfos().size());
                // Each role entry becomes an AdminRoleInfo event and each uid gets a detail
                // request, before the user list itself is posted.
                for (UserInfo item : eventArgs.roleInfos) {
                    EventBus.getInstance().post(new AdminRoleInfo(item.getUid(), new AdminInfo(item.getUid(), item.getName()), item.isAdmin()));
                }
                for (Long uid : eventArgs.uids) {
                    ComponentProvider.getInstance().requestDetailUserInfo(uid);
                }
                // The user list is posted only when it is non-empty; the role and detail steps
                // above run either way.
                if (eventArgs.getUserInfos().size() > 0) {
                    EventBus.getInstance().post(new ChannelUserList(eventArgs.users));
                }
            }
        }, RxUtils.errorHandler("ChannelProcessor-basemedia", "QueryUserStructEventArgs"));
        LiveChannelHolder.getChannel().toObservable(ChannelMemberListProvider.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ChannelMemberListProvider>() {
            @Override
            public void accept(ChannelMemberListProvider eventArgs) {
                if (eventArgs == null) {
                    Logger.info("ChannelProcessor-basemedia", "OnlineUserChangeNotifyEventArgs == null, so return");
                    return;
                }
                try {
                    // Conversion runs inside the try so a malformed list is logged and the
                    // subscription stays alive.
                    ChannelMembersData data = ChannelProcessorUtil.toChannelMemberList(eventArgs);
                    BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelLinkClient_onPushOnlineUserList_EventArgs(data));
                } catch (Throwable throwable) {
                    Logger.error("ChannelProcessor-basemedia", throwable);
                }
            }
        }, RxUtils.errorHandler("ChannelProcessor-basemedia", "OnlineUserChangeNotifyEventArgs"));
        LiveChannelHolder.getChannel().toObservable(ChannelLeaveProvider.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ChannelLeaveProvider>() {
            @Override
            public void accept(ChannelLeaveProvider eventArgs) {
                if (eventArgs == null) {
                    Logger.info("ChannelProcessor-basemedia", "PrivateChatTextEventArgs == null, so return");
                    return;
                }
                Logger.info("ChannelProcessor-basemedia", "onOneChat et = " + eventArgs
                        + " mContext = " + eventArgs.getContext() + " channelState = " + getChannelState());
                // The event is converted by ChannelProcessorUtil.toChannelLeave and posted as the
                // one-chat event.
                ChannelUserInfo2 userInfo = ChannelProcessorUtil.toChannelLeave(eventArgs);
                BaseMediaRxBusApi.INSTANCE.postEvent(new IChannelLinkClient_onCurrentChannelOneChat_EventArgs(userInfo));
            }
        }, RxUtils.errorHandler("ChannelProcessor-basemedia", "PrivateChatTextEventArgs"));
        LiveChannelHolder.getChannel().toObservable(PluginLiveEventA.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PluginLiveEventA>() {
            @Override
            public void accept(PluginLiveEventA eventArgs) {
                if (eventArgs == null) {
                    Logger.info("ChannelProcessor-basemedia", "PrivateChatResEventArgs == null, so return");
                    return;
                }
                BaseMediaRxBusApi.INSTANCE.postEvent(new PrivateChatResultEvent(eventArgs));
            }
        }, RxUtils.errorHandler("ChannelProcessor-basemedia", "PrivateChatResEventArgs"));

        //响应通用权限([公共权限])单播->MT事件通知
        LiveChannelHolder.getChannel().toObservable(CommonAuthUnicastEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommonAuthUnicastEventArgs>() {
            @Override
            public void accept(CommonAuthUnicastEventArgs eventArgs) {
                if (eventArgs == null) {
                    Logger.info("ChannelProcessor-basemedia", "CommonAuthUnicastEventArgs == null, so return");
                    return;
                }
                // Only a signal goes out; none of the event's contents are forwarded.
                EventBus.getInstance().post(new EmptyStub());
            }
        }, RxUtils.errorHandler("ChannelProcessor-basemedia", "CommonAuthUnicastEventArgs"));

        //获取频道用户频道权限
        LiveChannelHolder.getChannel().toObservable(UserPermissionsResult.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UserPermissionsResult>() {
            @Override
            public void accept(UserPermissionsResult eventArgs) {
                if (eventArgs == null) {
                    Logger.info("ChannelProcessor-basemedia", "UserPermissionsResEventArgs == null, so return");
                    return;
                }
                // Events about other users are ignored. The power info comes from the signal API,
                // not from this event, and the mic is closed when it lacks free voice.
                if (eventArgs.getUid() == LoginHelper.getLoginUid()) {
                    ChannelLoginUserPowerInfo powerInfo = getCurrentChannelLoginUserPowerInfo();
                    boolean isFreeVoice = powerInfo.isFreeVoice;
                    Logger.info("ChannelProcessor-basemedia", "onGetUserPermRes free speak=" + isFreeVoice);
                    if (!isFreeVoice) {
                        adminCloseMic();
                    }
                    EventBus.getInstance().post(new LoginPowerHolder(powerInfo));
                }
            }
        }, RxUtils.errorHandler("ChannelProcessor-basemedia", "UserPermissionsResEventArgs"));
        //更新用户权限
        LiveChannelHolder.getChannel().toObservable(SessUpdateUserPermEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SessUpdateUserPermEventArgs>() {
            @Override
            public void accept(SessUpdateUserPermEventArgs eventArgs) {
                if (eventArgs == null) {
                    Logger.info("ChannelProcessor-basemedia", "SessUpdateUserPermEventArgs == null, so return");
                    return;
                }
                // Handled the same way as the permission result: only for the logged-in user, with
                // the mic closed when free voice is off.
                if (eventArgs.getUid() == LoginHelper.getLoginUid()) {
                    final ChannelLoginUserPowerInfo powerInfo = getCurrentChannelLoginUserPowerInfo();
                    Logger.info("ChannelProcessor-basemedia", "onUpdateUserPerm free speak=" + powerInfo.isFreeVoice);
                    if (!powerInfo.isFreeVoice) {
                        adminCloseMic();
                    }
                    EventBus.getInstance().post(new LoginPowerHolder(powerInfo));
                }
            }
        }, RxUtils.errorHandler("ChannelProcessor-basemedia", "SessUpdateUserPermEventArgs"));
    }

    /**
     * 进频道时初始化音视频模式
     */
    private void initVideoModeOnJoinChannel() {
        // Video stays on unless the 4G tips config asks for the tip. In that case video is
        // disabled and VideoAudioModeSwitchEvent(false) is posted, so the UI starts in audio mode.
        Logger.info(TAG, "initVideoModeOnJoinChannel() called");
        FourGTipsConfig fourGTipsConfig = (FourGTipsConfig) ServiceManager.getService(FourGTipsConfig.class);
        if (fourGTipsConfig != null && fourGTipsConfig.shouldShow4GTips()) {
            Logger.info(TAG, "initVideoModeOnJoinChannel  setVideoEnable false");
            VideoEnableManager.getInstance().setVideoEnable(false);
            EventBus.getDefault().post(new VideoAudioModeSwitchEvent(false));
        } else {
            EventBus.getDefault().post(new VideoAudioModeSwitchEvent(true));
            VideoEnableManager.getInstance().setVideoEnable(true);
        }
    }

    private boolean isContainerInMap(long sid) {
        try {
            // Returns false when the map is null or the lookup throws, so callers can read the
            // count only after this check.
            return subOnlineCountMap != null && subOnlineCountMap.containsKey(sid);
        } catch (Exception e) {
            Logger.error(TAG, "isContainerInMap error:" + e.getMessage());
        }
        return false;
    }

    // 社交类模板的模板 id
    private boolean isSocialTemplate(String templateId) {
        return "268435460".equals(templateId) || "33554516".equals(templateId);
    }

    /**
     * topSid 与 subSid 均大于 0 且不相等时为子频道，否则视为主频道。
     */
    private boolean isSubChannel(long topSid, long subSid) {
        // For example (100, 200) is a sub-channel, while (100, 100), (100, 0) and (0, 200) count
        // as main channels.
        return topSid > 0 && subSid > 0 && topSid != subSid;
    }

    /**
     * Synchronized on the singleton, so two joins cannot run this body at once. It has three
     * outcomes: a zero top sid aborts with error 3000; a channel already joined or being joined
     * posts 3001 without rejoining; anything else leaves the old channel and starts a new join.
     */
    private synchronized void joinChannel(final long topSid, final long subSid, final SparseArray<byte[]> publicChannelLevel, String templateId, HashMap<String, String> extendInfo) {
        Logger.info(TAG, "joinChannel start");
        Logger.debug(TAG, "#频道状态#开始进频道(%d,%d),模板：%s - %s", new Object[]{topSid, subSid, templateId, PluginNameResolver.getPluginName(mTemplateId)});
        Logger.verbose(TAG, "joinChannel stackTrace = %s", new Object[]{Logger.getStackTrace()});
        // The close reason is reset before any branch, including the two that do not join.
        ChannelApi.Factory.get().getCurrentChannelInfo().resetCloseReason();
        ChannelInfo tmp = getCurrentChannelInfo();
        // A zero top sid cannot be joined. Anything current is left first, and ChannelErrorResult
        // carries an empty ChannelInfo with code 3000.
        if (topSid == 0) {
            Logger.info(TAG, "#频道状态#topSid == 0，放弃进频道");
            Logger.info(TAG, "joinChannel topSid is 0 ");
            if (getChannelState() != ChannelState.No_Channel) {
                Logger.info(TAG, "joinChannel topSid is 0 leaveChannel  topSid: "
                        + tmp.topSid + " subSid: " + tmp.subSid + " mTemplateId = "
                        +mTemplateId + " mExtendInfo = " +mExtendInfo);
                leaveChannel();
            }
            EventBus.getDefault().post(new ChannelErrorResult(new ChannelInfo(), new CoreError(CoreError.Domain.Channel, 3000)));
        } else if (channelJoinExist(topSid, subSid)) {
            Logger.debug(TAG, "#频道状态#已经在该频道(%d,%d)，放弃进频道", new Object[]{topSid, subSid});
            if (mExtendInfo != null && mExtendInfo.containsKey("token")) {
                String token = mExtendInfo.get("token");
                if (!TextUtils.isEmpty(token)) {
                    TokenUtil.processToken(token);
                }
            }
            Logger.info(TAG, "joinChannel topSid: "+topSid + " subSid: "+subSid+" is Join_Exist "
                    +" isLogin = " + LoginHelper.isLogin() + " LoginUserId = "
                    +LoginHelper.getLoginUserId() + " isAnoymousLogin = "
                    +LoginHelper.isAnoymousLogin() + " AnoymousUid = "
                    +getAnoymousUid() + " templateId = " + templateId +" mTemplateId = "
                    +mTemplateId + " mExtendInfo = " +mExtendInfo
                    + " joiningTopSid = " + joiningTopSid + " joiningSubSid = " + joiningSubSid);
            EventBus.getDefault().post(new MediaInfoEvent(tmp, new CoreError(CoreError.Domain.Channel, 3001)));
        } else {
            // The old channel is torn down before the state moves to Entering_Channel.
            // leaveChannel would return early if the state were already No_Channel.
            if (getChannelState() != ChannelState.No_Channel) {
                Logger.info(TAG, "#频道状态#进频道前离开频道");
                Logger.info(TAG, "joinChannel leaveChannel  topSid: "+tmp.topSid + " subSid: "+tmp.subSid);
                leaveChannel();
            }
            SdkServices.INSTANCE.getService().leaveAllGroupBeforeJoinChannel();
            // Entering_Channel lets channelJoinExist reject a repeat request for the same sids
            // while this join is pending.
            updateChannelState(ChannelState.Entering_Channel);

            reportJoinChannelCompletionRate(topSid, subSid, templateId);
            Logger.info(TAG, "setTemplateId templateId in joinChannel" + templateId);
            // The template is set before the media join, so handleGarneDexDelayConfig and the
            // audio subscribe helper read the new value.
            mTemplateId = templateId;
            updateTemplateId();
            // The caller's map itself is stored, and its "token" entry is overwritten with the
            // processed token. A null map is replaced by an empty one that gets a token entry.
            mExtendInfo = extendInfo;
            if (null == mExtendInfo) {
                mExtendInfo = new HashMap<>();
            }
            mExtendInfo.put("token", TokenUtil.processToken(mExtendInfo.get("token")));
            joiningTopSid = topSid;
            joiningSubSid = subSid;

            // For a main channel the media join starts now, before the session join.
            // onJoinChannelSuccess calls liveKitJoinChannel again once the session join succeeds,
            // and a sub-channel starts media only at that point.
            if (!isSubChannel(topSid, subSid)) { // 进主频道
                if (extendInfo != null && extendInfo.get("channel_stream_info") != null) {
                    liveKitJoinChannel(new LiveKitJoinParam(topSid, subSid, extendInfo.get("channel_stream_info")));
                } else {
                    liveKitJoinChannel(new LiveKitJoinParam(topSid, subSid));
                }
            }

            initVideoModeOnJoinChannel();
            // Join type 2000 marks a fresh join for the prepare step.
            initJoinChannelPrepare(mTemplateId, topSid, subSid, 2000);
            {
                Logger.info(TAG, "joinChannel topSid: "+topSid + " subSid: "+subSid
                        +" templateId = " + templateId
                        +" isLogin = " + LoginHelper.isLogin() + " LoginUserId = "
                        +LoginHelper.getLoginUserId() + " isAnoymousLogin = "
                        +LoginHelper.isAnoymousLogin() + " AnoymousUid = "
                        +getAnoymousUid() + " mExtendInfo = " +mExtendInfo
                        + " isPluginCLoaded = " + isPluginCLoaded());
            }

            SessionHolder.SessionProvider.getInstance().initEventHandler(RxBus.LiveChannelHolder.getChannel());

            try {
                EventBus.getDefault().post(new JoinChannelProgressEvent(topSid, subSid, mTemplateId));
            } catch (Throwable e) {
                Logger.error(TAG, e);
            }
            // "channel_from" becomes the svType argument of the session join; it stays 0 when
            // absent.
            int mFrom = 0;
            if (extendInfo != null && extendInfo.containsKey("channel_from")) {
                mFrom = NumberUtil.toInt(extendInfo.get("channel_from"));
            }
            delayJoinSignalIfNeeded(topSid, subSid, publicChannelLevel, mFrom, extendInfo);
            StatisticReporter.INSTANCE.reportJoinChannel(topSid, subSid);
            try {
                // The click and swipe timers start here, and the broadcast timer ends. The three
                // chn_* timers end only when the network is up.
                PerfStatistics.getInstance().start(50036, "video_click_joinchannel_timecost");
                PerfStatistics.getInstance().start(50036, "live_swipe_joinchannel_timecost");
                PerfStatistics.getInstance().end(50036, "video_joinchannel_broadcast_timecost");
                if (NetUtil.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
                    PerfStatistics.getInstance().end(50036, "chn_join");
                    PerfStatistics.getInstance().end(50036, "chn_video");
                    PerfStatistics.getInstance().end(50036, "chn_voice");
                }
            } catch (Throwable e) {
                Logger.error(TAG, e);
            }
        }
        Logger.info(TAG, "joinChannel end");
    }

    /**
     * Same flow as the other synchronized overload, except for the media join choice. When needMix
     * is false, the media join starts here for both main and sub channels, using streamInfo when
     * it is non-null; when needMix is true, only main channels start here, as in the other
     * overload.
     */
    private synchronized void joinChannel(final long topSid, final long subSid, final SparseArray<byte[]> publicChannelLevel, String templateId, HashMap<String, String> extendInfo, byte[] streamInfo) {
        Logger.info(TAG, "joinChannel start");
        Logger.debug(TAG, "#频道状态#开始进频道(%d,%d),模板：%s -%s", new Object[]{topSid, subSid, templateId, PluginNameResolver.getPluginName(mTemplateId)});
        Logger.verbose(TAG, "joinChannel stackTrace = %s", new Object[]{Logger.getStackTrace()});
        ChannelApi.Factory.get().getCurrentChannelInfo().resetCloseReason();
        ChannelInfo tmp = getCurrentChannelInfo();
        if (topSid == 0) {
            Logger.info(TAG, "#频道状态#topSid == 0，放弃进频道");
            Logger.info(TAG, "joinChannel topSid is 0 ");
            if (getChannelState() != ChannelState.No_Channel) {
                Logger.info(TAG, "joinChannel topSid is 0 leaveChannel  topSid: "
                        + tmp.topSid + " subSid: " + tmp.subSid + " mTemplateId = "
                        +mTemplateId + " mExtendInfo = " +mExtendInfo);
                leaveChannel();
            }
            EventBus.getDefault().post(new ChannelErrorResult(new ChannelInfo(), new CoreError(CoreError.Domain.Channel, 3000)));
        } else if (channelJoinExist(topSid, subSid)) {
            Logger.debug(TAG, "#频道状态#已经在该频道(%d,%d)，放弃进频道", new Object[]{topSid, subSid});
            if (mExtendInfo != null && mExtendInfo.containsKey("token")) {
                String token = mExtendInfo.get("token");
                if (!TextUtils.isEmpty(token)) {
                    TokenUtil.processToken(token);
                }
            }
            Logger.info(TAG, "joinChannel topSid: "+topSid + " subSid: "+subSid+" is Join_Exist "
                    +" isLogin = " + LoginHelper.isLogin() + " LoginUserId = "
                    +LoginHelper.getLoginUserId() + " isAnoymousLogin = "
                    +LoginHelper.isAnoymousLogin() + " AnoymousUid = "
                    +getAnoymousUid() + " templateId = " + templateId +" mTemplateId = "
                    +mTemplateId + " mExtendInfo = " +mExtendInfo
                    + " joiningTopSid = " + joiningTopSid + " joiningSubSid = " + joiningSubSid);
            EventBus.getDefault().post(new MediaInfoEvent(tmp, new CoreError(CoreError.Domain.Channel, 3001)));
        } else {
            if (getChannelState() != ChannelState.No_Channel) {
                Logger.info(TAG, "#频道状态#进频道前离开频道");
                Logger.info(TAG, "joinChannel leaveChannel  topSid: "+tmp.topSid + " subSid: "+tmp.subSid);
                leaveChannel();
            }
            SdkServices.INSTANCE.getService().leaveAllGroupBeforeJoinChannel();
            updateChannelState(ChannelState.Entering_Channel);

            reportJoinChannelCompletionRate(topSid, subSid, templateId);
            Logger.info(TAG, "setTemplateId templateId in joinChannel" + templateId);
            mTemplateId = templateId;
            updateTemplateId();
            mExtendInfo = extendInfo;
            if (null == mExtendInfo) {
                mExtendInfo = new HashMap<>();
            }
            mExtendInfo.put("token", TokenUtil.processToken(mExtendInfo.get("token")));
            joiningTopSid = topSid;
            joiningSubSid = subSid;


            if (needMix(topSid, subSid)) {
                if (!isSubChannel(topSid, subSid)) { // 进主频道
                    if (extendInfo != null && extendInfo.get("channel_stream_info") != null) {
                        liveKitJoinChannel(new LiveKitJoinParam(topSid, subSid, extendInfo.get("channel_stream_info")));
                    } else {
                        liveKitJoinChannel(new LiveKitJoinParam(topSid, subSid));
                    }
                }
            } else {
                if (streamInfo == null) {
                    liveKitJoinChannel(new LiveKitJoinParam(topSid, subSid));
                } else {
                    liveKitJoinChannel(new LiveKitJoinParam(topSid, subSid, streamInfo));
                }
            }

            initVideoModeOnJoinChannel();
            initJoinChannelPrepare(mTemplateId, topSid, subSid, 2000);
            {
                Logger.info(TAG, "joinChannel topSid: " + topSid + " subSid: " + subSid
                        + " templateId = " + templateId
                        + " isLogin = " + LoginHelper.isLogin() + " LoginUserId = "
                        + LoginHelper.getLoginUserId() + " isAnoymousLogin = "
                        + LoginHelper.isAnoymousLogin() + " AnoymousUid = "
                        + getAnoymousUid() + " mExtendInfo = " + mExtendInfo
                        + " isPluginCLoaded = " + isPluginCLoaded());
            }

            SessionHolder.SessionProvider.getInstance().initEventHandler(RxBus.LiveChannelHolder.getChannel());

            try {
                EventBus.getDefault().post(new JoinChannelProgressEvent(topSid, subSid, mTemplateId));
            } catch (Throwable e) {
                Logger.error(TAG, e);
            }
            int mFrom = 0;
            if (extendInfo != null && extendInfo.containsKey("channel_from")) {
                mFrom = NumberUtil.toInt(extendInfo.get("channel_from"));
            }
            delayJoinSignalIfNeeded(topSid, subSid, publicChannelLevel, mFrom, extendInfo);
            StatisticReporter.INSTANCE.reportJoinChannel(topSid, subSid);
            try {
                PerfStatistics.getInstance().start(50036, "video_click_joinchannel_timecost");
                PerfStatistics.getInstance().start(50036, "live_swipe_joinchannel_timecost");
                PerfStatistics.getInstance().end(50036, "video_joinchannel_broadcast_timecost");
                if (NetUtil.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
                    PerfStatistics.getInstance().end(50036, "chn_join");
                    PerfStatistics.getInstance().end(50036, "chn_video");
                    PerfStatistics.getInstance().end(50036, "chn_voice");
                }
            } catch (Throwable e) {
                Logger.error(TAG, e);
            }
        }

        Logger.info(TAG, "joinChannel end");
    }

    // 向 Satellite 上报进频道结果
    private void joinAlbeTroForSatellite(long topSid, long subSid, String string) {
        // The result code is either the join response code as text or "timeOut" from the timeout
        // handler. Sids are sent as decimal strings.
        TrackEvent event = new TrackEvent(51);
        event.addEventType("JoinChannelResNotification");
        HashMap<String, String> map = new HashMap<>();
        map.put("sid", String.valueOf(topSid));
        map.put("ssid", String.valueOf(subSid));
        map.put("resCode", string);
        Satellite.INSTANCE.trackEvent(event, map);
    }

    private void liveKitJoinChannel(LiveKitJoinParam param) {
        // The param is changed in place: needAudio is forced false when the audio config asks for
        // muted audio, and the deferred join below sees the same change.
        AudioConfig audioConfig = ComponentProvider.getComponent(AudioConfig.class);
        if (audioConfig != null && audioConfig.isNeedMuteAudio()) {
            Logger.info("ChannelProcessor-basemedia","liveKitJoinChannel called, mAudioEnable = false");
            param.needAudio = false;
        }
        Logger.info("ChannelProcessor-basemedia", "#频道状态#流媒体进频道");

        Logger.info("ChannelProcessor-basemedia", "liveKitJoinChannel called with: param:  " + param + ", isAllowPrivacy = " + PrivacyHelper.isAllowPrivacy());
        if (PrivacyHelper.isAllowPrivacy()) {
            realLiveKitJoinChannel(param);
        } else {
            // Without privacy consent the join is deferred to the first
            // AfterPrivacyAndPermissionAction in the store; firstOrError takes only that one
            // event. The subscription is kept in a field, so a second deferred call disposes and
            // replaces the first.
            RxUtils.dispose(mPrivacyJoinDisposable);
            mPrivacyJoinDisposable = ChannelStoreRegistry.store.getObservable()
                    .filter(new Predicate<StoreEvent>() {
                        @Override
                        public boolean test(StoreEvent event) throws Exception {
                            return event.action instanceof AfterPrivacyAndPermissionAction;
                        }
                    }).firstOrError().subscribe(new Consumer<StoreEvent>() {
                        @Override
                        public void accept(StoreEvent event) throws Exception {
                            Logger.info("ChannelProcessor-basemedia", "accept AfterPrivacyAndPermissionAction");
                            realLiveKitJoinChannel(param);
                            mPrivacyJoinDisposable.dispose();
                        }
                    }, RxUtils.errorConsumer("ChannelProcessor-basemedia"));
        }
    }

    private void liveKitLeaveChannel() {
        Logger.info("ChannelProcessor-basemedia", "liveKitLeaveChannel called");
        Logger.info("ChannelProcessor-basemedia", "#频道状态#流媒体退频道");
        ChannelManager.getInstance().leave();
        // ChannelManager leaves first, then RealLiveKitLeaveEvent tells listeners the media side
        // is gone. This is used when a sub-channel switch succeeds.
        EventBus.getInstance().post(new RealLiveKitLeaveEvent());
    }

    /**
     * Rebuilds micMultiList from the multi-mic snapshot of the event's top sid. When the snapshot
     * is non-empty, the queue head is added as well; for example micList [5, 7] and snapshot [8,
     * 9] give keys 5, 8 and 9, each mapped to itself.
     */
    private void micMultiUserList(String logMethod, AlvoRioEvent event, boolean clearMicList) {
        List<Long> uids = MultiAlvoRio.create(2, event.getTopSid()).getUids();
        Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=> " + logMethod + " [SessMutiAlvoRio] maixu SessMutiAlvoRio.uids.size = " + uids.size());
        micMultiList.clear();
        if (uids.size() > 0) {
            if (micList.size() > 0) {
                long ownerUid = micList.get(0);
                micMultiList.put(ownerUid, micList.get(0));
            }
            for (Long uid : uids) {
                micMultiList.put(uid, uid);
            }
            // The login uid is looked up in the snapshot only, not in the added queue head;
            // missing from it resets both flags and closes the mic.
            if (uids.contains(LoginHelper.getUid())) {           // 判断自己的uid在麦序上没有
                isMulMic = true;
            } else {
                isMulMic = false;
                isMulMicaccept = false;
                adminCloseMic();
            }
            EventBus.getInstance().post(new ChannelFlagState(getCurrentChannelInfo(), LoginHelper.getUid(), isMulMic));
        } else {
            // With an empty snapshot, the flags are reset only when clearMicList is true. The map
            // is still cleared and posted either way.
            if (clearMicList) {
                isMulMic = false;
                isMulMicaccept = false;
                adminCloseMic();
                EventBus.getInstance().post(new ChannelFlagState(getCurrentChannelInfo(), LoginHelper.getUid(), isMulMic));
            }
        }

        Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + logMethod + " [syriRelStateisMutiList] micMutiList.size = " + micMultiList.size());
        EventBus.getInstance().post(new ChannelLongMap(getCurrentChannelInfo(), micMultiList));

    }

    /**
     * Mixed streaming applies when the channel supports it and the external switch is on, or
     * whenever ThunderInitStatusManager reports not initialised. An unsupported channel therefore
     * still uses the mix path before that initialisation.
     */
    private boolean needMix(long topSid, long subSid) {
        return (AthRoomConfig.getInstance().isMixSupported(topSid, subSid)//判断该频道支持混流
                && AthRoomConfig.getInstance().isEnabled()) //判断外部开关已经打开
                || !ThunderInitStatusManager.Holder.getInstance().isInitialized();
    }

    /**
     * On a successful switch the media side of the old sub-channel is left first. The new identity
     * goes to the store, the joining sids follow the current info, and the mic state is reset
     * before the shared success path runs with the change flag set.
     */
    private void onChangeSubChannelSuccess(ChangeSubChannelEventArgs args) {
        Logger.info("ChannelProcessor-basemedia", "onChangeSubChannelSuccess ");

        liveKitLeaveChannel();
        ChannelStoreRegistry.store.dispatch(new ChannelIdentityChanged(new ChannelIdentity(getCurrentChannelInfo().topASid, getCurrentChannelInfo().topSid, getCurrentChannelInfo().subSid)));
        joiningTopSid = getCurrentChannelInfo().topSid;
        joiningSubSid = getCurrentChannelInfo().subSid;
        micList.clear();
        micMultiList.clear();
        micUidTime.clear();
        isMulMic = false;
        isMulMicaccept = false;
        onJoinChannelSuccess(true);
    }

    private void onJoinChannelRes(JoinResEventArgs result) {
        Logger.info("ChannelProcessor-basemedia", "onJoinChannelResponse success = " + result.isSuccess());

        // The join outcome is recorded only when the network is up, the same guard used elsewhere
        // for the chn_join timer.
        if (NetUtil.isNetworkAvailable(AppContextHolder.getInstance().getAppContext())) {
            PerfStatistics.getInstance().recordEvent(50036,
                    "chn_join",
                    result.isSuccess() ? "0" : "-1");
        }

        // Success needs both the success flag and code 200; a successful result with any other
        // code is treated as a failure.
        if (!result.isSuccess() || result.getCode() != 200) {
            Logger.infoFormat("ChannelProcessor-basemedia", "#频道状态#进频道失败(%d,%d),code=%d,bizCode=%d,msg=%s",
                    result.getTopSid(), result.getSubSid(), result.getCode(), result.bizCode, result.getMsg());
            if (result.getContext().equals("app_join_pwd"))
                ToastUtil.show("密码错误，请重新输入");
            // In_Channel is forced so leaveChannel runs the full teardown of the half-joined
            // channel instead of returning early on No_Channel.
            updateChannelState(ChannelState.In_Channel);
            leaveChannel();
            reportLeaveChannelCompletionRate(result.getTopSid(), result.getSubSid());
            // The failure event uses the joined top sid and the sub sid, and carries the server
            // code and message.
            EventBus.getInstance().post(new ChannelOperationResult(createChannelInfo(result.getJoinedTopSid(), result.getSubSid()), new CoreError(CoreError.Domain.Channel, result.getCode(), result.getMsg())));
        } else {
            Logger.infoFormat("ChannelProcessor-basemedia", "#频道状态#进频道成功(%d,%d)", result.getTopSid(), result.getSubSid());
            onJoinTopChannelSuccess(result);
        }

        // Reported for both outcomes, with the numeric code as text.
        joinAlbeTroForSatellite(result.getJoinedTopSid(), result.getSubSid(), String.valueOf(result.getCode()));
    }

    /**
     * Shared success path for a fresh join (false) and a sub-channel switch (true). It starts the
     * media join, sets In_Channel and subscribes services; it also resets online counts and mic
     * state and requests channel info, the bulletin, online counts and the admin list.
     */
    private void onJoinChannelSuccess(boolean bChangeChannel) {
        Logger.debug("ChannelProcessor-basemedia", !bChangeChannel ? "#频道状态#进频道成功" : "#频道状态#切子频道，进频道成功");
        ChannelInfo channelInfo = getCurrentChannelInfo();

        // The media join includes audio only when AudioManager reports audio is not muted;
        // liveKitJoinChannel can still force it off.
        liveKitJoinChannel(new LiveKitJoinParam(channelInfo.topSid, channelInfo.subSid, !AudioManager.getInstance().isAudioMute()));

        updateChannelState(ChannelState.In_Channel);
        // The state must already be In_Channel when requestChannelInfo and
        // requestOfficialChannelBulletin run below, because both do nothing in any other state.
        SessionHolder.SessionProvider.getInstance().subscribeService(svcTypes, true);
        PublicChatFilterStatistics.getInstance().reset();

        Logger.info("ChannelProcessor-basemedia", "onJoinChannelSuccess currentChannelInfo topASid = " + channelInfo.topASid + " topSid = " + channelInfo.topSid + " subSid = " + channelInfo.subSid);

        if (channelInfo.topSid == 10L) {
            AudioConfig audioConfig = ServiceLocator.getService(AudioConfig.class);
            audioConfig.checkAudioBgEnable(false);
        }
        // Counts from a previous channel are cleared before this channel's online-count request
        // and stat subscription go out.
        onTotalLineCount = 0;
        TreeMap<Long, Integer> subOnlineCountMap = this.subOnlineCountMap;
        if (subOnlineCountMap != null) {
            subOnlineCountMap.clear();
        }


        isFirstOnlineStat = false;
        // Mic state starts closed on each join or switch; the bulletin timestamp is cleared with
        // it.
        closeMic();             //初始化上麦参数
        timestamp = null;

        requestChannelInfo();
        requestOfficialChannelBulletin();
        SessionHolder.SessionProvider.getInstance().requestOnlineCount(channelInfo.topSid);
        SessionHolder.SessionProvider.getInstance().subscribeOnlineStatChangeEvent(channelInfo.topSid, true);
        SessionHolder.SessionProvider.getInstance().reqSubChannelAdminList(channelInfo.topSid, channelInfo.subSid);

        if (LoginHelper.isChatCtrlRequired()) {
            sessUserChatCtrlReq();
        }
        //大数据统计：进入一个子频道时上报统计数据
        ServiceLocator.getService(StatisticsReporter.class)
                .sendSjyychannelinStatistic(LoginHelper.getUid(), channelInfo.topSid, channelInfo.subSid);

        if (NetUtil.isNetworkAvailable(AppContextHolder.getInstance().getAppContext())) {
            PerfStatistics.getInstance().recordStep(50036,
                    "chn_info");
        }

        //uid/topSid/subsid
        sendMPJoinAlbeTro(LoginHelper.getUid(), channelInfo.topSid, channelInfo.subSid);

        JoinChannelEvent joinChannelEvent = new JoinChannelEvent(channelInfo, bChangeChannel);
        BaseMediaRxBusApi.INSTANCE.postNeedLivePluginState(new ModelHolder(joinChannelEvent), joinChannelEvent);


        IFakeService fakeService = ServiceLocator.getService(IFakeService.class);
        fakeService.onJoinChannelSuccess(channelInfo.topSid, channelInfo.subSid, mTemplateId);

        // Completion-rate and memory samples are closed only for a fresh join, not for a
        // sub-channel switch.
        if (!bChangeChannel) {
            reportJoinChannelSuccessCompletionRate(channelInfo);
            StatisticMonitorService.INSTANCE.get(RoomMemoryStateSampling.class).onEventAfter();
        }
    }

    private void onJoinTopChannelSuccess(JoinResEventArgs info) {
        // A join result that arrives after the user already left is ignored, so it cannot bring
        // the channel back.
        if (getChannelState() == ChannelState.No_Channel) {
            Logger.warn("ChannelProcessor-basemedia", "onJoinTopChannelSuccess: ignore, already leave channel");
            return;
        }

        // The store gets the identity from the join result, including the joined top sid, before
        // the shared success path reads the current info.
        ChannelStoreRegistry.store.dispatch(new ChannelIdentityChanged(new ChannelIdentity(info.getTopASid(), info.getJoinedTopSid(), info.getSubSid())));

        Logger.infoFormat("ChannelProcessor-basemedia", "onJoinTopChannelSuccess topASid = %d, topSid = %d, subSid = %d", info.getTopASid(), info.getJoinedTopSid(), info.getSubSid());

        /* 进频道成功 */
        onJoinChannelSuccess(false /*bChangeChannel*/);
    }

    private boolean preCheckNeedMicStatusChanged() {
        // Without the plugin there is no controller to ask, so every mic event is handled.
        if (!isPluginCLoaded()) return true;

        MelveTecChannelController channelController = ServiceLocator.getService(MelveTecChannelController.class);
        return channelController.preCheckNeedMicStatusChanged();
    }

    private void putExtendInfoToProp(SparseArray<byte[]> prop, HashMap<String, String> extendInfo) {
        // Only "channel_biz" is copied, under the JOIN_REQ_SOURCE key of the join request. A null
        // map or an empty value leaves the props unchanged.
        if (extendInfo == null) return;
        String v;
        v = extendInfo.get("channel_biz");
        if (!StringUtils.isEmpty(v)) {
            prop.put(SessRequest.SessJoinReq.Companion.getJOIN_REQ_SOURCE(), v.getBytes());
        }
    }

    private void realLiveKitJoinChannel(LiveKitJoinParam param) {
        Logger.info("ChannelProcessor-basemedia", "realLiveKitJoinChannel called with: param = [" + param + "]");
        // RealLiveKitJoinEvent is posted first. The room mode and audio subscription are then set
        // from mTemplateId, so the template must be stored before this runs.
        EventBus.getInstance().post(new RealLiveKitJoinEvent(param.topSid, param.subSid));
        handleGarneDexDelayConfig(mTemplateId);
        AudioSubscribeHelper.getInstance().handleAudioSubscribe(mTemplateId);
        ChannelJoinRequest joinRequest = new ChannelJoinRequest(LoginHelper.getUid(), param.topSid, param.subSid);
        // The template id is parsed as a number for the join request.
        joinRequest.setTemplateId(NumberUtil.parseLong(mTemplateId));
        // needMix picks the media path: original stream with the param's original video stream, or
        // mixed stream with its video stream. Both honour needAudio.
        if (!needMix(param.topSid, param.subSid)) {
            Logger.info("ChannelProcessor-basemedia", "realLiveKitJoinChannel called origin stream");
            ChannelManager.getInstance().joinOriginStream(joinRequest, param.originalVideoStream, param.needAudio);
        } else {
            Logger.info("ChannelProcessor-basemedia", "realLiveKitJoinChannel called mix stream");
            ChannelManager.getInstance().joinMixStream(joinRequest, param.videoStream, param.needAudio);
        }
    }

    /**
     * 注册Redux返回处理器
     */
    private void registerProcessor() {

        // Handles ListFlagResult. A true flag subscribes the given sub-channel ids to
        // multi-channel messages; a false flag unsubscribes either the given ids or, with no ids,
        // every tracked one. leaveChannel dispatches ListFlagResult(false, null) to drop all of
        // them.
        ChannelStoreRegistry.store.register(new StoreProcessor<ListFlagResult>() {
            @Override
            public Class<ListFlagResult> getActionClass() {
                return ListFlagResult.class;
            }

            @Override
            public Void process(ListFlagResult action) {
                List<Long> uidList = action.getIds();
                int[] svcTypes = new int[]{31};
                if (action.isFlag()) {
                    //进入聊天室
                    if (!StringUtils.isEmpty(uidList)) {
                        // The action's list instance itself is stored, so later removals below
                        // change that same list.
                        mSubscrbedSsidList = uidList;
                        Logger.info("ChannelProcessor-basemedia", "openMultiChannelMessage mSubscrbedSsidList : " + mSubscrbedSsidList);
                        SdkServices.Provider.getInstance().subscribeMultiChannelMessage(svcTypes, uidList);
                    } else {
                        Logger.warn("ChannelProcessor-basemedia", "openMultiChannelMessage uidList is empty");
                    }
                } else {
                    //离开聊天室
                    if (!StringUtils.isEmpty(mSubscrbedSsidList)) {
                        // With no ids given, every tracked id is unsubscribed and the list is
                        // emptied.
                        if (StringUtils.isEmpty(uidList)) {
                            Logger.info("ChannelProcessor-basemedia", "all closeMultiChannelMessage mSubscrbedSsidList : " + mSubscrbedSsidList);
                            SdkServices.Provider.getInstance().unSubscribeMultiChannelMessageInChannel(svcTypes, mSubscrbedSsidList);
                            mSubscrbedSsidList.clear();
                        } else {
                            List<Long> unSubscrbedSsidList = new ArrayList<Long>();
                            for (Long uid : uidList) {
                                if (mSubscrbedSsidList.contains(uid)) {
                                    // uid is a Long, so List.remove(Object) removes that value
                                    // rather than an index. Only ids that were tracked go into the
                                    // unsubscribe call.
                                    mSubscrbedSsidList.remove(uid);
                                    unSubscrbedSsidList.add(uid);
                                    Logger.infoFormat("ChannelProcessor-basemedia", "closeMultiChannelMessage %d", uid);
                                }
                            }
                            SdkServices.Provider.getInstance().unSubscribeMultiChannelMessageInChannel(svcTypes, unSubscrbedSsidList);
                        }
                    } else {
                        Logger.warn("ChannelProcessor-basemedia", "closeMultiChannelMessage uidList is empty");
                    }
                }
                return null;
            }
        });
    }

    private void releaseDisposable(Disposable disposable) {
        Logger.info("ChannelProcessor-basemedia", "releaseDisposable");
        // Already disposed or null Disposables are skipped; only the log line always runs.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Cancels all five timers: the top-mic clock, the join-top-mic countdown, the online-count
     * notifier, the channel-info retry and the chat-control retry. The two countdowns also reset
     * their remaining values to 0.
     */
    private void removeHandlerRunnable() {
        stopInTopMicIntervalClockTask();
        stopJoinTopMicTask();
        stopUpdateCurrentChannelOnlineCount();
        stopRequestChannelInfo();
        stopRequestChannelsessUserChatCtrlReqRunnable();
    }

    private void reportJoinChannelCompletionRate(long topSid, long subSid, String templateId) {
        Logger.debug("ChannelProcessor-basemedia", "reportJoinChannelCompletionRate isMediaPluginActive=" + PluginHelper.getInstance().isMediaPluginActive());
        StatisticMonitorService.INSTANCE.get(ChannelLifecycleSampling.class).onEventBegin(false, topSid, subSid);
        StatisticMonitorService.INSTANCE.get(RoomMemoryStateSampling.class).onEventBegin();
        // Method tracing starts only when the "needChannelStrace" preference is true; nothing here
        // stops it.
        if (PrefHelper.getDefault().getBoolean("needChannelStrace", false)) {
            Debug.startMethodTracing();
        }
    }

    private void reportJoinChannelSuccessCompletionRate(ChannelInfo channelInfo) {
        StatisticMonitorService.INSTANCE.get(ChannelLifecycleSampling.class).onJoinSuccess(channelInfo.topSid, channelInfo.subSid);
    }

    private void reportLeaveChannelCompletionRate(long topSid, long subSid) {
        Logger.debugFormat("ChannelProcessor-basemedia", "reportLeaveChannelCompletionRate topSid=%s, subSid=%s", topSid, subSid);
        StatisticMonitorService.INSTANCE.get(ChannelLifecycleSampling.class).onEventEnd(1, topSid, subSid);
        StatisticMonitorService.INSTANCE.get(RoomMemoryStateSampling.class).onEventEnd();
    }

    /**
     * 发送统计包
     */
    private void sendMPJoinAlbeTro(final long yyUid, final long topSid, final long subSid) {
        // The first Runnable fills the pack and the second sends its bytes, so the pack must be
        // complete before the send runs. The receiver reads the fields in the push order: report
        // type, device id, uid, network name, time, top sid, sub sid.
        final com.yy.mobile.yyprotocol.core.Pack joinAlbeTro = new com.yy.mobile.yyprotocol.core.Pack();
        final Context context = AppContextHolder.get().getContext();
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Uint32 reportType = new Uint32(1);
                String deviceToken = StringCodec.getDeviceId(context);
                Uint64 uid = new Uint64(yyUid);
                String netWorkName = NetUtil.getNetworkName();
                Uint64 reportTime = new Uint64(System.currentTimeMillis());
                Uint64 tsid = new Uint64(topSid);
                Uint64 subsid = new Uint64(subSid);
                joinAlbeTro.pushUint32(reportType);
                joinAlbeTro.pushString(deviceToken);
                joinAlbeTro.pushUint64(uid);//uid
                joinAlbeTro.pushString(netWorkName);//网络类型
                joinAlbeTro.pushUint64(reportTime);//上报时间
                joinAlbeTro.pushUint64(tsid);//频道topsid
                joinAlbeTro.pushUint64(subsid);//频道subsid
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (Logger.isLoggable()) {
                    Logger.debug("ChannelProcessor-basemedia", "sendMPJoinAlbeTro yyuid = " + yyUid);
                }
                LoginHolder.LoginProvider.get().transmitDataViaSignalTunel("udbsafe.report", 256266, joinAlbeTro.toBytes());
            }
        });
    }

    private void requestChannelInfo() {
        // The captured ChannelInfo object is re-read on every tick, so a channel type set on it by
        // the info fetch stops the retries.
        final ChannelInfo currentChannelInfo = getCurrentChannelInfo();
        Logger.info("ChannelProcessor-basemedia", "requestChannelInfo currentChannelInfo.channelState = " + getChannelState());
        // Outside In_Channel no request or retry is made.
        if (getChannelState() == ChannelState.In_Channel) {
            SessionHolder.SessionProvider.get().requestSubChannelInfo(currentChannelInfo.topSid, currentChannelInfo.subSid);
            // After the first request, up to three more follow at 6, 12 and 18 seconds while the
            // type is still NULL_TYPE. The first tick that finds a known type disposes the timer.
            mRequestChannelInfoDisposable =
                    Flowable.interval(6000, TimeUnit.MILLISECONDS)
                            .take(3)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) {
                                            Logger.info("ChannelProcessor-basemedia", "requestChannelInfo timeout currentChannelInfo.channelType = " + currentChannelInfo.channelType);
                                            if (currentChannelInfo.channelType == ChannelInfo.ChannelType.NULL_TYPE) {
                                                Logger.info("ChannelProcessor-basemedia", "start mRequestChannelInfoDisposable requestChannelInfo");
                                                SessionHolder.SessionProvider.get().requestSubChannelInfo(currentChannelInfo.topSid, currentChannelInfo.subSid);
                                            } else {
                                                stopRequestChannelInfo();
                                            }
                                        }
                                    },
                                    RxUtils.errorConsumer("ChannelProcessor-basemedia")
                            );
        }
    }

    /**
     * Requests the user data for the uid list. Lists longer than 60 uids are split
     * into batches of 60, one batch every 200 ms.
     */
    private void requestChannelListDivided(final long[] uidList) {
        // Up to 60 uids go in one request. For 130 uids, ticks every 200 ms send 0–60, 60–120 and
        // then 120–130; on that last tick endIndex 180 passes the length, so the timer is
        // released.
        if (uidList.length <= 60) {
            Logger.info("ChannelProcessor-basemedia", "requestChannelListDivided request size < 60, so request now");
            SessionHolder.SessionProvider.get().queryUserStruct(getCurrentChannelInfo().topSid, com.yy.mobile.util.ArrayUtil.subArray(uidList, 0, uidList.length));
        } else {
            releaseDisposable(delayRequestDisposable);
            delayRequestDisposable = Flowable.interval(0, 200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<Long>() {
                                @Override
                                public void accept(Long index) {
                                    // Tick n covers uids from n*60 up to, but not including,
                                    // (n+1)*60.
                                    int beginIndex = index.intValue() * 60;
                                    int endIndex = ((index.intValue() + 1) * 60);
                                    Logger.infoFormat("ChannelProcessor-basemedia", "requestChannelListDivided send request beginIndex = %d, endIndex = %d, index = %d", beginIndex, endIndex, index);
                                    if (endIndex >= uidList.length) {
                                        releaseDisposable(delayRequestDisposable);
                                        SessionHolder.SessionProvider.get().queryUserStruct(getCurrentChannelInfo().topSid, com.yy.mobile.util.ArrayUtil.subArray(uidList, beginIndex, uidList.length));
                                    } else {
                                        SessionHolder.SessionProvider.get().queryUserStruct(getCurrentChannelInfo().topSid, com.yy.mobile.util.ArrayUtil.subArray(uidList, beginIndex, endIndex));
                                    }
                                }
                            },
                            RxUtils.errorConsumer("ChannelProcessor-basemedia")
                    );
        }
    }

    @SuppressLint("CheckResult")
    private void requestMicList(final long tickTopSid) {
        // Sends one request now and two unconditional retries at 1.5 s and 3 s. Only runs while
        // In_Channel.
        if (getChannelState() == ChannelState.In_Channel) {
            SessionHolder.SessionProvider.get().requestMicList(tickTopSid);
            RxUtils.disposeSafely(requestMicListDisposable);
            requestMicListDisposable =
                    Flowable.interval(1500, TimeUnit.MILLISECONDS)
                            .take(2)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) {
                                            Logger.info("ChannelProcessor-basemedia", "requestMicList retry requestMicList, aLong = " + aLong);
                                            SessionHolder.SessionProvider.get().requestMicList(tickTopSid);
                                        }
                                    },
                                    RxUtils.errorConsumer("ChannelProcessor-basemedia")
                            );
        }
    }

    /**
     * 请求频道公告
     */
    private void requestOfficialChannelBulletin() {
        final ChannelInfo currentChannelInfo = getCurrentChannelInfo();
        // Only runs while In_Channel; the reply arrives as an UpdateBulletinResEventArgs or
        // BulletinChangeNotifyEventArgs and updates timestamp.
        if (getChannelState() == ChannelState.In_Channel) {
            SessionHolder.SessionProvider.get().reqBulletin(currentChannelInfo.topSid, currentChannelInfo.subSid);
            Logger.info("ChannelProcessor-basemedia", "requestOfficialChannelBulletin topSid = " + currentChannelInfo.topSid + " subSid = " + currentChannelInfo.subSid);
        }
    }

    private void sessUserChatCtrlReq() {
        // Needs a logged-in user and a non-zero top sid. It queries the user's forbidden state,
        // then checks the power info's top sid at 6 and 12 seconds.
        final ChannelInfo currentChannelInfo = getCurrentChannelInfo();
        if (LoginHelper.isLogined()) {
            if (currentChannelInfo.topSid == 0) {
                return;
            }
            stopRequestChannelsessUserChatCtrlReqRunnable();
            Logger.info("ChannelProcessor-basemedia", "sessUserChatCtrlReq  uid = " + LoginHelper.getUid() + " currentChannelInfo.topSid = " + currentChannelInfo.topSid + ", currentChannelInfo.subSid = " + currentChannelInfo.subSid);
            reqeustUserChatCtrl(LoginHelper.getUid());
            mUserChatCtrlReqDisposable = Flowable.interval(6000, TimeUnit.MILLISECONDS)
                    .take(2)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) {
                                    long topSid = ChannelLoginPowerApi.Factory.get().getCurrentChannelLoginUserPowerInfo().topSid;
                                    Logger.info("ChannelProcessor-basemedia", "sessUserChatCtrlReq timeout topSid = " + topSid);
                                    // A zero top sid means no reply has filled the power info yet.
                                    // The call restarts the whole cycle, disposing this timer, so
                                    // retries continue every 6 seconds until the top sid becomes
                                    // non-zero or the conditions above fail.
                                    if (topSid == 0) {
                                        Logger.info("ChannelProcessor-basemedia", "start mUserChatCtrlReqDisposable sessUserChatCtrlReq");
                                        sessUserChatCtrlReq();
                                    } else {
                                        stopRequestChannelsessUserChatCtrlReqRunnable();
                                    }
                                }
                            },
                            RxUtils.errorConsumer("ChannelProcessor-basemedia")
                    );
        }
    }

    @Override
    public void cancelInviteModChorusMic(long uid, long fromSid, long fromSubSid) {
        // Sends the invite request with the false flag; micInviteModChorusMic sends the same
        // request type with true.
        SessionHolder.SessionProvider.get().reqMicInvited(fromSid, fromSubSid, uid, false);
    }

    /**
     * Runs a mic countdown in seconds from a total in milliseconds. The remaining time is
     * recomputed from elapsedRealtime on each tick rather than decremented, so delayed or skipped
     * ticks do not drift. For example, a total of 30000 with 12.5 s elapsed gives 30 - 12 = 18.
     * The first tick runs at once, so micList must already be set.
     */
    private void startInTopMicIntervalClockTask(long interval) {
        final ChannelInfo channelInfo = getCurrentChannelInfo();
        disposeInTopMicIntervalClockTask();
        currinTopMicIntervalTotalTimeStartTime = SystemClock.elapsedRealtime();
        this.inTopMicInterval = interval;
        this.inTopMicIntervalTotalTime = interval;
        // A zero or negative interval starts no timer, and the remaining value stays at what was
        // passed in.
        if (inTopMicInterval > 0) {
            startInTopMicIntervalClockDisposable = Flowable.interval(0, 1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<Long>() {
                                @Override
                                public void accept(Long interval) {
                                    // The check uses the value from the previous tick. For a 30000
                                    // ms total, the tick at 30 s computes 0 and still posts it;
                                    // the next tick sees 0, takes the stop branch and disposes the
                                    // timer.
                                    if (inTopMicInterval > 0 && micList.size() > 0) {
                                        long elapsedMillis = SystemClock.elapsedRealtime() - currinTopMicIntervalTotalTimeStartTime;
                                        long topMicElapsedInterval = elapsedMillis / 1000;
                                        inTopMicInterval = inTopMicIntervalTotalTime / 1000 - topMicElapsedInterval;
                                        EventBus.getDefault().post(new ChannelSerial(channelInfo, inTopMicInterval));
                                        // Without the admin mute the method returns and the clock
                                        // keeps ticking; with the mute on, the tick falls through
                                        // and disposes the timer after one post.
                                        if (!channelInfo.isControlMic) {
                                            return;
                                        }
                                    } else {
                                        // An ended countdown or an empty queue zeroes the
                                        // remaining time, closes the mic and posts both the serial
                                        // and sequence events with 0.
                                        Logger.info("ChannelProcessor-basemedia", "inTopMicIntervalClockTask is stop inTopMicInterval = " + inTopMicInterval);
                                        inTopMicInterval = 0;
                                        adminCloseMic();
                                        EventBus.getDefault().post(new ChannelSerial(channelInfo, inTopMicInterval));
                                        EventBus.getDefault().post(new ChannelSequence(channelInfo, inTopMicInterval));
                                    }
                                    disposeInTopMicIntervalClockTask();
                                }
                            },
                            RxUtils.errorConsumer("ChannelProcessor-basemedia")
                    );
        }
        Logger.info("ChannelProcessor-basemedia", "startInTopMicIntervalClockTask--inTopMicInterval=" + inTopMicInterval + " inTopMicIntervalTotalTime = " + inTopMicIntervalTotalTime);
    }

    private void stopUpdateCurrentChannelOnlineCount() {
        if (mUpdateCurrentChannelOnlineCountDisposable != null && !mUpdateCurrentChannelOnlineCountDisposable.isDisposed()) {
            Logger.info("ChannelProcessor-basemedia", "stopUpdateCurrentChannelOnlineCount");
            mUpdateCurrentChannelOnlineCountDisposable.dispose();
        }
    }

    private void updateCurrentChannelOnlineCount() {
        // The first tick fires after 50 ms and then every 3000 ms. SortedCountMap is posted only
        // when the stat handler has marked new data since the last post.
        stopUpdateCurrentChannelOnlineCount();
        Logger.info("ChannelProcessor-basemedia", "updateCurrentChannelOnlineCount currentChannelInfo.channelState = " + getChannelState());
        mUpdateCurrentChannelOnlineCountDisposable =
                Flowable.interval(50, 3000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) {
                                        // Once the state leaves In_Channel the notifier stops
                                        // itself and clears isFirstOnlineStat, so the next
                                        // channel's first stat starts it again.
                                        if (getChannelState() == ChannelState.In_Channel) {
                                            //仍在频道里则进行回调ui
                                            if (onlineCountDataChange) {
                                                onlineCountDataChange = false;
                                                Logger.info("ChannelProcessor-basemedia", "onlineCountDataChange notify");
                                                EventBus.getDefault().post(new SortedCountMap(onTotalLineCount, subOnlineCountMap));
                                            }
                                        } else {
                                            //不在频道里则退出
                                            stopUpdateCurrentChannelOnlineCount();
                                            isFirstOnlineStat = false;
                                        }
                                    }
                                },
                                RxUtils.errorConsumer("ChannelProcessor-basemedia")
                        );
    }

    private void startJoinTopMicTask() {
        final ChannelInfo channelInfo = getCurrentChannelInfo();
        stopJoinTopMicTask();
        // Starts at 10 with the first tick at once. Ticks 0 to 9 count down to 0, and the tick at
        // 10 s posts ChannelIndexInfo with 0 and stops; an empty queue at any tick posts the
        // current value and stops early.
        joinTopMicInterval = 10;
        joinTopMicTaskDisposable = Flowable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Long>() {
                            @Override
                            public void accept(Long interval) {
                                if (joinTopMicInterval > 0 && micList.size() > 0) {
                                    joinTopMicInterval--;
                                } else {
                                    Logger.info("ChannelProcessor-basemedia", "joinTopMicTask is topMicInterval is 0");
                                    EventBus.getDefault().post(new ChannelIndexInfo(channelInfo, joinTopMicInterval));
                                    stopJoinTopMicTask();
                                }
                            }
                        },
                        RxUtils.errorConsumer("ChannelProcessor-basemedia")
                );
    }

    private void stopJoinTopMicTask() {
        // The value is zeroed before disposing, so getTopMicIntervaladdMic reports 0 at once.
        joinTopMicInterval = 0;
        RxUtils.disposeSafely(joinTopMicTaskDisposable);
    }

    private void stopInTopMicIntervalClockTask() {
        // The remaining seconds are zeroed before disposing, so getTopMicIntervall reports 0 at
        // once.
        inTopMicInterval = 0;
        disposeInTopMicIntervalClockTask();
    }

    private void stopRequestChannelInfo() {
        if (mRequestChannelInfoDisposable != null && !mRequestChannelInfoDisposable.isDisposed()) {
            Logger.info("ChannelProcessor-basemedia", "stopRequestChannelInfo mRequestChannelInfoDisposable");
            mRequestChannelInfoDisposable.dispose();
        }
    }

    private void stopRequestChannelsessUserChatCtrlReqRunnable() {
        if (mUserChatCtrlReqDisposable != null && !mUserChatCtrlReqDisposable.isDisposed()) {
            Logger.info("ChannelProcessor-basemedia", "stopRequestChannelsessUserChatCtrlReqRunnable mUserChatCtrlReqDisposable");
            mUserChatCtrlReqDisposable.dispose();
        }
    }

    /**
     * Passes mTemplateId to the role changer and the mic state helper and posts
     * TemplateIdUpdateEvent. Callers assign mTemplateId before calling this, because nothing here
     * reads a template from elsewhere.
     */
    private void updateTemplateId() {
        Logger.infoFormat("ChannelProcessor-basemedia", "updateTemplateId:%s", mTemplateId);
        mRoleChanger.updateTemplateId(mTemplateId);
        mSyriRelStateHelper.updateTemplateId(mTemplateId);
        MelveTecCore melveTec = ServiceLocator2.ServiceLocator.get(MelveTecCore.class);
        EventBus.getDefault().post(new TemplateIdUpdateEvent(mTemplateId));
        // AthRoomConfig only takes the new template id when MelveTecCore is unavailable or the
        // logged-in user is not doing a mobile live. The event is posted in every case.
        if (melveTec == null || !melveTec.isLoginUserMelveTec()) {
            AthRoomConfig.getInstance().setTemplateId(mTemplateId);
        }
    }

    @Override
    public AdminInfo getChannelAdminRoles(long uid) {
        // Role and admin lookups are delegated to ChannelRoleApi; this class keeps no admin state.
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

    /**
     * Returns the signal API's live ChannelInfo. Several handlers write flags and counts onto it,
     * so its changes are shared. Without the API a new empty object is returned on each call.
     */
    @Override
    public ChannelInfo getCurrentChannelInfo() {
        if (mSignalChannelApi != null) {
            return mSignalChannelApi.getCurrentChannel();
        } else {
            Logger.info("ChannelProcessor-basemedia", "getCurrentChannelInfo called， create new ChannelInfo");
            return new ChannelInfo();
        }
    }

    /**
     * Returns the signal API's live power info. The forbid handler writes disableVoice and
     * disableText onto it; without the API each call returns a new, unshared object.
     */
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
        // Null when there is no signal API.
        if (mSignalChannelApi != null) {
            return mSignalChannelApi.getLastChannelInfo();
        }
        return null;
    }

    @Override
    public List<ChannelInfo> getChannelInfoList() {
        // The live list rebuilt by onSubChannelInfoChange; callers see later changes and clears.
        return channelInfoList;
    }

    /**
     * 获取当前实时在线人数
     */
    @Override
    public int getChannelTotalOnlineCount() {
        // Total online count from the last successful stat, 0 after join success or leave.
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
        // Whole seconds left on the top-mic clock, 0 when it is stopped.
        return inTopMicInterval;
    }

    @Override
    public boolean getChangSubChanneling() {
        return changSubChanneling;
    }

    @Override
    public String getOfficialChannelNotice() {
        // Returns the stored bulletin timestamp string, or null before any bulletin reply and
        // after a join or leave.
        return timestamp;
    }

    @Override
    public ArrayList<Long> getForbiddenTextUserIdList() {
        // Created on demand so callers always get a list. The same instance is returned and
        // changed by the forbid handlers.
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
        // 0 when the sub-channel has no entry or its count is null.
        int online = 0;
        if (isContainerInMap(ssid)) {
            Integer ac = subOnlineCountMap.get(ssid);
            online = ac == null ? 0 : ac;
        }
        return online;
    }

    @Override
    public List<Long> getCurrentMicQueue() {
        // The live queue; its first entry is the current top speaker.
        return micList;
    }

    @Override
    public long getCurrentTopMicId() {
        // The queue head wins. With an empty queue, the audience media core's video stream uid is
        // used when it has streams; otherwise 0.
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
        if (micMultiList == null) {
            micMultiList = new LongSparseArray<>();
        }
        return micMultiList;
    }

    @Override
    public int getTopMicIntervaladdMic() {
        // Seconds left in the join-top-mic countdown, 0 when stopped.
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
        // Null for a null uid; otherwise whatever the cache holds, which may also be null.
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
        // True when the entertainment live plugin core exists. adminCloseMic and
        // preCheckNeedMicStatusChanged depend on it.
        return (EntLivePluginUtils.getEntLivePluginCore() != null);
    }

    @Override
    public boolean isUserInMicOrder(long uid) {
        // 0 is never in the queue, as is any uid while the queue is empty.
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
        // A non-positive owner value is reported as 0.
        return getCurrentChannelInfo().sitOwner > 0 ? getCurrentChannelInfo().sitOwner : 0;
    }

    @Override
    public void getSubChannelDisableInfo(long topSid, long subSid) {
        SessionHolder.SessionProvider.get().reqSubChannelForbiddenList(topSid, subSid);

    }

    // 禁止发言

    @Override
    public void forbidSubChannelText(long topSid, long subSid, int forbidText) {
        // Sends the sub-channel text ban setting as given; the result is not tracked here.
        Logger.info("ChannelProcessor-basemedia", "forbidSubChannelText topSid = " + topSid + " subSid = " + subSid + " banType = " + forbidText);
        SessionHolder.SessionProvider.get().reqForbitText(topSid, subSid, forbidText);

    }

    // 禁止发言

    @Override
    public void forbidUserComment(long topSid, long subSid, boolean isTextForbit, long uid, byte[] reason) {

        // The reason bytes are decoded with the platform default charset only for the log line;
        // the raw bytes are sent.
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
        // Falls back to "general" when no config value is cached.
        if (ConfigValueHolder.getCachedValue() != null) {
            return ConfigValueHolder.getCachedValue();
        }
        Logger.info("ChannelProcessor-basemedia", "getBusinessId getTemplateConfig is null");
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
        // Without a signal API a new empty cache is returned on each call.
        if (mSignalChannelApi != null) {
            return mSignalChannelApi.getCurrentChannelUserListInfo();
        } else {
            return new ChannelUserCacheMap<>();
        }
    }

    @Override
    public void leaveChannel() {
        // Leaving with no extend map means "leave_by_login" is not set.
        leaveChannel(null);
    }

    @Override
    public List<Long> getSubscribedMutiChannelSSidList() {
        // Created on demand; the ListFlagResult processor may later replace it with the list from
        // an action.
        if (mSubscrbedSsidList == null) {
            mSubscrbedSsidList = new ArrayList<>();
        }
        return mSubscrbedSsidList;
    }

    @Override
    public boolean channelJoinExist(long topSid, long subSid) {
        // The first check matches the current channel exactly.
        ChannelInfo info = getCurrentChannelInfo();
        if (info.topSid == topSid && info.subSid == subSid) {
            return true;
        }

        // While In_Channel, a request also matches the joining target, and topSid and topASid are
        // treated as the same channel. For example, current top 100 with topASid 55 and joining
        // top 55 makes a request for top 100 match when its sub equals joiningSubSid.
        if (getChannelState() == ChannelState.In_Channel) {
            if (joiningTopSid == topSid || (topSid == info.topSid && joiningTopSid == info.topASid) || (topSid == info.topASid && joiningTopSid == info.topSid)) {
                if (subSid == joiningSubSid) {
                    return true;
                }
            }
        }
        // While Entering_Channel, only the exact pending target counts; other states fall through
        // to false.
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
        // The store state is read as a ChannelStateStore; a null state is reported as No_Channel.
        ChannelStateStore channelStateStore = (ChannelStateStore) (Object) ChannelStoreRegistry.INSTANCE.getState();
        if (channelStateStore != null) {
            return channelStateStore.toChannelState();
        }
        return ChannelState.No_Channel;
    }

    @Override
    public HashMap<String, String> getExtendInfo() {
        // Both branches return the stored map itself when present, so callers can change it;
        // otherwise they return a new empty map that is not kept. The state only changes what is
        // logged.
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
        // Never returns null; a null template is reported as "".
        return mTemplateId == null ? "" : mTemplateId;
    }

    @Override
    public String getReComeType() {
        // Reads "recommed" from the stored extend info; a missing or empty value gives "0".
        String recommedToken = "0";
        if (mExtendInfo != null && mExtendInfo.containsKey("recommed")) {
            recommedToken = mExtendInfo.get("recommed");
        }
        return !TextUtils.isEmpty(recommedToken) ? recommedToken : "0";
    }

    @Override
    public String getReToken() {
        String recommedToken = "0";
        // Outside a channel this is always "0"; inside, a missing or empty token also gives "0".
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
        Logger.info("ChannelProcessor-basemedia", "[changeSubChannel] topSid: " + topSid + " subSid: " + subSid + " hasPassword = " + hasPwd + " password = " + (TextUtils.isEmpty(password) ? "" : "***"));

        Logger.infoFormat("ChannelProcessor-basemedia", "#频道状态#开始切换子频道(%d,%d)", topSid, subSid);
        ChannelInfo channelInfo = getCurrentChannelInfo();

        // A null password becomes empty. With hasPwd, an empty password is replaced by the saved
        // one and a non-empty one is saved for later; without hasPwd it is sent as given.
        if (password == null) {
            password = "";
        }
        if (StringUtils2.isEmpty(password) && hasPwd) {
            password = ChannelProcessorUtil.getSavedChannelPassword(topSid, subSid);
        } else if (!StringUtils2.isEmpty(password) && hasPwd) {
            ChannelProcessorUtil.saveChannelPassword(topSid, subSid, password);
        }
        // Only runs while In_Channel with a real top sid. Otherwise the request is only logged and
        // no failure event is posted.
        if (getChannelState() == ChannelState.In_Channel && channelInfo.topSid != 0) {
            // A delayed join still pending from the earlier join is dropped so it cannot fire
            // during the switch.
            cancelDelayJoinSignal();
            changSubChanneling = true;
            Logger.info("ChannelProcessor-basemedia", "setTemplateId templateId in joinChannel" + newTemplateId);
            Logger.infoFormat("ChannelProcessor-basemedia", "#频道模板#切换子频道更新模板：%s - %s", newTemplateId, PluginNameResolver.getPluginName(newTemplateId));
            // The new template is applied at once. The ChangeSubChannelEventArgs handler restores
            // the current channel's template if the switch fails.
            mTemplateId = newTemplateId;
            mChangeExtendInfo = extendInfo;
            updateTemplateId();
            if (mChangeExtendInfo == null) {
                mChangeExtendInfo = new HashMap<>();
            }
            // The token for the switch is TokenUtil.encode of the current extend info's token,
            // written into the pending map; mExtendInfo takes this map only after a successful
            // switch.
            mChangeExtendInfo.put("token", TokenUtil.encode(mExtendInfo.get("token")));
            Logger.info("ChannelProcessor-basemedia", "[changeSubChannel templateId = " + mTemplateId);
            EventBus.getDefault().post(new DestroyEvent(topSid, subSid, mTemplateId));
            // Join type 1000 marks a sub-channel switch for the prepare step. The result arrives
            // later as ChangeSubChannelEventArgs.
            initJoinChannelPrepare(mTemplateId, topSid, subSid, 1000);
            SessionHolder.SessionProvider.get().changeSubChannel(topSid, subSid, password);
        } else {
            Logger.info("ChannelProcessor-basemedia", "[changeSubChannel] channelState == " + getChannelState() + " topSid: " + topSid + " subSid: " + subSid + " currentChannelInfo.topSid = " + channelInfo.topSid);
        }
    }

    /**
     * Builds session join props from the arguments and joins with the current template id. A
     * non-empty password goes under key 0, the check flag as "1" under key 2, and the last sid and
     * ssid bytes under keys 3 and 4.
     */
    public void joinChannel(long sid, long subSid, boolean isCheckLastSid, byte[] lastSid, byte[] lastSsid, String password, HashMap<String, String> extendInfo) {
        SparseArray<byte[]> extendMap = new SparseArray<>();

        if (isCheckLastSid) {
            extendMap.put(0x02, "1".getBytes());
        }
        if (lastSid != null) {
            extendMap.put(0x03, lastSid);
        }
        if (lastSsid != null) {
            extendMap.put(0x04, lastSsid);
        }

        if (!StringUtils2.isEmpty(password)) {
            extendMap.put(0, password.getBytes());
        }
        joinChannel(sid, subSid, extendMap, getTemplateId(), extendInfo);

    }

    @Override
    public void joinChannel(long topSid, long subSid, String password, String templateId, HashMap<String, String> extendInfo) {
        // An empty password is replaced with the one saved for this channel; a non-empty one is
        // saved for later joins. The result is always put under key 0.
        if (StringUtils2.isEmpty(password)) {
            password = ChannelProcessorUtil.getSavedChannelPassword(topSid, subSid);
        } else {
            ChannelProcessorUtil.saveChannelPassword(topSid, subSid, password);
        }
        SparseArray<byte[]> extendMap = new SparseArray<>();
        extendMap.put(0, password.getBytes());
        joinChannel(topSid, subSid, extendMap, templateId, extendInfo);
    }

    @Override
    public void joinChannel(long topSid, long subSid, String templateId, byte[] payload, HashMap<String, String> extendInfo) {
        // Passes an empty password, so the saved password for the channel is used.
        joinChannel(topSid, subSid, templateId, "", payload, extendInfo);
    }

    @Override
    public void joinChannel(long topSid, long subSid, String template, HashMap<String, String> extendInfo) {
        // An empty password leads to the saved-password lookup in the overload it calls.
        joinChannel(topSid, subSid, "", template, extendInfo);
    }

    @Override
    public void joinChannel(long topSid, long subSid, String templateId, String password, byte[] payload, HashMap<String, String> extendInfo) {
        // Same password handling as the other overload, but the payload is passed on as stream
        // info to the overload that can start the media join at once.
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
        // The kick-multi session payload goes under key 1 and the flag "1" under key 2; no
        // password is added.
        SparseArray<byte[]> extendMap = new SparseArray<>();
        extendMap.put(1, kickMultiChannelSessionInfo.payload);
        extendMap.put(2, "1".getBytes());
        Logger.info("ChannelProcessor-basemedia", "[joinChannelByKickMulti] topSid: " + topSid + " subSid: " + subSid);
        joinChannel(topSid, subSid, extendMap, templateId, extendInfo);
    }

    @Override
    public void leaveChannel(Map<String, String> extend) {
        // The info is read before teardown, so the logs, statistics and ChannelInfoCopy describe
        // the channel being left.
        final ChannelInfo curChannelInfo = getCurrentChannelInfo();
        if (extend == null) {
            extend = new HashMap<>();
        }
        LiveStatisticsCallback liveStatisticsCallback = (LiveStatisticsCallback) ComponentProvider.getComponent(LiveStatisticsCallback.class);
        if (liveStatisticsCallback != null) {
            liveStatisticsCallback.onLeaveChannel();
        }
        // The flag is set only when "leave_by_login" is exactly "true"; LiveKitChannelLoginManager
        // and LeaveChannelEvent both receive it.
        boolean leaveByLogin = StringUtils.equals(extend.get("leave_by_login"), "true");

        Logger.info("ChannelProcessor-basemedia", "leaveChannel topSid:" + curChannelInfo.topSid + " subSid: " + curChannelInfo.subSid + " channelState: " + getChannelState() +
                " joiningTopSid: " + joiningTopSid + " joiningSubSid: " + joiningSubSid
                + "templateId:" + curChannelInfo.templateid + " extend: " + extend);
        Logger.debug("ChannelProcessor-basemedia", "#频道状态#离开频道(%d,%d)", curChannelInfo.topSid, curChannelInfo.subSid);
        // The delayed join is cancelled and anchor functions cleared even when there is no
        // channel, before the early return below.
        cancelDelayJoinSignal();

        MelveTecAnchorFunctionManager.getInstance().clearFunctions();

        // With no channel nothing else is torn down; only the switching flag is cleared.
        if (getChannelState() == ChannelState.No_Channel) {
            changSubChanneling = false;
            Logger.info("ChannelProcessor-basemedia", "[leaveChannel] error: No Channel!");
            return;
        } else {
            StatisticHelper.ChannelStatistic.report(curChannelInfo.topSid,curChannelInfo.subSid);
        }

        this.updateUseNonMixVideo(false);
        // The leave listener is told only for the two social template ids.
        if (isSocialTemplate(curChannelInfo.templateid)) {
            ChannelLeaveListener leaveListener = (ChannelLeaveListener) ServiceLocator.getService(ChannelLeaveListener.class);
            if (null != leaveListener) {
                leaveListener.onReadLeaveChannel(curChannelInfo);
            }
        }

        // Listeners get a copy of the channel info before any local state is cleared.
        EventBus.getDefault().post(new ChannelInfoCopy(curChannelInfo));

        LiveKitChannelLoginManager.getInstance().onLeaveChannel(leaveByLogin);

        releaseDisposable(delayRequestDisposable);

        AudioSubscribeHelper.getInstance().onLeaveChannel2();

        ChannelFreeModeStatistic.INSTANCE.overEvent(curChannelInfo);
        StatisticsReporter statisticsReport = (StatisticsReporter) ServiceLocator.getService(StatisticsReporter.class);
        statisticsReport.sendSjyychanexitStatistic(LoginHelper.getUserId(), curChannelInfo.topSid, curChannelInfo.subSid);
        // A leave during Entering_Channel reports the voice and video timers as failed.
        if (getChannelState() == ChannelState.Entering_Channel)
        {
            PerfStatistics.getInstance().reportEvent(50036, "chn_voice", "-1");
            PerfStatistics.getInstance().reportEvent(50036, "chn_video", "-1");
        }
        reportLeaveChannelCompletionRate(curChannelInfo.topSid, curChannelInfo.subSid);
        PublicChatFilterStatistics.getInstance().sendStatistic();
        // Service and online-stat subscriptions are dropped before local state is cleared, so no
        // new stats refill the cleared maps.
        SessionHolder.SessionProvider.getInstance().subscribeService(svcTypes, false);
        SessionHolder.SessionProvider.getInstance().subscribeOnlineStatChangeEvent(curChannelInfo.topSid, false);
        removeHandlerRunnable();
        TokenUtil.reset();

        onTotalLineCount = 0;
        if (null != subOnlineCountMap) {
            subOnlineCountMap.clear();
        }

        // Mic state, the multi-mic flags, the forbidden lists and the joining sids are all cleared
        // so the next join starts empty.
        micList.clear();
        micUidTime.clear();
        micMultiList.clear();
        isMulMic = false;
        isMulMicaccept = false;
        changSubChanneling = false;
        closeMic();

        timestamp = null;
        isFirstOnlineStat = false;
        if (null != forbidenTextUids) {
            forbidenTextUids.clear();
        }
        if (null != forbidenVoiceUids) {
            forbidenVoiceUids.clear();
        }
        channelInfoList.clear();
        joiningTopSid = 0;
        joiningSubSid = 0;
        ChannelInfo channelInfo = getCurrentChannelInfo();

        // LeaveChannelEvent is posted after local state is cleared but before the session leave
        // and the No_Channel state change.
        LeaveChannelEvent leaveChannelEvent = new LeaveChannelEvent(channelInfo, leaveByLogin);
        EventBus.getDefault().post(leaveChannelEvent);

        SessionHolder.SessionProvider.getInstance().leave();
        SessionHolder.SessionProvider.getInstance().release();

        MediaEventApi mediaEventApi = (MediaEventApi) ServiceLocator.getService(MediaEventApi.class);
        if (mediaEventApi != null) {
            mediaEventApi.notifyEvent(6, null);
        }
        // The state becomes No_Channel only after the session is left and released, so the
        // callback below sees the final state.
        this.updateChannelState(ChannelState.No_Channel);
        if (mIChannelProcessorCallBack != null) {
            mIChannelProcessorCallBack.onLeaveCurrentChannelCall();
        }

        // Unsubscribes every tracked multi-channel message through the ListFlagResult processor,
        // then resets the store's channel data and clears pending bus events.
        ChannelStoreRegistry.store.dispatch(new ListFlagResult(false, null));
        ChannelStoreRegistry.store.dispatch(new ChannelDataAction(new NoOpState()));
        BaseMediaRxBusApi.INSTANCE.clearAllEvents();
    }

    @Override
    public void setTemplateId(String templateId) {
        Logger.info("ChannelProcessor-basemedia", "update template id " + templateId);
        // Applies only when the current channel has no template or a different one. For example, a
        // current template "A" ignores setTemplateId("A") even if mTemplateId differs.
        if (TextUtils.isEmpty(getCurrentChannelInfo().templateid)
                || !StringUtils.equals(templateId, getCurrentChannelInfo().templateid)) {
            Logger.info("ChannelProcessor-basemedia", "setTemplateId templateId " + templateId);

            mTemplateId = templateId;
            Logger.debug("ChannelProcessor-basemedia", "#频道模板#更新模板：%s - %s" + mTemplateId, PluginNameResolver.getPluginName(mTemplateId));
            updateTemplateId();
        }
    }

    @Override
    public void setWindowFocus(boolean treatWindowFocusAsInForeground) {
        mHasWindowFocus = treatWindowFocusAsInForeground;
    }

    @Override
    public void setShowRulePoP(boolean showRulePoP) {
        mShowRulePoP = showRulePoP;
    }

    @Override
    public void micInviteModChorusMic(long topSid, long inviteeUid, long invitedUid){
        // Sends the invite request with the true flag; the reply arrives as mic event type 18.
        SessionHolder.SessionProvider.getInstance().reqMicInvited(inviteeUid, invitedUid, topSid, true);
        Logger.info("ChannelProcessor-basemedia", "micInviteModChorusMic topSid:" + topSid + ", inviteeUid:" + inviteeUid + ", invitedUid:" + invitedUid);
    }

    @Override
    public void requestChannelOnlineList(long topSid, long subSid, int pageIndex) {
        // Requests one page of sub-channel users; the result arrives as UserInfoPageResult.
        SessionHolder.SessionProvider.getInstance().requestSubChannelUserStructByPos(topSid, subSid, pageIndex);
    }

    @Override
    public boolean shouldUseNonMixVideo() {
        // True when the local flag is set or AthRoomConfig is enabled. leaveChannel resets only
        // the local flag.
        boolean result = mUseNonMixVideo
                || AthRoomConfig.getInstance().isEnabled();
        Logger.debug("ChannelProcessor-basemedia", "shouldUseNonMixVideo called: result %b", result);
        return result;
    }

    @Override
    public void updateUseNonMixVideo(boolean mUseNonMixVideo) {
        Logger.debug("ChannelProcessor-basemedia", "updateUseNonMixVideo from %b to %b", this.mUseNonMixVideo, mUseNonMixVideo);
        this.mUseNonMixVideo = mUseNonMixVideo;
    }

    @Override
    public void updateChannelState(ChannelState channelState) {
        Logger.debug("ChannelProcessor-basemedia", "updateChannelState, from: %s, to: %s", getChannelState(), channelState);
        Logger.info("ChannelProcessor-basemedia", "#频道状态#当前频道状态：" + channelState);
        // State is kept only in the store; getChannelState reads it back.
        ChannelStoreRegistry.store.dispatch(new ChannelStateAction(channelState));
    }

    /**
     * Bound through the event proxy. It asks for the mic list of the current top sid, with the
     * retries of requestMicList.
     */
    @BusEvent(sync = true)
    public void onAddTopMicEvent(EmptyPlaceholder event){
        long topSid = getCurrentChannelInfo().topSid;
        Logger.info("ChannelProcessor-basemedia", "IChannelLinkClient_onAddToTopMic_EventArgs, topSid = " + topSid);
        requestMicList(topSid);
    }

    @BusEvent(sync = true)
    public void onIActiveRequestLeaveChannel_EventArgs(LeaveChannelRequestEvent event) {
        Logger.info("ChannelProcessor-basemedia", "onIActiveRequestLeaveChannel_EventArgs");
        // A leave request with no channel is ignored.
        if (getChannelState() != ChannelState.No_Channel) {
            leaveChannel();
        }
    }

    @Override   //EventCompat
    public void onEventBind() {
        // The binder is created once and reused; each call binds this instance again.
        if (mEventBinder == null) {
            mEventBinder = new ChannelProcessorEventProxy();
        }
        mEventBinder.bindEvent(this);
    }

    @Override   //EventCompat
    public void onEventUnBind() {
        if (mEventBinder != null) {
            mEventBinder.unBindEvent();
        }
    }

    public void onSubChannelInfoChange(SubChInfoChangeEventArgs args) {
        Logger.info("ChannelProcessor-basemedia", "onSubChannelInfoChange");
        if (args == null) {
            Logger.info("ChannelProcessor-basemedia", "SubChInfoChangeEventArgs == null, so return");
            return;
        }
        Logger.info("ChannelProcessor-basemedia", "onSubChannelInfoChange  channelState = " + getChannelState());
        final ChannelInfo curChannelInfo = getCurrentChannelInfo();
        // The list is rebuilt only while In_Channel; otherwise the event is ignored.
        if (getChannelState() == ChannelState.In_Channel) {
            channelInfoList.clear();
            ChannelInfoUtils.parseTopChannelInfos(args.getSubChannels(), curChannelInfo, channelInfoList);
            ChannelInfoUtils.sortChannelInfoList(channelInfoList);
            // When the current info has no type yet, it is filled from the rebuilt list. A copy
            // taken before the fill gives ChannelInfoChangeEvent a before-and-after pair.
            if(curChannelInfo == null || curChannelInfo.channelType == ChannelInfo.ChannelType.NULL_TYPE){
                final ChannelInfo oldChannelInfo = (ChannelInfo) ObjectUtils.copy(curChannelInfo);
                ChannelInfoUtils.fillChannelInfoFromList(curChannelInfo, channelInfoList);
                YYTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new ChannelInfoChangeEvent(oldChannelInfo, getCurrentChannelInfo()));
                    }
                });
            }
            // The list result is posted from the task executor; it carries the live list, so later
            // rebuilds are visible to holders.
            YYTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new ChannelListResult(channelInfoList, null));
                }
            });
        }
    }

    @Override
    public void requestChannelInfoList() {
        ChannelInfo chInfo = getCurrentChannelInfo();
        if (getChannelState() == ChannelState.In_Channel) {
            Logger.info("ChannelProcessor-basemedia", "requestChannelInfoList topSid:" + chInfo.topSid + " channelInfoList = " + getChannelInfoList().size());

            // A cached list is posted at once; with none, a real top sid triggers a fetch, and
            // otherwise error 1001 is posted.
            if (StringUtils.size(getChannelInfoList()) > 0) {
                EventBus.getDefault().post(new ChannelListResult(getChannelInfoList(), null));
            } else if (chInfo.topSid != 0){
                SubChannelRequestHelper.INSTANCE.requestSubList(chInfo.topSid);
            } else{
                EventBus.getDefault().post(new ChannelListResult(null, new CoreError(CoreError.Domain.Channel, 1001)));
            }
        } else {
            Logger.info("ChannelProcessor-basemedia", "requestChannelInfoList NO In_Channel topSid:" + chInfo.topSid + " channelInfoList = " + getChannelInfoList().size());
            // Outside a channel, error 1003 is posted only when there is no top sid; with a top
            // sid nothing is posted.
            if (chInfo.topSid == 0) {
                EventBus.getDefault().post(new ChannelListResult(null, new CoreError(CoreError.Domain.Channel, 1003)));
            }
        }
    }

    @Override
    public boolean openMic() {
        // Opens the mic without the auto-open option; all open variants delegate to the mic state
        // helper.
        return openMic(false);
    }

    @Override
    public boolean openMicToGroup() {
        return mSyriRelStateHelper.openMicToGroup();
    }

    @Override
    public boolean openMicToGroup(boolean isAutoOpenMic) {
        return mSyriRelStateHelper.openMicToGroupWithOption(isAutoOpenMic);
    }

    @Override
    public boolean openMic(boolean isAutoOpenMic) {
        return mSyriRelStateHelper.openMicWithOption(isAutoOpenMic);
    }

    public void registerYoungModuleAction() {
        // Listens only for YoungModeAction and leaves the channel when the store reports logout
        // while a channel is active.
        ChannelStoreRegistry.store.subscribe(new StoreSubscriber() {
            @Override
            public void onStateChanged(StoreState storeState) {
                ChannelStateStore store = (ChannelStateStore) ChannelStoreRegistry.store.getState();
                if (store.isLogout() && getChannelState() != ChannelState.No_Channel) {
                    leaveChannel();
                }
            }

            @Override
            public List getInterestedActionTypes() {
                ArrayList interestedActionTypes = new ArrayList();
                interestedActionTypes.add(YoungModeAction.class);
                return interestedActionTypes;
            }
        });
    }

    @Override
    public void sessInviteChorusMicReq(long nick, boolean isOK) {  //是否同意合唱的回复
        Logger.info("ChannelProcessor-basemedia", "sessInviteChorusMicReq micUid = " + nick + " isOK = " + isOK);
        // Sends the chorus reply for the given uid in the current top channel.
        SessionHolder.SessionProvider.getInstance().processMicInvited(nick,getCurrentChannelInfo().topSid,isOK);
    }

    @Override
    public void sessMicDisableReq(boolean disable) {
        // Each mic request below needs LoginHelper.isLogin to be true; otherwise it is only logged
        // and nothing is sent.
        if (LoginHelper.isLogin()) {
            Logger.info("ChannelProcessor-basemedia", "sessMicDisableReq userId = " + LoginHelper.getUserId() + " topSid = " + getCurrentChannelInfo().topSid);
            SessionHolder.SessionProvider.getInstance().changeMicStatus(getCurrentChannelInfo().topSid, disable);
        } else {
            Logger.info("ChannelProcessor-basemedia", "sessMicDisableReq userId is on login");
        }
    }

    @Override
    public void sessMicTuorenReq(long nick) {   //管理员同意麦用户上麦
        if (LoginHelper.isLogin()) {
            Logger.info("ChannelProcessor-basemedia", "sessMicTuorenReq userId = " + nick + " topSid = " + getCurrentChannelInfo().topSid);
            SessionHolder.SessionProvider.getInstance().changeMicUserByAdmin(nick, getCurrentChannelInfo().topSid, true);
        } else {
            Logger.info("ChannelProcessor-basemedia", "sessMicTuorenReq userId is on login");
        }
    }

    @Override
    public void sessMicKickOffReq(long nick) {  //管理员踢麦用户下麦
        if (LoginHelper.isLogin()) {
            Logger.info("ChannelProcessor-basemedia", "sessMicKickOffReq userId = " + nick + " topSid = " + getCurrentChannelInfo().topSid);
            SessionHolder.SessionProvider.getInstance().changeMicUserByAdmin(nick, getCurrentChannelInfo().topSid, false);
        } else {
            Logger.info("ChannelProcessor-basemedia", "sessMicKickOffReq userId is on login");
        }
    }

    @Override
    public void sessMicLeaveReq() { //麦用户自己下麦
        if (LoginHelper.isLogin()) {
            Logger.info("ChannelProcessor-basemedia", "sessMicLeaveReq userId = " + LoginHelper.getUserId() + " topSid = " + getCurrentChannelInfo().topSid);
            SessionHolder.SessionProvider.getInstance().changeMicUser(getCurrentChannelInfo().topSid, false);
        } else {
            Logger.info("ChannelProcessor-basemedia", "sessMicLeaveReq userId is on login");
        }
    }

    @Override
    public void sessMicJoinReq() {  //等麦用户自己上麦
        if (LoginHelper.isLogin()) {
            Logger.info("ChannelProcessor-basemedia", "sessMicJoinReq userId = " + LoginHelper.getUserId() + " topSid = " + getCurrentChannelInfo().topSid);
            SessionHolder.SessionProvider.getInstance().changeMicUser(getCurrentChannelInfo().topSid, true);
        } else {
            Logger.info("ChannelProcessor-basemedia", "sessMicJoinReq userId is on login");
        }
    }

    @Override
    public void requestChannelUserInfos(final long[] channelUids) {
        // Needs a non-empty array and a non-zero current top sid; long arrays are sent in batches
        // by requestChannelListDivided.
        if (channelUids != null && channelUids.length > 0 && getCurrentChannelInfo().topSid != 0) {
            Logger.info("ChannelProcessor-basemedia", "requestChannelUserInfos channelUids.length = " + channelUids.length);
            requestChannelListDivided(channelUids);
        }
    }

    @Override
    public void sessMicMuteReq(boolean abandon) {   //麦用户自己静麦和解除静麦
        if (LoginHelper.isLogin()) {
            Logger.info("ChannelProcessor-basemedia", "sessMicMuteReq userId = " + LoginHelper.getUserId() + " topSid = " + getCurrentChannelInfo().topSid);
            SessionHolder.SessionProvider.getInstance().changeMicMute(getCurrentChannelInfo().topSid, abandon);
        } else {
            Logger.info("ChannelProcessor-basemedia", "sessMicMuteReq userId is on login");
        }
    }

    public void setIChannelProcessorCallBack(LeaveChannelCallback iChannelProcessorCallBack) {
        // One listener slot; a new call replaces the previous listener.
        mIChannelProcessorCallBack = iChannelProcessorCallBack;
        Logger.debug("ChannelProcessor-basemedia", "setIChannelProcessorCallBack mIChannelProcessorCallBack = %s", mIChannelProcessorCallBack);
    }

    @Override
    public void reqeustUserChatCtrl(long uid) {
        if (Logger.isDebugEnabled()) {
            Logger.logDebug("ChannelProcessor-basemedia", "reqeustUserChatCtrl uid=" + uid);
        }
        // Queries the uid's forbidden state in the current top and sub channel;
        // sessUserChatCtrlReq relies on this request for its retries.
        SessionHolder.SessionProvider.getInstance().queryUserForbidden(uid, getCurrentChannelInfo().topSid, getCurrentChannelInfo().subSid);
    }
}
