/*
 * Keeps the LiveKit channel in step with login changes. A lazily created singleton binds itself to
 * account-change events through a LiveKitLoginEventProxy when it is constructed, and it forwards
 * each new uid to the LiveKit channel component. On a leave request it decides whether to really
 * leave the flow channel. The enableLoginNotLeave flag, shared by the setter and onLeaveChannel,
 * lets an audience member stay in the channel when the leave comes from a login.
 */
package com.duowan.mobile.basemedia.channel.livekit;

import accountevent.LoginAccountChangeEvent;

import liveapi.ApiHolder;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.sdkwrapper.flowmanagement.api.channel.FlowChannelManager;
import com.yy.mobile.sdkwrapper.flowmanagement.internal.common.FlowRoleManager;
import com.yy.mobile.util.log.Logger;

public class LiveKitChannelLoginManager implements EventCompat {
    private static final String TAG = "LiveKitChannelLoginManager";
    /**
     * Defaults to true, so an audience leave caused by login is ignored unless a caller turns this
     * off.
     */
    private boolean enableLoginNotLeave = true;
    private EventBinder eventBinder;

    public static LiveKitChannelLoginManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call. JVM class initialization
     * runs the constructor, and so binds events, exactly once, even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final LiveKitChannelLoginManager INSTANCE = new LiveKitChannelLoginManager();
    }

    private LiveKitChannelLoginManager() {
        onEventBind();
    }

    public void setEnableLoginNotLeave(boolean enableLoginNotLeave) {
        Logger.debugFormat(TAG, "enableLoginNotLeave from %b to %b", this.enableLoginNotLeave, enableLoginNotLeave);
        this.enableLoginNotLeave = enableLoginNotLeave;
    }

    public void init() {
        Logger.debug(TAG, "init called");
    }

    public void onLeaveChannel(boolean byLogin) {
        boolean audienceRole = FlowRoleManager.getInstance().isAudienceRole();
        Logger.debugFormat(TAG, "onLeaveChannel, leaveByLogin: %b, isAudienceRole: %b", byLogin, audienceRole);
        // Leaves unless all three hold: flag on, audience role and byLogin. For example, a
        // non-audience role with byLogin true still leaves, and an audience member with byLogin
        // false also leaves.
        if (!enableLoginNotLeave || !audienceRole || !byLogin) {
            FlowChannelManager.getInstance().leaveChannel();
        } else {
            Logger.debug(TAG, "ignore leave livekitchannel on account change");
        }
    }

    @BusEvent
    public void onLoginAccountChange(LoginAccountChangeEvent event) {
        Logger.debugFormat(TAG, "onLoginAccountChange update livekit old uid: %d, new uid: %d", event.getOldUid(), event.getNewUid());
        ApiHolder.api.getLiveKitChannelComponentApi().updateUid(event.getNewUid());
    }

    @Override
    public void onEventBind() {
        // Keeps the existing proxy on a rebind. The proxy's own compareAndSet stops a second bind
        // from subscribing again.
        if (eventBinder == null) {
            eventBinder = new LiveKitLoginEventProxy();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (this.eventBinder != null) {
            this.eventBinder.unBindEvent();
        }
    }
}
