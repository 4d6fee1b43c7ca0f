// Stand-ins for the room core's web-window utilities (com.yy.core.room.utils): each opens a web
// page in a window of the given type; the window itself is the host's (see WebWindowRequest).
package com.yy.core.room.utils

object RoomDialogUtils {
    @JvmStatic
    fun showDialog(url: String?, winType: Int, sizeRatio: Float, cornerRatio: Float): Boolean =
        WebWindowRequest.open(WebWindowRequest(url, winType, sizeRatio, cornerRatio))
}

object RoomWebUtil {
    @JvmStatic
    fun openWebDialog(url: String?, winType: Int, sizeRatio: Float, cornerRatio: Float): Boolean =
        WebWindowRequest.open(WebWindowRequest(url, winType, sizeRatio, cornerRatio))
}

object RoomWebUtils {
    @JvmStatic
    fun openUrl(url: String?, title: String?, subTitle: String?, cornerRatio: Float): Boolean =
        WebWindowRequest.open(WebWindowRequest(url, 0, 1f, cornerRatio, title, subTitle))

    @JvmStatic
    fun showWebPopup(url: String?, winType: Int): Boolean =
        WebWindowRequest.open(WebWindowRequest(url, winType, 1f, 0f))
}

object RoomWebViewDialogManager {
    @JvmStatic
    fun loadUrl(url: String?, winType: Int, sizeRatio: Float, cornerRatio: Float): Boolean =
        WebWindowRequest.open(WebWindowRequest(url, winType, sizeRatio, cornerRatio))
}

object RoomWindowUtils {
    @JvmStatic
    @JvmOverloads
    fun show(url: String?, winType: Int, sizeRatio: Float, cornerRatio: Float, cancelable: Boolean = true): Boolean =
        WebWindowRequest.open(WebWindowRequest(url, winType, sizeRatio, cornerRatio, cancelable = cancelable))
}

object URLChainJumpUtil {
    @JvmStatic
    fun openUrl(url: String?, winType: Int, sizeRatio: Number, cornerRatio: Float): Boolean =
        WebWindowRequest.open(WebWindowRequest(url, winType, sizeRatio.toFloat(), cornerRatio))
}

object WebViewLauncher {
    @JvmStatic
    fun openWebView(url: String?, winType: Int, sizeRatio: Float, cornerRatio: Float, extra: Any?, cancelable: Boolean): Boolean =
        WebWindowRequest.open(WebWindowRequest(url, winType, sizeRatio, cornerRatio, cancelable = cancelable))
}

object WebWindowUtil {
    @JvmStatic
    fun openWindow(url: String?, winType: Int): Boolean =
        WebWindowRequest.open(WebWindowRequest(url, winType, 1f, 0f))
}

object WinUtils {
    @JvmStatic
    fun showWin(url: String?, winType: Int, sizeRatio: Float, cornerRatio: Float): Boolean =
        WebWindowRequest.open(WebWindowRequest(url, winType, sizeRatio, cornerRatio))
}

/** A web page in the room's inner window of the given type (sized by the ratio, with rounded corners). */
fun openInnerWebDialog(url: String?, winType: Int, sizeRatio: Float = 1f, cornerRatio: Float = 0f): Boolean =
    WebWindowRequest.open(WebWindowRequest(url, winType, sizeRatio, cornerRatio))

/** The same inner web window as a half-screen (or other type) page over the room. */
fun showHalfWeb(url: String?, winType: Int, sizeRatio: Float = 1f, cornerRatio: Float = 0f): Boolean =
    openInnerWebDialog(url, winType, sizeRatio, cornerRatio)

/** Opens the url in a web window of the given type (the room's web-window helpers as top-level functions). */
fun openWindow(url: String?, winType: Int): Boolean = WebWindowRequest.open(WebWindowRequest(url, winType, 1f, 0f))

fun showWebDialog(url: String?, winType: Int): Boolean = WebWindowRequest.open(WebWindowRequest(url, winType, 1f, 0f))
