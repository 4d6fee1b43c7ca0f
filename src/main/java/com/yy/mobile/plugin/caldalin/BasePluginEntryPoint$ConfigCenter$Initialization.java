/*
 * Registers two config-center entries in the map passed to loadInto. A JoinSignalDelayConfigParser
 * is keyed by the JoinSignalDelayConfig class, and a SubChnListConfig is keyed by
 * SubChnListConfigData.
 */
package com.yy.mobile.plugin.caldalin;

import com.duowan.mobile.basemedia.channel.config.JoinSignalDelayConfigManager;
import com.duowan.mobile.basemedia.channel.config.JoinSignalDelayConfigParser;
import com.duowan.mobile.basemedia.channel.subchannel.SubChnListConfig;
import com.duowan.mobile.basemedia.channel.subchannel.SubChnListConfigData;
import com.example.configcenter.BaseConfig;
import com.example.configcenter.PluginInitialization;

import java.util.Map;

public class BasePluginEntryPoint$ConfigCenter$Initialization implements PluginInitialization {
    @Override
    public void loadInto(Map<Class<?>, BaseConfig<?>> map) {
        // Each key is a data class and each value is the BaseConfig that handles it, so putting an
        // existing key again would replace its earlier handler.
        map.put(JoinSignalDelayConfigManager.JoinSignalDelayConfig.class, new JoinSignalDelayConfigParser());
        map.put(SubChnListConfigData.class, new SubChnListConfig());
    }
}
