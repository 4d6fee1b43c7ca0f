// Stand-in for the room core's RoomUtils (com.yy.core.room.utils): opens a web page in a floating
// entry or a window of the given type; the window itself is the host's (see WebWindowRequest).
// The entry's icon is drawn by the host and not kept here.
package com.yy.core.room.utils

object RoomUtils {
    @JvmStatic
    fun showFloatEntry(url: String?, winType: Int, sizeRatio: Number, cornerRatio: Float): Boolean =
        WebWindowRequest.open(WebWindowRequest(url, winType, sizeRatio.toFloat(), cornerRatio))

    @JvmStatic
    fun openEntry(url: String?, title: String?, icon: String?, offsetXPercent: Float): Boolean =
        WebWindowRequest.open(WebWindowRequest(url, 0, 1f, offsetXPercent, title))

    @JvmStatic
    @JvmOverloads
    fun openWindow(url: String?, winType: Int, sizeRatio: Float, cornerRatio: Float, cancelable: Boolean = true): Boolean =
        WebWindowRequest.open(WebWindowRequest(url, winType, sizeRatio, cornerRatio, cancelable = cancelable))
}
