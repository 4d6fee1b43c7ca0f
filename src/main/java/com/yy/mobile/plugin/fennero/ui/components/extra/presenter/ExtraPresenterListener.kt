/*
 * Callbacks that report whether a presenter type received data and when the active bar switches
 * size.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra.presenter

interface ExtraPresenterListener {
    fun onDataResponse(hasData: Boolean, type: PresenterType)
    fun onActiveBarSizeChange(isScaledType: Boolean)
}
