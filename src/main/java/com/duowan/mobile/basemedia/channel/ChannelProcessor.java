package com.duowan.mobile.basemedia.channel;

import mediacore.FirstFrameEvent;

import servicehub.ServiceHub;

import signal.BzInfoProvider;
import signal.DialogManager;
import signal.MicEventHandler;
import app.live.pluginapi.LiveChannelHolder;
import livekit.ApiHolder;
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
import com.duowan.mobile.basemedia.channel.prepare.IChannelLinkPrepare;
import com.duowan.mobile.basemedia.flowmanagement.statistics.AudienceStatistics;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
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

public enum ChannelProcessor implements EventCompat, ChannelApi {
    INSTANCE;

    private final static String TAG = "ChannelProcessor-basemedia";

    public static final String APP_JOIN = "app_join";
    public static final String APP_JOIN_PWD = "app_join_pwd";

    private final static int GROUP_SIZE_FOR_REQUEST = 60;
    private final static int MP_JoinChannel = 256266;
    private final static String MP_JoinChannel_ServiceName = "udbsafe.report";

    private IChannelService mChannelService = (IChannelService) ServiceHub.INSTANCE.getService(IChannelService.class);
    private IChannelApi mSignalChannelApi;
    private IMicApi mSignalMicApi;

    /**
     * temp user join channel extend info
     */
    private HashMap<String, String> mExtendInfo;
    private HashMap<String, String> mChangeExtendInfo;
    private String mTemplateId = "";
    private int[] svcTypes;
    private boolean changSubChanneling = false;

    private Disposable mPrivacyJoinDisposable;
    private EventBinder mEventBinder;
    private ArrayList<Long> forbidenTextUids = new ArrayList<Long>(); //禁言用户
    private ArrayList<Long> forbidenVoiceUids = new ArrayList<Long>(); //禁麦用户
    private FirstFrameEvent mIMediaCoreForAudience;
    private Disposable mRequestChannelInfoDisposable;
    private Disposable mUpdateCurrentChannelOnlineCountDisposable;
    private TreeMap<Long, Integer> subOnlineCountMap = new TreeMap<>();
    private boolean onlineCountDataChange;
    private Disposable requestMicListDisposable;
    private boolean isFirstOnlineStat;
    private int joinTopMicInterval = 0;
    private final static int TIME_INTERVAL = 200;
    private long inTopMicInterval;
    private long inTopMicIntervalTotalTime;
    private Disposable startInTopMicIntervalClockDisposable;
    private String timestamp;
    private long currinTopMicIntervalTotalTimeStartTime;
    private long joiningTopSid;
    private long joiningSubSid;
    private Disposable joinTopMicTaskDisposable;
    private boolean mHasWindowFocus = false;
    private boolean mShowRulePoP = true;
    private MainHandler safeDispatchHandler = new MainHandler(Looper.getMainLooper());
    private Disposable mUserChatCtrlReqDisposable;
    private boolean isMulMicaccept;
    private boolean isMulMic;

    // 需要订阅的ssid列表
    private List<Long> mSubscrbedSsidList = new ArrayList<>();

    // 是否使用新的非混流方案
    private boolean mUseNonMixVideo = false;

    private LeaveChannelCallback mIChannelProcessorCallBack = null;

    private DialogManager mChannelEventHandler = new DialogManager() {
        @Override
        public void onJoinChannelResult(final JoinResult result) {
            // 抛到别的线程当中去
            YYTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Logger.info(TAG, "onJoinChannelResultEvent: getFromOperator=" + result.getFromOperator());
                    // Only results whose operator is "startlive" or "missctx" are handled; all
                    // others are dropped here. A null join response is skipped too.
                    if ("startlive".equals(result.getFromOperator()) || "missctx".equals(result.getFromOperator())) {
                        if (result.getJoinRes() != null) {
                            try {
                                onJoinChannelRes(result.getJoinRes());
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

    private Disposable delayRequestDisposable = null;

    private List<ChannelInfo> channelInfoList;

    private List<Long> micList;
    private LongSparseArray<Long> micMultiList;
    private LongSparseArray<Long> micUidTime;
    private int onTotalLineCount;

    private SyriRelStateHelper mSyriRelStateHelper;

    private com.duowan.mobile.basemedia.channel.globalaudio.GlobalAudioProcessor mGlobalAudioProcessor;

    private RoleChanger mRoleChanger;


    /**
     * Runs once, when INSTANCE is first touched. If IChannelService is not found, the signal
     * channel and mic APIs stay null and no event handlers are attached. The rest of the setup
     * still runs.
     */
    ChannelProcessor() {
        Logger.info(TAG, "ChannelProcessor: create, mChannelService=" + mChannelService);
        if (mChannelService != null) {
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
            mSignalChannelApi = mChannelService.getChannelApi();
            if (mSignalChannelApi != null) {
                mSignalChannelApi.addEventHandler(mChannelEventHandler);
            }
            mSignalMicApi = mChannelService.getMicApi();
            if (mSignalMicApi != null) {
                mSignalMicApi.addEventHandler(mMicEventHandler);
            }
        }
        configSvc();
        ChannelLinkAccountManager.registerDefaults();
        KickOffManager.registerDefaults();
        ChannelLinkPrepareManager.registerDefaults();
        ChannelLinkMultiKickOffCaseManager.registerDefaultCases();
        AudienceStatistics.getInstance().init();
        // The channel state starts at No_Channel before any join is attempted.
        updateChannelState(ChannelState.No_Channel);

        channelInfoList = new ArrayList<>();
        micList = new ArrayList<>();
        micMultiList = new LongSparseArray<>();
        micUidTime = new LongSparseArray<>();
        onTotalLineCount = 0;

        SessionHolder.SessionProvider.getInstance().initialize();
        SessionHolder.SessionProvider.getInstance().initEventHandler(
                LiveChannelHolder.getChannel());
        initRxEvent();

        registerProcessor();
        mSyriRelStateHelper = new SyriRelStateHelper();
        AudioSubscribeHelper.getInstance().init();
        onEventBind();
        registerYoungModuleAction();
        mGlobalAudioProcessor = new GlobalAudioProcessor();
        mRoleChanger = new RoleChanger(this);
        Logger.info(TAG, "ChannelProcessor created");
    }

    /**
     * If the plugin is not loaded, the admin close is skipped and only a warning is logged.
     */
    private void adminCloseMic() {
        if (isPluginCLoaded()) {
            ((MicAdminApi) ServiceLocator2.ServiceLocator.getService(MicAdminApi.class)).adminCloseMic();
        } else {
            Logger.warn(TAG, "plugin C not load, please think a think adminCloseMic");
        }
    }

    private ChannelInfo createChannelInfo(long topSid, long subSid) {
        ChannelInfo channelInfo = new ChannelInfo();
        channelInfo.topSid = topSid;
        channelInfo.subSid = subSid;
        return channelInfo;
    }

    /**
     * The array has three slots; the third is never set here and keeps Java's default of 0.
     */
    private void configSvc() {
        svcTypes = new int[3];
        svcTypes[0] = 31;
        svcTypes[1] = 17;
    }

    // When sliding between channels and the config allows it, the signal join is delayed by 1s.
    private void delayJoinSignalIfNeeded(final long topSid, final long subSid, final SparseArray<byte[]> props, final int svType, HashMap<String, String> extendInfo) {
        cancelDelayJoinSignal();
        boolean isDelayOnSlideChannel = JoinSignalDelayConfigManager.getInstance().isDelayOnSlideChannel();
        final boolean delay = isDelayOnSlideChannel && extendInfo != null && StringUtils2.isEqual(extendInfo.get("CHANNEL_SLIDE_JOIN_CHANNEL"), "true");
        boolean isPwdFrom = extendInfo != null && StringUtils2.isEqual(extendInfo.get("context_from"), "pwd");
        final String joinOperator = isPwdFrom ? APP_JOIN_PWD : APP_JOIN;
        // Extend info is merged into props before either branch, so the immediate and the delayed
        // join send the same props.
        putExtendInfoToProp(props, extendInfo);
        Logger.debug(TAG, "extendInfo: " + extendInfo + ", props: " + props);
        if (delay) {
            Logger.info(TAG, "delay join signal");
            Logger.info(TAG, "#频道状态#" + "延时进频道");
            // The props array is captured, not copied, so changes made to it during the one second
            // still reach the join. The timer emits on RxJava's default computation scheduler, so
            // the delayed join runs off the calling thread.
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

    private Disposable mDelayJoinSignalDisposable;

    private void cancelDelayJoinSignal() {
        Logger.info(TAG, "cancelDelayJoinSignal called");
        RxUtils.dispose(mDelayJoinSignalDisposable);
    }

    private void disposeInTopMicIntervalClockTask() {
        RxUtils.dispose(startInTopMicIntervalClockDisposable);
    }

    /**
     * Returns 0 when no AnonymousLoginProvider is registered.
     */
    private long getAnoymousUid() {
        if (ServiceLocator2.ServiceLocator.getService(AnonymousLoginProvider.class) != null) {
            return ((AnonymousLoginProvider) ServiceLocator2.ServiceLocator.getService(AnonymousLoginProvider.class)).getAnoymousUid();
        }
        return 0;
    }

    /**
     * The service is cached once it is found. A null lookup is not cached, so the next call looks
     * it up again.
     */
    private FirstFrameEvent getMediaCoreForAudience() {
        if (mIMediaCoreForAudience == null) {
            mIMediaCoreForAudience = (FirstFrameEvent) ServiceLocator2.ServiceLocator.getService(FirstFrameEvent.class);
        }
        return mIMediaCoreForAudience;
    }

    /**
     * Only the four listed template ids select room mode 6. Every other value, including null,
     * selects mode 0.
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
        // If no prepare step is registered for the link type derived from templateId, the method
        // does nothing. The defaults are registered by ChannelLinkPrepareManager.registerDefaults
        // in the constructor.
        IChannelLinkPrepare prepare = ChannelLinkPrepareManager.getPrepare(LinkChannelConstants.getLinkChannelTypeOrdinalFromTemplateId(templateId));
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

}
