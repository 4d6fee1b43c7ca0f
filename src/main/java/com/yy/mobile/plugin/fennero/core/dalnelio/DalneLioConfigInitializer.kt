package com.yy.mobile.plugin.fennero.core.dalnelio

import com.example.configcenter.BaseConfig
import com.example.configcenter.PluginInitialization

/**
 * Maps DalneLioConfig to its loader, the same way as the send-gift guide.
 */
class `DalneLioConfig$$Initializer`: PluginInitialization {
    override fun loadInto(map: MutableMap<Class<*>, BaseConfig<*>>) {
        map.put(DalneLioConfig::class.java, DalneLioConfigLoader())

    }
}
