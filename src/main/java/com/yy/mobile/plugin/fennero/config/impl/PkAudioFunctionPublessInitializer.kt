/*
 * Puts a new PkAudioFunctionConfig into the given map under the PkAudioFunctionPubless class key,
 * replacing any entry already held for that key.
 */
package com.yy.mobile.plugin.fennero.config.impl

import com.example.configcenter.BaseConfig
import com.example.configcenter.PluginInitialization

class `PkAudioFunctionPubless$$Initializer` : PluginInitialization {

    override fun loadInto(map: MutableMap<Class<*>, BaseConfig<*>>) {
        map[PkAudioFunctionPubless::class.java] = PkAudioFunctionConfig()
    }
}
