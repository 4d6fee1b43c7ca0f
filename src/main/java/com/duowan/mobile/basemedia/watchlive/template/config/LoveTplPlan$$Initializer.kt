/*
 * Registers a LoveTplPlanConfigAdapter in the config-center map under the LoveTplPlan class key,
 * replacing any earlier entry for that key.
 */
package com.duowan.mobile.basemedia.watchlive.template.config

import com.example.configcenter.BaseConfig
import com.example.configcenter.PluginInitialization

class `LoveTplPlan$$Initializer` : PluginInitialization {

    override fun loadInto(map: MutableMap<Class<*>, BaseConfig<*>>) {
        val config = LoveTplPlanConfigAdapter()
        map[LoveTplPlan::class.java] = config
    }
}
