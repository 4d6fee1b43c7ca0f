/*
 * Callback contract for active-bar resizing and per-presenter-type data responses.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra.presenter

interface ChannelEventF {

    fun onActiveBarSizeChange(isScaledType: Boolean)

    fun onDataResponse(hasData: Boolean, type: PresenterType)
}
