/*
 * Registers a KeyMp4KeysConfigEntry under the KeyMp4KeysConfig class key in the map passed to
 * loadInto.
 */
package com.yy.mobile.plugin.fennero.gift

import com.example.configcenter.BaseConfig
import com.example.configcenter.PluginInitialization

class `KeyMp4KeysConfig$$Initializer` : PluginInitialization {

    override fun loadInto(
        map: MutableMap<Class<*>, BaseConfig<*>>
    ) {
        // An earlier entry under this class key is replaced.
        map.put(KeyMp4KeysConfig::class.java, KeyMp4KeysConfigEntry())
    }
}
