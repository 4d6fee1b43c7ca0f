// Stand-in for the host app's dialog description (com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogConfig): the
// dialog's texts, switches and callback, given in the order its callers write them. The first text is the message
// (or the title, when four texts or a title and a message and one button are given), the last text the OK button
// and, with three texts or more, the one before it the cancel button; the first switch says whether back cancels.
package com.yy.mobile.plugin.homepage.ui.utils.dialog

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks

open class DialogConfig(vararg args: Any?) {
    val texts: List<CharSequence> = args.filterIsInstance<CharSequence>()
    val switches: List<Boolean> = args.filterIsInstance<Boolean>()
    val callback: Any? = args.firstOrNull {
        it is DialogCallback || it is DialogOkCallback || it is ConfirmListener || it is DialogCallbacks.InputDialogListener
    }

    val cancelable: Boolean
        get() = switches.firstOrNull() ?: true

    /** Runs the OK action of the callback. */
    fun ok() {
        when (val c = callback) {
            is DialogCallback -> c.onOk()
            is DialogOkCallback -> c.onOk()
            is ConfirmListener -> c.onOk()
        }
    }

    fun cancel() {
        (callback as? DialogCallback)?.onCancel()
        (callback as? DialogCallbacks.InputDialogListener)?.cancel()
    }

    /** Whether the dialog asks for a text (a password); the text entered goes to okWithInput. */
    open val needsInput: Boolean = false

    /** Hands the text entered to the callback; true when it was accepted. */
    fun okWithInput(text: String): Boolean =
        (callback as? DialogCallbacks.InputDialogListener)?.confirm(text) ?: true
}
