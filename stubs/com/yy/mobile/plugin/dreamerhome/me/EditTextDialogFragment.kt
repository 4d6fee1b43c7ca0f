// Stand-in for the host app's text input dialog (com.yy.mobile.plugin.dreamerhome.me.EditTextDialogFragment): asks
// for a text (starting from the current one); on OK a text of an allowed length goes to the listener with the
// dialog's tag, while one of another length shows the length tip.
package com.yy.mobile.plugin.dreamerhome.me

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialogFragment
import com.yy.android.sniper.api.event.EventCompat

open class EditTextDialogFragment : AppCompatDialogFragment(), EventCompat {
    private var listener: NoticeChangeListener? = null

    fun setCallback(listener: NoticeChangeListener?) {
        this.listener = listener
    }

    fun setListener(listener: NoticeChangeListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onEventBind()
    }

    override fun onDestroy() {
        onEventUnBind()
        super.onDestroy()
    }

    override fun onEventBind() {}

    fun toast(message: String?) {
        if (!message.isNullOrEmpty()) context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    /** Keeps the OK button off while the text is being sent. */
    fun showLoading() {
        (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = false
    }

    fun hideLoading() {
        (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = true
    }

    override fun onEventUnBind() {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments ?: Bundle()
        val editText = EditText(requireContext()).apply {
            hint = args.getString(KEY_HINT)
            setText(args.getString(KEY_TEXT))
            maxLines = args.getInt(KEY_MAX_LINE, 1).coerceAtLeast(1)
        }
        return AlertDialog.Builder(requireContext())
            .setView(editText)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val text = editText.text.toString()
                if (text.length in args.getInt(KEY_MIN, 0)..args.getInt(KEY_MAX, Int.MAX_VALUE)) {
                    onGetText(text, args.getString(KEY_ACTION))
                } else {
                    Toast.makeText(requireContext(), args.getString(KEY_EXCEED_TIP), Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    /** The text entered; hands it to the listener. */
    open fun onGetText(input: String, tag: String?) {
        listener?.onGetText(input, tag)
    }

    /** Makes the dialogs. */
    object Factory {
        @JvmStatic
        @JvmOverloads
        fun newInstance(action: String?, range: IntRange, hint: String?, exceedTip: String?, text: String?, maxLine: Int = 1): EditTextDialogFragment =
            EditTextDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_ACTION, action)
                    putInt(KEY_MIN, range.first)
                    putInt(KEY_MAX, range.last)
                    putString(KEY_HINT, hint)
                    putString(KEY_EXCEED_TIP, exceedTip)
                    putString(KEY_TEXT, text)
                    putInt(KEY_MAX_LINE, maxLine)
                }
            }
    }

    companion object {
        const val KEY_ACTION = "action"
        private const val KEY_MIN = "min"
        private const val KEY_MAX = "max"
        private const val KEY_HINT = "hint"
        private const val KEY_EXCEED_TIP = "exceedTip"
        private const val KEY_TEXT = "text"
        private const val KEY_MAX_LINE = "maxLine"

        @JvmStatic
        val factory = Factory

        @JvmStatic
        @JvmOverloads
        fun newInstance(action: String?, range: IntRange, hint: String?, exceedTip: String?, text: String?, maxLine: Int = 1) =
            Factory.newInstance(action, range, hint, exceedTip, text, maxLine)

        @JvmStatic
        @JvmOverloads
        fun create(action: String?, range: IntRange, hint: String?, exceedTip: String?, text: String?, maxLine: Int = 1) =
            Factory.newInstance(action, range, hint, exceedTip, text, maxLine)
    }
}
