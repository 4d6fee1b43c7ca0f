/*
 * Tracks whether the current user was kicked out of a channel, and answers whether to rejoin, wait
 * for login, or treat the change as an account switch. Bus handlers, bound through
 * KickUserEventProxy from the constructor, update one shared LastKickContext (uid, channel ids,
 * kick time, kickedOff) and the flags joinedChannel and kickedInChannelPage. A kick sets kickedOff
 * only while joinedChannel is true, and joinedChannel is set by a successful join request. A
 * change to no channel clears joinedChannel after a delay, unless a new join cancels the reset.
 * Login and reset updates are posted through a lazily created Handler, so they run later than the
 * event itself.
 */
package com.yy.mobile.plugin.fennero.core.room.other;

import user.ChannelInfoProvider;

import channelevent.KickOffEvent;
import app.liveevent.LoginSucceedEvent;
import auth.LogoutEvent;

import ServiceLocator2.ServiceLocator;

import android.os.Handler;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.garvato.core.channel.ChannelInfo;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelChangedArgs;
import com.yy.core.ent.peiwan.function.RoomClientOnRequestJoinChannelArgs;
import com.yy.mobile.plugin.fennero.core.room.FenneRoRoomCore;
import com.yy.mobile.ylink.bridge.coreapi.AuthCoreApi;

public class KickUserManager implements EventCompat {

    /**
     * Five minutes (300 × 1000 ms); once a kick is older than this and the page is not shown,
     * shouldReJoinChannel returns false.
     */
    private static final long CONTEXT_TIMEOUT_MS = 300 * 1000L;

    /**
     * Delay before resetJoinFlagTask clears joinedChannel after a change to no channel; a
     * successful join inside this window cancels the reset.
     */
    private static long RESET_DELAY_MS = 500L;

    private static KickUserManager instance;


    /**
     * Snapshot of the last kick; the outer class writes its private fields directly, and only the
     * getters log.
     */
    public static class LastKickContext {
        private long uid;
        private long topSid;
        private long subSid;
        private long kickTime;
        private boolean kickedOff = false;

        public long getSubSid() {
            LogInjectManager.info("Inject_KickUserManager$LastKickContext", new Object[]{"getSubSid"});
            return subSid;
        }

        public long getTopSid() {
            LogInjectManager.info("Inject_KickUserManager$LastKickContext", new Object[]{"getTopSid"});
            return topSid;
        }

        public long getUid() {
            LogInjectManager.info("Inject_KickUserManager$LastKickContext", new Object[]{"getUid"});
            return uid;
        }
    }

    /**
     * A single reused instance. Because the same object is posted, a second login before it runs
     * overwrites uid, and every queued run then stores the newest uid.
     */
    private class ChangeUserTask implements Runnable {
        long uid;

        @Override
        public void run() {
            LogInjectManager.info("Inject_KickUserManager$ChangeUserTask", new Object[]{"run"});
            lastKickContext.uid = uid;
            lastKickContext.kickedOff = false;
        }
    }

    private LastKickContext lastKickContext = new LastKickContext();

    private Handler handler;

    private boolean inChannelPage;

    // Set when a kick-off arrives while the channel page is shown; cleared by later channel or login events.
    private boolean kickedInChannelPage;

    private boolean joinedChannel;

    private Runnable resetJoinFlagTask = new Runnable() {
        @Override
        public void run() {
            LogInjectManager.info("Inject_KickUserManager$1", new Object[]{"run"});
            joinedChannel = false;
        }
    };

    private ChangeUserTask changeUserTask = new ChangeUserTask();

    /**
     * uid 0 stands for no logged-in user. Construction also binds events, so the first getInstance
     * call subscribes the manager.
     */
    private KickUserManager() {
        if (ServiceLocator.getService(AuthCoreApi.class) != null) {
            lastKickContext.uid = ServiceLocator.getService(AuthCoreApi.class).getUserId();
        } else {
            lastKickContext.uid = 0L;
        }
        joinedChannel = false;
        onEventBind();
    }

    private Handler getHandler() {
        LogInjectManager.info("Inject_KickUserManager", new Object[]{"getHandler"});
        // new Handler() binds to the Looper of the calling thread, so the first caller decides
        // where every posted task runs, and that thread must have a Looper.
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    public static KickUserManager getInstance() {
        LogInjectManager.info("Inject_KickUserManager", new Object[]{"getInstance"});
        if (instance == null) {
            instance = new KickUserManager();
        }
        return instance;
    }

    /**
     * 判断上一次被踢下线的时间距离现在超过5分钟
     */
    private boolean isContextTimeout() {
        LogInjectManager.info("Inject_KickUserManager", new Object[]{"isContextTimeout"});
        // Example: kickTime 1,000,000 gives true after 1,300,000. If no kick was ever recorded,
        // kickTime is 0 and this is always true.
        return System.currentTimeMillis() > lastKickContext.kickTime + CONTEXT_TIMEOUT_MS;
    }

    private boolean isOutChannelPageTimeout() {
        LogInjectManager.info("Inject_KickUserManager", new Object[]{"isOutChannelPageTimeout"});
        return isContextTimeout() && !inChannelPage;
    }

    public LastKickContext getLastContext() {
        LogInjectManager.info("Inject_KickUserManager", new Object[]{"getLastContext"});
        return lastKickContext;
    }

    public boolean isKickOff() {
        LogInjectManager.info("Inject_KickUserManager", new Object[]{"isKickOff"});
        return lastKickContext.kickedOff;
    }

    /**
     * 是否切换账号
     */
    public boolean isSwitchAccount() {
        LogInjectManager.info("Inject_KickUserManager", new Object[]{"isSwitchAccount"});
        long uid = 0L;
        if (ServiceLocator.getService(AuthCoreApi.class) != null) {
            uid = ServiceLocator.getService(AuthCoreApi.class).getUserId();
        }
        // True only when a kick is recorded, both uids are nonzero and they differ. Kicked uid 100
        // with current uid 200 gives true; a current uid of 0 or 100 gives false.
        return !(!lastKickContext.kickedOff || lastKickContext.uid == 0L || uid == 0L || uid == lastKickContext.uid);
    }

    @BusEvent
    public void onChannelChanged(RoomClientOnChannelChangedArgs changeArgs) {
        LogInjectManager.info("Inject_KickUserManager", new Object[]{"onChannelChanged", changeArgs});
        // A null current channel or a topSid of 0 means no channel is left, so joinedChannel is
        // cleared after RESET_DELAY_MS. Any channel change clears kickedInChannelPage.
        if (changeArgs.getMCurChannelInfo() == null || changeArgs.getMCurChannelInfo().topSid == 0L) {
            getHandler().postDelayed(resetJoinFlagTask, RESET_DELAY_MS);
        }
        kickedInChannelPage = false;
    }

    @BusEvent(scheduler = 2)
    public void onKickOff(KickOffEvent event) {
        LogInjectManager.info("Inject_KickUserManager", new Object[]{"onKickOff", event});
        // Channel ids are recorded even when no join was seen. The kick itself only counts when
        // joinedChannel is true.
        ChannelInfo channelInfo = FenneRoRoomCore.getSharedInstance().getCurrentChannelInfo();
        if (channelInfo != null) {
            lastKickContext.topSid = channelInfo.topSid;
            lastKickContext.subSid = channelInfo.subSid;
        }
        if (joinedChannel) {
            lastKickContext.kickedOff = true;
            lastKickContext.kickTime = System.currentTimeMillis();
        }
        if (inChannelPage) {
            kickedInChannelPage = true;
        }
        // Leaves through the provider when one is registered; otherwise the channel is not left
        // here.
        if (ServiceLocator.getService(ChannelInfoProvider.class) != null) {
            ServiceLocator.getService(ChannelInfoProvider.class).leaveChannel();
        }
    }

    @BusEvent(scheduler = 2)
    public void onLoginSucceed(LoginSucceedEvent event) {
        LogInjectManager.info("Inject_KickUserManager", new Object[]{"onLoginSucceed", event});
        // The uid switch is deferred to the handler; a login with the same uid keeps kickedOff and
        // the recorded channel.
        if (lastKickContext.uid != event.getUid()) {
            changeUserTask.uid = event.getUid();
            getHandler().post(changeUserTask);
        }
        kickedInChannelPage = false;
    }

    @BusEvent(scheduler = 2)
    public void onLogout(LogoutEvent event) {
        LogInjectManager.info("Inject_KickUserManager", new Object[]{"onLogout", event});
        // Logout clears the context except kickTime and joinedChannel.
        lastKickContext.uid = 0L;
        lastKickContext.kickedOff = false;
        lastKickContext.topSid = 0L;
        lastKickContext.subSid = 0L;
        kickedInChannelPage = false;
    }

    @BusEvent(scheduler = 2)
    public void onRequestJoinChannel(RoomClientOnRequestJoinChannelArgs joinChannelArgs) {
        LogInjectManager.info("Inject_KickUserManager", new Object[]{"onRequestJoinChannel", joinChannelArgs});
        // Only a successful join, with channel info and no error, resets the kick and records the
        // new channel. Removing resetJoinFlagTask keeps a join that arrives shortly after a leave
        // from being undone.
        if (joinChannelArgs.getChannelInfo() != null && joinChannelArgs.getError() == null) {
            lastKickContext.kickedOff = false;
            getHandler().removeCallbacks(resetJoinFlagTask);
            lastKickContext.topSid = joinChannelArgs.getChannelInfo().topSid;
            lastKickContext.subSid = joinChannelArgs.getChannelInfo().subSid;
            joinedChannel = true;
        }
        kickedInChannelPage = false;
    }

    /**
     * 判断上一次被踢下线的uid和topsid 与当前用户的uid 一致
     */
    public boolean shouldReJoinChannel() {
        LogInjectManager.info("Inject_KickUserManager", new Object[]{"shouldReJoinChannel"});
        // A stale kick, past five minutes and with the page not shown, never triggers a rejoin.
        if (lastKickContext.kickedOff && isOutChannelPageTimeout()) {
            return false;
        }
        long uid = 0L;
        if (ServiceLocator.getService(AuthCoreApi.class) != null) {
            uid = ServiceLocator.getService(AuthCoreApi.class).getUserId();
        }
        boolean isUserIdSame = uid == lastKickContext.uid;
        // True when kicked, the current uid equals the kicked uid, and a channel was recorded.
        // Example: kicked uid 100 in topSid 5 with current uid 100 gives true.
        return !(!lastKickContext.kickedOff || !isUserIdSame || lastKickContext.topSid == 0L);
    }

    /**
     * 等待登录
     */
    public boolean waitForLogin() {
        LogInjectManager.info("Inject_KickUserManager", new Object[]{"waitForLogin"});
        long uid = 0L;
        if (ServiceLocator.getService(AuthCoreApi.class) != null) {
            uid = ServiceLocator.getService(AuthCoreApi.class).getUserId();
        }
        // Because onLogout zeroes the recorded uid, this holds only while AuthCoreApi reports 0
        // but no LogoutEvent has been handled yet, after a kick on the channel page.
        return lastKickContext.kickedOff && lastKickContext.uid != 0L && uid == 0 && kickedInChannelPage;
    }

    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        LogInjectManager.info("Inject_KickUserManager", new Object[]{"onEventBind"});
        // The proxy is reused; its own flag limits binding to one time.
        if (eventBinder == null) {
            eventBinder = new KickUserEventProxy();
        }

        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        LogInjectManager.info("Inject_KickUserManager", new Object[]{"onEventUnBind"});
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }
}
