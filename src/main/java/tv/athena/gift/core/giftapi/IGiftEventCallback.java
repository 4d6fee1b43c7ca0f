/*
 * Declares one hook for each kind of gift broadcast or unicast; every hook but the ready one takes
 * the app id, the sub sid and a message object.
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
 * Receives the gift broadcasts and unicasts of the gift service, on the main thread, with the app
 * id and the channel (sub sid) they belong to.
 */
public interface IGiftEventCallback {
    /**
     * The only hook without an app id, a channel or a message.
     */
    void onServiceReady();

    /**
     * Two hooks receive GiftBroInfo and two receive MultiGiftInfo; the method called, not the
     * argument type, tells the with-info and without-info cases apart.
     */
    void onGiftBroadcastInfo(int appId, int subSid, GiftBroInfo giftBroInfo);

    void onGiftBroadcastWithoutGiftInfo(int appId, int subSid, GiftBroInfo giftBroInfo);

    void onGiftComboFinishInfo(int appId, int subSid, GiftComboFinishInfo comboFinishInfo);

    void onMultiGiftBroadcastInfo(int appId, int subSid, MultiGiftInfo multiGiftInfo);

    void onMultiGiftBroadcastWithoutGiftInfo(int appId, int subSid, MultiGiftInfo multiGiftInfo);

    void onRefreshPropsListEvent(int appId, int subSid, RefreshPropsListEvent event);

    /**
     * GiftConsumeMessage comes from the signal services package, while the other message types
     * come from the bean package.
     */
    void onGiftConsumeMessage(int appId, int subSid, GiftConsumeMessage giftConsumeMessage);

    /**
     * Both versions of the prop screen event are declared, with separate types, so an
     * implementation handles each one on its own.
     */
    void onUsedPropScreenMessage(int appId, int subSid, UsedPropScreenEvent event);

    void onUsedPropScreenMessageV2(int appId, int subSid, UsedPropScreenEventV2 event);

    void onConsumeConfirmMessageV2(int appId, int subSid, ConsumeConfirmMessageV2 message);

    /**
     * The last three hooks are the unicast ones.
     */
    void onGiftBagAddUnicast(int appId, int subSid, GiftBagAddMessage message);

    void onGiftBagAcquireUnicast(int appId, int subSid, GiftBagAcquireMessage message);

    void onPackageWalletUpdate(int appId, int subSid, PackageWalletUpdateMessage message);
}
