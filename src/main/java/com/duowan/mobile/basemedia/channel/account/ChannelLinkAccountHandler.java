/*
 * Singleton that listens on the event bus and reacts when the login account changes during an
 * active channel. It turns that change into a task on the task executor. The task uses the host
 * handler when the controller reports that the login user is a MelveTec host; otherwise it uses
 * the handler registered for the channel's template type, and calls it with both uids. While the
 * service connection is not ready, the task re-posts itself every second. Only the latest account
 * change stays pending, and leaving a channel or any join progress removes it.
 */
package com.duowan.mobile.basemedia.channel.account;

import app.melvetec.channel.MelveTecChannelController;
import accountevent.LoginAccountChangeEvent;

import svcevent.SvcConnectEvent;

import channel.LeaveChannelEvent;
import channelevent.JoinChannelProgressEvent;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.constantdata.LinkChannelConstants;
import com.duowan.mobile.basemedia.channel.ChannelProcessor;
import com.duowan.mobile.basemedia.utils.EntLivePluginUtils;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EmptyEventCompat;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.ent.IEntClient;

/**
 * 频道内登录账号切换时的处理
 */
public class ChannelLinkAccountHandler extends EmptyEventCompat {
    private static final String LOG_TAG = "ChannelLinkAccountChangeHandle";
    private static volatile ChannelLinkAccountHandler instance;

    /**
     * Set by every SvcConnectEvent: it is true for any state other than STATE_READY and gates the
     * task.
     */
    private boolean reconnecting;

    /**
     * The newest scheduled account-change task. Each new account change replaces it, and leave or
     * join progress events remove it.
     */
    private LinkAccountChangeTask pendingTask;
    private EventBinder eventBinder;

    private class LinkAccountChangeTask implements Runnable {
        long newUid;
        long oldUid;

        LinkAccountChangeTask(long oldUid, long newUid) {
            this.newUid = newUid;
            this.oldUid = oldUid;
        }

        @Override
        public void run() {
            // The state is checked again on every run, so a task that is queued or retried after
            // the channel was left does nothing.
            if (ChannelApi.Factory.get().getChannelState() != ChannelState.No_Channel) {
                Logger.info(LOG_TAG, "onLoginAccountChangedRunnable isReConnect : " + reconnecting);
                if (!reconnecting) {
                    String templateId = ChannelApi.Factory.get().getTemplateId();
                    ChannelLinkAccountChanged channelLinkAccountChanged;
                    MelveTecChannelController controller = EntLivePluginUtils.getEntLivePluginCore();
                    // 当前登录用户正在手机开播时使用主播开播的处理类
                    if (controller != null && controller.isLoginUserMelveTec()) {
                        channelLinkAccountChanged = new MelveTecHostLinkAccountChanged();
                    } else {
                        // The template id is mapped to a link channel type ordinal. An
                        // unregistered ordinal yields a fresh BaseChannelLinkAccountChanged, so
                        // the result is never null.
                        channelLinkAccountChanged = ChannelLinkAccountManager.getHandler(
                                LinkChannelConstants.getLinkChannelTypeOrdinalFromTemplateId(templateId));
                    }
                    Logger.info(LOG_TAG, "onLoginAccountChangedRunnable onLoginAccountChanged oldUid = " + oldUid + " newUid " +
                            "" + newUid + " templateId = " + templateId + " channelLinkAccountChanged = " + channelLinkAccountChanged);
                    if (channelLinkAccountChanged != null) {
                        channelLinkAccountChanged.channelLinkAccountChanged(oldUid, newUid);
                    }
                } else {
                    // 重连中，稍后再试
                    YYTaskExecutor.executeDelayed(this, 1000L);
                }
            }
        }
    }

    /**
     * Binding happens in the constructor, so creating the singleton is enough to start receiving
     * events.
     */
    private ChannelLinkAccountHandler() {
        onEventBind();
    }

    public static ChannelLinkAccountHandler getInstance() {
        // Double-checked locking; the volatile field makes the unsynchronized first read see a
        // fully constructed instance.
        if (instance == null) {
            synchronized (ChannelLinkAccountHandler.class) {
                if (instance == null) {
                    instance = new ChannelLinkAccountHandler();
                }
            }
        }
        return instance;
    }

    @BusEvent
    public void onLeaveChannel(LeaveChannelEvent evt) {
        ChannelInfo channelInfo = evt.getChannelInfo();
        Logger.info(LOG_TAG, " leaveChannel[sid=" + channelInfo.topSid + " subSid=" + channelInfo.subSid + "]");
        // Retries re-post the same task object, so this removal also targets a pending delayed
        // retry.
        YYTaskExecutor.removeTask(pendingTask);
    }

    @BusEvent(sync = true)
    public void onJoinChannelProgress(JoinChannelProgressEvent evt) {
        // Any join progress drops the queued account-change task, including one waiting to retry.
        YYTaskExecutor.removeTask(pendingTask);
    }

    @BusEvent
    public void onLoginAccountChanged(LoginAccountChangeEvent evt) {
        long oldUid = evt.getOldUid();
        long newUid = evt.getNewUid();

        // This check uses ChannelProcessor's state, while the task itself checks ChannelApi's
        // state when it runs.
        ChannelState channelState = ChannelProcessor.INSTANCE.getChannelState();
        Logger.info(LOG_TAG, "onLoginAccountChanged oldUid = " + oldUid + " newUid = " +
                newUid + " channelState = " + channelState);
        if (channelState != ChannelState.No_Channel) {
            // An earlier task still queued is cancelled, so only the newest uid pair is processed.
            if (pendingTask != null) {
                YYTaskExecutor.removeTask(pendingTask);
                pendingTask = null;
            }
            pendingTask = new LinkAccountChangeTask(oldUid, newUid);
            YYTaskExecutor.execute(pendingTask);
        }
    }

    @BusEvent
    public void onSvcConnectChange(SvcConnectEvent svcEvent) {
        IEntClient.SvcConnectState state = svcEvent.getState();
        //此处处理登录完成重连之类的
        Logger.info(LOG_TAG, "onSvcConnectChange SvcEvent.ETSvcChannelState = " + state);
        reconnecting = state != IEntClient.SvcConnectState.STATE_READY;
    }

    /**
     * event bind
     */
    @Override
    public void onEventBind() {
        super.onEventBind();
        // The proxy is created once and reused if events are bound again.
        if (eventBinder == null) {
            eventBinder = new LinkAccountEventProxy();
        }
        eventBinder.bindEvent(this);
    }

    /**
     * event unBind
     */
    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }
}
