/*
 * Callback pair for common components becoming loaded or unloaded, called on the UI thread.
 */
package channel.ui

import androidx.annotation.UiThread

/**
 * 频道公共组件层的ui回调
 * 它们跟频道UI的生命周期强绑定
 */
interface CommonComponentsCallback {
    @UiThread
    fun onCommonComponentsLoaded()

    @UiThread
    fun onCommonComponentsUnloaded()
}
