package com.yy.mobile.plugin.fennero.ui.components.genieeffectlibrary

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * The surface a genie (minimise) effect runs on, and the listener told when it ends. The view
 * itself shrinks into the target point; no mesh is drawn.
 */
class AnimSurface(context: Context?) : View(context) {

    var listenerAdapter: AnimatorListenerAdapter? = null
        private set

    fun setListenerAdapter(listener: AnimatorListenerAdapter?) {
        listenerAdapter = listener
    }
}

/**
 * Shrinks [view] into the screen point [toPoint] (x, y) over [durationMs] ms, fading it out, then
 * takes it out of [container] and tells the surface's listener. Without a view the listener hears
 * the end at once. [showMesh] would draw the mesh lines of the effect; there is no mesh here.
 */
fun endGenieEffects(
    surface: AnimSurface?,
    container: ViewGroup?,
    view: View?,
    toPoint: IntArray,
    durationMs: Int,
    showMesh: Boolean
) {
    val listener = surface?.listenerAdapter
    if (view == null) {
        listener?.onAnimationEnd(null)
        return
    }
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    view.pivotX = (toPoint.getOrElse(0) { 0 } - location[0]).toFloat()
    view.pivotY = (toPoint.getOrElse(1) { 0 } - location[1]).toFloat()
    view.animate()
        .scaleX(0f)
        .scaleY(0f)
        .alpha(0f)
        .setDuration(durationMs.toLong())
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator?) {
                listener?.onAnimationCancel(animation)
            }

            override fun onAnimationEnd(animation: Animator?) {
                view.animate().setListener(null)
                (view.parent as? ViewGroup ?: container)?.removeView(view)
                listener?.onAnimationEnd(animation)
            }
        })
        .start()
}
