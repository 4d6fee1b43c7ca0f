package com.duowan.mobile.basemedia.channel;

import channelaudio.AudioConfig;
import channelidentity.ChannelIdentity;
import channelresult.ChannelOperationResult;
import joinevent.JoinChannelEvent;
import joinrequest.ChannelJoinRequest;
import livekitevent.LiveKitLeaveEvent;
import app.channel.model.RealLiveKitJoinEvent;
import app.live.event.ModelHolder;
import app.extinfo.ChannelFlagState;
import app.extinfo.ChannelLongMap;
import app.melvetec.channel.MelveTecChannelController;
import app.result.ListFlagResult;
import app.channelmodel.PublicChatFilterStatistics;
import redux.StoreEvent;
import redux.StoreProcessor;
import servicelocator.ServiceLocator;
import sessargs.ChangeSubChannelEventArgs;
import sessevent.JoinResEventArgs;
import sessevent.AlvoRioEvent;
import app.statistics.StatisticsReporter;
import storeaction.AfterPrivacyAndPermissionAction;
import storeaction.ChannelIdentityChanged;

import com.duowan.mobile.basemedia.channel.basechannel.AudioSubscribeHelper;
import com.duowan.mobile.basemedia.channel.livekit.LiveKitJoinParam;

import android.os.Debug;
import android.util.SparseArray;

import androidx.collection.LongSparseArray;

import com.duowan.mobile.basemedia.api.BaseMediaRxBusApi;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.fake.IFakeService;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.common.util.AppContextHolder;
import com.yy.dreamer.statisticmonitor.StatisticMonitorService;
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.ChannelLifecycleSampling;
import com.yy.dreamer.statisticmonitor.biz.memory.RoomMemoryStateSampling;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.baseapi.model.store.ChannelStoreRegistry;
import com.yy.mobile.dreamer.baseapi.common.ThunderInitStatusManager;
import com.yy.mobile.perf.PerfStatistics;
import com.yy.mobile.plugin.PluginHelper;
import com.yy.mobile.sdkwrapper.flowmanagement.api.athroom.config.AthRoomConfig;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audio.AudioManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.channel.ChannelManager;
import com.yy.mobile.sdkwrapper.servicespi.SdkServices;
import com.yy.mobile.sdkwrapper.valrelin.MultiAlvoRio;
import com.yy.mobile.sdkwrapper.valrelin.SessionHolder;
import com.yy.mobile.ui.utils.PrivacyHelper;
import com.yy.mobile.util.NetUtil;
import com.yy.mobile.util.NumberUtil;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.pref.PrefHelper;
import com.yy.peiwan.baseui.widget.toast.ToastUtil;
import com.garvato.core.ComponentProvider;
import com.garvato.core.CoreError;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.bratevik.api.sess.SessRequest;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public enum ChannelProcessor implements EventCompat, ChannelApi {
    INSTANCE;

    private String timestamp;
    private int onTotalLineCount = 0;

    // key: uid, value : timestamp
    private LongSparseArray<Long> micUidTime;

    /**
     * Updated to the current channel on a sub-channel switch.
     */
    private long joiningTopSid = 0;
    private long joiningSubSid = 0;


    private boolean isFirstOnlineStat = false;


    private Disposable mPrivacyJoinDisposable;

    private String mTemplateId = "";
    /**
     * Sorted by sub channel id and cleared on every channel join.
     */
    private TreeMap<Long, Integer> subOnlineCountMap = new TreeMap<>();
    private List<Long> mSubscrbedSsidList = new ArrayList<>();
    //多语音
    private boolean isMulMic = false;
    private boolean isMulMicaccept = false;

    /**
     * micMutilist
     * <p>
     * key: uid value: uid
     */
    private LongSparseArray<Long> micMultiList;
    private List<Long> micList;
    private int[] svcTypes;

    private void liveKitJoinChannel(LiveKitJoinParam param) {
        AudioConfig audioConfig = ComponentProvider.getComponent(AudioConfig.class);
        // The mute check runs before the consent branch, so a deferred join also sees needAudio
        // forced to false.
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
            // event. The subscription is kept in a field, so a second deferred call replaces the
            // handle of the first.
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

    /**
     * The leave event is posted after ChannelManager has been told to leave.
     */
    private void liveKitLeaveChannel() {
        Logger.info("ChannelProcessor-basemedia", "liveKitLeaveChannel called");
        Logger.info("ChannelProcessor-basemedia", "#频道状态#流媒体退频道");
        ChannelManager.getInstance().leave();
        EventBus.getInstance().post(new LiveKitLeaveEvent());
    }

    private void micMultiUserList(String logMethod, AlvoRioEvent event, boolean clearMicList) {
        List<Long> uids = MultiAlvoRio.create(2, event.getTopSid()).getUids();
        Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=> " + logMethod + " [SessMutiAlvoRio] maixu SessMutiAlvoRio.uids.size = " + uids.size());
        // The map is rebuilt on every event. Keys map to themselves, so a uid listed twice gets
        // one entry.
        micMultiList.clear();
        if (uids.size() > 0) {
            // The first micList entry is kept even when it is absent from uids.
            if (micList.size() > 0) {
                long ownerUid = micList.get(0);
                micMultiList.put(ownerUid, micList.get(0));
            }
            for (Long uid : uids) {
                micMultiList.put(uid, uid);
            }
            // If the own uid is not on the list, both multi-mic flags drop and the mic is closed.
            if (uids.contains(LoginHelper.getUid())) {           // 判断自己的uid在麦序上没有
                isMulMic = true;
            } else {
                isMulMic = false;
                isMulMicaccept = false;
                adminCloseMic();
            }
            EventBus.getInstance().post(new ChannelFlagState(getCurrentChannelInfo(), LoginHelper.getUid(), isMulMic));
        } else {
            // With an empty list and clearMicList false, the flags stay as they were, yet an empty
            // ChannelLongMap is still posted.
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
     * The mix stream is used when the channel supports mixing and the switch is on, or whenever
     * Thunder is not initialized, whatever the config says.
     */
    private boolean needMix(long topSid, long subSid) {
        return (AthRoomConfig.getInstance().isMixSupported(topSid, subSid)//判断该频道支持混流
                && AthRoomConfig.getInstance().isEnabled()) //判断外部开关已经打开
                || !ThunderInitStatusManager.Holder.getInstance().isInitialized();
    }

    /**
     * Order matters: the old stream is left before the identity change is dispatched, and mic
     * state is cleared before onJoinChannelSuccess(true) rejoins the stream for the new sub
     * channel. The identity is read from getCurrentChannelInfo(), not from args.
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

        // The join outcome is recorded only when a network is available: "0" on success, "-1" on
        // failure.
        if (NetUtil.isNetworkAvailable(AppContextHolder.getInstance().getAppContext())) {
            PerfStatistics.getInstance().recordEvent(50036,
                    "chn_join",
                    result.isSuccess() ? "0" : "-1");
        }

        // A response counts as failed unless it is successful and its code is exactly 200.
        if (!result.isSuccess() || result.getCode() != 200) {
            Logger.infoFormat("ChannelProcessor-basemedia", "#频道状态#进频道失败(%d,%d),code=%d,bizCode=%d,msg=%s",
                    result.getTopSid(), result.getSubSid(), result.getCode(), result.bizCode, result.getMsg());
            // The password toast is shown only when the context is "app_join_pwd".
            if (result.getContext().equals("app_join_pwd"))
                ToastUtil.show("密码错误，请重新输入");
            updateChannelState(ChannelState.In_Channel);
            leaveChannel();
            reportLeaveChannelCompletionRate(result.getTopSid(), result.getSubSid());
            // The error carries getJoinedTopSid(), while the log above uses getTopSid().
            EventBus.getInstance().post(new ChannelOperationResult(createChannelInfo(result.getJoinedTopSid(), result.getSubSid()), new CoreError(CoreError.Domain.Channel, result.getCode(), result.getMsg())));
        } else {
            Logger.infoFormat("ChannelProcessor-basemedia", "#频道状态#进频道成功(%d,%d)", result.getTopSid(), result.getSubSid());
            onJoinTopChannelSuccess(result);
        }

        // The satellite report is sent for both success and failure.
        joinAlbeTroForSatellite(result.getJoinedTopSid(), result.getSubSid(), String.valueOf(result.getCode()));
    }

    /**
     * Shared by the first join (false) and a sub-channel switch (true). Only the first join
     * reports join completion and ends memory sampling.
     */
    private void onJoinChannelSuccess(boolean bChangeChannel) {
        Logger.debug("ChannelProcessor-basemedia", !bChangeChannel ? "#频道状态#进频道成功" : "#频道状态#切子频道，进频道成功");
        ChannelInfo channelInfo = getCurrentChannelInfo();

        // Audio is requested only while audio is not muted.
        liveKitJoinChannel(new LiveKitJoinParam(channelInfo.topSid, channelInfo.subSid, !AudioManager.getInstance().isAudioMute()));

        updateChannelState(ChannelState.In_Channel);
        SessionHolder.SessionProvider.getInstance().subscribeService(svcTypes, true);
        PublicChatFilterStatistics.getInstance().reset();

        Logger.info("ChannelProcessor-basemedia", "onJoinChannelSuccess currentChannelInfo topASid = " + channelInfo.topASid + " topSid = " + channelInfo.topSid + " subSid = " + channelInfo.subSid);

        if (channelInfo.topSid == 10L) {
            AudioConfig audioConfig = ServiceLocator.getService(AudioConfig.class);
            audioConfig.checkAudioBgEnable(false);
        }
        // Per-channel online counters and the first-stat flag restart for each joined sub channel.
        onTotalLineCount = 0;
        // The field is read into a local and null-checked before clearing.
        TreeMap<Long, Integer> subOnlineCountMap = this.subOnlineCountMap;
        if (subOnlineCountMap != null) {
            subOnlineCountMap.clear();
        }


        isFirstOnlineStat = false;
        // closeMic resets the mic parameters for the new channel.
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

        if (!bChangeChannel) {
            reportJoinChannelSuccessCompletionRate(channelInfo);
            StatisticMonitorService.INSTANCE.get(RoomMemoryStateSampling.class).onEventAfter();
        }
    }

    /**
     * A response that arrives after the channel was left (state No_Channel) is dropped before the
     * identity is dispatched.
     */
    private void onJoinTopChannelSuccess(JoinResEventArgs info) {
        if (getChannelState() == ChannelState.No_Channel) {
            Logger.warn("ChannelProcessor-basemedia", "onJoinTopChannelSuccess: ignore, already leave channel");
            return;
        }

        ChannelStoreRegistry.store.dispatch(new ChannelIdentityChanged(new ChannelIdentity(info.getTopASid(), info.getJoinedTopSid(), info.getSubSid())));

        Logger.infoFormat("ChannelProcessor-basemedia", "onJoinTopChannelSuccess topASid = %d, topSid = %d, subSid = %d", info.getTopASid(), info.getJoinedTopSid(), info.getSubSid());

        /* 进频道成功 */
        onJoinChannelSuccess(false /*bChangeChannel*/);
    }

    /**
     * When the plugin is not loaded this always answers true, without asking the controller.
     */
    private boolean preCheckNeedMicStatusChanged() {
        if (!isPluginCLoaded()) return true;

        MelveTecChannelController channelController = ServiceLocator.getService(MelveTecChannelController.class);
        return channelController.preCheckNeedMicStatusChanged();
    }

    /**
     * Only the "channel_biz" entry is copied, as bytes under JOIN_REQ_SOURCE. A null map or an
     * empty value leaves prop unchanged.
     */
    private void putExtendInfoToProp(SparseArray<byte[]> prop, HashMap<String, String> extendInfo) {
        if (extendInfo == null) return;
        String v;
        v = extendInfo.get("channel_biz");
        if (!StringUtils.isEmpty(v)) {
            prop.put(SessRequest.SessJoinReq.Companion.getJOIN_REQ_SOURCE(), v.getBytes());
        }
    }

    private void realLiveKitJoinChannel(LiveKitJoinParam param) {
        Logger.info("ChannelProcessor-basemedia", "realLiveKitJoinChannel called with: param = [" + param + "]");
        EventBus.getInstance().post(new RealLiveKitJoinEvent(param.topSid, param.subSid));
        handleGarneDexDelayConfig(mTemplateId);
        AudioSubscribeHelper.getInstance().handleAudioSubscribe(mTemplateId);
        ChannelJoinRequest joinRequest = new ChannelJoinRequest(LoginHelper.getUid(), param.topSid, param.subSid);
        // mTemplateId is a string, parsed with NumberUtil.parseLong.
        joinRequest.setTemplateId(NumberUtil.parseLong(mTemplateId));
        // The origin path uses originalVideoStream and the mix path uses videoStream; both pass
        // the same needAudio.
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

        // A flagged ListFlagResult subscribes to the given ids on service type 31. An unflagged
        // one unsubscribes all tracked ids when it carries none, otherwise only the ids currently
        // tracked.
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
                        mSubscrbedSsidList = uidList;
                        Logger.info("ChannelProcessor-basemedia", "openMultiChannelMessage mSubscrbedSsidList : " + mSubscrbedSsidList);
                        SdkServices.Provider.getInstance().subscribeMultiChannelMessage(svcTypes, uidList);
                    } else {
                        Logger.warn("ChannelProcessor-basemedia", "openMultiChannelMessage uidList is empty");
                    }
                } else {
                    //离开聊天室
                    if (!StringUtils.isEmpty(mSubscrbedSsidList)) {
                        if (StringUtils.isEmpty(uidList)) {
                            Logger.info("ChannelProcessor-basemedia", "all closeMultiChannelMessage mSubscrbedSsidList : " + mSubscrbedSsidList);
                            SdkServices.Provider.getInstance().unSubscribeMultiChannelMessageInChannel(svcTypes, mSubscrbedSsidList);
                            mSubscrbedSsidList.clear();
                        } else {
                            List<Long> unSubscrbedSsidList = new ArrayList<Long>();
                            for (Long uid : uidList) {
                                if (mSubscrbedSsidList.contains(uid)) {
                                    // uid is a Long, so this is remove(Object) by value, not
                                    // removal by index.
                                    mSubscrbedSsidList.remove(uid);
                                    unSubscrbedSsidList.add(uid);
                                    Logger.infoFormat("ChannelProcessor-basemedia", "closeMultiChannelMessage %d", uid);
                                }
                            }
                            // This call is made even when none of the requested ids were tracked,
                            // in which case the list is empty.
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

    /**
     * A null or already disposed handle is only logged.
     */
    private void releaseDisposable(Disposable disposable) {
        Logger.info("ChannelProcessor-basemedia", "releaseDisposable");
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Stops the mic, online-count, channel-info and chat-control tasks together.
     */
    private void removeHandlerRunnable() {
        stopInTopMicIntervalClockTask();
        stopJoinTopMicTask();
        stopUpdateCurrentChannelOnlineCount();
        stopRequestChannelInfo();
        stopRequestChannelsessUserChatCtrlReqRunnable();
    }

    /**
     * Starts lifecycle and memory sampling. Method tracing starts only when the
     * "needChannelStrace" preference is true.
     */
    private void reportJoinChannelCompletionRate(long topSid, long subSid, String templateId) {
        Logger.debug("ChannelProcessor-basemedia", "reportJoinChannelCompletionRate isMediaPluginActive=" + PluginHelper.getInstance().isMediaPluginActive());
        StatisticMonitorService.INSTANCE.get(ChannelLifecycleSampling.class).onEventBegin(false, topSid, subSid);
        StatisticMonitorService.INSTANCE.get(RoomMemoryStateSampling.class).onEventBegin();
        if (PrefHelper.getDefault().getBoolean("needChannelStrace", false)) {
            Debug.startMethodTracing();
        }
    }

    private void reportJoinChannelSuccessCompletionRate(ChannelInfo channelInfo) {
        StatisticMonitorService.INSTANCE.get(ChannelLifecycleSampling.class).onJoinSuccess(channelInfo.topSid, channelInfo.subSid);
    }

    /**
     * Ends the lifecycle and memory sampling started by reportJoinChannelCompletionRate.
     */
    private void reportLeaveChannelCompletionRate(long topSid, long subSid) {
        Logger.debugFormat("ChannelProcessor-basemedia", "reportLeaveChannelCompletionRate topSid=%s, subSid=%s", topSid, subSid);
        StatisticMonitorService.INSTANCE.get(ChannelLifecycleSampling.class).onEventEnd(1, topSid, subSid);
        StatisticMonitorService.INSTANCE.get(RoomMemoryStateSampling.class).onEventEnd();
    }
}
