/*
 * Writes each text-change callback of an edited text field to LogInjectManager under one fixed
 * tag, passing the callback name and its arguments in order; it changes neither the text nor any
 * state, so attaching it affects logs only.
 */
package com.yy.mobile.plugin.fennero.ui.utils

import android.text.Editable
import android.text.TextWatcher

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class DialogInputLogWatcher : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        LogInjectManager.info("Inject_DialogUtils\$showInputDialog\$4", *arrayOf("afterTextChanged", s))
    }

    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) {
        LogInjectManager.info("Inject_DialogUtils\$showInputDialog\$4", *arrayOf("beforeTextChanged", s, start, count, after))
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        LogInjectManager.info("Inject_DialogUtils\$showInputDialog\$4", *arrayOf("onTextChanged", s, start, before, count))
    }
}
