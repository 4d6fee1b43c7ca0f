package com.duowan.mobile.basemedia.utils;

import ServiceLocator2.ServiceLocator;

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
    public static EntLivePlugin.EntLivePluginCore getEntLivePluginCore() {
        // Uses the plugin's own core only when the plugin is ready. Otherwise it falls back to the
        // provider's core. Returns null when neither is registered.
        EntLivePlugin.EntLivePluginCore entLivePluginCore = null;
        if (isPluginReady()) {
            entLivePluginCore = (EntLivePlugin.EntLivePluginCore) ServiceLocator.getService(EntLivePlugin.EntLivePluginCore.class);
        }
        if (entLivePluginCore == null && ServiceLocator.getService(PluginCoreApi.PluginCoreProvider.class) != null) {
            entLivePluginCore = ((PluginCoreApi.PluginCoreProvider) ServiceLocator.getService(PluginCoreApi.PluginCoreProvider.class)).getIPluginACore();
        }
        return entLivePluginCore;
    }
}
