/*
 * Provides a Group extension that sets alpha on each referenced view, found through the Group's
 * parent.
 */
package com.yy.mobile.plugin.fennero.floatwindow

import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.Group

private const val TAG = "FloatWindowPanel"

/**
 * 调整 Group 内所有关联 View 的 Alpha
 */
fun Group.setGroupReferencedAlpha(alpha: Float) {
    val ids = this.referencedIds
    ids.forEach { id ->
        // 直接在父容器中找 View
        val parentView = this.parent as? ViewGroup
        // A non-ViewGroup parent or unmatched id is skipped without error.
        parentView?.findViewById<View>(id)?.apply {
            this.alpha = alpha
        }
    }
}
