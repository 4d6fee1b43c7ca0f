/*
 * Web pendant provider that can set an accessibility description on the view built by its parent,
 * then returns that view inside a new FrameLayout. Both the inner view and the wrapper use
 * match-parent layout params. The wrapper therefore fills whatever container places it, and the
 * pendant fills the wrapper.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner

import test.dreamer.mobile.pendantview.PendantItem

@Suppress("DEPRECATION")
class DescWebViewProvider(
    context: Context,
    needLoadImmediately: Boolean,
    activity: Activity?,
    mLifecycleOwner: LifecycleOwner,
    private val itemDesc: String = "",
    timeoutViewType: Int = 0
) : PendantWebViewProvider(context, needLoadImmediately, activity, mLifecycleOwner, timeoutViewType) {
    override fun createView(container: ViewGroup, pendantItem: PendantItem): View {
        val view = super.createView(container, pendantItem)
        // A blank description keeps whatever description the parent's view already had.
        if (itemDesc.isNotBlank()) {
            view.contentDescription = itemDesc
        }
        // Wrap the pendant view in a full-size container
        return FrameLayout(container.context).apply{
            addView(view, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
