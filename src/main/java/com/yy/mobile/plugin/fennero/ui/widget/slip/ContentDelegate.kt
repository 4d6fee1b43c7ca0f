/*
 * Contract for a horizontally slipping pane: scroll and fling return whether motion was consumed,
 * plus lifecycle hooks.
 */
package com.yy.mobile.plugin.fennero.ui.widget.slip

interface ContentDelegate {
    /**
     * 如果dispatch分发 需要此类判断是否有效分发
     * 返回值为是是否发生滑动消耗
     */
    fun doScroll(dx: Int): Boolean

    /**
     * 速度监听事件
     * 返回值为是是否发生滑动消耗
     */
    fun doFling(velocityX: Float): Boolean

    fun onStart()

    fun onReset()

    fun doTouchFinish()

}
