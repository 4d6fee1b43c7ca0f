/*
 * Receives gift-service event callbacks through one lazily created shared instance and logs each
 * event with its app id. Most handlers only log; the three screen-prop and consume-message
 * handlers first pass the event to the base class handler, then log. None of the handlers read the
 * subSid or message arguments, so message content reaches no state in this class. The instance is
 * built the first time getInstance is called, under a lock on the class object.
 */
package app.gift.event;

import log.GiftLogger;
import tv.athena.gift.core.giftapi.AbsGiftEventCallback;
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

public class GiftEventCallbackImpl extends AbsGiftEventCallback {
    /**
     * Holds the shared instance; null until the first getInstance call, and assigned only while
     * the class lock is held.
     */
    private static GiftEventCallbackImpl instance;
    /**
     * Log tag used by every handler, so all lines from this callback can be filtered together.
     */
    private final String tag = "GiftEventCallbackImpl";
    /**
     * Takes the class lock on every call, so two threads calling at the same time on first use
     * still create only one instance; later calls just return it.
     */
    public static GiftEventCallbackImpl getInstance(){
        synchronized (GiftEventCallbackImpl.class){
            if(instance == null) {
                instance = new GiftEventCallbackImpl();
            }
        }
        return instance;
    }

    /**
     * Only records that the service reported ready; nothing is started or stored here.
     */
    @Override
    public void onServiceReady() {
        GiftLogger.info(tag, "onServiceReady");
    }

    /**
     * Like the other log-only handlers, only the app id goes into the log line and the message
     * object is dropped.
     */
    @Override
    public void onGiftBagAddUnicast(int appId, int subSid, GiftBagAddMessage msg) {
        GiftLogger.info(tag, "onGiftBagAddUnicast appId == " + appId);
    }

    @Override
    public void onGiftBagAcquireUnicast(int appId, int subSid, GiftBagAcquireMessage msg) {
        GiftLogger.info(tag, "onGiftBagAcquireUnicast appId == " + appId);
    }

    @Override
    public void onPackageWalletUpdate(int appId, int subSid, PackageWalletUpdateMessage msg) {
        GiftLogger.info(tag, "onPackageWalletUpdate appId == " + appId);
    }

    @Override
    public void onGiftBroadcastInfo(int appId, int subSid, GiftBroInfo giftBroInfo) {
        GiftLogger.info(tag, "onGiftBroadcastInfo appId == " + appId);
    }

    @Override
    public void onGiftBroadcastWithoutGiftInfo(int appId, int subSid, GiftBroInfo lightBroInfo) {
        GiftLogger.info(tag, "onGiftBroadcastWithoutGiftInfo appId == " + appId);
    }

    @Override
    public void onGiftComboFinishInfo(int appId, int subSid, GiftComboFinishInfo comboFinishInfo) {
        GiftLogger.info(tag, "onGiftComboFinishInfo appId == " + appId);
    }

    @Override
    public void onMultiGiftBroadcastInfo(int appId, int subSid, MultiGiftInfo multiGiftInfo) {
        GiftLogger.info(tag, "onMultiGiftBroadcastInfo appId == " + appId);
    }

    @Override
    public void onMultiGiftBroadcastWithoutGiftInfo(int appId, int subSid, MultiGiftInfo ultraGiftBroBroadcastInfo) {
        GiftLogger.info(tag, "onMultiGiftBroadcastWithoutGiftInfo appId == " + appId);
    }

    @Override
    public void onRefreshPropsListEvent(int appId, int subSid, RefreshPropsListEvent userPropsList) {
        GiftLogger.info(tag, "onRefreshPropsListEvent appId == " + appId);
    }
    @Override
    public void onConsumeConfirmMessageV2(int appId, int subSid, ConsumeConfirmMessageV2 consumeConfirmMsg) {
        GiftLogger.info(tag, "onConsumeConfirmMessageV2 appId == " + appId);
    }

    @Override
    public void onUsedPropScreenMessageV2(int appId, int subSid, UsedPropScreenEventV2 usePropScreenEvent) {
        // The base class handler runs before logging, so if it throws, the log line is never
        // written.
        super.onUsedPropScreenMessageV2(appId, subSid, usePropScreenEvent);
        GiftLogger.info(tag, "onUsedPropScreenMessageV2 appId == " + appId);
    }

    @Override
    public void onGiftConsumeMessage(int appId, int subSid, GiftConsumeMessage giftConsumeMessage) {
        // Same order as above: the base class handling first, then the log line.
        super.onGiftConsumeMessage(appId, subSid, giftConsumeMessage);
        GiftLogger.info(tag, "onGiftConsumeMessage appId == " + appId);
    }

    @Override
    public void onUsedPropScreenMessage(int appId, int subsid, UsedPropScreenEvent event) {
        // Third handler that delegates to the base class before logging; the parameter is spelled
        // subsid here but is passed through unchanged.
        super.onUsedPropScreenMessage(appId, subsid, event);
        GiftLogger.info(tag, "onUsedPropScreenMessage appId == " + appId);
    }
}
