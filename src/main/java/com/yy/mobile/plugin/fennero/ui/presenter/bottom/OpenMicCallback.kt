/*
 * Callback that a mic helper invokes when its open or close action completes.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.bottom

interface OpenMicCallback {

    fun onFinish(close: Boolean)
}
