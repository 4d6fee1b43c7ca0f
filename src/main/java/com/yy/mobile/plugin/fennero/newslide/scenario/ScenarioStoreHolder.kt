package com.yy.mobile.plugin.fennero.newslide.scenario

import android.content.Context

/**
 * The slide scenarios applied from the debug entry (SlideScenarioApplyActivity): every scenario by
 * name (a LocalScenarioLibrary), the current one and whether it is on, kept in a KeyValueStore.
 */
class ScenarioStore(private val kv: KeyValueStore) {

    /** Parses a scenario, keeps it under its name and makes it the current one, on as it says. */
    fun parse(raw: String): SlideScenarioConfig? {
        val config = SlideScenarioConfig.fromJson(raw) ?: return null
        val scenarios = library().scenarios + (config.name to config)
        kv.putString(KEY_LIBRARY, LocalScenarioLibrary(scenarios).toJson())
        kv.putString(KEY_CURRENT, config.name)
        kv.putBoolean(KEY_ENABLED, config.enable)
        return config
    }

    /** Turns the current scenario off; the scenarios stay. */
    fun clear() {
        kv.putBoolean(KEY_ENABLED, false)
    }

    fun isEnabled(): Boolean = kv.getBoolean(KEY_ENABLED, false)

    fun current(): SlideScenarioConfig? = kv.getString(KEY_CURRENT)?.let { library().scenarios[it] }

    private fun library(): LocalScenarioLibrary =
        kv.getString(KEY_LIBRARY)?.let { LocalScenarioLibrary.fromJson(it) } ?: LocalScenarioLibrary(emptyMap())

    private companion object {
        const val KEY_LIBRARY = "slide_scenario_library"
        const val KEY_CURRENT = "slide_scenario_current"
        const val KEY_ENABLED = "slide_scenario_enabled"
    }
}

object ScenarioStoreHolder {
    var store: ScenarioStore? = null
        private set

    /** Creates the store once, on the MMKV the host app has set up for this context. */
    @Synchronized
    fun initialize(context: Context) {
        if (store == null) {
            store = ScenarioStore(MmkvKeyValueStore())
        }
    }
}
