// Part of the host app's base UI stand-ins (com.yy.peiwan.baseui): the loading and no-data views that
// the base fragments, popups and activities lay over a container, and the helpers they share.
package com.yy.peiwan.baseui

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

internal object StatusViews {
    private const val STATUS_TAG = "com.yy.peiwan.baseui.status"

    /** Lays a status view over the container (the container itself when it is a ViewGroup, else its parent). */
    private fun show(container: View?, make: (Context) -> View) {
        val group = (container as? ViewGroup) ?: (container?.parent as? ViewGroup) ?: return
        hide(group)
        val status = make(group.context)
        status.tag = STATUS_TAG
        group.addView(status, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun hide(container: View?) {
        val group = (container as? ViewGroup) ?: (container?.parent as? ViewGroup) ?: return
        group.findViewWithTag<View>(STATUS_TAG)?.let { group.removeView(it) }
    }

    fun showLoading(container: View?, message: String?) = show(container) { context ->
        FrameLayout(context).apply {
            isClickable = true
            addView(ProgressBar(context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            if (!message.isNullOrEmpty()) {
                addView(TextView(context).apply { text = message }, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM))
            }
        }
    }

    fun showNoData(container: View?, drawableRes: Int, message: String?) = show(container) { context ->
        TextView(context).apply {
            gravity = Gravity.CENTER
            text = message ?: ""
            if (drawableRes != 0) setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0)
        }
    }

    fun toast(context: Context?, message: String?) {
        if (context != null && !message.isNullOrEmpty()) {
            Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT).show()
        }
    }

    fun isNetworkAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun isActivityValid(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    fun statusBarHeight(context: Context?): Int {
        val res = context?.resources ?: return 0
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
