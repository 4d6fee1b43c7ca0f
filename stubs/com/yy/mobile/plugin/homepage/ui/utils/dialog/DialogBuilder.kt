// Stand-in for the host app's dialog host (com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogBuilder): shows one
// DialogConfig at a time as an alert dialog over its activity.
package com.yy.mobile.plugin.homepage.ui.utils.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context

open class DialogBuilder(private val context: Context?) {
    @JvmField
    var dialog: Dialog? = null
    private var config: DialogConfig? = null

    fun setConfig(config: DialogConfig?): DialogBuilder {
        this.config = config
        return this
    }

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    fun show() {
        config?.let { show(it) }
    }

    /** Shows the config's dialog and hands it back (null when there is no context or config). */
    open fun show(config: DialogConfig?): Dialog? {
        val ctx = context ?: return null
        if (config == null) return null
        dismiss()
        this.config = config
        val texts = config.texts
        val builder = AlertDialog.Builder(ctx).setCancelable(config.cancelable)
        if (config.needsInput) {
            val input = android.widget.EditText(ctx).apply {
                inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            builder.setMessage(texts.firstOrNull()).setView(input)
                .setPositiveButton(android.R.string.ok) { _, _ -> config.okWithInput(input.text.toString()) }
                .setNegativeButton(android.R.string.cancel) { _, _ -> config.cancel() }
                .setOnCancelListener { config.cancel() }
            dialog = builder.show()
            return dialog
        }
        val messageIndex = if (texts.size >= 4) 1 else 0
        if (messageIndex == 1) builder.setTitle(texts[0])
        texts.getOrNull(messageIndex)?.let { builder.setMessage(it) }
        if (texts.size > messageIndex + 1) {
            builder.setPositiveButton(texts.last()) { _, _ -> config.ok() }
        } else if (config.callback != null) {
            builder.setPositiveButton(android.R.string.ok) { _, _ -> config.ok() }
        }
        if (texts.size > messageIndex + 2) {
            builder.setNegativeButton(texts[texts.size - 2]) { _, _ -> config.cancel() }
        }
        builder.setOnCancelListener { config.cancel() }
        dialog = builder.show()
        return dialog
    }
}
