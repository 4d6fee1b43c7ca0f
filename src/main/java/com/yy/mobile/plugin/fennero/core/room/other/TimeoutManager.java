/*
 * Leaves the current channel after the network stays unavailable for five minutes. A connectivity
 * loss posts one delayed ExitChannelTask, and any other state or a reconnect cancels it.
 * timerScheduled keeps repeated loss callbacks from stacking timers. When the task fires it checks
 * again for channel membership and network, then leaves and posts RoomClientOnChannelFinishArgs.
 */
package com.yy.mobile.plugin.fennero.core.room.other;

import user.ChannelInfoProvider;

import reconnect.ReconnectListener;

import ServiceLocator2.ServiceLocator;

import android.os.Handler;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.common.util.AppContextHolder;
import com.garvato.core.channel.ChannelState;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelFinishArgs;
import com.yy.core.network.IConnectivityClient;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.room.FenneRoRoomCore;
import com.yy.mobile.util.NetUtil;
import com.yy.mobile.util.log.Logger;

import tv.athena.live.streambase.utils.NetworkUtils;

public class TimeoutManager implements IConnectivityClient, ReconnectListener {

    /**
     * 300 × 1000 ms, that is five minutes.
     */
    public static final long DISCONNECT_TIMEOUT_MS = 300 * 1000L;

    private static TimeoutManager instance;

    private Handler handler;

    private TimeoutManager() {}

    private Handler getHandler() {
        LogInjectManager.info("Inject_TimeoutManager", new Object[]{"getHandler"});
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    public static TimeoutManager getInstance() {
        LogInjectManager.info("Inject_TimeoutManager", new Object[]{"getInstance"});
        if (instance == null) {
            instance = new TimeoutManager();
        }
        return instance;
    }

    /**
     * Static and created once, so it holds no outer reference and is the same object that
     * removeCallbacks cancels.
     */
    private static class ExitChannelTask implements Runnable {
        private boolean isJoinedChannel() {
            LogInjectManager.info("Inject_TimeoutManager$ExitChannelTask", new Object[]{"isJoinedChannel"});
            return ServiceLocator.getService(ChannelInfoProvider.class) != null &&
                ServiceLocator.getService(ChannelInfoProvider.class).getChannelState() != ChannelState.No_Channel;
        }

        private boolean isNetworkAvailable() {
            LogInjectManager.info("Inject_TimeoutManager$ExitChannelTask", new Object[]{"isNetworkAvailable"});
            return NetUtil.isAvailable(AppContextHolder.getAppContext().getContext());
        }

        @Override
        public void run() {
            LogInjectManager.info("Inject_TimeoutManager$ExitChannelTask", new Object[]{"run"});
            Logger.info("TimeoutManager", "ExitChannelTask run");
            // Runs after the delay. Nothing to leave when channel state is No_Channel, or the
            // provider is missing.
            if (!isJoinedChannel()) {
                Logger.info("TimeoutManager", "ExitChannelTask has not joined channel");
                return;
            }
            // The network came back without a callback cancelling the task, so the channel is
            // kept.
            if (isNetworkAvailable()) {
                Logger.info("TimeoutManager", "ExitChannelTask network available");
                return;
            }

            Logger.info("TimeoutManager", "ExitChannelTask leaveChannel call");

            // Leaves first, then posts the finish event so listeners see the channel already left.
            FenneRoRoomCore.getSharedInstance().leaveChannel();
            EventBus.getDefault().post(new RoomClientOnChannelFinishArgs());
        }
    }

    /**
     * Stays true after the task runs, so later loss callbacks schedule nothing until an available
     * state or a reconnect resets it.
     */
    private boolean timerScheduled = false;
    private ExitChannelTask exitChannelTask = new ExitChannelTask();

    public void onConnectivityChange(NetworkUtils.ConnectivityState previousState,
                                     NetworkUtils.ConnectivityState currentState) {
        LogInjectManager.info("Inject_TimeoutManager", new Object[]{"onConnectivityChange", previousState, currentState});

        Logger.debug("TimeoutManager", "onConnectivityChange previousState=%s, currentState=%s",
            previousState, currentState);

        if (currentState == NetworkUtils.ConnectivityState.NetworkUnavailable) {
            // The timer counts from the first loss: lost at 0 s and again at 60 s, the task still
            // fires at 300 s.
            if (timerScheduled) {
                return;
            }
            timerScheduled = true;
            getHandler().postDelayed(exitChannelTask, DISCONNECT_TIMEOUT_MS);
        } else {
            // Any state other than unavailable cancels the pending exit and allows a new timer on
            // the next loss.
            timerScheduled = false;
            getHandler().removeCallbacks(exitChannelTask);
        }
    }

    public void onReconnected() {
        LogInjectManager.info("Inject_TimeoutManager", new Object[]{"onReconnected"});
        Logger.info("TimeoutManager", "onReconnected");
        timerScheduled = false;
        getHandler().removeCallbacks(exitChannelTask);
    }
}
