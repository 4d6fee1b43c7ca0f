/*
 * A contract for objects started and stopped along with the plugin.
 */
package com.duowan.mobile.lifecycle.channel

interface PluginLifecycle {

    fun onPluginCreate()

    fun onPluginDestroy()
}
