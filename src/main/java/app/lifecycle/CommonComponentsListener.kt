/*
 * Callbacks for channel components finishing loading or unloading.
 */
package app.lifecycle

import androidx.annotation.UiThread

interface CommonComponentsListener {

    /**
     * 频道相关组件加载完成
     */
    @UiThread
    fun onCommonComponentsLoaded()

    /**
     * 频道相关组件卸载完成
     */
    @UiThread
    fun onCommonComponentsUnloaded()

}
