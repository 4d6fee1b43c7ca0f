package com.yy.mobile.plugin.fennero.ui.components.quavidex

/**
 * Told when the pendant bar should load its data (LazyLoader, DelayLoadTask decide when).
 */
interface LoadDataListener {
    fun onLoadData()
}
