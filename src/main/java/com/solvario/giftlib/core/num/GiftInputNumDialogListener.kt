/*
 * Base dialog callback for entering a gift number: confirm only logs the typed text and always
 * returns true, and subclasses must implement validateInput.
 */
package com.solvario.giftlib.core.num

import android.widget.EditText
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import com.baidu.yy.mobile.pandora.base.LogInjectManager

abstract class GiftInputNumDialogListener : DialogCallbacks.Callback() {

    override fun confirm(input: String?): Boolean {
        LogInjectManager.info("Inject_GiftInputNumDialogListener", arrayOf<Any?>("confirm", input))
        return true
    }

    abstract fun validateInput(inputView: EditText?, input: String?): Boolean
}
