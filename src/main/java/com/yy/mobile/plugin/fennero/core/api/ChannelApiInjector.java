/*
 * Registers the channel plugin's API interfaces against their implementation classes in the shared
 * CoreApiManager registry. init logs and then runs registerCoreApiImpls, which pairs each
 * interface with its implementation through registerApi. registerApi stores a pair only when the
 * registry has nothing for that interface yet, so an earlier registration is kept and repeated
 * init calls leave existing entries unchanged.
 */
package com.yy.mobile.plugin.fennero.core.api;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.common.meltavo.biz.api.ChannelMeltaVoApiImpl;
import com.yy.dreamer.bottomsheet.gamecenter.ChannelBottomSheetApiImpl;
import com.yy.dreamer.lanririo.biz.controller.ChannelChatApiImpl;
import com.yy.dreamer.managertool.ChannelManagerToolImpl;
import com.yy.dreamer.seltadex.biz.controller.ChannelSeltaDexApiImpl;
import com.yy.dreamer.usercard.ChannelUserCardApiImpl;
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.confession.ConfessionReceiver;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseApi;

public class ChannelApiInjector {
    private static final String TAG = "YChannelApi";

    public static void init() {
        LogInjectManager.info("Inject_YChannelApi", "init");
        registerCoreApiImpls();
    }

    /**
     * 初始化coreapi实现
     */
    private static void registerCoreApiImpls() {
        LogInjectManager.info("Inject_YChannelApi", "initCoreApiImpls");
        registerApi(IGalraTraApi.class, GalraTraApiImpl.class);
        registerApi(IChannelChatApi.class, ChannelChatApiImpl.class);
        registerApi(IChannelMeltaVoApi.class, ChannelMeltaVoApiImpl.class);
        registerApi(IChannelSeltaDexApi.class, ChannelSeltaDexApiImpl.class);
        registerApi(IChannelBottomSheetApi.class, ChannelBottomSheetApiImpl.class);
        registerApi(IChannelUserCardApi.class, ChannelUserCardApiImpl.class);
        registerApi(IChannelManagerToolApi.class, ChannelManagerToolImpl.class);
        registerApi(IConfessionReceiver.class, ConfessionReceiver.class);
    }

    /**
     * Public, so other code can add pairs, and both arguments must be BaseApi subclasses. Because
     * of the getApi null check, the first registration wins: calling
     * registerApi(IChannelChatApi.class, X.class) after init leaves ChannelChatApiImpl in place.
     */
    public static void registerApi(Class<? extends BaseApi> apiClz, Class<? extends BaseApi> apiImplClz) {
        LogInjectManager.info("Inject_YChannelApi", "putApi", apiClz, apiImplClz);
        if (CoreApiManager.getInstance().getApi(apiClz) == null) {
            CoreApiManager.getInstance().putApi(apiClz, apiImplClz);
        }
    }
}
