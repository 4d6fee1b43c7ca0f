/*
 * Builds the channel's dialogs in code: AlertDialogs for notices, a Dialog holding a WebView, and
 * two input dialogs. Each builder returns null without showing anything when the activity is null
 * or finishing; otherwise it shows the dialog and returns it. In the input dialogs, the return
 * value of the callback's confirm decides whether the dialog closes.
 */
package com.yy.mobile.plugin.fennero.ui.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yy.mobile.plugin.fennero.ui.money.adapter.PayParentIdAdapter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks

/**
 * 频道里的通用弹窗：身份变更提示、在线列表说明、网页弹窗、家族 ID 输入
 */
object DreamerUiUtils {
    private const val TAG = "DreamerUiUtils"

    /** 进频道时登录用户是管理以上身份的提示，确定后回调 [okCallback] */
    fun showRoleChangeDialog(
        activity: Activity?,
        cancelable: Boolean,
        canceledOnTouchOutside: Boolean,
        okCallback: DialogCallbacks.OkCallback?
    ): Dialog? {
        // A finishing activity cannot host a new window; returning null tells the caller nothing
        // was shown.
        if (activity == null || activity.isFinishing) return null
        val dialog = AlertDialog.Builder(activity)
            .setMessage("你在本频道拥有管理身份，可以管理频道成员和公屏")
            .setPositiveButton("知道了") { _, _ -> okCallback?.onOk() }
            .create()
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        dialog.show()
        return dialog
    }

    /** 在线列表的排序说明 */
    fun showOnlineQuestion(context: Context?): Dialog? {
        // Only an Activity can be checked for finishing; a plain Context is used as given.
        if (context == null || (context is Activity && context.isFinishing)) return null
        val dialog = AlertDialog.Builder(context)
            .setTitle("在线列表说明")
            .setMessage("麦上用户排在最前，其余用户按贵族等级和贡献排序")
            .setPositiveButton("知道了", null)
            .create()
        dialog.show()
        return dialog
    }

    /** 在弹窗中打开网页 [url]，[listener] 在弹窗关闭时收到 onOk */
    fun showWebDialog(
        activity: Activity?,
        url: String?,
        cancelable: Boolean,
        canceledOnTouchOutside: Boolean,
        listener: DialogCallbacks.OkCallback?
    ): Dialog? {
        // A null or empty URL also yields null, so no blank web dialog appears.
        if (activity == null || activity.isFinishing || url.isNullOrEmpty()) return null
        val webView = WebView(activity).apply {
            webViewClient = WebViewClient()
            // JavaScript is on for the loaded page. The plain WebViewClient keeps link navigation
            // inside this WebView.
            settings.javaScriptEnabled = true
            loadUrl(url)
        }
        val dialog = Dialog(activity)
        dialog.setContentView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        // On every dismissal, whether by back, by a touch outside or in code, the WebView is
        // destroyed first and then the listener gets onOk. So onOk means the dialog closed, not
        // that the user confirmed.
        dialog.setOnDismissListener {
            webView.destroy()
            listener?.onOk()
        }
        dialog.show()
        return dialog
    }

    /**
     * 家族 ID 输入：输入关键字后搜索家族（[ParentIdSearchWatcher]），点选一个家族交给
     * [callback].confirm，返回 true 时关闭弹窗；取消时 callback.cancel，弹窗关闭时 callback.onExit
     */
    fun showParentIdDialog(
        activity: Activity?,
        hint: String?,
        cancelable: Boolean,
        canceledOnTouchOutside: Boolean,
        maxLength: Int,
        decimalLength: Int,
        callback: ParentIdDialogCallback,
        validCheck: ((String) -> Boolean)? = null
    ): Dialog? {
        if (activity == null || activity.isFinishing) return null
        // maxLength limits the text; decimalLength is only logged here.
        Logger.info(TAG, "showParentIdDialog maxLength=$maxLength decimalLength=$decimalLength")
        val input = EditText(activity).apply {
            this.hint = hint
            inputType = InputType.TYPE_CLASS_TEXT
            filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }
        val adapter = PayParentIdAdapter()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
            visibility = View.INVISIBLE
        }
        input.addTextChangedListener(ParentIdSearchWatcher(list, adapter))
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(input, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        // There is no positive button; picking a family in the list is the confirm step.
        val dialog = AlertDialog.Builder(activity)
            .setView(content)
            .setNegativeButton("取消") { _, _ -> callback.cancel() }
            .create()
        // The listener is registered after create because it needs the dialog reference to dismiss
        // it.
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // When confirm returns false, the dialog stays open so another family can be picked.
            if (callback.confirm(item.familyId, item.familyName)) {
                dialog.dismiss()
            }
        })
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        // onExit runs on every close, including after cancel or a confirmed pick.
        dialog.setOnDismissListener { callback.onExit() }
        dialog.show()
        return dialog
    }

    /**
     * Amount input: [layoutId] is inflated and its first EditText (or a new one) takes the text,
     * limited to [maxLength] characters and [decimalLength] decimals. OK hands the text to
     * [callback].confirm after [validCheck]; the dialog closes when confirm returns true.
     */
    fun showInputDialog(
        activity: Activity?,
        hint: String?,
        layoutId: Int,
        cancelable: Boolean,
        canceledOnTouchOutside: Boolean,
        maxLength: Int,
        decimalLength: Int,
        callback: InputDialogCallback,
        validCheck: ((String) -> Boolean)? = null
    ): Dialog? {
        if (activity == null || activity.isFinishing) return null
        // If the layout id fails to inflate, content stays null and a bare EditText is used
        // instead.
        val content = try {
            View.inflate(activity, layoutId, null)
        } catch (e: Exception) {
            null
        }
        // A depth-first search takes the first EditText in the layout's tree.
        val input = findEditText(content) ?: EditText(activity)
        input.hint = hint
        // Any positive decimalLength allows a decimal point; 0 or less allows digits only.
        input.inputType = if (decimalLength > 0) {
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        } else {
            InputType.TYPE_CLASS_NUMBER
        }
        // The length filter runs first; DecimalDigitsFilter then rejects edits that would add too
        // many decimals.
        input.filters = arrayOf(InputFilter.LengthFilter(maxLength), DecimalDigitsFilter(decimalLength))
        // A newly created EditText has no parent and becomes the dialog view itself; one found in
        // the layout is shown inside the inflated layout.
        val dialog = AlertDialog.Builder(activity)
            .setView(if (input.parent == null) input else content)
            .setPositiveButton("确定", null)
            .setNegativeButton("取消") { _, _ -> callback.cancel() }
            .create()
        // The OK click handler is replaced after show because a builder button handler always
        // dismisses the dialog. With this handler, a failed check or a false confirm keeps the
        // dialog open.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val text = input.text.toString().trim()
                // A missing validCheck counts as passed. If validCheck returns false, for example
                // for "1.5", confirm is never called.
                if (validCheck?.invoke(text) != false && callback.confirm(text)) {
                    dialog.dismiss()
                }
            }
        }
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        dialog.show()
        return dialog
    }

    private fun findEditText(view: View?): EditText? {
        if (view is EditText) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findEditText(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    /** Keeps at most [digits] characters after the decimal point (none when [digits] is 0). */
    private class DecimalDigitsFilter(private val digits: Int) : InputFilter {
        override fun filter(
            source: CharSequence, start: Int, end: Int,
            dest: android.text.Spanned, dstart: Int, dend: Int
        ): CharSequence? {
            // Rebuilds the text as it would be after the edit: the kept prefix, the inserted
            // source, then the kept suffix.
            val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) +
                dest.subSequence(dend, dest.length)
            val dot = result.indexOf('.')
            // With no decimal point there is nothing to limit, so null accepts the edit unchanged.
            if (dot < 0) return null
            // With digits 2, typing "4" after "12.3" gives "12.34", which has 2 decimals and is
            // accepted. Typing another "5" gives 3 decimals, so "" rejects the insert. With digits
            // 0, any text containing a point is rejected.
            return if (digits <= 0 || result.length - dot - 1 > digits) "" else null
        }
    }
}
