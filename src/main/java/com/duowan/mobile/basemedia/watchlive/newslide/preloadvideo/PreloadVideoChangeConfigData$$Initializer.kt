/*
 * Registers a PreloadVideoChangeConfig instance in the supplied map, keyed by the
 * PreloadVideoChangeConfigData class.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo

import com.example.configcenter.BaseConfig
import com.example.configcenter.PluginInitialization

class `PreloadVideoChangeConfigData$$Initializer` : PluginInitialization {

    override fun loadInto(map: MutableMap<Class<*>, BaseConfig<*>>) {
        map[PreloadVideoChangeConfigData::class.java] = PreloadVideoChangeConfig()
    }
}
