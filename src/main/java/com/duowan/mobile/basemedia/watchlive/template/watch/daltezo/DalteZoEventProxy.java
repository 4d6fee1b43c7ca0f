/*
 * Ties a DalteZoVideoController to template-id update events on the global EventBus, so that
 * matching events reach the controller's onTemplateIdUpdate handler.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch.daltezo;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

public class DalteZoEventProxy extends EventProxy<DalteZoVideoController> {

    @Override
    public void bindEvent(DalteZoVideoController target) {
        // compareAndSet lets binding happen at most once, so a later call keeps the first target
        // and does not add a second subscription.
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observeEvent(app.live.template.TemplateIdUpdateEvent.class, true)
                    .subscribe(mProjectConsumer));
        }
    }

    public void projectEventConsume(Object event) {
        // The bound flag and the type are both checked before the cast, so unrelated events are
        // ignored.
        if (invoke.get() && event instanceof app.live.template.TemplateIdUpdateEvent) {
            target.onTemplateIdUpdate((app.live.template.TemplateIdUpdateEvent) event);
        }
    }
}
