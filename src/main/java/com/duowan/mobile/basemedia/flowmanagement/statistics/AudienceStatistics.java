/*
 * Singleton event listener that turns channel and playback events into video duration reports and
 * perf markers. init binds it through AudienceStatisticsBinder, which routes bus events to the
 * annotated handlers. sendSDKVideoDurationStatistic gets type 1 on the first stream arrival after
 * a join, 2 on PLAYING, and 3 on STOP and on leaving. firstArriveAfterJoinChannel is the one piece
 * of state: join success clears it and the first stream arrival sets it, so type 1 is sent once
 * per join.
 */
package com.duowan.mobile.basemedia.flowmanagement.statistics;

import app.live.event.ModelHolder;
import app.live.statistic.AudienceFlowReporter;
import app.statistics.StatisticsReporter;

import firstframe.FirstFrameEvent;

import playstatus.VideoPlayStatusChangeEvent;

import media.MediaApi;

import playinfo.PlayInfo;

import ServiceLocator2.ServiceLocator;

import channel.LeaveChannelEvent;

import videostream.VideoStreamArriveEvent;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.perf.PerfStatistics;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.ComponentProvider;

public class AudienceStatistics extends EmptyEventCompat {

    private static final String TAG = "AudienceStatistics";

    /**
     * Starts false, so the first stream arrival reports entry even if no join-success event came
     * first.
     */
    private boolean firstArriveAfterJoinChannel = false;

    /**
     * No handler runs until this is called. Later calls reuse the same binder, whose compareAndSet
     * makes repeat binds do nothing.
     */
    public void init() {
        Logger.i(TAG, "init called");
        onEventBind();
    }

    @BusEvent
    public void onLeaveChannel(LeaveChannelEvent event) {//用于退出直播间时发送统计
        //发送进出场
        long streamId = 0;
        if (ServiceLocator.get(MediaApi.class)!=null) {
            MediaApi videoPlayerCore = ServiceLocator.get(MediaApi.class);
            streamId = videoPlayerCore.getVideoStreamId();
        }
        // The flow reporter is notified only when a component is registered; the duration report
        // below is sent either way.
        if(ComponentProvider.getComponent(AudienceFlowReporter.class)!=null){
            Logger.i(TAG,"leaveCurrentChannel, IUnionReportCore is "+ ComponentProvider.getComponent(AudienceFlowReporter.class).getClass().getName());
            ComponentProvider.getComponent(AudienceFlowReporter.class).leaveChannel(event);
        }
        StatisticsReporter disReporter = ((StatisticsReporter) ServiceLocator.get(StatisticsReporter.class));
        disReporter.sendSDKVideoDurationStatistic(LoginHelper.getLoginUid(),  null, 3,
                ChannelApi.Factory.get().getCurrentTopMicId(), streamId);
    }

    @BusEvent(busName = "FlowRxBus", busType = 1, sync = true)
    public void onFirstFrameSee(FirstFrameEvent event){
        Logger.i(TAG, "onFirstFrameSeeNotify");

        // First frame records three timing keys under perf id 50036.
        PerfStatistics.getInstance().record(50036, "video_broadcast_play_timecost");
        PerfStatistics.getInstance().record(50036, "video_load_timecost");
        PerfStatistics.getInstance().record(50036, "live_studio_video_swipe_switch_timecost");
    }
    @BusEvent
    public void onJoinChannelSuccess(ModelHolder event){
        // Clearing the flag lets the next stream arrival count as the first one for this join.
        firstArriveAfterJoinChannel = false;
        Logger.i(TAG, "onJoinChannelSuccess");
    }


    @BusEvent
    public void onVideoPlayStatusChanged(VideoPlayStatusChangeEvent event) {
        PlayInfo playInfo = event.playInfo;
        VideoPlayStatus playStatus = event.status;
        // PLAYING and STOP pass playInfo.sid as the last argument, where the leave report passes
        // the stream id; LOADING and other statuses send nothing.
        if (playStatus == VideoPlayStatus.PLAYING) {
            PerfStatistics.getInstance().record(50036, "chn_video");
            ((StatisticsReporter) ServiceLocator.get(StatisticsReporter.class)).sendSDKVideoDurationStatistic(LoginHelper.getLoginUid(),  null, 2,
                    ChannelApi.Factory.get().getCurrentTopMicId(), playInfo.sid);
        } else if (playStatus == VideoPlayStatus.LOADING) {
        } else if (playStatus == VideoPlayStatus.STOP) {
            Logger.i(TAG, "event.playStatus == VideoPlayStatus.STOP");
            StatisticsReporter disReporter = ((StatisticsReporter) ServiceLocator.get(StatisticsReporter.class));
            disReporter.sendSDKVideoDurationStatistic(LoginHelper.getLoginUid(), null, 3,
                    ChannelApi.Factory.get().getCurrentTopMicId(), playInfo.sid);
        }
    }

    @BusEvent(busName = "FlowRxBus", busType = 1, sync = true)
    public void onVideoStreamArrive(VideoStreamArriveEvent event) {
        Logger.v(TAG, "onVideoStreamArrive, mFirstArriveAfterJoinChannel=%b", new Object[]{firstArriveAfterJoinChannel});

        // Only the first arrival after a join gets past here; later arrivals only log.
        if (!firstArriveAfterJoinChannel) {
            firstArriveAfterJoinChannel = true;

            //记录流播放信息入场信息
            ((StatisticsReporter) ServiceLocator.get(StatisticsReporter.class)).sendSDKVideoDurationStatistic(LoginHelper.getLoginUid(),  null,
                    1, ChannelApi.Factory.get().getCurrentTopMicId(), 0);

            PerfStatistics.getInstance().record(50036, "video_joinchannel_broadcast_timecost");
            // Ends the video_broadcast_play_timecost measure that onFirstFrameSee records.
            PerfStatistics.getInstance().finish(50036, "video_broadcast_play_timecost");
        }

    }


    /**
     * The holder class creates the instance once, through JVM class initialization on first
     * access.
     */
    public static AudienceStatistics getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final AudienceStatistics INSTANCE = new AudienceStatistics();
    }

    private EventBinder binder;
    private AudienceStatistics() {}

    @Override
    public void onEventBind() {
        super.onEventBind();
        // Created once and reused, so later rebinds go through the same binder.
        if(binder==null){
            binder = new AudienceStatisticsBinder();
        }
        binder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // Does nothing if the object was never bound.
        if(binder!=null){
            binder.unBindEvent();
        }
    }
}
