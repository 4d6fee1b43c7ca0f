/*
 * Drives a GiftPageFragment from seven event types on the default EventBus: gift and package list
 * updates, first-recharge state and package results, free gift events, free gift broadcasts and
 * free gift counts. bindEvent stores the fragment and registers every type once through the shared
 * mProjectConsumer, and projectEventConsume maps each type to one fragment handler. The first four
 * types are observed with observeEventWithOptions and the last three with observeEvent passing
 * true, unlike the false passed to observeEvent in the other proxies here.
 */
package stubs;

import channel.gift.event.FirstRechargeGiftArgs;
import channel.gift.event.FirstRechargeState;

import app.gift.event2.ChannelGiftListUpdateEvent;
import app.gift.event2.ChannelPackageListUpdateEvent;

import com.solvario.gifttab.gifttab.GiftPageFragment;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.fennero.core.freegift.FreeGiftCount;
import com.yy.mobile.plugin.fennero.core.freegift.FreeGiftBroadcastEvent;
import com.yy.mobile.plugin.fennero.core.freegift.FreeGiftEvent;

public class GiftPageEventProxy extends EventProxy<GiftPageFragment> {

    public GiftPageEventProxy() {
    }

    @Override
    public void bindEvent(GiftPageFragment target) {
        // Setting the flag atomically means this block runs once per proxy while the flag stays
        // set, so a repeated bindEvent cannot register the seven types a second time or swap the
        // target.
        if (invoke.compareAndSet(false, true)) {


            this.target = target;
            mSniperDisposableList.add(EventBus.getDefault().observeEventWithOptions(ChannelGiftListUpdateEvent.class, false,
                    false, true).subscribe(mProjectConsumer
            ));

            mSniperDisposableList.add(EventBus.getDefault().observeEventWithOptions(FirstRechargeState.class, false,
                    false, true).subscribe(mProjectConsumer
            ));

            mSniperDisposableList.add(EventBus.getDefault().observeEventWithOptions(FirstRechargeGiftArgs.class, false,
                    false, true).subscribe(mProjectConsumer
            ));

            mSniperDisposableList.add(EventBus.getDefault().observeEventWithOptions(FreeGiftEvent.class, false,
                    false, true).subscribe(mProjectConsumer
            ));

            mSniperDisposableList.add(EventBus.getDefault().observeEvent(FreeGiftBroadcastEvent.class, true).subscribe(mProjectConsumer
            ));

            mSniperDisposableList.add(EventBus.getDefault().observeEvent(FreeGiftCount.class, true).subscribe(mProjectConsumer
            ));

            mSniperDisposableList.add(EventBus.getDefault().observeEvent(ChannelPackageListUpdateEvent.class, true).subscribe(mProjectConsumer
            ));
        }
    }

    /**
     * Ignored until bound. Every if is checked in turn, so if one object matches several types,
     * each matching handler is called in the order written here.
     */
    public void projectEventConsume(Object event) {
        if (invoke.get()) {
            if (event instanceof ChannelGiftListUpdateEvent) {
                ((GiftPageFragment) target).onPrireBex((ChannelGiftListUpdateEvent) event);
            }

            if (event instanceof FirstRechargeState) {
                ((GiftPageFragment) target).onChannelGiftPackageBuyEvent((FirstRechargeState) event);
            }

            if (event instanceof FirstRechargeGiftArgs) {
                ((GiftPageFragment) target).onGetFirstRechargePackage((FirstRechargeGiftArgs) event);
            }

            if (event instanceof FreeGiftEvent) {
                ((GiftPageFragment) target).onGetFreeGift((FreeGiftEvent) event);
            }

            if (event instanceof FreeGiftBroadcastEvent) {
                ((GiftPageFragment) target).onGetFreeGiftBroadcast((FreeGiftBroadcastEvent) event);
            }

            // FreeGiftCount goes to onGetFreeSolsaRioBroadcast, and ChannelPackageListUpdateEvent
            // below goes to onPackageReceive2.
            if (event instanceof FreeGiftCount) {
                ((GiftPageFragment) target).onGetFreeSolsaRioBroadcast((FreeGiftCount) event);
            }

            if (event instanceof ChannelPackageListUpdateEvent) {
                ((GiftPageFragment) target).onPackageReceive2((ChannelPackageListUpdateEvent) event);
            }
        }
    }
}
