package com.yy.mobile.plugin.fennero.ui.utils

/**
 * Receives the text confirmed in [DreamerUiUtils.showInputDialog]; confirm returns true when the
 * dialog may close.
 */
interface InputDialogCallback {
    fun confirm(text: String): Boolean

    fun cancel()
}
