// Part of the room web-window stand-ins (com.yy.core.room.utils): the host app's web windows are not
// rebuilt here; each open request is kept as the last request, which the host (or a test) reads.
package com.yy.core.room.utils

class WebWindowRequest(
    val url: String?,
    val winType: Int,
    val sizeRatio: Float,
    val cornerRatio: Float,
    val title: String? = null,
    val subTitle: String? = null,
    val cancelable: Boolean = true,
) {
    companion object {
        @Volatile
        @JvmStatic
        var last: WebWindowRequest? = null
            private set

        internal fun open(request: WebWindowRequest): Boolean {
            last = request
            return !request.url.isNullOrEmpty()
        }
    }
}
