package com.duowan.mobile.basemedia.channel;

import app.extinfo.ChannelIndexInfo;
import app.extinfo.ChannelSequence;
import app.extinfo.ChannelSerial;
import app.extinfo.SortedCountMap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import app.event.switching.RoleChanger;
import app.live.template.TemplateIdUpdateEvent;
import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.channel.ChannelLoginPowerApi;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.sdkwrapper.flowmanagement.api.athroom.config.AthRoomConfig;
import com.yy.mobile.sdkwrapper.login.LoginHolder;
import com.yy.mobile.sdkwrapper.valrelin.SessionHolder;
import com.yy.mobile.util.NetUtil;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.StringCodec;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.melvetec.MelveTecCore;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public enum ChannelProcessor implements EventCompat, ChannelApi {
    INSTANCE;

    /**
     * 发送统计包
     */
    private void sendMPJoinAlbeTro(final long yyUid, final long topSid, final long subSid) {
        // The pack is filled on the first runnable and sent by the second. Fields are written in a
        // fixed order: type, device id, uid, network name, wall-clock time in ms, topSid, subSid.
        // Reordering the push calls changes the bytes that are sent.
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

    private Disposable mRequestChannelInfoDisposable;

    private void requestChannelInfo() {
        final ChannelInfo currentChannelInfo = getCurrentChannelInfo();
        Logger.info("ChannelProcessor-basemedia", "requestChannelInfo currentChannelInfo.channelState = " + getChannelState());
        // Only while inside a channel. Otherwise no request or retry is started.
        if (getChannelState() == ChannelState.In_Channel) {
            SessionHolder.SessionProvider.get().requestSubChannelInfo(currentChannelInfo.topSid, currentChannelInfo.subSid);
            // Retries at 6, 12 and 18 s while the channel type is still NULL_TYPE, and stops early
            // once it is known. The check reads the ChannelInfo object captured at call time, so
            // only changes made to that same object end the retries.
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
        // An empty array also takes this path and is sent as one empty query.
        if (uidList.length <= 60) {
            Logger.info("ChannelProcessor-basemedia", "requestChannelListDivided request size < 60, so request now");
            SessionHolder.SessionProvider.get().queryUserStruct(getCurrentChannelInfo().topSid, com.yy.mobile.util.ArrayUtil.subArray(uidList, 0, uidList.length));
        } else {
            // Cancels a batching run still in progress, so batches from two lists do not
            // interleave.
            releaseDisposable(delayRequestDisposable);
            // The first batch goes out at once, then one batch every 200 ms.
            delayRequestDisposable = Flowable.interval(0, 200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<Long>() {
                                @Override
                                public void accept(Long index) {
                                    int beginIndex = index.intValue() * 60;
                                    int endIndex = ((index.intValue() + 1) * 60);
                                    Logger.infoFormat("ChannelProcessor-basemedia", "requestChannelListDivided send request beginIndex = %d, endIndex = %d, index = %d", beginIndex, endIndex, index);
                                    // The last batch runs from beginIndex to the array end, so no
                                    // empty batch is sent. With 130 uids, ticks send 0–60, 60–120,
                                    // then 120–130. With exactly 120, the second tick sends 60–120
                                    // and finishes, because endIndex equals the length.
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

    private Disposable requestMicListDisposable;

    @SuppressLint("CheckResult")
    private void requestMicList(final long tickTopSid) {
        if (getChannelState() == ChannelState.In_Channel) {
            SessionHolder.SessionProvider.get().requestMicList(tickTopSid);
            RxUtils.disposeSafely(requestMicListDisposable);
            // Sends the mic list request now and twice more, at 1.5 s and 3 s, regardless of
            // replies. The previous retry chain is disposed first so repeated calls do not stack.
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
        // The bulletin is requested only while inside a channel. Otherwise nothing is sent.
        if (getChannelState() == ChannelState.In_Channel) {
            SessionHolder.SessionProvider.get().reqBulletin(currentChannelInfo.topSid, currentChannelInfo.subSid);
            Logger.info("ChannelProcessor-basemedia", "requestOfficialChannelBulletin topSid = " + currentChannelInfo.topSid + " subSid = " + currentChannelInfo.subSid);
        }
    }

    private Disposable mUserChatCtrlReqDisposable;

    /**
     * Each retry tick calls this method again, which disposes the running chain and starts a new
     * one. So while logged in and the current channel's topSid is non-zero, a request repeats
     * every 6 s until the login power info reports a non-zero topSid.
     */
    private void sessUserChatCtrlReq() {
        final ChannelInfo currentChannelInfo = getCurrentChannelInfo();
        if (LoginHelper.isLogined()) {
            // A topSid of 0 means there is no channel to query, so no request or retry is started.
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
        SessionHolder.SessionProvider.get().reqMicInvited(fromSid, fromSubSid, uid, false);
    }

    private long currinTopMicIntervalTotalTimeStartTime;
    private long inTopMicInterval;
    private long inTopMicIntervalTotalTime;
    private List<Long> micList;
    /**
     * Runs a mic countdown in seconds. The remaining time is recomputed from elapsedRealtime on
     * each tick rather than decremented, so delayed or skipped ticks do not drift. For example, a
     * total of 30 with 12.5 s elapsed gives 30 - 12 = 18. The first tick runs at once, so micList
     * must already be set.
     */
    private void startInTopMicIntervalClockTask(long interval) {
        final ChannelInfo channelInfo = getCurrentChannelInfo();
        // Any running clock is disposed before the fields are reset, so an old tick cannot
        // overwrite the new values.
        disposeInTopMicIntervalClockTask();
        currinTopMicIntervalTotalTimeStartTime = SystemClock.elapsedRealtime();
        this.inTopMicInterval = interval;
        this.inTopMicIntervalTotalTime = interval;
        // An interval of zero or less starts no clock, but the start time and both counters are
        // still reset.
        if (inTopMicInterval > 0) {
            startInTopMicIntervalClockDisposable = Flowable.interval(0, 1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<Long>() {
                                @Override
                                public void accept(Long interval) {
                                    if (inTopMicInterval > 0 && micList.size() > 0) {
                                        long elapsedMillis = SystemClock.elapsedRealtime() - currinTopMicIntervalTotalTimeStartTime;
                                        long topMicElapsedInterval = elapsedMillis / 1000;
                                        inTopMicInterval = inTopMicIntervalTotalTime - topMicElapsedInterval;
                                        EventBus.getDefault().post(new ChannelSerial(channelInfo, inTopMicInterval));
                                        // When the channel is not mic-controlled, the clock keeps
                                        // ticking. When it is mic-controlled, control falls
                                        // through to the dispose below, so only one update is
                                        // posted.
                                        if (!channelInfo.isControlMic) {
                                            return;
                                        }
                                    } else {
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

    private Disposable startInTopMicIntervalClockDisposable;

    private Disposable mUpdateCurrentChannelOnlineCountDisposable;
    private boolean onlineCountDataChange;
    private int onTotalLineCount;

    private void stopUpdateCurrentChannelOnlineCount() {
        if (mUpdateCurrentChannelOnlineCountDisposable != null && !mUpdateCurrentChannelOnlineCountDisposable.isDisposed()) {
            Logger.info("ChannelProcessor-basemedia", "stopUpdateCurrentChannelOnlineCount");
            mUpdateCurrentChannelOnlineCountDisposable.dispose();
        }
    }

    private void updateCurrentChannelOnlineCount() {
        stopUpdateCurrentChannelOnlineCount();
        Logger.info("ChannelProcessor-basemedia", "updateCurrentChannelOnlineCount currentChannelInfo.channelState = " + getChannelState());
        // The first check runs after 50 ms, then every 3 s. Count changes are posted at most once
        // per tick and only when the change flag is set, so bursts of updates collapse into one
        // event.
        mUpdateCurrentChannelOnlineCountDisposable =
                Flowable.interval(50, 3000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) {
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
                                            // Cleared on leaving the channel, so the next channel
                                            // starts with a fresh first-stat state.
                                            isFirstOnlineStat = false;
                                        }
                                    }
                                },
                                RxUtils.errorConsumer("ChannelProcessor-basemedia")
                        );
    }

    private TreeMap<Long, Integer> subOnlineCountMap = new TreeMap<>();
    private boolean isFirstOnlineStat;

    private int joinTopMicInterval = 0;
    private Disposable joinTopMicTaskDisposable;

    /**
     * Counts down from 10, one step per second, starting on the first tick at 0 ms. The value
     * reaches 0 on the tick at 9 s, and the tick at 10 s posts ChannelIndexInfo with 0 and stops.
     * If the mic list empties earlier, the remaining count is posted instead.
     */
    private void startJoinTopMicTask() {
        final ChannelInfo channelInfo = getCurrentChannelInfo();
        stopJoinTopMicTask();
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
        // The counter is cleared together with the task so a stopped countdown never reports a
        // leftover value.
        joinTopMicInterval = 0;
        RxUtils.disposeSafely(joinTopMicTaskDisposable);
    }

    private void stopInTopMicIntervalClockTask() {
        // Clears the remaining time so the next start begins from the new interval.
        inTopMicInterval = 0;
        disposeInTopMicIntervalClockTask();
    }

    private Disposable delayRequestDisposable = null;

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

    private String mTemplateId = "";
    private RoleChanger mRoleChanger;
    private SyriRelStateHelper mSyriRelStateHelper;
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

}
