/*
 * Exposes a replaceable, nullable view provider alongside load and unload lifecycle hooks.
 */
package com.yy.dreamer.starlight

interface ExcludeViewModule {

    fun getExcludeViewProvider(): ExcludeViewProvider?

    fun loadModule()

    fun unloadModule()

    fun setExcludeViewProvider(provider: ExcludeViewProvider?)
}
