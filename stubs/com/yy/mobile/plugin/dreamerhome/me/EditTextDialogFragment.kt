// Stand-in for the host app's text input dialog (com.yy.mobile.plugin.dreamerhome.me.EditTextDialogFragment): asks
// for a text (starting from the current one); on OK a text of an allowed length goes to the listener with the
// dialog's tag (and the dialog closes unless auto dismiss is off), while one of another length shows the length
// tip. The editor's settings can come after the dialog is shown (showEditor), as the room notice arrives.
package com.yy.mobile.plugin.dreamerhome.me

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialogFragment
import com.yy.android.sniper.api.event.EventCompat
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class EditTextDialogFragment : AppCompatDialogFragment(), EventCompat {
    private var listener: NoticeChangeListener? = null
    private var editText: EditText? = null
    private var autoDismiss = true
    private val disposables = CompositeDisposable()

    /** Whether the emoji panel is offered beside the field (the stand-in has none). */
    var showEmoji = true

    fun setTextListener(listener: NoticeChangeListener?) {
        this.listener = listener
    }

    fun setChangeListener(listener: NoticeChangeListener?) {
        this.listener = listener
    }

    /** When off, OK leaves the dialog open and the caller dismisses it. */
    fun setAutoDismiss(autoDismiss: Boolean) {
        this.autoDismiss = autoDismiss
    }

    /** Subscriptions disposed with the dialog. */
    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) disposables.add(disposable)
    }

    fun hideKeyboard() {
        val field = editText ?: return
        (field.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(field.windowToken, 0)
    }

    /**
     * Sets what the editor asks for: the action (the tag handed back), the allowed length, the
     * starting text, the title, the hint and the lines; the shown dialog follows at once.
     */
    fun showEditor(action: String?, min: Int, max: Int, text: String?, title: String?, hint: String?, maxLine: Int) {
        arguments = (arguments ?: Bundle()).apply {
            putString(KEY_ACTION, action)
            putInt(KEY_MIN, min)
            putInt(KEY_MAX, max)
            putString(KEY_TEXT, text)
            putString(KEY_TITLE, title)
            putString(KEY_HINT, hint)
            putInt(KEY_MAX_LINE, maxLine)
        }
        editText?.let {
            it.hint = hint
            it.setText(text)
            it.maxLines = maxLine.coerceAtLeast(1)
        }
        dialog?.setTitle(title)
    }

    fun showEditDialog(action: String?, min: Int, max: Int, text: String?, title: String?, hint: String?, maxLine: Int) =
        showEditor(action, min, max, text, title, hint, maxLine)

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
        disposables.clear()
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

    fun showLoading(message: String?) = showLoading()

    fun hideLoading() {
        (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = true
    }

    override fun onEventUnBind() {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments ?: Bundle()
        val field = EditText(requireContext()).apply {
            hint = args.getString(KEY_HINT)
            setText(args.getString(KEY_TEXT))
            maxLines = args.getInt(KEY_MAX_LINE, 1).coerceAtLeast(1)
        }
        editText = field
        val alert = AlertDialog.Builder(requireContext())
            .setTitle(args.getString(KEY_TITLE))
            .setView(field)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        alert.setOnShowListener {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val now = arguments ?: Bundle()
                val text = field.text.toString()
                if (text.length in now.getInt(KEY_MIN, 0)..now.getInt(KEY_MAX, Int.MAX_VALUE)) {
                    onGetText(text, now.getString(KEY_ACTION))
                    if (autoDismiss) dismissAllowingStateLoss()
                } else {
                    Toast.makeText(requireContext(), now.getString(KEY_EXCEED_TIP), Toast.LENGTH_SHORT).show()
                }
            }
        }
        return alert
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
        private const val KEY_TITLE = "title"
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
