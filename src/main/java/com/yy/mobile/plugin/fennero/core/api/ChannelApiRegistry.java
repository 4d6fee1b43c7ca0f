/*
 * Registers the channel plugin's core API implementations with the shared CoreApiManager, keyed by
 * their interface class. init logs and then runs initCoreApiImpls, which passes eleven interface
 * and implementation pairs through registerCoreApi. That method inserts a pair only when the
 * manager has no entry for the interface yet.
 */
package com.yy.mobile.plugin.fennero.core.api;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.solvario.giftlib.core.GiftInfoApiImpl;
import com.yy.common.meltavo.biz.api.ChannelMeltaVoApiImpl;
import com.yy.dreamer.bottomsheet.gamecenter.ChannelBottomSheetApiImpl;
import com.yy.dreamer.lanririo.biz.controller.ChannelChatApiImpl;
import com.yy.dreamer.managertool.ChannelManagerToolImpl;
import com.yy.dreamer.seltadex.biz.controller.ChannelSeltaDexApiImpl;
import com.yy.dreamer.usercard.ChannelUserCardApiImpl;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.EffectPlayApiImpl;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.confession.ConfessionReceiver;
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.TorlaTecApiImpl;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseApi;

public class ChannelApiRegistry {

    private final static String TAG = "YChannelApi";

    public static void init() {
        LogInjectManager.info("Inject_" + TAG, "init");
        initCoreApiImpls();
    }

    private static void initCoreApiImpls() {
        LogInjectManager.info("Inject_" + TAG, "initCoreApiImpls");
        // All eleven interfaces are distinct, so the order here does not change the outcome. An
        // interface registered elsewhere before init keeps the implementation it already has.
        registerCoreApi(IGalraTraApi.class, GalraTraApiImpl.class);
        registerCoreApi(IChannelChatApi.class, ChannelChatApiImpl.class);
        registerCoreApi(IChannelMeltaVoApi.class, ChannelMeltaVoApiImpl.class);
        registerCoreApi(IChannelSeltaDexApi.class, ChannelSeltaDexApiImpl.class);
        registerCoreApi(IChannelBottomSheetApi.class, ChannelBottomSheetApiImpl.class);
        registerCoreApi(IChannelUserCardApi.class, ChannelUserCardApiImpl.class);
        registerCoreApi(IChannelManagerToolApi.class, ChannelManagerToolImpl.class);
        registerCoreApi(IConfessionReceiver.class, ConfessionReceiver.class);
        registerCoreApi(IGiftInfoApi.class, GiftInfoApiImpl.class);
        registerCoreApi(ITorlaTecApi.class, TorlaTecApiImpl.class);
        registerCoreApi(IEffectPlayApi.class, EffectPlayApiImpl.class);

    }

    /**
     * Both parameters are bounded only by BaseApi, so nothing at compile time checks that
     * implClass implements apiInterface. A mismatched pair is stored as given.
     */
    public static void registerCoreApi(Class<? extends BaseApi> apiInterface, Class<? extends BaseApi> implClass) {
        LogInjectManager.info("Inject_" + TAG, "putApi", apiInterface, implClass);
        // The first registration wins. A second call for the same interface is still logged but
        // leaves the stored implementation unchanged.
        if (CoreApiManager.getInstance().getApi(apiInterface) == null) {
            CoreApiManager.getInstance().putApi(apiInterface, implClass);
        }
    }
}
