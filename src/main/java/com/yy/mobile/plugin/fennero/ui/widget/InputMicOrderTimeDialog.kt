/*
 * Shows a centered, dimmed input dialog where the user types a mic order time in seconds,
 * optionally prefilled from the "content" argument. onCreate reads the argument, onCreateDialog
 * sizes and styles the window, onCreateView inflates the layout and caches the EditText, and
 * onViewCreated prefills it and wires the two buttons. The sure button passes the text to
 * listener.confirm only when it lies in 1..9999. Both buttons dismiss the dialog whether or not a
 * listener is set.
 */
package com.yy.mobile.plugin.fennero.ui.widget

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.NumberUtil
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import com.yy.peiwan.util.ScreenUtil

class InputMicOrderTimeDialog : DreamerBasePopupComponent() {

    private var content: String? = null
    private var editText: EditText? = null

    var listener: DialogCallbacks.InputDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_black_full)

        // When the argument is missing, content stays null and onViewCreated skips the prefill.
        if (arguments != null && arguments!!.containsKey(KEY_CONTENT)) {
            content = arguments?.getString(KEY_CONTENT)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.window?.apply {
            setDimAmount(0.5f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setBackgroundDrawableResource(2131100383)
            setGravity(Gravity.CENTER)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            // The window is a fixed 280x190 dp with the soft keyboard requested visible, so the
            // field is ready for typing.
            setLayout(ScreenUtil.dp2px(280), ScreenUtil.dp2px(190))
        }
        return dialog!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_input_mic_order_time, null)?.apply {
            val editText = this.findViewById<EditText>(R.id.et_input)
            // The field is cached so onViewCreated can prefill it and the sure button can read it
            // later.
            this@InputMicOrderTimeDialog.editText = editText
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.i(TAG, "onViewCreated")
        if (!StringUtils2.isEmpty(content)) {
            editText?.apply {
                setText(content)
                // The caret is put after the prefilled text so typing appends.
                setSelection(content!!.length)
            }
        }
        editText?.requestFocus()

        view?.findViewById<View>(R.id.btn_cancel)?.setOnClickListener {
            listener?.cancel()
            dismissAllowingStateLoss()
        }

        view?.findViewById<View>(R.id.btn_sure)?.setOnClickListener {
            val inputContent = editText?.text?.toString()
            // Empty input is rejected by toast, and the dialog stays open.
            if (StringUtils2.isEmpty(inputContent)){
                toast("不能为空")
            }else if (inputContent!!.length > 4){
                toast("麦序时间（1~9999s）")
            } else {
                val time = NumberUtil.parseInt(inputContent)
                // "0" parses to 0 and is rejected, and "0123" parses to 123 and is accepted.
                if (time < 1 || time > 9999) {
                    toast("麦序时间（1~9999s）")
                } else {
                    // The listener receives the raw text, not the parsed number, so "0123" is
                    // passed as typed.
                    listener?.confirm(inputContent)
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    companion object {
        private const val TAG = "InputMicOrderTimeDialog"
        private const val KEY_CONTENT = "content"
    }

}
