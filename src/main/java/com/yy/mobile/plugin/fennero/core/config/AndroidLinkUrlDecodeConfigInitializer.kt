/*
 * Puts a new LinkUrlDecodeConfig into the given map under the AndroidLinkUrlDecodeConfig class
 * key, overwriting any earlier entry.
 */
package com.yy.mobile.plugin.fennero.core.config

import com.example.configcenter.BaseConfig
import com.example.configcenter.PluginInitialization

class `AndroidLinkUrlDecodeConfig$$Initializer` : PluginInitialization {

    override fun loadInto(map: MutableMap<Class<*>, BaseConfig<*>>) {
        map[AndroidLinkUrlDecodeConfig::class.java] = LinkUrlDecodeConfig()
    }
}
