/*
 * Callback that players invoke to report that an effect has finished.
 */
package com.yy.mobile.plugin.fennero.ui.components.micwelcome

/**
 * 特效完成回调。
 */
interface EffectCallback {
    fun onComplete()
}
