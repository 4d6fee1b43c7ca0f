package com.duowan.mobile.basemedia.channel;

import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import channelchange.ChannelInfoChangeEvent;
import app.channel.model.ChannelInfoCopy;
import app.channel.model.ChannelListResult;
import channellink.AddToTopMicEventArgs;
import leavechannel.LeaveChannelEvent;
import leavechannel.LeaveChannelRequestEvent;
import app.result.ListFlagResult;
import app.live.statistic.LiveStatisticsCallback;
import app.channelmodel.PublicChatFilterStatistics;
import service.ServiceLocator;
import sessionevent.SubChInfoChangeEventArgs;
import app.statistics.StatisticsReporter;
import storeaction.ChannelDataAction;
import storeaction.ChannelStateAction;
import storeaction.YoungModeAction;
import storecore.StoreState;
import storecore.StoreSubscriber;
import storestate.NoOpState;
import token.TokenUtil;

import com.duowan.mobile.basemedia.api.BaseMediaRxBusApi;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.channel.basechannel.AudioSubscribeHelper;
import com.duowan.mobile.basemedia.channel.channelhelper.ChannelInfoUtils;
import com.duowan.mobile.basemedia.channel.livekit.LiveKitChannelLoginManager;
import com.duowan.mobile.basemedia.utils.MelveTecAnchorFunctionManager;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.EventBus;
import com.yy.mobile.baseapi.model.store.ChannelStateStore;
import com.yy.mobile.baseapi.model.store.ChannelStoreRegistry;
import com.yy.mobile.basemedia.basemediadeversityapi.api.MediaEventApi;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.perf.PerfStatistics;
import com.yy.mobile.sdkwrapper.flowmanagement.api.athroom.config.AthRoomConfig;
import com.yy.mobile.sdkwrapper.valrelin.SessionHolder;
import com.yy.mobile.statistic.StatisticHelper;
import com.yy.mobile.util.ObjectUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.garvato.core.ComponentProvider;
import com.garvato.core.CoreError;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Enum singleton: all channel state lives in INSTANCE.
 */
public enum ChannelProcessor implements EventCompat, ChannelApi {
    INSTANCE;

    private String mTemplateId = "";
    private EventBinder mEventBinder;

    private TreeMap<Long, Integer> subOnlineCountMap = new TreeMap<>();
    private boolean changSubChanneling = false;
    private long joiningTopSid;
    private long joiningSubSid;
    private ArrayList<Long> forbidenTextUids = new ArrayList<>();//被禁言去人员
    private ArrayList<Long> forbidenVoiceUids = new ArrayList<>();//被禁言语音人员
    private boolean isFirstOnlineStat = false;
    private boolean mHasWindowFocus = false;
    private boolean mShowRulePoP = true;
    private boolean mUseNonMixVideo = false;
    private LeaveChannelCallback  mIChannelProcessorCallBack = null;

    private SyriRelStateHelper mSyriRelStateHelper;

    private Disposable delayRequestDisposable = null;

    @Override
    public void leaveChannel(Map<String, String> extend) {
        // Snapshot the channel before anything is cleared. The leave statistics, the
        // ChannelInfoCopy event and the free-mode event all describe the channel being left.
        final ChannelInfo curChannelInfo = getCurrentChannelInfo();
        // A null map is replaced so the extend.get lookup below works. leaveByLogin is true only
        // when "leave_by_login" maps to exactly "true".
        if (extend == null) {
            extend = new HashMap<>();
        }
        LiveStatisticsCallback liveStatisticsCallback = (LiveStatisticsCallback) ComponentProvider.getComponent(LiveStatisticsCallback.class);
        if (liveStatisticsCallback != null) {
            liveStatisticsCallback.onLeaveChannel();
        }
        // leaveByLogin is passed on to the LiveKit login manager and to LeaveChannelEvent.
        boolean leaveByLogin = StringUtils.equals(extend.get("leave_by_login"), "true");

        Logger.info("ChannelProcessor-basemedia", "leaveChannel topSid:" + curChannelInfo.topSid + " subSid: " + curChannelInfo.subSid + " channelState: " + getChannelState() +
                " joiningTopSid: " + joiningTopSid + " joiningSubSid: " + joiningSubSid
                + "templateId:" + curChannelInfo.templateid + " extend: " + extend);
        Logger.debug("ChannelProcessor-basemedia", "#频道状态#离开频道(%d,%d)", curChannelInfo.topSid, curChannelInfo.subSid);
        cancelDelayJoinSignal();

        MelveTecAnchorFunctionManager.getInstance().clearFunctions();

        // Already out of a channel: only the sub-channel switching flag is reset. No statistics,
        // events, session release or store reset happen, so a repeated call is harmless. The two
        // calls above still run on this path.
        if (getChannelState() == ChannelState.No_Channel) {
            changSubChanneling = false;
            Logger.info("ChannelProcessor-basemedia", "[leaveChannel] error: No Channel!");
            return;
        } else {
            StatisticHelper.ChannelStatistic.report(curChannelInfo.topSid,curChannelInfo.subSid);
        }

        this.updateUseNonMixVideo(false);
        if (isSocialTemplate(curChannelInfo.templateid)) {
            ChannelLeaveListener leaveListener = (ChannelLeaveListener) ServiceLocator.getService(ChannelLeaveListener.class);
            if (null != leaveListener) {
                leaveListener.onReadLeaveChannel(curChannelInfo);
            }
        }

        EventBus.getDefault().post(new ChannelInfoCopy(curChannelInfo));

        LiveKitChannelLoginManager.getInstance().onLeaveChannel(leaveByLogin);

        releaseDisposable(delayRequestDisposable);

        AudioSubscribeHelper.getInstance().onLeaveChannel2();

        ChannelFreeModeStatistic.INSTANCE.overEvent(curChannelInfo);
        StatisticsReporter statisticsReport = (StatisticsReporter) ServiceLocator.getService(StatisticsReporter.class);
        statisticsReport.sendSjyychanexitStatistic(LoginHelper.getUserId(), curChannelInfo.topSid, curChannelInfo.subSid);
        // This check must stay before updateChannelState(No_Channel) further down. After that call
        // the state can never be Entering_Channel, and the "-1" voice and video events for a leave
        // during entry would never be reported.
        if (getChannelState() == ChannelState.Entering_Channel)
        {
            PerfStatistics.getInstance().reportEvent(50036, "chn_voice", "-1");
            PerfStatistics.getInstance().reportEvent(50036, "chn_video", "-1");
        }
        reportLeaveChannelCompletionRate(curChannelInfo.topSid, curChannelInfo.subSid);
        PublicChatFilterStatistics.getInstance().sendStatistic();
        // Unsubscribe the service types and the online-stat events for this topSid while the
        // session is still open. leave() and release() follow below.
        SessionHolder.SessionProvider.getInstance().subscribeService(svcTypes, false);
        SessionHolder.SessionProvider.getInstance().subscribeOnlineStatChangeEvent(curChannelInfo.topSid, false);
        removeHandlerRunnable();
        TokenUtil.reset();

        // Reset all per-channel counters, mic lists and forbidden-user lists so the next channel
        // starts empty.
        onTotalLineCount = 0;
        if (null != subOnlineCountMap) {
            subOnlineCountMap.clear();
        }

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

        LeaveChannelEvent leaveChannelEvent = new LeaveChannelEvent(channelInfo, leaveByLogin);
        EventBus.getDefault().post(leaveChannelEvent);

        // leave() is called before release(), in that order.
        SessionHolder.SessionProvider.getInstance().leave();
        SessionHolder.SessionProvider.getInstance().release();

        MediaEventApi mediaEventApi = (MediaEventApi) ServiceLocator.getService(MediaEventApi.class);
        if (mediaEventApi != null) {
            mediaEventApi.notifyEvent(6, null);
        }
        // The state becomes No_Channel only after LeaveChannelEvent is posted and the session is
        // left and released. Handlers of that event still observe the old state. The leave
        // callback runs after the switch.
        this.updateChannelState(ChannelState.No_Channel);
        if (mIChannelProcessorCallBack != null) {
            mIChannelProcessorCallBack.onLeaveCurrentChannelCall();
        }

        // The store is reset last, once the state is No_Channel. Pending bus events are cleared
        // after that.
        ChannelStoreRegistry.store.dispatch(new ListFlagResult(false, null));
        ChannelStoreRegistry.store.dispatch(new ChannelDataAction(new NoOpState()));
        BaseMediaRxBusApi.INSTANCE.clearAllEvents();
    }



    @Override
    public void setTemplateId(String templateId) {
        Logger.info("ChannelProcessor-basemedia", "update template id " + templateId);
        // The template is updated when the current one is empty or differs. Setting the same
        // non-empty id again does nothing.
        if (TextUtils.isEmpty(getCurrentChannelInfo().templateid)
                || !StringUtils.equals(templateId, getCurrentChannelInfo().templateid)) {
            Logger.info("ChannelProcessor-basemedia", "setTemplateId templateId " + templateId);

            mTemplateId = templateId;
            Logger.debug("ChannelProcessor-basemedia", "#频道模板#更新模板：%s - %s" + mTemplateId, FreeGiftCacheDarts.getPluginName(mTemplateId));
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
        SessionHolder.SessionProvider.getInstance().reqMicInvited(inviteeUid, invitedUid, topSid, true);
        Logger.info("ChannelProcessor-basemedia", "micInviteModChorusMic topSid:" + topSid + ", inviteeUid:" + inviteeUid + ", invitedUid:" + invitedUid);
    }

    @Override
    public void requestChannelOnlineList(long topSid, long subSid, int pageIndex) {
        SessionHolder.SessionProvider.getInstance().requestSubChannelUserStructByPos(topSid, subSid, pageIndex);
    }

    @Override
    public boolean shouldUseNonMixVideo() {
        // Non-mixed video is used when the flag is set or the AthRoom config is enabled.
        // leaveChannel clears only the flag, so the config can still force true.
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
        ChannelStoreRegistry.store.dispatch(new ChannelStateAction(channelState));
    }

    @BusEvent(sync = true)
    public void onAddTopMicEvent(AddToTopMicEventArgs event){
        long topSid = getCurrentChannelInfo().topSid;
        // Re-fetch the mic list for the current top channel whenever a user is added to the top
        // mic.
        Logger.info("ChannelProcessor-basemedia", "IChannelLinkClient_onAddToTopMic_EventArgs, topSid = " + topSid);
        requestMicList(topSid);
    }

    @BusEvent(sync = true)
    public void onIActiveRequestLeaveChannel_EventArgs(LeaveChannelRequestEvent event) {
        Logger.info("ChannelProcessor-basemedia", "onIActiveRequestLeaveChannel_EventArgs");
        // Leave only when a channel is active, so a request with no channel does nothing.
        if (getChannelState() != ChannelState.No_Channel) {
            leaveChannel();
        }
    }

    @Override   //EventCompat
    public void onEventBind() {
        // The proxy is created once and reused across bind and unbind cycles. Unbinding keeps the
        // instance.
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
        // Sub-channel updates are ignored outside In_Channel. Inside, the list is cleared, rebuilt
        // and sorted on each update, so it never mixes old and new entries.
        if (getChannelState() == ChannelState.In_Channel) {
            channelInfoList.clear();
            ChannelInfoUtils.parseTopChannelInfos(args.getSubChannels(), curChannelInfo, channelInfoList);
            ChannelInfoUtils.sortChannelInfoList(channelInfoList);
            if(curChannelInfo == null || curChannelInfo.channelType == ChannelInfo.ChannelType.NULL_TYPE){
                // Copy the old info before fillChannelInfoFromList changes curChannelInfo in
                // place. The change event then carries distinct before and after values.
                final ChannelInfo oldChannelInfo = (ChannelInfo) ObjectUtils.copy(curChannelInfo);
                ChannelInfoUtils.fillChannelInfoFromList(curChannelInfo, channelInfoList);
                // Both results are posted through YYTaskExecutor rather than inline, so listeners
                // do not run inside this event callback.
                YYTaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new ChannelInfoChangeEvent(oldChannelInfo, getCurrentChannelInfo()));
                    }
                });
            }
            YYTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new ChannelListResult(channelInfoList, null));
                }
            });
        }
    }

    private List<ChannelInfo> channelInfoList;
    private int onTotalLineCount = 0;
    private List<Long> micList;
    private LongSparseArray<Long> micUidTime ;//记录上麦人与时间戳的关系;
    private LongSparseArray<Long> micMultiList;//多麦用户
    private boolean isMulMic ;//是否多麦
    private boolean isMulMicaccept ;
    private String timestamp;

    @Override
    public void requestChannelInfoList() {
        ChannelInfo chInfo = getCurrentChannelInfo();
        // In a channel, post the cached list if it is non-empty. Otherwise fetch it when topSid is
        // known, else post error 1001. Outside a channel, error 1003 is posted only when topSid is
        // 0; otherwise nothing is posted.
        if (getChannelState() == ChannelState.In_Channel) {
            Logger.info("ChannelProcessor-basemedia", "requestChannelInfoList topSid:" + chInfo.topSid + " channelInfoList = " + getChannelInfoList().size());

            if (StringUtils.size(getChannelInfoList()) > 0) {
                EventBus.getDefault().post(new ChannelListResult(getChannelInfoList(), null));
            } else if (chInfo.topSid != 0){
                SubChannelRequestHelper.INSTANCE.requestSubList(chInfo.topSid);
            } else{
                EventBus.getDefault().post(new ChannelListResult(null, new CoreError(CoreError.Domain.Channel, 1001)));
            }
        } else {
            Logger.info("ChannelProcessor-basemedia", "requestChannelInfoList NO In_Channel topSid:" + chInfo.topSid + " channelInfoList = " + getChannelInfoList().size());
            if (chInfo.topSid == 0) {
                EventBus.getDefault().post(new ChannelListResult(null, new CoreError(CoreError.Domain.Channel, 1003)));
            }
        }
    }

    @Override
    public boolean openMic() {
        // The plain openMic is a manual open, with isAutoOpenMic false.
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

    /**
     * Each call adds another subscriber. It reacts only to YoungModeAction and leaves the channel
     * when the store reports logout while a channel is active.
     */
    public void registerYoungModuleAction() {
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
        SessionHolder.SessionProvider.getInstance().processMicInvited(nick,getCurrentChannelInfo().topSid,isOK);
    }

    @Override
    public void sessMicDisableReq(boolean disable) {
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
        // Nothing is requested for a null or empty uid array, or while topSid is 0.
        if (channelUids != null && channelUids.length > 0 && getCurrentChannelInfo().topSid != 0) {
            Logger.info("ChannelProcessor-basemedia", "requestChannelUserInfos channelUids.length = " + channelUids.length);
            requestChannelListDivided(channelUids);
        }
    }
    private int[] svcTypes;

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
        mIChannelProcessorCallBack = iChannelProcessorCallBack;
        Logger.debug("ChannelProcessor-basemedia", "setIChannelProcessorCallBack mIChannelProcessorCallBack = %s", mIChannelProcessorCallBack);
    }

    @Override
    public void reqeustUserChatCtrl(long uid) {
        // The log string is built only when debug logging is on.
        if (Logger.isDebugEnabled()) {
            Logger.logDebug("ChannelProcessor-basemedia", "reqeustUserChatCtrl uid=" + uid);
        }
        SessionHolder.SessionProvider.getInstance().queryUserForbidden(uid, getCurrentChannelInfo().topSid, getCurrentChannelInfo().subSid);
    }

}
