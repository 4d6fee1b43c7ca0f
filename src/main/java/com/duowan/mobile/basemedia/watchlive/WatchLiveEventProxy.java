/*
 * Routes bus events to a WatchLiveComponent. Binding records the component and subscribes one
 * consumer to four event types on the default bus. When the plugin bus is present, it also
 * subscribes a second consumer to first-frame events there. The consume methods then cast the
 * target and call the matching handler, and both do nothing until binding has happened.
 */
package com.duowan.mobile.basemedia.watchlive;

import app.live.event.TemplateHolder;

import app.live.event.VideoAudioEnableEvent;

import firstframe.FirstFrameEvent;

import com.yy.android.sniper.api.event.EventApi;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;
import com.garvato.core.floatwatchlive.RestartEvent;

import app.live.template.TemplateIdUpdateEvent;

public class WatchLiveEventProxy extends EventProxy<WatchLiveComponent> {

    @Override
    public void bindEvent(WatchLiveComponent watchLiveComponent) {
        // The compare-and-set lets binding happen once; later calls, even with another component,
        // keep the first target and add no more subscriptions.
        if(invoke.compareAndSet(false, true)){
            target = watchLiveComponent;
            // Each subscription is collected in the inherited disposable list rather than dropped.
            mSniperDisposableList.add(EventBus.getDefault().observe(TemplateHolder.class,true,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(VideoAudioEnableEvent.class,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(RestartEvent.class,true,true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(TemplateIdUpdateEvent.class,true).subscribe(mProjectConsumer));

            // The first-frame subscription is made only when a bus named FlowRxBus is registered
            // and is an EventBus; otherwise first-frame events never reach the component.
            if(EventApi.getPluginBus("FlowRxBus") != null && EventApi.getPluginBus("FlowRxBus") instanceof EventBus) {
                mSniperDisposableList.add(((EventBus)EventApi.getPluginBus("FlowRxBus")).observe(FirstFrameEvent.class, true, true).subscribe(mPluginConsumer));

            }
        }
    }

    @Override
    public void pluginEventConsume(Object event){
        if(!invoke.get()){
            return;
        }

        if(event instanceof FirstFrameEvent){

            try{
                ((WatchLiveComponent)target).onFirstFrameSeeNotify((FirstFrameEvent)event);
            } catch (Throwable e) {
                // Any throwable from the handler is reported with the target, handler name and
                // event instead of propagating into the bus.
                SniperErrorReporter.report(target,"onFirstFrameSee",event,e);
            }
        }
    }

    @Override
    public void projectEventConsume(Object event){
        if(!invoke.get()){
            return;
        }
        // These are separate checks rather than else-if, and each handler has its own catch, so a
        // failing handler is reported without stopping the checks that follow.
        if(event instanceof TemplateHolder){

            try{
                ((WatchLiveComponent)target).onBaseViewingChangeScene((TemplateHolder)event);
            } catch (Throwable e) {
                SniperErrorReporter.report(target,"onBaseViewingChangeScene",event,e);
            }
        }
        if(event instanceof VideoAudioEnableEvent){

            try{
                ((WatchLiveComponent)target).onVideoAudioEnableEvent((VideoAudioEnableEvent)event);
            } catch (Throwable e) {
                SniperErrorReporter.report(target,"onVideoAudioEnableEvent",event,e);
            }
        }
        if(event instanceof RestartEvent){

            try{
                ((WatchLiveComponent)target).onRestart((RestartEvent)event);
            } catch (Throwable e) {
                SniperErrorReporter.report(target,"onRestart",event,e);
            }
        }
        if(event instanceof TemplateIdUpdateEvent){

            try{
                ((WatchLiveComponent)target).onTemplateIdUpdate((TemplateIdUpdateEvent)event);
            } catch (Throwable e) {
                SniperErrorReporter.report(target,"onTemplateIdUpdate",event,e);
            }
        }
    }
}
