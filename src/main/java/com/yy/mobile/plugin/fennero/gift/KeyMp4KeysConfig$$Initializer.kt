/*
 * Registers KeyMp4KeysConfigLoader in the config map under the KeyMp4KeysConfig class key when
 * loadInto runs.
 */
package com.yy.mobile.plugin.fennero.gift

import com.example.configcenter.BaseConfig
import com.example.configcenter.PluginInitialization

open class `KeyMp4KeysConfig$$Initializer` : PluginInitialization {
    override fun loadInto(map: MutableMap<Class<*>, BaseConfig<*>>) {
        map[KeyMp4KeysConfig::class.java] = KeyMp4KeysConfigLoader()
    }
}
