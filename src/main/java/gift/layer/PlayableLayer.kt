/*
 * Contract for a layer that is started with a ViewGroup and typed data, then stopped.
 */
package gift.layer

import android.view.ViewGroup

interface PlayableLayer<T> {

    fun onStart(container: ViewGroup, data: T)
    fun onStop()
}
