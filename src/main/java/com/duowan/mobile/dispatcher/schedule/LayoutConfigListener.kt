/*
 * Callback that GameTypeScheduler invokes on the main thread with each dispatched layout config.
 */
package com.duowan.mobile.dispatcher.schedule

import com.duowan.mobile.dispatcher.model.LayoutConfig

interface LayoutConfigListener {
    /**
     * 布局配置变化时回调
     *
     * @param layoutConfig 分发的LayoutConfig，可能为空
     */
    fun onLayoutConfigChanged(layoutConfig: LayoutConfig?)
}
