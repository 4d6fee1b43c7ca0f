/*
 * Defines how a pendant visual works: it builds an ImageView-based view for a context and runs the
 * given enter and exit animators.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

import android.animation.Animator
import android.content.Context
import android.widget.ImageView

interface PendantItemView<T : ImageView> {
    fun createView(context: Context): T
    fun showAnimator(eraseIn: Animator, eraseOut: Animator)
}
