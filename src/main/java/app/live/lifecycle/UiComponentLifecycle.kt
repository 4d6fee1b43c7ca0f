/*
 * Declares ready and unready callbacks, which ChannelLifecycleController fires from channel and
 * loading changes.
 */
package app.live.lifecycle

/**
 * 面向频道插件化的生命周期控制
 */
interface UiComponentLifecycle : ComponentLifecycle {
    fun onUiComponentReady()

    fun onUiComponentUnready()
}
