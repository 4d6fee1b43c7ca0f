/*
 * Base dialog input listener whose subclasses implement onInput to handle the typed text.
 */
package com.solvario.giftlib.core.num

import android.widget.EditText
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks as DialogHost

abstract class NumberInputCallback : DialogHost.InputListener() {
    /**
     * Returns true for any content, including null, without inspecting it.
     */
    override fun confirm(content: String?): Boolean {
        return true
    }

    /**
     * 处理用户输入的数量
     */
    abstract fun onInput(inputView: EditText?, input: String?): Boolean
}
