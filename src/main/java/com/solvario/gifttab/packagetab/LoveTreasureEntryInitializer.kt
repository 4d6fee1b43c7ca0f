/*
 * Registers a LoveTreasureEntryConfig under the LoveTreasureEntry class key in the map handed to
 * loadInto.
 */
package com.solvario.gifttab.packagetab

import com.example.configcenter.BaseConfig
import com.example.configcenter.PluginInitialization

class LoveTreasureEntryInitializer : PluginInitialization {
    override fun loadInto(className2Config: MutableMap<Class<*>, BaseConfig<*>>) {
        // Assigning by class key replaces any earlier entry for the same class.
        className2Config[LoveTreasureEntry::class.java] = LoveTreasureEntryConfig()
    }
}
