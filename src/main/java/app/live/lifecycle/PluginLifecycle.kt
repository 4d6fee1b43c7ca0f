/*
 * Declares create and destroy callbacks, which ChannelLifecycleController uses to register and
 * unregister its listeners.
 */
package app.live.lifecycle

interface PluginLifecycle {
    fun onPluginCreate()
    fun onPluginDestroy()
}
