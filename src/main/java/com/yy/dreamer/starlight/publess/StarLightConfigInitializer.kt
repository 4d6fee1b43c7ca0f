/*
 * Registers a StarLightConfigLoader as the loader for StarLightConfig in the map passed to
 * loadInto.
 */
package com.yy.dreamer.starlight.publess

import com.example.configcenter.BaseConfig
import com.example.configcenter.PluginInitialization

class `StarLightConfig$$Initializer` : PluginInitialization {

    override fun loadInto(map: MutableMap<Class<*>, BaseConfig<*>>) {
        map[StarLightConfig::class.java] = StarLightConfigLoader()
    }

}
