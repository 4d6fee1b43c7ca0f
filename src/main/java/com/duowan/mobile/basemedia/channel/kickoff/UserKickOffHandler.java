/*
 * Singleton that listens for kick-off, service connection, channel leave and join-progress events,
 * and decides when to pass a kick-off to the handler registered for the current template. A
 * kick-off received while in a channel starts a KickOffRunnable. The runnable retries every second
 * while the service is reconnecting, then dispatches through KickOffManager. Leaving a channel or
 * join progress cancels the pending task, and isReConnect is the state that onSvcConnectChange and
 * the runnable share.
 */
package com.duowan.mobile.basemedia.channel.kickoff;

import svcevent.SvcConnectEvent;

import channelevent.KickOffEvent;
import channel.LeaveChannelEvent;
import channelevent.JoinChannelProgressEvent;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.constantdata.LinkChannelConstants;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.ent.IEntClient;

import java.util.Arrays;

public class UserKickOffHandler extends EmptyEventCompat {

    private final static String TAG = "ChannelLinkUserKickOffHandler";

    /**
     * Set on any state other than STATE_READY and cleared by STATE_READY; it is volatile because
     * the runnable reads it from the executor.
     */
    private volatile boolean isReConnect;
    /**
     * Holds the latest task from onKickOff; the same instance is reposted while reconnecting, so
     * removing it cancels the whole wait.
     */
    private KickOffRunnable kickOffTask;

    private volatile static UserKickOffHandler instance;

    public static UserKickOffHandler getInstance() {
        if(instance == null) {
            synchronized (UserKickOffHandler.class) {
                if(instance == null) {
                    instance = new UserKickOffHandler();
                }
            }
        }
        return instance;
    }


    /**
     * Because the constructor binds, the first getInstance call, for example from
     * KickOffManager.registerDefaults, subscribes the handler to the bus.
     */
    private UserKickOffHandler() {
        onEventBind();
    }

    @BusEvent
    public void onLeaveChannel(LeaveChannelEvent evt) {
        ChannelInfo info = evt.getChannelInfo();
        Logger.info(TAG," leaveChannel[sid=" + info.topSid+" subSid="+info.subSid + "]");
        //取消定时任务
        YYTaskExecutor.removeTask(kickOffTask);
    }

    /**
     * Delivered synchronously; any join progress cancels the pending kick-off task.
     */
    @BusEvent(sync = true)
    public void onJoinChannelProgress(JoinChannelProgressEvent evt) {
        YYTaskExecutor.removeTask(kickOffTask);
    }

    /**
     * 处理被踢下线; SVC正在重连时延迟1秒后再判定.
     */
    public class KickOffRunnable implements Runnable {

        byte[] reasonBytes;
        int reasonCode;

        public KickOffRunnable(byte[] reasonBytes, int reasonCode) {
            this.reasonBytes = reasonBytes;
            this.reasonCode = reasonCode;
        }

        @Override
        public void run() {
            if(ChannelApi.Factory.get().getChannelState() == ChannelState.No_Channel) {
                return;
            }
            Logger.info(TAG, "onLoginKickOffRunnable isReConnect : " + isReConnect);
            if (!isReConnect) {
                String templateId = ChannelApi.Factory.get().getTemplateId();
                // The template id maps to a type ordinal, which selects the registered handler or
                // the BaseChannelKickOff fallback.
                ChannelKickOff channelKickOff = KickOffManager.getKickOff(
                        LinkChannelConstants.getLinkChannelTypeOrdinalFromTemplateId(templateId));

                Logger.info(TAG, "onLoginKickOffRunnable onKickOff strReason = " + Arrays.toString(reasonBytes) + " uReason " + reasonCode
                        + " templateId = " + templateId
                        + " channelLinkKickOff = " + channelKickOff);
                if(channelKickOff != null) {
                    channelKickOff.channelLinkKickOff(reasonBytes, reasonCode);
                }
            } else {
                // Reposting this same instance keeps kickOffTask pointing at it, so a leave, a
                // join or a new kick-off can still remove it. Example: the service drops, a
                // kick-off arrives, and run sees isReConnect true and retries every 1000 ms. Once
                // STATE_READY clears the flag, the next run dispatches.
                YYTaskExecutor.executeDelayed(this, 1000);
            }
        }
    }

    /**
     * 收到踢下线事件, 在频道中时重新安排处理任务.
     */
    @BusEvent
    public void onKickOff(KickOffEvent evt) {

        byte[] reasonBytes = evt.getReasonBytes();
        int reasonCode = evt.getReasonCode();
        ChannelState channelState = ChannelApi.Factory.get().getChannelState();
        Logger.info(TAG, "IAuthClient onKickOff strReason = " + Arrays.toString(reasonBytes) + " uReason = " + reasonCode
                + " channelState = " + channelState);
        // A kick-off with no channel is only logged. An earlier task is removed and replaced, and
        // the new one runs at once without delay.
        if(channelState != ChannelState.No_Channel) {
            //取消定时任务
            if(kickOffTask != null) {
                YYTaskExecutor.removeTask(kickOffTask);
                kickOffTask = null;
            }
            kickOffTask = new KickOffRunnable(reasonBytes, reasonCode);
            //定时任务执行

            YYTaskExecutor.execute(kickOffTask);
        }
    }

    /**
     * 记录SVC是否处于重连状态.
     */
    @BusEvent
    public void onSvcConnectChange(SvcConnectEvent evt) {

        IEntClient.SvcConnectState connectState = evt.getState();

        Logger.info(TAG, "onSvcConnectChange SvcEvent.ETSvcChannelState = " + connectState);
        // A READY state while not reconnecting changes nothing; any other state marks the service
        // as reconnecting.
        if (connectState == IEntClient.SvcConnectState.STATE_READY) {
            if (!isReConnect) {
                return;
            } else {

                isReConnect = false;
            }
        } else {

            isReConnect = true;
        }

    }

    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The proxy is created once, and bindEvent on an already bound proxy does nothing, so a
        // repeated bind adds no subscriptions.
        if (eventBinder == null) {
            eventBinder = new KickOffEventProxy();
        }
        eventBinder.bindEvent(this);

    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }
}
