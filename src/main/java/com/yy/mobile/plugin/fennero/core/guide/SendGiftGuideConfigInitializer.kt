/*
 * Registers a SendGiftGuideConfigLoader under the SendGiftGuideConfig class key, letting the
 * config center find its loader.
 */
package com.yy.mobile.plugin.fennero.core.guide

import com.example.configcenter.BaseConfig
import com.example.configcenter.PluginInitialization

class `SendGiftGuideConfig$$Initializer` : PluginInitialization {
    override fun loadInto(map: MutableMap<Class<*>, BaseConfig<*>>) {
        map[SendGiftGuideConfig::class.java] = SendGiftGuideConfigLoader()
    }

}
