/*
 * Connects an AbstractComponentContainer to six template event types on the global EventBus and
 * sends each arriving event to one handler method on that container. bindEvent must run first: it
 * records the target and subscribes all six types, and projectEventConsume ignores events until
 * binding has happened. Each handler call is wrapped, so an exception is reported with the
 * handler's name and the event instead of reaching the bus.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;
import app.live.event.TemplateErrorEvent;
import app.live.event.TemplateHideEvent;
import app.live.event.TemplateNavigation;
import app.live.event.TemplateProgressEvent;
import app.live.event.TemplateShowEvent;
import app.live.event.TemplateUpdateEvent;

public class ComponentEventProxy extends EventProxy<AbstractComponentContainer> {

    @Override
    public void bindEvent(AbstractComponentContainer object) {
        // compareAndSet lets binding happen once only; a second call, even with another container,
        // neither changes the target nor adds duplicate subscriptions.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = object;
            // All six subscriptions share the inherited mProjectConsumer, and each returned
            // disposable is kept in mSniperDisposableList.
            mSniperDisposableList.add(EventBus.getDefault().observe(TemplateUpdateEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(TemplateHideEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(TemplateShowEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(TemplateErrorEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(TemplateProgressEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().observe(TemplateNavigation.class, true).subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object eventData) {
        // Checking the binding flag means an event that arrives before bindEvent never reaches a
        // null target.
        if (this.invoke.get()) {
            if (eventData instanceof TemplateUpdateEvent) {
                try {
                    // Catching Throwable keeps a failure in the handler from reaching the event
                    // bus; the string passed to the reporter names the handler in the report.
                    this.target.onRemoveComponentEvent((TemplateUpdateEvent) eventData);
                } catch (Throwable throwable) {
                    SniperErrorReporter.report(this.target, "onRemoveComponent", eventData, throwable);
                }
            }

            // These are separate if checks rather than else-if, so an event is offered to every
            // branch whose type it matches.
            if (eventData instanceof TemplateHideEvent) {
                try {
                    this.target.onHideComponentEvent((TemplateHideEvent) eventData);
                } catch (Throwable throwable) {
                    SniperErrorReporter.report(this.target, "onHideComponent", eventData, throwable);
                }
            }

            if (eventData instanceof TemplateShowEvent) {
                try {
                    this.target.onAddComponentEvent((TemplateShowEvent) eventData);
                } catch (Throwable throwable) {
                    SniperErrorReporter.report(this.target, "onAddComponent", eventData, throwable);
                }
            }

            if (eventData instanceof TemplateErrorEvent) {
                try {
                    this.target.onShowComponentEvent((TemplateErrorEvent) eventData);
                } catch (Throwable throwable) {
                    SniperErrorReporter.report(this.target, "onShowComponent", eventData, throwable);
                }
            }

            if (eventData instanceof TemplateProgressEvent) {
                try {
                    this.target.onSetComponentVisibilityEvent((TemplateProgressEvent) eventData);
                } catch (Throwable throwable) {
                    SniperErrorReporter.report(this.target, "onSetComponentVisibility", eventData, throwable);
                }
            }

            if (eventData instanceof TemplateNavigation) {
                try {
                    this.target.onShowPopupComponentEvent((TemplateNavigation) eventData);
                } catch (Throwable throwable) {
                    SniperErrorReporter.report(this.target, "onShowPopupComponent", eventData, throwable);
                }
            }
        }
    }
}
