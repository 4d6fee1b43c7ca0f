/*
 * Finds the live plugin's channel controller through the service locator. It tries a direct lookup
 * while the media bus API reports the plugin ready, and otherwise falls back to asking the plugin
 * host. The result can be null, so callers must check it.
 */
package com.duowan.mobile.basemedia.utils;

import ServiceLocator2.ServiceLocator;
import app.live.pluginapi.PluginCoreHost;
import app.melvetec.channel.MelveTecChannelController;

import androidx.annotation.Nullable;

import com.duowan.mobile.basemedia.api.BaseMediaRxBusApi;

public class EntLivePluginUtils {

    /**
     * 是否插件已经安装并启动
     */
    public static boolean isPluginReady() {
        return BaseMediaRxBusApi.INSTANCE.isEntLivePluginReady();
    }

    /**
     * 获取插件的IPluginCore, 多模块使用
     *
     * @return IPlugin ; null，如插件未安装或未启动
     */
    @Nullable
    public static MelveTecChannelController getEntLivePluginCore() {
        MelveTecChannelController entLivePluginCore = null;
        if (isPluginReady()) {
            // Even when the plugin is reported ready, this lookup may still yield null, which lets
            // the host fallback below run.
            entLivePluginCore = (MelveTecChannelController) ServiceLocator.getService(MelveTecChannelController.class);
        }
        // The fallback also runs when the plugin is not ready, provided a PluginCoreHost service
        // is registered.
        if (entLivePluginCore == null && ServiceLocator.getService(PluginCoreHost.class) != null) {
            entLivePluginCore = ((PluginCoreHost) ServiceLocator.getService(PluginCoreHost.class)).getIPluginACore();
        }
        return entLivePluginCore;
    }
}
