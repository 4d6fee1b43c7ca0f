/*
 * Registers a new SlipTimerConfig into the given map, keyed by the SlipTimerConfigData class, so
 * lookups by that class find it.
 */
package com.duowan.mobile.basemedia.api.channel.config

import com.example.configcenter.BaseConfig
import com.example.configcenter.PluginInitialization

class `SlipTimerConfigData$$Initializer` : PluginInitialization {
    override fun loadInto(map: MutableMap<Class<*>, BaseConfig<*>>) {
        map[SlipTimerConfigData::class.java] = SlipTimerConfig()
    }
}
