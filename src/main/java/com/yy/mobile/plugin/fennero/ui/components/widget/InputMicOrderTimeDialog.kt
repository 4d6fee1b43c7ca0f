/*
 * Collects a mic-order time in seconds through a centered popup. onCreate reads an optional preset
 * "content" argument, onCreateDialog dims and sizes the window, and onCreateView inflates the
 * layout and keeps its text field. onViewCreated then prefills that field and wires the two
 * buttons. Confirm checks that the text is 1 to 9999 before handing it to inputDialogListener and
 * dismissing, and cancel notifies the listener and dismisses.
 */
package com.yy.mobile.plugin.fennero.ui.components.widget

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks as InputDialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText

import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.NumberUtil
import com.yy.mobile.util.StringUtils2 as StringUtil
import com.yy.mobile.util.log.LogUtil
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.util.DimensUtil

/**
 * 麦序時間輸入弹框
 */
class InputMicOrderTimeDialog : DreamerBasePopupComponent() {

    /**
     * Preset text taken from the "content" argument; it stays null when that key is missing, so
     * the field starts empty.
     */
    private var content: String? = null
    /**
     * Receives cancel() or confirm(text) from the buttons; when it is null, the dialog still
     * dismisses without notifying anyone.
     */
    var inputDialogListener: InputDialog.InputDialogListener? = null
    private var inputEditText: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Dialog_black_full)
        if (arguments != null && (arguments ?: return).containsKey("content")) {
            content = arguments?.getString("content")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setDimAmount(0.50f)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setBackgroundDrawableResource(R.color.transparent)
        dialog.window?.setGravity(Gravity.CENTER)
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // Fixed window size of 280 by 190 dp, converted to pixels.
        dialog.window?.setLayout(DimensUtil.dp2px(280), DimensUtil.dp2px(190))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_input_mic_order_time, null)
        inputEditText = view.findViewById(R.id.et_input)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.info("InputMicOrderTimeDialog", "onViewCreated")
        if (!StringUtil.isEmpty(content)) {
            inputEditText?.setText(content)
            // Puts the cursor after the prefilled text, so "120" places it at index 3.
            inputEditText?.setSelection(content!!.length)
        }
        inputEditText?.requestFocus()

        val cancelBtn = view.findViewById<View>(R.id.btn_left)
        cancelBtn?.setOnClickListener {
            inputDialogListener?.cancel()
            // The state-loss variant lets the dismiss run even if it happens after state has been
            // saved.
            dismissAllowingStateLoss()
        }
        val sureBtn = view.findViewById<View>(R.id.btn_sure)
        sureBtn?.setOnClickListener {
            val content = inputEditText?.text?.toString()
            if (StringUtil.isEmpty(content)) {
                toast("不能为空")
                return@setOnClickListener
            }
            // Rejects text longer than four characters before parsing, so "10000" fails here.
            if (content!!.length > 4) {
                toast("麦序时间（1~9999s）")
                return@setOnClickListener
            }
            val number = NumberUtil.parseInt(content)
            // Catches short values that parse out of range; for example, "0" passes the length
            // check but is rejected here.
            if (number < 1 || number > 9999) {
                toast("麦序时间（1~9999s）")
                return@setOnClickListener
            }
            // The listener receives the text as typed rather than the parsed number.
            inputDialogListener?.confirm(content)
            dismissAllowingStateLoss()
        }
    }
}
