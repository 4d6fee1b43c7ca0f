/*
 * Passes ChannelPackageListUpdateEvent from the default EventBus to onPackageReceive of a
 * SkillCardPackageFragment, after bindEvent has stored the fragment and set invoke.
 */
package com.solvario.gifttab.packagecard;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;

/**
 * Forwards bus events to the handlers of {@link SkillCardPackageFragment}.
 */
public class SkillCardPackageEventProxy extends EventProxy<SkillCardPackageFragment> {

    @Override
    public void bindEvent(SkillCardPackageFragment target) {
        if(invoke.compareAndSet(false,true)) {
            // The target is assigned before subscribing, so a delivery made during subscribe
            // already sees the fragment.
            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().registerFlagged(app.gift.event2.ChannelPackageListUpdateEvent.class,false,false,true).subscribe(mProjectConsumer));

        }
    }

    public void projectEventConsume(Object arg) {
        // Objects of any other type, and anything arriving while invoke is false, are ignored.
        if(invoke.get()) {
            if(arg instanceof app.gift.event2.ChannelPackageListUpdateEvent) {
                ((SkillCardPackageFragment)target).onPackageReceive((app.gift.event2.ChannelPackageListUpdateEvent) arg);
            }

        }
    }
}
