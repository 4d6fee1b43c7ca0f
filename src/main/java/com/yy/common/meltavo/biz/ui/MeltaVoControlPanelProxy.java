/*
 * Connects a MeltaVoControlPanel to the shared EventBus: bindEvent subscribes one consumer to
 * seven event types, and projectEventConsume hands each delivered event to the panel handler for
 * its type. The invoke flag links the two: bindEvent sets it once, and dispatch is skipped while
 * it is still false.
 */
package com.yy.common.meltavo.biz.ui;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Routes seven bus event types to the matching handlers on a MeltaVoControlPanel.
 */
public class MeltaVoControlPanelProxy extends EventProxy<MeltaVoControlPanel> {
    /**
     * Subscribes the target to its events; only the first call has effect.
     *
     * @param target The object that needs to be proxied
     * */
    @Override
    public  void bindEvent(MeltaVoControlPanel target) {
        // compareAndSet makes binding atomic: if calls race or bindEvent is repeated with another
        // panel, only the first call stores its target and subscribes, and later calls change
        // nothing.
        if(invoke.compareAndSet(false,true)){
            // The target is stored before any subscription is made, so an event delivered during a
            // subscribe call finds invoke already true and the target already set.
            this.target = target;
            // Every subscription feeds the same mProjectConsumer, so all seven types funnel into
            // one dispatch, and each subscription handle is kept in mSniperDisposableList.
            mSniperDisposableList.add(EventBus.getDefault().observe(app.meltavo.event.ReservedEvent.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(com.yy.common.meltavo.core.event.HotMusicPlayModeChangeEvent.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(app.meltavo.event.StartAddAudioEffectToShortcutEvent.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(app.meltavo.event.RemoveAudioEffectFromShortcutEvent.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(app.meltavo.event.LocalHotMusicDeletedEvent.class,true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        if (!invoke.get()) {
            return;
        }

        // These are separate if statements, not else-if, so an event matching several listed types
        // reaches each matching handler in this order. A HotMusicPlayStateChangeEvent fails this
        // test, calls onHotMusicPlayStateChangeEvent, and is still tested against the last five
        // types; types not listed are dropped.
        if(event instanceof app.meltavo.event.ReservedEvent) {
            target.onReservedEvent((app.meltavo.event.ReservedEvent) event);
        }
        if(event instanceof com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent) {
            target.onHotMusicPlayStateChangeEvent((com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent) event);
        }
        if(event instanceof com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent) {
            target.onHotMusicDownloadStateChangeEvent((com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent) event);
        }
        if(event instanceof com.yy.common.meltavo.core.event.HotMusicPlayModeChangeEvent) {
            target.onHotMusicPlayModeChangeEvent((com.yy.common.meltavo.core.event.HotMusicPlayModeChangeEvent) event);
        }
        if(event instanceof app.meltavo.event.StartAddAudioEffectToShortcutEvent) {
            target.onStartAddAudioEffectToShortcutEvent((app.meltavo.event.StartAddAudioEffectToShortcutEvent) event);
        }
        if(event instanceof app.meltavo.event.RemoveAudioEffectFromShortcutEvent) {
            target.onRemoveAudioEffectFromShortcutEvent((app.meltavo.event.RemoveAudioEffectFromShortcutEvent) event);
        }
        if(event instanceof app.meltavo.event.LocalHotMusicDeletedEvent) {
            target.onLocalHotMusicDeletedEvent((app.meltavo.event.LocalHotMusicDeletedEvent) event);
        }
    }
}
