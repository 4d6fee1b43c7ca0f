/*
 * Registers ClearScreenConfigParser as the parser for ClearScreenConfig in the config-center map
 * given to loadInto.
 */
package com.yy.mobile.plugin.fennero.ui.widget.clearelements

import com.example.configcenter.BaseConfig
import com.example.configcenter.PluginInitialization

class `ClearScreenConfig$$Initializer`: PluginInitialization {
    override fun loadInto(parserMap: MutableMap<Class<*>, BaseConfig<*>>) {
        parserMap[ClearScreenConfig::class.java] = ClearScreenConfigParser()
    }
}
