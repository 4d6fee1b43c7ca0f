// Stand-in for the pendant library's view provider base (com.yy.mobile.pendantview.provider.PendantProvider): makes
// the view of each pendant, knowing the pendant type and size of its container.
package com.yy.mobile.pendantview.provider

import android.content.Context

abstract class PendantProvider(protected val context: Context, protected val needLoadImmediately: Boolean) {
    /** The pendant type of the container this provider builds for (set by the container). */
    var bizType: Int = 0

    /** The container's size: width, then height, in pixels (set by the container). */
    val sizes: Array<Any?> = arrayOf(0, 0)
}
