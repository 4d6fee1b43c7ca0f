package com.yy.mobile.plugin.fennero.core.media

/**
 * 可取消
 */
interface Cancelable {

    /**
     * 取消
     */
    fun cancel()
}
