// Stand-in for the host app's web dialog (com.yy.dreamer.webview.BaseWebDialog): a dialog showing the web page of its
// arguments ("yyweburl") in a web fragment.
package com.yy.dreamer.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialogFragment

open class BaseWebDialog : AppCompatDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = FrameLayout(inflater.context).apply { id = View.generateViewId() }
        if (childFragmentManager.findFragmentByTag(WEB_TAG) == null) {
            val web = WebViewFragment().apply { arguments = this@BaseWebDialog.arguments }
            childFragmentManager.beginTransaction().add(frame.id, web, WEB_TAG).commitAllowingStateLoss()
        }
        return frame
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        private const val WEB_TAG = "web"
    }
}
