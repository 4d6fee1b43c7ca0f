// Stand-in for the host app's click helper (com.yy.peiwan.util.ThrottleClickHelper): a click listener told
// whether the click came within the interval of the previous one.
package com.yy.peiwan.util

import android.os.SystemClock
import android.view.View

object ThrottleClickHelper {
    @JvmStatic
    fun setThrottleClickListener(view: View?, interval: Long, onClick: (View, Boolean) -> Unit) {
        var last = 0L
        view?.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            val fast = last != 0L && now - last < interval
            if (!fast) last = now
            onClick(it, fast)
        }
    }
}
