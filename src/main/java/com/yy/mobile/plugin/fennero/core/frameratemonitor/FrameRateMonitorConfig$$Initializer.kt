/*
 * Registers a BssFrameRateMonitorConfig under the FrameRateMonitorConfig class key, replacing any
 * entry already stored for that key.
 */
package com.yy.mobile.plugin.fennero.core.frameratemonitor

import com.example.configcenter.BaseConfig
import com.example.configcenter.PluginInitialization

class `FrameRateMonitorConfig$$Initializer` : PluginInitialization {
    override fun loadInto(configs: MutableMap<Class<*>, BaseConfig<*>>) {
        configs[FrameRateMonitorConfig::class.java] = BssFrameRateMonitorConfig()
    }
}
