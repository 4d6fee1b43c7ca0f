/*
 * Connects a ChannelGameComponent to eight EventBus event types: a channel game's launch, result,
 * join, leave, invite and close, the channel game state, and the moment before a sub-channel
 * change. bindEvent stores the component and subscribes to all eight once, with every subscription
 * using the same mProjectConsumer. projectEventConsume then chooses the handler from the event's
 * runtime type. It does nothing while the proxy is unbound.
 */
package com.yy.dreamer.opengame;

import channel.ChangeSubChannelBeforeEvent;
import channelgame.GameCloseEvent;
import channelgame.GameJoinEvent;
import channelgame.GameInviteEvent;
import channelgame.GameLaunchEvent;
import channelgame.GameLeaveEvent;
import channelgame.GameResultEvent;

import gamestate.ChannelGameStateEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class ChannelGameEventProxy extends EventProxy<ChannelGameComponent> {
    @Override
    public void bindEvent(ChannelGameComponent component) {
        // Only the call that flips the flag from false to true subscribes; a later bindEvent, even
        // with another component, leaves the target and the subscriptions unchanged.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = component;
            // Each subscription is added to mSniperDisposableList. A new event type added here
            // also needs a matching instanceof branch in projectEventConsume, or no handler
            // receives it.
            this.mSniperDisposableList.add(EventBus.getInstance().observe(GameLaunchEvent.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getInstance().observe(ChangeSubChannelBeforeEvent.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getInstance().observe(GameResultEvent.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getInstance().observe(GameJoinEvent.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getInstance().observe(GameLeaveEvent.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getInstance().observe(GameInviteEvent.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getInstance().observe(GameCloseEvent.class, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getInstance().observe(ChannelGameStateEvent.class, true).subscribe(this.mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object event) {
        // Each branch is its own if rather than else-if, so an event is tested against all eight
        // types instead of stopping at the first match.
        if (this.invoke.get()) {
            if (event instanceof GameLaunchEvent) {
                ((ChannelGameComponent) this.target).onGameLaunch((GameLaunchEvent) event);
            }
            if (event instanceof ChangeSubChannelBeforeEvent) {
                ((ChannelGameComponent) this.target).onChangeSubChannelBefore((ChangeSubChannelBeforeEvent) event);
            }
            if (event instanceof GameResultEvent) {
                ((ChannelGameComponent) this.target).onGameResult((GameResultEvent) event);
            }
            if (event instanceof GameJoinEvent) {
                ((ChannelGameComponent) this.target).onGameJoin((GameJoinEvent) event);
            }
            if (event instanceof GameLeaveEvent) {
                ((ChannelGameComponent) this.target).onGameLeave((GameLeaveEvent) event);
            }
            if (event instanceof GameInviteEvent) {
                ((ChannelGameComponent) this.target).onGameInvite((GameInviteEvent) event);
            }
            if (event instanceof GameCloseEvent) {
                ((ChannelGameComponent) this.target).onGameClose((GameCloseEvent) event);
            }
            if (event instanceof ChannelGameStateEvent) {
                ((ChannelGameComponent) this.target).onChannelGameState((ChannelGameStateEvent) event);
            }
        }
    }
}
