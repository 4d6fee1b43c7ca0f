/*
 * Remembers the channel the current user last left, and whether that leave happened while they
 * were in a channel, so callers can ask whether to return to it. Bus events drive the state. A
 * successful join request records the channel ids and sets joined. A leave request snapshots the
 * current channel, marks the record active if joined, then asks ChannelCore to leave. A change to
 * no channel clears joined after a short delay. A login by another user resets the owner, and
 * logout wipes the record. isInCurrentChannel, isUserChanged and isPendingRejoin compare this
 * record with the logged-in user id. The single instance binds its events when it is constructed.
 */
package com.yy.mobile.plugin.fennero.core.room.other;

import user.ChannelCore;

import android.os.Handler;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.garvato.core.channel.ChannelInfo;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnRequestJoinChannelArgs;
import com.yy.mobile.plugin.fennero.core.room.DreamerRoomCore;
import com.yy.mobile.ylink.bridge.coreapi.AuthCoreApi;

import leavechannel.LeaveChannelRequestEvent;
import auth.LogoutEvent;
import gc.LoginSucceedEventArgs;

import ServiceLocator2.ServiceLocator;

public class ChannelJoinManager implements EventCompat {
    private static ChannelJoinManager INSTANCE;

    private Handler handler;

    /**
     * Five minutes: 5 * 60 * 1000 = 300000 ms after a leave before an active record counts as
     * expired.
     */
    private static final long TIMEOUT_MS = 5 * 60 * 1000;

    /**
     * Delay before clearJoinedTask runs after a change to no channel, which gives a following
     * successful join request time to cancel it.
     */
    private static long clearDelayMs = 500;

    private boolean pending;

    /**
     * Set only by a leave request made while pending is true; every other handler clears it.
     */
    private boolean needRejoin;

    private JoinState joinState = new JoinState();

    /**
     * True after a successful join request and false once clearJoinedTask runs; a leave request
     * marks the record active only while this is true.
     */
    private boolean joined;

    private EventBinder eventBinder;

    /**
     * The no-argument Handler binds to the looper of the thread that first calls this, so the
     * delayed and posted tasks run on that thread.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    /**
     * The first call constructs the instance, which reads the current user id and binds events, so
     * the first caller's thread matters.
     */
    public static ChannelJoinManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ChannelJoinManager();
        }
        return INSTANCE;
    }

    private ChannelJoinManager() {
        // The user logged in at creation owns the record; zero is treated elsewhere as no user.
        joinState.ownerUserId = ServiceLocator.get(AuthCoreApi.class).getUserId();
        joined = false;
        onEventBind();
    }

    /**
     * With timestamp T, the record expires once the current time passes T + 300000.
     */
    private boolean isStateExpired() {
        return System.currentTimeMillis() > joinState.timestamp + TIMEOUT_MS;
    }

    /**
     * An expired record still counts as fresh while pending is set.
     */
    private boolean isStaleState() {
        return isStateExpired() && !pending;
    }

    public JoinState getJoinState() {
        return joinState;
    }

    public boolean isActive() {
        return joinState.active;
    }

    /**
     * Both ids must be non-zero, so logging out (current id 0) is not reported as a user change.
     * For example, owner 100 and current 200 give true; owner 100 and current 0 give false.
     */
    public boolean isUserChanged() {
        return joinState.active && joinState.ownerUserId != 0
                && ServiceLocator.get(AuthCoreApi.class).getUserId() != 0
                && ServiceLocator.get(AuthCoreApi.class).getUserId() != joinState.ownerUserId;
    }

    @BusEvent
    public void onChannelChanged(RoomClientOnChannelChangedArgs agrs) {
        // A null channel info or a topSid of 0 means no channel. joined is not cleared
        // immediately; onRequestJoinChannel removes this callback if a successful join arrives
        // within clearDelayMs.
        if (agrs.getMCurChannelInfo() == null || agrs.getMCurChannelInfo().topSid == 0L) {
            getHandler().postDelayed(clearJoinedTask, clearDelayMs);
        }
        needRejoin = false;
    }

    @BusEvent(scheduler = 2)
    public void onLeaveChannelRequest(LeaveChannelRequestEvent args) {
        // The channel is captured before leaveChannel runs at the end, while DreamerRoomCore still
        // reports it.
        ChannelInfo channelInfo = DreamerRoomCore.getInstance().getCurrentChannelInfo();
        if (channelInfo != null) {
            joinState.topSid = channelInfo.topSid;
            joinState.subSid = channelInfo.subSid;
        }

        // The timestamp starts the TIMEOUT_MS window that isStateExpired checks.
        if (joined) {
            joinState.active = true;
            joinState.timestamp = System.currentTimeMillis();
        }

        if (pending) {
            needRejoin = true;
        }

        ServiceLocator.get(ChannelCore.class).leaveChannel();
    }

    @BusEvent(scheduler = 2)
    public void onUserIdChanged(LoginSucceedEventArgs args) {
        // Only a different user triggers a reset. The reset is posted and not applied inline, and
        // one shared task object carries the id, so a second login before it runs overwrites
        // userId.
        if (joinState.ownerUserId != args.getUserId()) {
            resetUserTask.userId = args.getUserId();
            getHandler().post(resetUserTask);
        }
        needRejoin = false;
    }

    @BusEvent(scheduler = 2)
    public void onLogout(LogoutEvent args) {
        // Logout clears the owner, the active flag and both ids, but leaves timestamp and joined
        // unchanged.
        joinState.ownerUserId = 0;
        joinState.active = false;
        joinState.topSid = 0;
        joinState.subSid = 0;
        needRejoin = false;
    }

    @BusEvent(scheduler = 2)
    public void onRequestJoinChannel(RoomClientOnRequestJoinChannelArgs args) {
        // Only a successful join updates state. The record becomes inactive because the user is in
        // a channel again, and the pending clear is cancelled so joined stays true.
        if (args.getChannelInfo() != null && args.getError() == null) {
            joinState.active = false;
            getHandler().removeCallbacks(clearJoinedTask);
            joinState.topSid = args.getChannelInfo().topSid;
            joinState.subSid = args.getChannelInfo().subSid;
            joined = true;
        }
        needRejoin = false;
    }

    private Runnable clearJoinedTask = new Runnable() {
        @Override
        public void run() {
            joined = false;
        }
    };

    public boolean isInCurrentChannel() {
        // An active record that has passed its timeout, with no pending flag, is reported as not
        // in the channel.
        if (joinState.active && isStaleState()) {
            return false;
        }

        boolean isCurrentUser = ServiceLocator.get(AuthCoreApi.class).getUserId() == joinState.ownerUserId;
        // For example, owner 100, current user 100, active and topSid 5 give true; a current user
        // of 200 or a topSid of 0 give false.
        return joinState.active && isCurrentUser && joinState.topSid != 0;
    }

    /**
     * True when an active record has an owner, nobody is logged in now (id 0), and the leave
     * happened while pending was set.
     */
    public boolean isPendingRejoin() {
        return joinState.active && joinState.ownerUserId != 0
                && ServiceLocator.get(AuthCoreApi.class).getUserId() == 0
                && needRejoin;
    }

    private ResetUserTask resetUserTask = new ResetUserTask();

    /**
     * Runs on the handler, moving ownership to the newly logged-in user and dropping the old
     * user's active record.
     */
    private class ResetUserTask implements Runnable {
        long userId;

        @Override
        public void run() {
            joinState.ownerUserId = userId;
            joinState.active = false;
        }
    }

    /**
     * The fields are private, but the enclosing class reads and writes them directly; other
     * callers get only the three getters.
     */
    public static class JoinState {
        private long ownerUserId;
        /**
         * 退出频道后是否有加入过频道的标记
         */
        private boolean active = false;
        /**
         * 最后一次访问的顶级频道ID
         */
        private long topSid;
        /**
         * 最后一次访问的子频道ID
         */
        private long subSid;
        /**
         * 时间戳
         */
        private long timestamp;

        public long getSubSid() {
            return subSid;
        }

        public long getTopSid() {
            return topSid;
        }

        public long getOwnerUserId() {
            return ownerUserId;
        }
    }

    /**
     * The binder is created once and reused. Repeat binds are harmless because ChannelEventBinder
     * subscribes only on its first bindEvent.
     */
    @Override
    public void onEventBind() {
        if (eventBinder == null) {
            eventBinder = new ChannelEventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }
}
