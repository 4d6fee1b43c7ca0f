package com.duowan.mobile.basemedia.channel;

import channelargs.ChannelInfoChangeEvent;
import channelargs.SyriRelDisableArgs;
import channelargs.SyriRelOperaFailedArgs;
import channelargs.SyriRelStateArgs;
import channelargs.SyriRelTimeArgs;
import channelargs.MicQueueUpdateInfo;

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

import channeluser.UserInfo;

import app.holder.ItemHolder;

import locator.ServiceLocator;

import app.melvetec.channel.MelveTecChannelController;

import app.live.pluginapi.LiveChannelHolder;

import sessionevents.BulletinChangeNotifyEventArgs;
import sessionevents.ChannelKickoffSource;
import sessionevents.ChannelLeaveProvider;
import sessionevents.ChannelMemberListProvider;
import sessionevents.ChannelStateEvent;
import sessionevents.CommonAuthUnicastEventArgs;
import sessionevents.FetchSubChInfoEventArgs;
import sessionevents.ForbitUserEventArgs;
import sessionevents.JoinResEventArgs;
import sessionevents.JoinTimeoutEventArgs;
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
import sessionevents.PluginLiveEventA;
import sessionevents.PullPeopleEventArgs;
import sessionevents.SessUpdateUserPermEventArgs;
import sessionevents.SubChannelForbiddenListResEventArgs;
import sessionevents.UpdateBulletinResEventArgs;
import sessionevents.UserInfoListResult;
import sessionevents.UserInfoPageResult;
import sessionevents.UserPermissionsResult;

import sessionwrapper.ChangeSubChannelEventArgs;
import sessionwrapper.MicStatusChangeEventArgsWrapper;

import sidaction.ChannelSidAction;

import sidmodel.ChannelSidInfo;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.duowan.mobile.basemedia.api.BaseMediaRxBusApi;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onCurrentChannelKickoff_EventArgs;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onCurrentChannelOneChat_EventArgs;
import com.duowan.mobile.basemedia.api.event.IChannelLinkClient_onPushOnlineUserList_EventArgs;
import com.duowan.mobile.basemedia.api.event.OtherUserCurrentChannelKickoffInfo;
import com.duowan.mobile.basemedia.channel.channelhelper.ChannelInfoUtils;
import com.duowan.mobile.basemedia.channel.globalaudio.GlobalAudioProcessor;
import com.duowan.mobile.basemedia.channel.livekit.LiveKitJoinParam;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.common.util.AppContextHolder;
import com.yy.dreamer.statisticmonitor.StatisticMonitorService;
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.ChannelLifecycleSampling;
import com.yy.mobile.EventBus;
import com.yy.mobile.baseapi.model.store.ChannelStoreRegistry;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.perf.PerfStatistics;
import com.yy.mobile.sdkwrapper.valrelin.SessAlvoRio;
import com.yy.mobile.sdkwrapper.valrelin.SessionHolder;
import com.yy.mobile.util.NetUtil;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.ComponentProvider;
import com.garvato.core.CoreError;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.ChannelState;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * 频道相关流程处理
 */
public enum ChannelProcessor implements EventCompat, ChannelApi {
    /**
     * Enum singleton. All channel state below is shared through this one instance.
     */
    INSTANCE;
    /**
     * These ids are the channel being joined. The join-timeout handler reads them, and a pull into
     * another sub channel updates the sub id.
     */
    private long joiningTopSid;
    private long joiningSubSid;
    private String mTemplateId = "";
    private GlobalAudioProcessor mGlobalAudioProcessor;
    //用来标识是否正在切子频道
    private boolean changSubChanneling = false;
    //存放禁言的ID
    private ArrayList<Long> forbidenTextUids = new ArrayList<>();
    //存放禁麦的ID
    private ArrayList<Long> forbidenVoiceUids = new ArrayList<>();
    //麦序信息
    private List<Long> micList;
    private LongSparseArray<Long> micUidTime;
    private LongSparseArray<Long> micMultiList;
    private boolean isMulMic;
    private boolean isMulMicaccept;
    //onlinestat
    private TreeMap<Long, Integer> subOnlineCountMap = new TreeMap<>();
    private int onTotalLineCount;
    private boolean onlineCountDataChange;
    /**
     * Set by the first successful online stat and cleared when pulled into another sub channel.
     */
    private boolean isFirstOnlineStat;
    private String timestamp;
    /**
     * Replaced by mChangeExtendInfo when a sub-channel switch succeeds. The kick handler copies it
     * before rejoining.
     */
    private HashMap<String, String> mExtendInfo;
    private HashMap<String, String> mChangeExtendInfo;


    /**
     * Every subscription here lives as long as the process and is never disposed, so calling this
     * twice would handle each event twice. Each is registered only once in the code shown.
     */
    @SuppressLint("CheckResult")
    private void initRxEvent() {
        LiveChannelHolder.getChannel().toObservable(JoinResEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JoinResEventArgs>() {
            @Override
            public void accept(JoinResEventArgs eventArgs) {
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
                // The flag is cleared before branching, so both success and failure end the
                // sub-channel switch.
                changSubChanneling = false;
                if (event.getResultCode() == 200) {
                    // The pending extend info is adopted only on result code 200. On failure the
                    // previous extend info stays in place.
                    mExtendInfo = mChangeExtendInfo;

                    Logger.infof("ChannelProcessor-basemedia", "#频道状态#切子频道成功(%d,%d)", event.getTopSid(), event.getSubSid());
                    onChangeSubChannelSuccess(event);
                } else {
                    ChannelInfo currentChannel = getCurrentChannelInfo();
                    Logger.info("ChannelProcessor-basemedia", "setTemplateId templateId in ChangeSubChannelEventArgs"
                            + currentChannel.templateid);
                    Logger.infof("ChannelProcessor-basemedia", "#频道状态#切子频道失败(%d,%d)", event.getTopSid(), event.getSubSid());
                    String templateName = PluginNameResolver.getPluginName(currentChannel.templateid);
                    Logger.infof("ChannelProcessor-basemedia", "#频道模板#切子频道失败，当前频道重新更新模板：%s - %s", currentChannel.templateid, templateName);
                    // On failure the template reverts to the current channel's template, so a
                    // template chosen for the target sub channel does not stay active.
                    mTemplateId = currentChannel.templateid;
                    //切子频道失败，按当前频道重新更新模板
                    updateTemplateId();
                    EventBus.getInstance().post(new ChannelJoinResult(event.getTopSid(), event.getSubSid(), currentChannel, new CoreError(CoreError.Domain.Channel, event.getResultCode())));
                }
            }
        }, RxUtils.errorHandler("ChangeSubChannelEventArgs"));

        //进入频道超时
        LiveChannelHolder.getChannel().toObservable(JoinTimeoutEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JoinTimeoutEventArgs>() {
            @Override
            public void accept(JoinTimeoutEventArgs eventArgs) {
                Logger.info("ChannelProcessor-basemedia", "[onJoinChannelTimeout] onTimeout");
                joinAlbeTroForSatellite(joiningTopSid, joiningSubSid, "timeOut");
                ((ChannelLifecycleSampling) StatisticMonitorService.INSTANCE.get(ChannelLifecycleSampling.class)).onEventEnd(2, 0L, 0L);
                // All three join measurements end with "-1", so a timeout closes the video and
                // voice timings too.
                PerfStatistics.getInstance().endStatistic(50036, "chn_join", "-1");
                PerfStatistics.getInstance().endStatistic(50036, "chn_video", "-1");
                PerfStatistics.getInstance().endStatistic(50036, "chn_voice", "-1");
                Logger.infof("ChannelProcessor-basemedia", "#频道状态#进频道超时(%d,%d)", joiningTopSid, joiningSubSid);
                // Built from the joining ids before leaving, so the error event names the channel
                // whose join timed out.
                ChannelInfo channelInfo = createChannelInfo(joiningTopSid, joiningSubSid);
                // The state is set to In_Channel right before leaveChannel(), and the switch flag
                // is cleared after it.
                updateChannelState(ChannelState.In_Channel);
                leaveChannel();
                changSubChanneling = false;
                EventBus.getInstance().post(new ChannelErrorEvent(channelInfo, new CoreError(CoreError.Domain.Channel, 1002)));
            }
        }, RxUtils.errorHandler("JoinTimeoutEventArgs"));

        //被拖入频道的回调
        LiveChannelHolder.getChannel().toObservable(PullPeopleEventArgs.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PullPeopleEventArgs>() {
            @Override
            public void accept(PullPeopleEventArgs peopleEventArgs) {
                ChannelInfo channelInfo = getCurrentChannelInfo();
                updateChannelState(ChannelState.In_Channel);
                changSubChanneling = false;
                removeHandlerRunnable();

                ChannelStoreRegistry.dispatcher.dispatch(new ChannelSidAction(new ChannelSidInfo(channelInfo.topASid,
                        channelInfo.topSid, channelInfo.subSid)));
                Logger.infof("ChannelProcessor-basemedia", "onPullToChannel subSid = %d", channelInfo.subSid);
                //当拖人进入频道时，进入livekit频道
                final LiveKitJoinParam liveKitJoinParam = new LiveKitJoinParam(channelInfo.topSid, channelInfo.subSid);
                liveKitJoinChannel(liveKitJoinParam);
                Logger.infof("ChannelProcessor-basemedia", "onPullToChannel update joiningSub:%d ,after subSid = %d", joiningSubSid, channelInfo.subSid);
                Logger.infof("ChannelProcessor-basemedia", "#频道状态#拖人进入频道(%d,%d)", channelInfo.topSid, channelInfo.subSid);
                // The joining sub id follows the pull, so a later join timeout reports the sub
                // channel the user was moved into. The log line above prints the value from before
                // this update.
                joiningSubSid = channelInfo.subSid;
                // Queue, multi-mic and time data of the previous sub channel are dropped before
                // the new channel data is requested.
                micList.clear();
                micMultiList.clear();
                micUidTime.clear();
                requestChannelInfo();
                requestOfficialChannelBulletin();
                SessionHolder.SessionProvider.get().requestOnlineCount(channelInfo.topSid);
                SessionHolder.SessionProvider.get().reqSubChannelAdminList(channelInfo.topSid, channelInfo.subSid);
                // Chat control is requested only for logged-in users.
                if (LoginHelper.isLogined()) {
                    //禁言
                    sessUserChatCtrlReq();
                }
                closeMic();
                removeHandlerRunnable();
                // Both are reset so the next online stat updates the count again and the bulletin
                // timestamp starts empty for this channel.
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
                if (infoEventArgs == null) {
                    Logger.info("ChannelProcessor-basemedia", "FetchSubChInfoEventArgs == null, so return");
                    return;
                }
                if (NetUtil.isNetworkAvailable(AppContextHolder.get().getContext())) {
                    // The info-fetch timing starts only when a network is available.
                    PerfStatistics.getInstance().startStatistic(50036, "chn_info");
                }

                final ChannelInfo currentChannelInfo = getCurrentChannelInfo();
                // The old values are copied into finals here, on the io thread. The posted
                // runnable then compares against the channel as it was before this update, even if
                // the current info changes meanwhile.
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

                // All state changes and notifications for this event run on the channel handler,
                // not on the io thread that received it.
                getChannelHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        ChannelFreeModeStatistic.INSTANCE.startEvent(oldChannelInfo, currentChannelInfo);

                        // Both the old and the new type must be known for a mode change to reset
                        // the multi-mic flags. The mic is closed only when plugin C is loaded and
                        // the login user is not streaming through mobile live.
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
                        // cached. mTemplateId is then always overwritten, even with an empty id,
                        // and updateTemplateId() is called.
                        if (!StringUtils2.isEqual(oldTemplateId, currentChannelInfo.templateid) || TextUtils.isEmpty(mTemplateId)) {
                            //如果没有缓存，肯定要加载


                            if (!TextUtils.isEmpty(currentChannelInfo.templateid) && !StringUtils2.isEqual(getTemplateId(), currentChannelInfo.templateid)) {
                                //如果有缓存的数据，则比较缓存的数据和当前的数据是否一致
                                //如果不一致，则需要重新加载
                                needNotifyChannelTypeChange = true;
                            }

                            // Both ids must be non-empty for this check. A change from an empty
                            // old id is covered only by the cache comparison above.
                            if (!TextUtils.isEmpty(currentChannelInfo.templateid) && !TextUtils.isEmpty(oldTemplateId) &&
                                    !StringUtils2.isEqual(oldTemplateId, currentChannelInfo.templateid)) {
                                //如果旧的数据和新的数据不一样，则重新加载模板

                                needNotifyChannelTypeChange = true;
                            }

                            Logger.info("ChannelProcessor-basemedia", "setTemplateId templateId in FetchSubChInfoEventArgs"
                                    + currentChannelInfo.templateid);
                            mTemplateId = currentChannelInfo.templateid;
                            Logger.infof("ChannelProcessor-basemedia", "#频道模板#频道信息变更。模板更新：%s-%s", mTemplateId, PluginNameResolver.getPluginName(mTemplateId));
                            updateTemplateId();
                        }

                        Logger.info("ChannelProcessor-basemedia", "onSubChInfo onChannelChannelTypeChange needNotifyChannelTypeChange = " + needNotifyChannelTypeChange);
                        // The global audio processor is told about the module change only together
                        // with the type-change event.
                        if (needNotifyChannelTypeChange) {
                            BaseMediaRxBusApi.INSTANCE.postEvent(new ChannelTypeChangeArgs(currentChannelInfo, oldChannelType, currentChannelInfo.channelType));
                            mGlobalAudioProcessor.onModuleChanged();
                        }

                        // IM info and the info-change event are posted on every fetch, after
                        // template handling.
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
                if (eventArgsWrapper == null) {
                    Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu] MicStatusChangeEventArgsWrapper == null, so return");
                    return;
                }
                MicStatusChangeEventArgs evt = eventArgsWrapper.getEventArgs();
                if (evt == null) {
                    Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu] MicStatusChangeEventArgs == null, so return");
                    return;
                }
                if (!preCheckNeedMicStatusChanged()) {
                    Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu] MicStatusChangeEventArgsWrapper preCheckNoNeed return");
                    return;
                }
                final ChannelInfo channel = getCurrentChannelInfo();
                Logger.info("ChannelProcessor-basemedia"
                        , "[onUpdateMaixu] eventArgs ChannelId:" + evt.getChannelId() + " MicEvtType :" + evt.getMicEvtType());
                // Only mic events for the current top channel are applied. Others are logged and
                // dropped.
                if (evt.getChannelId() == channel.topSid) {

                    // Type 6 is not one of the types matched in the chain below, so a kick event
                    // also reaches the generic branch. There the queue is refreshed and the second
                    // type 6 block also runs, so the same kick is handled twice in one call.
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
                        // micUidTime maps a uid to its turn time in milliseconds, converted by
                        // TimeUtils.toMillis().
                        micUidTime.put(args.getUid(), TimeUtils.toMillis(args.getTime()));

                        startInTopMicIntervalClockTask(TimeUtils.toMillis(args.getTime()));
                        EventBus.getInstance().post(new SyriRelTimeArgs(channel
                                , args.getUid(), TimeUtils.toMillis(args.getTime())));

                    } else if (evt.getMicEvtType() == 12) {
                        final MicMuteEventArgs mute = (MicMuteEventArgs) evt;
                        Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[ETSessMicMute] maixu mute admin " + mute.getAdminUid() + " ismute "
                                + mute.isMute() + " time = " + mute.getTime());
                        // isControlMic is true while the mic is muted by an admin. On unmute the
                        // admin uid gets the new time and the turn clock restarts. On mute the
                        // local mic is closed and the clock is disposed.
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
                        // The queue is rebuilt from the session copy before the head is compared,
                        // as in the generic branch below.
                        SessAlvoRio info = SessAlvoRio.create(1, evt.getChannelId());
                        Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[ETSessMicTopMutiMicLeave SessAlvoRio] maixu SessAlvoRio.uids.size = "
                                + info.getUids().size() + " micList.size() = " + micList.size() + " time =" + info.getTime());
                        long oldTopMicUid = micList.size() > 0 ? micList.get(0) : 0;
                        micList.clear();
                        micList.addAll(info.getUids());
                        long newTopMicUid = 0;
                        if (micList.size() > 0) {
                            newTopMicUid = micList.get(0);
                            // While the mic is admin-controlled, a new head gets no time entry and
                            // the clock is not started.
                            if (!channel.isControlMic) {
                                long micTime = TimeUtils.toMillis(info.getTime());
                                micUidTime.put(newTopMicUid, micTime);
                                EventBus.getInstance().post(new SyriRelTimeArgs(channel, newTopMicUid, micTime));
                                startInTopMicIntervalClockTask(micTime);
                            }
                        }
                        Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[ETSessMicTopMutiMicLeave updateCurrentSyriRelQueue]=> micList.size() = "
                                + micList.size() + " oldTopMicUid = " + oldTopMicUid + " newTopMicUid =" + newTopMicUid);
                        final MicQueueUpdateInfo info1 = new MicQueueUpdateInfo(micList, oldTopMicUid, newTopMicUid, oldTopMicUid != newTopMicUid);
                        BaseMediaRxBusApi.INSTANCE.postNeedLivePluginState(new ItemHolder(info1), info1);
                        // Unlike the generic branch, this passes false to micMultiUserList().
                        micMultiUserList("[ETSessMicTopMutiMicLeave]", evt, false);
                    } else if (evt.getMicEvtType() == 13) {
                        Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[MIC_CLEAR] maixu clear");
                        // After a clear the new head is always 0, so changed is true only if the
                        // queue had a head before.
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
                        // The multi-mic map is posted after being cleared, so listeners receive an
                        // empty map.
                        EventBus.getInstance().post(new ChannelLongMap(channel, micMultiList));
                    } else if (evt.getMicEvtType() == 26) {
                        final MicAddSecondQueueEventArgs msq = (MicAddSecondQueueEventArgs) evt;
                        Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[MIC_ADD_2ND_QUEUE_CHORUS] maixu  admin " + msq.getAdminUid() + " uid "
                                + msq.getUid() + " time " + msq.getTime());
                        // A second-queue add is passed through as is. micList is not refreshed for
                        // this type.
                        EventBus.getInstance().post(msq);
                    } else {

                        // Every type not matched above refreshes micList from the session before
                        // its own branch runs. The branches below therefore read the new queue,
                        // and oldTopMicUid keeps the head from before the refresh.
                        SessAlvoRio info = SessAlvoRio.create(1, evt.getChannelId());
                        Logger.info("ChannelProcessor-basemedia", "[onUpdateMaixu]=>" + "[SessAlvoRio] maixu SessAlvoRio.uids.size = "
                                + info.getUids().size() + " micList.size() = " + micList.size() + " time =" + info.getTime());
                        // 0 stands for an empty queue. Old [7, 9] and new [9] give old 7, new 9,
                        // changed true. Old [] and new [] give 0 and 0, changed false.
                        long oldTopMicUid = micList.size() > 0 ? micList.get(0) : 0;
                        micList.clear();
                        micList.addAll(info.getUids());
                        long newTopMicUid = micList.size() > 0 ? micList.get(0) : 0;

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
                            // A sync gives the head the session time only when the queue is
                            // non-empty and the mic is not admin-controlled.
                            if (micList.size() > 0 && !channel.isControlMic) {
                                micUidTime.put(micList.get(0), TimeUtils.toMillis(info.getTime()));
                                EventBus.getInstance().post(new SyriRelTimeArgs(channel
                                        , micList.get(0), TimeUtils.toMillis(info.getTime())));
                                startInTopMicIntervalClockTask(TimeUtils.toMillis(info.getTime()));
                            }
                            // Outside MicQueue mode a MIC_SYNC posts the queue update and returns
                            // early, so micMultiUserList() at the end of this branch is skipped.
                            // In MicQueue mode it falls through to the common tail.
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
                                // The event is posted when the login user is either the dragged
                                // uid or the target uid. The join task starts only when the login
                                // user is the one dragged.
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
                                // The batch is posted for every added uid. The join task starts
                                // only when the login user is among them.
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
                                // When the login user leaves the queue, the join task stops and
                                // the mic is closed.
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
                                // A refused operation is reported only when the login user is not
                                // in the queue and the command is 2.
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
                        // changed compares only the heads, so a reordering behind the head reports
                        // false.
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
                .observeOn(Schedulers.computation()).subscribe(new Consumer<OnlineStatChangeEventArgs>() {
            @Override
            public void accept(OnlineStatChangeEventArgs eventArgs) {
                if (eventArgs == null) {
                    Logger.info("ChannelProcessor-basemedia", "OnlineStatChangeEventArgs == null, so return");
                    return;
                }
                Logger.debug("ChannelProcessor-basemedia", "OnlineStatChangeEventArgs isSuccess:" + eventArgs.isSuccess() + ", TotalCnt:" + eventArgs.getTotalCnt());
                final ChannelInfo channel = getCurrentChannelInfo();
                if (eventArgs.isSuccess()) {
                    onlineCountDataChange = true;
                    onTotalLineCount = eventArgs.getTotalCnt();
                    // Counts are merged into the stored map, not replaced. A sub channel missing
                    // from this event keeps its earlier count.
                    subOnlineCountMap = ChannelInfoUtils.mergeTreeMap(subOnlineCountMap, eventArgs.getOnlineCountMap());
                    // The current channel's count is set only when its sub id appears in the
                    // merged map.
                    if (isContainerInMap(channel.subSid)) {
                        channel.onlineCount = subOnlineCountMap.get(channel.subSid);
                    } else {
                        Logger.warn("ChannelProcessor-basemedia", "[onLineStat] not currentChannelInfo Online");
                    }
                    // updateCurrentChannelOnlineCount() runs only for the first successful stat
                    // after the flag is reset, for example by a pull into another sub channel.
                    // Later stats only refresh the stored numbers and set onlineCountDataChange.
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
                // The forbidden lists change only for the current top and sub channel. The flags
                // event below is posted for any channel, carrying the login user's channel ids
                // rather than those of the event.
                if (eventArgs.getTopSid() == channel.topSid && eventArgs.getSubSid() == channel.subSid) {

                    // Each list is updated only when it exists. The forbidden-list response
                    // recreates them when null.
                    if (forbidenTextUids != null) {
                        // Adding only when absent keeps each uid at most once. Long.valueOf
                        // selects remove(Object), so the uid itself is removed, not an index.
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
                // && binds tighter than ||. This means a logged-in user whose uid matches, or an
                // anonymous user whose anonymous uid matches.
                if (LoginHelper.isLogined() && LoginHelper.getLoginUid() == eventArgs.getUid()
                        || !LoginHelper.isLogined() && getAnoymousUid() == eventArgs.getUid()) {
                    Logger.info("ChannelProcessor-basemedia", "onETSessKickoff user uid " + eventArgs.getUid()
                            + " topSid " + eventArgs.getTopSid() + " sid " + eventArgs.getSubSid()
                            + " amdin " + eventArgs.getAdmin() + " toCh " + eventArgs.getToChannel()
                            + " reason " + eventArgs.getReason() + " et.kickType " + eventArgs.getKickType()
                            + " et.secs " + eventArgs.getSecs());
                    // The label is followed by the raw type, so type 1 gives "BAN_ID1" and an
                    // unknown type 5 gives just "5".
                    String type = (eventArgs.getKickType() == 0 ? "KICK_OFF"
                            : (eventArgs.getKickType() == 1 ? "BAN_ID" : (eventArgs.getKickType() == 2 ? "BAN_IP" : (eventArgs.getKickType() == 3 ? "BAN_PC" : ""))))
                            + eventArgs.getKickType();
                    Logger.infof("ChannelProcessor-basemedia", "#频道状态#被踢出频道(%d,%d),操作人=%d,类型=%d,原因=%s", eventArgs.getTopSid(), eventArgs.getSubSid(),
                            eventArgs.getAdmin(), type, eventArgs.getReason());
                    SessionInfo sessionInfo = ChannelProcessorUtil.toChannelTemplate(eventArgs);
                    // A disabled session means a kick from a sub channel. The user leaves and
                    // rejoins the target channel given by getToChannel() under the same top
                    // channel. A top kick only leaves and posts the kickoff event.
                    if (!sessionInfo.enabled) {
                        final ChannelInfo channel = getCurrentChannelInfo();
                        BaseMediaRxBusApi.INSTANCE.postEvent(new AdminSnapshotHolder(sessionInfo));
                        long tsid = channel.topSid;
                        // When no current top channel is known (topSid 0), the top id from the
                        // kick event is used for the rejoin.
                        if (0 == tsid) {
                            tsid = eventArgs.getTopSid();
                        }
                        long sid = eventArgs.getToChannel();
                        // Template id and extend info are read and the map is copied before
                        // leaveChannel(). The rejoin then uses the values of the channel being
                        // left, and later writes to the stored map do not change the join
                        // arguments.
                        String templateId = getTemplateId();
                        HashMap<String, String> extendInfoMap;
                        if (getExtendInfo() != null) {
                            extendInfoMap = new HashMap<String, String>(getExtendInfo());
                        } else {
                            extendInfoMap = new HashMap<>();
                        }
                        leaveChannel();
                        Logger.infof("ChannelProcessor-basemedia", "#频道状态#被踢出子频道，进入上级频道(%d,%d)", tsid, sid);
                        joinChannel(tsid, sid, templateId, extendInfoMap);
                    } else {
                        Logger.info("ChannelProcessor-basemedia", "#频道状态#被踢出顶级频道");
                        //直接退出
                        leaveChannel();

                        EventBus.getInstance().post(new IChannelLinkClient_onCurrentChannelKickoff_EventArgs(sessionInfo));
                    }
                } else if ((eventArgs.getKickType() == 3 || eventArgs.getKickType() == 1 || eventArgs.getKickType() == 2) &&
                        ((LoginHelper.isLogined() && LoginHelper.getLoginUid() != eventArgs.getUid()) || (!LoginHelper.isLogined() && getAnoymousUid() != eventArgs.getUid()))) {

                    OtherUserCurrentChannelKickoffInfo otherUserCurrentChannelKickoffInfo = ChannelProcessorUtil.toKickoffInfoWithType(eventArgs);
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
                // A sub-channel kick is forwarded only for users other than the login or anonymous
                // user.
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
                    // An empty page is dropped. A non-empty page is posted from the channel
                    // handler, not the io thread.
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
                // The lists are recreated if null, so the merge below always has a target.
                if (forbidenTextUids == null) {
                    forbidenTextUids = new ArrayList<>();
                }
                if (forbidenVoiceUids == null) {
                    forbidenVoiceUids = new ArrayList<>();
                }
                Logger.debug("ChannelProcessor-basemedia", "SubChannelForbiddenListResEventArgs ForbiddenTextUsers=" + eventArgs.getTextUids()
                        + ", ForbiddenVoiceUsers=" + eventArgs.getVoiceUids());
                // A list is cleared only when the response carries entries for it. An empty text
                // or voice list leaves the stored ids as they were. For example, text [] with
                // voice [5] keeps the old text ids and sets voice to [5]. Nothing is posted when
                // both are empty.
                if (eventArgs.getTextUids().size() > 0) {
                    forbidenTextUids.clear();
                }
                if (eventArgs.getVoiceUids().size() > 0) {
                    forbidenVoiceUids.clear();
                }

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
                // The stored timestamp is replaced by the response value and posted as is.
                timestamp = eventArgs.getTimestamp();
                EventBus.getInstance().post(new ChannelTimestamp(timestamp));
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
                EventBus.getInstance().post(new ChannelTimestamp(timestamp));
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

                if (eventArgs.getTopSid() == channel.topSid && eventArgs.getSubSid() == channel.subSid) {
                    // Type 1 updates the text-forbidden list and type 0 the voice-forbidden list.
                    // Other types change neither.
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

                // The change is posted for any channel, not only the current one.
                EventBus.getInstance().post(new ChannelTimeState(eventArgs.getTopSid(), eventArgs.getSubSid(), eventArgs.getUid()
                        , eventArgs.isDisabled(), eventArgs.getType(), eventArgs.getAdmin()));

                // The login user's own power info is updated only for the current channel, and
                // only the flag matching the type changes.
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
                for (UserInfo item : eventArgs.roleInfos) {
                    EventBus.getInstance().post(new AdminRoleInfo(item.getUid(), item.getName(), item.isAdmin()));
                }
                for (Long uid : eventArgs.uids) {
                    ComponentProvider.getInstance().requestDetailUserInfo(uid);
                }
                // The user list is posted only when non-empty. Role infos and detail requests are
                // sent for every entry regardless.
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
                // Only a signal is posted. No content of the unicast is forwarded.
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
                // The mic is closed whenever the stored power info does not allow free voice, and
                // the power info is then posted.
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
                // Same rule as the permission result: the power info already stored decides
                // whether the mic is closed.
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
}
