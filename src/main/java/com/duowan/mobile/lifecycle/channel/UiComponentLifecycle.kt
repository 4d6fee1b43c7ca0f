package com.duowan.mobile.lifecycle.channel

/**
 * 带上了 onUiComponentReady 和 onUiComponentUnready
 */
interface UiComponentLifecycle : ComponentLifecycle {

    /**
     * Called only when common components are loaded and the channel is valid.
     */
    fun onUiComponentReady()

    fun onUiComponentUnready()
}
