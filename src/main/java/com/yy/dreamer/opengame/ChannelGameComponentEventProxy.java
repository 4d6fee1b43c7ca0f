/*
 * Subscribes ChannelGameComponent to eight game and connection event types on the default event
 * bus, once per proxy, and routes each event that reaches projectEventConsume to the component
 * handler for its type. The queue join result, game entry, queue rank, game status, kick-off,
 * gaming time, RTT upload and connectivity events each have one handler. Forwarding only happens
 * after bindEvent has set the target.
 */
package com.yy.dreamer.opengame;

import channelstate.MultiKickOffEvent;
import connectivity.ConnectivityChangeEvent;
import gameevent.BsUploadResponse;
import gameevent.CommonAuthUnicastEventArgs;
import gameevent.GameEnterEvent;
import gameevent.GameStatusEvent;
import gameevent.GamingTimeEvent;
import gameevent.QueueRankEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards the game panel's bus events (queue join result, game entered, queue rank, game status,
 * kicked-off, gaming time, RTT change, connectivity) to ChannelGameComponent's handlers.
 */
public class ChannelGameComponentEventProxy extends EventProxy<ChannelGameComponent> {

    @Override
    public void bindEvent(ChannelGameComponent component) {
        // Only the first bindEvent call sets target and subscribes; later calls are ignored.
        if (invoke.compareAndSet(false, true)) {
            target = component;
            // One subscription per event type, eight in all, each feeding mProjectConsumer. The
            // disposables are kept together in mSniperDisposableList.
            mSniperDisposableList.add(EventBus.getDefault().observe(CommonAuthUnicastEventArgs.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(GameEnterEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(QueueRankEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(GameStatusEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(MultiKickOffEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(GamingTimeEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(BsUploadResponse.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(ConnectivityChangeEvent.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // Only forwards while bound, so target is set.
        if (!invoke.get()) {
            return;
        }
        // The checks are independent ifs rather than else-ifs, so an event object matching more
        // than one of these types reaches every matching handler.
        if (event instanceof CommonAuthUnicastEventArgs) {
            // CommonAuthUnicastEventArgs carries the queue join result.
            target.onJoinQueueResEvent((CommonAuthUnicastEventArgs) event);
        }
        if (event instanceof GameEnterEvent) {
            target.onEnterGameEvent((GameEnterEvent) event);
        }
        if (event instanceof QueueRankEvent) {
            target.onQueueRankChangeEvent((QueueRankEvent) event);
        }
        if (event instanceof GameStatusEvent) {
            target.onQueryGameStatusEvent((GameStatusEvent) event);
        }
        if (event instanceof MultiKickOffEvent) {
            // A multi kick-off is handled by the component's queue-floating removal handler.
            target.onRemoveQueueFloatingEvent((MultiKickOffEvent) event);
        }
        if (event instanceof GamingTimeEvent) {
            target.onGamingTimeEvent((GamingTimeEvent) event);
        }
        if (event instanceof BsUploadResponse) {
            // BsUploadResponse feeds the component's RTT change handler.
            target.onGameRttTimeChangeEvent((BsUploadResponse) event);
        }
        if (event instanceof ConnectivityChangeEvent) {
            target.onConnectivityChange((ConnectivityChangeEvent) event);
        }
    }
}
