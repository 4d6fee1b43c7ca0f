/*
 * Connects an OldTemplateVideoUiStateEventCenter to six event types on the shared EventBus and
 * forwards each delivered event to the matching handler method on that center. bindEvent registers
 * all six subscriptions once, storing each disposable in mSniperDisposableList and routing every
 * one to mProjectConsumer. projectEventConsume dispatches an incoming object by its runtime type.
 * Each handler call is wrapped on its own, so a throwing handler is reported with its method name
 * and does not stop the other checks.
 */
package com.duowan.mobile.basemedia.watchlive.state.oldtemplate;

import app.channel.model.TripleIdList;

import channelevent.LeaveChannelClearEvent;
import micevent.VideoAudioModeSwitchEvent;

import videoevent.HasVideoStreamEvent;
import streamevent.NoVideoStreamEvent;

import connectivity.ConnectivityChangeEvent;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.sniper.SniperErrorReporter;

public class OldTemplateVideoUiStateEventProxy extends EventProxy<OldTemplateVideoUiStateEventCenter>{

    @Override
    public void bindEvent(OldTemplateVideoUiStateEventCenter dispatch) {
        // compareAndSet lets only the first bind register and set target; later calls do nothing,
        // even with a different dispatch object, so target stays the first center.
        if (invoke.compareAndSet(false, true)) {
            this.target = dispatch;
            // Only NoVideoStreamEvent is subscribed through registerWithOptions; the other five
            // use register with a single flag.
            mSniperDisposableList.add(EventBus.getDefault().registerWithOptions(NoVideoStreamEvent.class, true, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(VideoAudioModeSwitchEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(ConnectivityChangeEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(LeaveChannelClearEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(HasVideoStreamEvent.class, true).subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventBus.getDefault().register(TripleIdList.class, true).subscribe(mProjectConsumer));

        }
    }

    @Override
    public void projectEventConsume(Object o) {
        // Objects delivered while invoke is false are dropped without reaching target.
        if (invoke.get()) {
            // The type checks are separate ifs rather than else-ifs, so an object that is an
            // instance of several listed types reaches each matching handler in this order.
            if (o instanceof NoVideoStreamEvent) {
                try {
                    target.onNoVideoStreamNotify((NoVideoStreamEvent) o);
                } catch (Throwable throwable) {
                    // Catching Throwable keeps a handler failure from propagating back into the
                    // bus subscription; it is reported along with the target, handler name and
                    // event.
                    SniperErrorReporter.report(target, "onNoVideoStreamNotify", o, throwable);
                }
            }
            if (o instanceof VideoAudioModeSwitchEvent) {
                try {
                    target.onVideoAudioModeSwitch((VideoAudioModeSwitchEvent) o);
                } catch (Throwable throwable) {
                    SniperErrorReporter.report(target, "onVideoAudioModeSwitch", o, throwable);
                }
            }
            if (o instanceof ConnectivityChangeEvent) {
                try {
                    target.onConnectivityChange((ConnectivityChangeEvent) o);
                } catch (Throwable throwable) {
                    SniperErrorReporter.report(target, "onConnectivityChange", o, throwable);
                }
            }
            if (o instanceof LeaveChannelClearEvent) {
                try {
                    target.onLeaveChannelClear((LeaveChannelClearEvent) o);
                } catch (Throwable throwable) {
                    SniperErrorReporter.report(target, "onLeaveChannelClear", o, throwable);
                }
            }
            if (o instanceof HasVideoStreamEvent) {
                try {
                    target.hasVideoStreamNotify((HasVideoStreamEvent) o);
                } catch (Throwable throwable) {
                    SniperErrorReporter.report(target, "hasVideoStreamNotify", o, throwable);
                }
            }
            // A TripleIdList is handed to onQueryMicCard.
            if (o instanceof TripleIdList) {
                try {
                    target.onQueryMicCard((TripleIdList) o);
                } catch (Throwable throwable) {
                    SniperErrorReporter.report(target, "onQueryMicCard", o, throwable);
                }
            }

        }
    }
}
