// Stand-in for the host app's loading page (com.yy.mobile.ui.common.LoadingFragment): a spinner, centred, on the given
// background colour.
package com.yy.mobile.ui.common

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment

class LoadingFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(inflater.context).apply {
            val background = arguments?.getInt(KEY_BACKGROUND) ?: 0
            if (background != 0) setBackgroundColor(background)
            addView(ProgressBar(context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
    }

    companion object {
        private const val KEY_BACKGROUND = "background"
        private const val KEY_STYLE = "style"

        @JvmStatic
        fun newInstance(background: Int, style: Int): LoadingFragment = LoadingFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_BACKGROUND, background)
                putInt(KEY_STYLE, style)
            }
        }
    }
}
