/*
 * Leaves the current channel when the network has stayed unavailable for TIMEOUT_MS. The first
 * NetworkUnavailable notification schedules the shared ExitChannelTask on a lazily created
 * Handler. Any other connectivity state, or a reconnect, cancels it and resets networkDown. When
 * the task fires, it checks the channel state and the network again. Only if a channel is still
 * joined and the network is still down does it leave through DreamerRoomCore and post
 * RoomClientOnChannelFinishArgs. The manager is a lazily created singleton.
 */
package com.yy.mobile.plugin.fennero.core.room.other;

import reconnect.ReconnectListener;
import user.ChannelCore;

import android.os.Handler;

import com.yy.common.util.AppContextHolder;
import com.garvato.core.channel.ChannelState;
import com.yy.core.ent.peiwan.function.RoomClientOnChannelFinishArgs;
import com.yy.core.network.IConnectivityClient;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.room.DreamerRoomCore;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.NetworkUtils2;

import ServiceLocator2.ServiceLocator;

import tv.athena.live.streambase.utils.NetworkUtils;

public class ConnectivityTimeoutManager implements IConnectivityClient, ReconnectListener {
    private static final String TAG = "TimeoutManager";

    /**
     * 5 * 60 * 1000 = 300000 ms of continuous unavailability before the exit is attempted.
     */
    public static final long TIMEOUT_MS = 5 * 60 * 1000;

    private static ConnectivityTimeoutManager instance;

    private Handler handler;

    /**
     * Prevents repeated unavailable notifications from posting more copies of the task; the first
     * notification's timer is kept, not restarted.
     */
    private boolean networkDown = false;

    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    private ExitChannelTask exitChannelTask = new ExitChannelTask();

    private ConnectivityTimeoutManager() {

    }

    public static ConnectivityTimeoutManager getInstance() {

        if (instance == null) {
            instance = new ConnectivityTimeoutManager();
        }
        return instance;
    }


    public void onConnectivityChange(NetworkUtils.ConnectivityState previousState, NetworkUtils.ConnectivityState currentState) {
        Logger.warn(TAG, "onConnectivityChange previousState=%s, currentState=%s",
                previousState, currentState);
        // For example, going Wifi to NetworkUnavailable schedules the exit 300000 ms later. A
        // second NetworkUnavailable returns early. A later change to any other state removes the
        // pending task.
        if (currentState == NetworkUtils.ConnectivityState.NetworkUnavailable) {
            if (networkDown) {
                return;
            }
            networkDown = true;
            getHandler().postDelayed(exitChannelTask, TIMEOUT_MS);
        } else {
            networkDown = false;
            getHandler().removeCallbacks(exitChannelTask);
        }
    }

    /**
     * A reconnect cancels the timer exactly as restored connectivity does, so a later outage
     * starts a fresh five-minute window.
     */
    public void onReconnected() {
        Logger.info(TAG, "onReconnected");
        networkDown = false;
        getHandler().removeCallbacks(exitChannelTask);
    }

    /**
     * The task is static, so it keeps no reference to the manager. Each check reads the current
     * state from the services at the moment it runs.
     */
    private static class ExitChannelTask implements Runnable {
        private boolean hasJoinedChannel() {
            ChannelCore channelCore = ServiceLocator.get(ChannelCore.class);
            // Any state other than No_Channel counts as being in a channel.
            return channelCore.getChannelState() != ChannelState.No_Channel;
        }

        private boolean isNetworkAvailable() {
            return NetworkUtils2.isNetworkConnected(AppContextHolder.getInstance().getContext());
        }

        @Override
        public void run() {
            Logger.info(TAG, "ExitChannelTask run");
            // It leaves only when ChannelCore reports a joined channel and the network is still
            // down. In every other case the task does nothing.
            if (!hasJoinedChannel()) {
                Logger.info(TAG, "ExitChannelTask has not joined channel");
                return;
            }
            if (isNetworkAvailable()) {
                Logger.info(TAG, "ExitChannelTask network available");
                return;
            }
            Logger.info(TAG, "ExitChannelTask leaveChannel call");
            DreamerRoomCore.getInstance().leaveChannel();
            // After leaving, a channel-finish event is posted on the bus for subscribers to that
            // event type.
            EventBus.getDefault().post(new RoomClientOnChannelFinishArgs());
        }
    }
}
