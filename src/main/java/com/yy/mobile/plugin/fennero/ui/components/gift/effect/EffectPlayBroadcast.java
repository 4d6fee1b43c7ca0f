package com.yy.mobile.plugin.fennero.ui.components.gift.effect;

import com.yy.mobile.plugin.fennero.core.api.IConfessionReceiver;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;

/**
 * The server broadcasts whose effects the effect layer plays while its view exists: register
 * starts the confession-effect receiver (the IConfessionReceiver that ChannelApiRegistry
 * registers), which posts each confession as a GiftEffectMp4DataEvent or GiftEffectSvgaDataEvent
 * for the layer's bus handlers; unregister stops it. Without a registered receiver it does nothing.
 */
public class EffectPlayBroadcast {
    private static final String TAG = "EffectPlayBroadcast";

    private IConfessionReceiver confessionReceiver;

    public void register(GiftEffectEventListener listener) {
        unregister();
        confessionReceiver = CoreApiManager.getInstance().getApi(IConfessionReceiver.class);
        Logger.info(TAG, "register confessionReceiver=" + confessionReceiver);
        if (confessionReceiver != null) {
            confessionReceiver.startReceive();
        }
    }

    public void unregister() {
        if (confessionReceiver != null) {
            confessionReceiver.stopReceive();
            confessionReceiver = null;
        }
    }
}
