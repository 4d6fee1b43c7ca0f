// Stand-in for the host app's view animation helper under the name EventBus
// (com.yy.mobile.dreamer.fps): the property animator of a view.
package com.yy.mobile.dreamer.fps

import android.view.View
import android.view.ViewPropertyAnimator

object EventBus {
    @JvmStatic
    fun animate(view: View): ViewPropertyAnimator = view.animate()

    @JvmStatic
    fun getAnimator(view: View): ViewPropertyAnimator = view.animate()
}
