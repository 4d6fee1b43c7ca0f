/*
 * Gives an empty body to each method of IGiftEventCallback. A listener passed to
 * addGiftEventCallback then overrides only the events it uses, and every other event is dropped
 * without effect.
 */
package tv.athena.gift.core.giftapi;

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
 * An IGiftEventCallback that ignores every event; subclasses override the ones they handle.
 */
public abstract class AbsGiftEventCallback implements IGiftEventCallback {
    /**
     * Empty like the rest: a subclass that needs to know when the service is ready must override
     * this.
     */
    @Override
    public void onServiceReady() {
    }

    /**
     * This hook and the next both take GiftBroInfo and are separate events; overriding only one
     * leaves the other ignored.
     */
    @Override
    public void onGiftBroadcastInfo(int appId, int subSid, GiftBroInfo giftBroInfo) {
    }

    @Override
    public void onGiftBroadcastWithoutGiftInfo(int appId, int subSid, GiftBroInfo giftBroInfo) {
    }

    @Override
    public void onGiftComboFinishInfo(int appId, int subSid, GiftComboFinishInfo comboFinishInfo) {
    }

    /**
     * The two multi-gift hooks share MultiGiftInfo and, like the single-gift pair, must each be
     * overridden to be handled.
     */
    @Override
    public void onMultiGiftBroadcastInfo(int appId, int subSid, MultiGiftInfo multiGiftInfo) {
    }

    @Override
    public void onMultiGiftBroadcastWithoutGiftInfo(int appId, int subSid, MultiGiftInfo multiGiftInfo) {
    }

    @Override
    public void onRefreshPropsListEvent(int appId, int subSid, RefreshPropsListEvent event) {
    }

    @Override
    public void onGiftConsumeMessage(int appId, int subSid, GiftConsumeMessage giftConsumeMessage) {
    }

    /**
     * Version one and version two of the prop screen event are separate hooks with separate types;
     * a subclass that handles both versions overrides both.
     */
    @Override
    public void onUsedPropScreenMessage(int appId, int subSid, UsedPropScreenEvent event) {
    }

    @Override
    public void onUsedPropScreenMessageV2(int appId, int subSid, UsedPropScreenEventV2 event) {
    }

    @Override
    public void onConsumeConfirmMessageV2(int appId, int subSid, ConsumeConfirmMessageV2 message) {
    }

    /**
     * The bag add, bag acquire and wallet update hooks below carry unicast messages, each with its
     * own message type.
     */
    @Override
    public void onGiftBagAddUnicast(int appId, int subSid, GiftBagAddMessage message) {
    }

    @Override
    public void onGiftBagAcquireUnicast(int appId, int subSid, GiftBagAcquireMessage message) {
    }

    @Override
    public void onPackageWalletUpdate(int appId, int subSid, PackageWalletUpdateMessage message) {
    }
}
