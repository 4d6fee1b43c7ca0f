/*
 * Contract for an animation that is started inside a view container with typed data, then stopped.
 */
package app.gift.anim

import android.view.ViewGroup

interface BezierEvaluator<T> {
    fun onStop()
    fun onStart(container: ViewGroup, data: T)
}
