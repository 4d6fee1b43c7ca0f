/*
 * Registers BssShortInputConfig in the supplied map under the FastInputConfig class key, replacing
 * any entry already held for that key.
 */
package com.yy.mobile.plugin.fennero.core.emotions

import com.example.configcenter.BaseConfig
import com.example.configcenter.PluginInitialization

class `FastInputConfig$$Initializer` : PluginInitialization {
    @Suppress("UNCHECKED_CAST")
    override fun loadInto(map: MutableMap<Class<*>, BaseConfig<*>>) {
        map[FastInputConfig::class.java] = BssShortInputConfig()
    }
}
