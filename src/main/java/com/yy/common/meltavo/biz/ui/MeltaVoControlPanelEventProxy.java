/*
 * Subscribes one shared consumer to seven event types on the default EventBus and routes each
 * delivered object to the matching MeltaVoControlPanel handler. bindEvent stores the panel as
 * target and keeps every subscription in mSniperDisposableList. projectEventConsume then casts
 * target and dispatches by runtime type. Both methods check the invoke flag, so nothing is
 * dispatched until binding has happened.
 */
package com.yy.common.meltavo.biz.ui;

import app.meltavo.holder.AudioEffectListHolder;
import app.meltavo.holder.DeletedMusicHolder;
import app.meltavo.holder.FloatingEffectHolder;
import app.meltavo.holder.PlayingEffectHolder;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.common.meltavo.core.event.HotMusicDownloadStateChangeEvent;
import com.yy.common.meltavo.core.event.HotMusicPlayModeChangeEvent;
import com.yy.common.meltavo.core.event.HotMusicPlayStateChangeEvent;
import com.yy.mobile.EventBus;

/**
 * Routes bus events to MeltaVoControlPanel. Each type subscribed in bindEvent has one matching
 * branch in projectEventConsume, so a type added in one place needs adding in the other.
 */
public class MeltaVoControlPanelEventProxy extends EventProxy<MeltaVoControlPanel>{

    @Override
    public void bindEvent(MeltaVoControlPanel meltaVoControlPanel) {
        // compareAndSet makes binding happen once. A second call, even with a different panel,
        // returns without replacing target or adding subscriptions.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = meltaVoControlPanel;
            // Each observe result is added to mSniperDisposableList so the subscriptions are held
            // together in this proxy. All seven use the same consumer, and routing is decided by
            // type below, not by the order here.
            this.mSniperDisposableList.add(EventBus.getDefault().observe(AudioEffectListHolder.class,true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(HotMusicPlayStateChangeEvent.class,true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(HotMusicDownloadStateChangeEvent.class,true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(HotMusicPlayModeChangeEvent.class,true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(PlayingEffectHolder.class,true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(FloatingEffectHolder.class,true).subscribe(mProjectConsumer));
            this.mSniperDisposableList.add(EventBus.getDefault().observe(DeletedMusicHolder.class,true).subscribe(mProjectConsumer));
        }
    }


    public void projectEventConsume(Object obj) {
        // The checks are separate ifs rather than else-if, so an object that is an instance of
        // several listed types would reach each matching handler in the order below.
        if (this.invoke.get()) {
            // Handler names do not mirror event names: for example, AudioEffectListHolder goes to
            // onCacheEvent and DeletedMusicHolder to onEffectEvent. Match branches by the cast
            // type, not by name.
            if (obj instanceof AudioEffectListHolder) {
                ((MeltaVoControlPanel) this.target).onCacheEvent((AudioEffectListHolder) obj);
            }
            if (obj instanceof HotMusicPlayStateChangeEvent) {
                ((MeltaVoControlPanel) this.target).onHotMusicPlayStateChange((HotMusicPlayStateChangeEvent) obj);
            }
            if (obj instanceof HotMusicDownloadStateChangeEvent) {
                ((MeltaVoControlPanel) this.target).onHotMusicDownloadStateChange((HotMusicDownloadStateChangeEvent) obj);
            }
            if (obj instanceof HotMusicPlayModeChangeEvent) {
                ((MeltaVoControlPanel) this.target).onHotMusicPlayModeChange((HotMusicPlayModeChangeEvent) obj);
            }
            if (obj instanceof PlayingEffectHolder) {
                ((MeltaVoControlPanel) this.target).onSettingEvent((PlayingEffectHolder) obj);
            }
            if (obj instanceof FloatingEffectHolder) {
                ((MeltaVoControlPanel) this.target).onShortcutEvent((FloatingEffectHolder) obj);
            }
            if (obj instanceof DeletedMusicHolder) {
                ((MeltaVoControlPanel) this.target).onEffectEvent((DeletedMusicHolder) obj);
            }
        }
    }
}
