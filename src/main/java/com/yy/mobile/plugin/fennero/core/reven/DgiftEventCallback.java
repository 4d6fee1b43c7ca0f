/*
 * Logs every gift-system event it receives and does nothing else with it. Each payload callback
 * builds an Object array of the method name, the two int arguments and the payload, and passes it
 * to LogInjectManager.info under the same fixed tag. onServiceReady logs only its name. The class
 * keeps no state and needs no order of calls. It is annotated @Keep so that code shrinking does
 * not remove or rename it.
 */
package com.yy.mobile.plugin.fennero.core.reven;

import androidx.annotation.Keep;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;

import tv.athena.gift.core.giftapi.IGiftEventCallback;
import tv.athena.gift.core.giftapi.bean.ConsumeConfirmMessageV2;
import tv.athena.gift.core.giftapi.bean.GiftBagAcquireMessage;
import tv.athena.gift.core.giftapi.bean.GiftBagAddMessage;
import tv.athena.gift.core.giftapi.bean.GiftBroInfo;
import tv.athena.gift.core.giftapi.bean.GiftComboFinishInfo;
import tv.athena.gift.signal.services.yymsg.GiftConsumeMessage;
import tv.athena.gift.core.giftapi.bean.MultiGiftInfo;
import tv.athena.gift.core.giftapi.bean.PackageWalletUpdateMessage;
import tv.athena.gift.core.giftapi.bean.RefreshPropsListEvent;
import tv.athena.gift.core.giftapi.bean.UsedPropScreenEvent;
import tv.athena.gift.core.giftapi.bean.UsedPropScreenEventV2;

/**
 * Description : 礼物系统的事件回调
 */
@Keep
public class DgiftEventCallback implements IGiftEventCallback {

    /**
     * Only logs the confirm message; no reply or acknowledgement is made here.
     */
    @Override
    public void onConsumeConfirmMessageV2(int i, int i1, ConsumeConfirmMessageV2 consumeConfirmMessageV2) {
        // The array order is method name, first int, second int, payload, which every payload
        // callback below repeats, so all log entries share one layout.
        LogInjectManager.info("Inject_DgiftEventCallback",
                new Object[]{"onConsumeConfirmMessageV2", i, i1, consumeConfirmMessageV2});
    }

    /**
     * Acquire and add events for the gift bag are logged under separate names, and nothing is
     * stored between them.
     */
    @Override
    public void onGiftBagAcquireUnicast(int i, int i1, GiftBagAcquireMessage giftBagAcquireMessage) {
        LogInjectManager.info("Inject_DgiftEventCallback",
                new Object[]{"onGiftBagAcquireUnicast", i, i1, giftBagAcquireMessage});
    }

    @Override
    public void onGiftBagAddUnicast(int i, int i1, GiftBagAddMessage giftBagAddMessage) {
        LogInjectManager.info("Inject_DgiftEventCallback",
                new Object[]{"onGiftBagAddUnicast", i, i1, giftBagAddMessage});
    }

    /**
     * This and the next callback share the GiftBroInfo payload type, so the logged method name is
     * the only way to tell them apart in the log.
     */
    @Override
    public void onGiftBroadcastInfo(int i, int i1, GiftBroInfo giftBroInfo) {
        LogInjectManager.info("Inject_DgiftEventCallback",
                new Object[]{"onGiftBroadcastInfo", i, i1, giftBroInfo});
    }

    @Override
    public void onGiftBroadcastWithoutGiftInfo(int i, int i1, GiftBroInfo giftBroInfo) {
        LogInjectManager.info("Inject_DgiftEventCallback",
                new Object[]{"onGiftBroadcastWithoutGiftInfo", i, i1, giftBroInfo});
    }

    /**
     * The two ints are logged exactly as passed and are not checked or interpreted.
     */
    @Override
    public void onGiftComboFinishInfo(int i, int i1, GiftComboFinishInfo giftComboFinishInfo) {
        LogInjectManager.info("Inject_DgiftEventCallback",
                new Object[]{"onGiftComboFinishInfo", i, i1, giftComboFinishInfo});
    }

    @Override
    public void onGiftConsumeMessage(int i, int i1, GiftConsumeMessage giftConsumeMessage) {
        LogInjectManager.info("Inject_DgiftEventCallback",
                new Object[]{"onGiftConsumeMessage", i, i1, giftConsumeMessage});
    }

    /**
     * This and the next callback both carry MultiGiftInfo and, as with the single-gift broadcasts,
     * differ in the log only by name.
     */
    @Override
    public void onMultiGiftBroadcastInfo(int i, int i1, MultiGiftInfo multiGiftInfo) {
        LogInjectManager.info("Inject_DgiftEventCallback",
                new Object[]{"onMultiGiftBroadcastInfo", i, i1, multiGiftInfo});
    }

    @Override
    public void onMultiGiftBroadcastWithoutGiftInfo(int i, int i1, MultiGiftInfo multiGiftInfo) {
        LogInjectManager.info("Inject_DgiftEventCallback",
                new Object[]{"onMultiGiftBroadcastWithoutGiftInfo", i, i1, multiGiftInfo});
    }

    @Override
    public void onPackageWalletUpdate(int i, int i1, PackageWalletUpdateMessage packageWalletUpdateMessage) {
        LogInjectManager.info("Inject_DgiftEventCallback",
                new Object[]{"onPackageWalletUpdate", i, i1, packageWalletUpdateMessage});
    }

    @Override
    public void onRefreshPropsListEvent(int i, int i1, RefreshPropsListEvent refreshPropsListEvent) {
        LogInjectManager.info("Inject_DgiftEventCallback",
                new Object[]{"onRefreshPropsListEvent", i, i1, refreshPropsListEvent});
    }

    /**
     * Takes no arguments, so its array holds just the method name.
     */
    @Override
    public void onServiceReady() {
        LogInjectManager.info("Inject_DgiftEventCallback", new Object[]{"onServiceReady"});
    }

    /**
     * The V1 and V2 screen events arrive through separate callbacks and are logged separately,
     * with no merging.
     */
    @Override
    public void onUsedPropScreenMessage(int i, int i1, UsedPropScreenEvent usedPropScreenEvent) {
        LogInjectManager.info("Inject_DgiftEventCallback",
                new Object[]{"onUsedPropScreenMessage", i, i1, usedPropScreenEvent});
    }

    @Override
    public void onUsedPropScreenMessageV2(int i, int i1, UsedPropScreenEventV2 usedPropScreenEventV2) {
        LogInjectManager.info("Inject_DgiftEventCallback",
                new Object[]{"onUsedPropScreenMessageV2", i, i1, usedPropScreenEventV2});
    }
}
