package camera

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.yy.common.javascript.LocationParams
import webview.WebViewProxy

/**
 * The host's pages the plug-in opens: web pages (full screen, as a dialog, as a half-screen
 * panel), real-name verification, feedback and customer service, and the photo picker. The host
 * app registers the implementation.
 */
interface CameraTakePhotoApi {

    fun toJSSupportedWebView(context: Context?, url: String?)

    fun toJSSupportedWebView(context: Context?, url: String?, closeOnBack: Boolean)

    fun openDialogWebActivity(context: Context?, url: String?, params: LocationParams?, transparent: Boolean = false)

    /** params is the panel's location, or the fragment it reports back to. */
    fun openHafWebActivity(context: Context?, url: String?, params: Any?, transparent: Boolean)

    /** A web page (a fragment) built from the web-info bundle (url, title, transparency ...), to embed in a view. */
    fun createWebViewProxy(context: Context?, webInfo: Bundle): WebViewProxy?

    fun toRealNameAuth(context: Context?)

    /** prilId: the feedback id to prefill, or null; source: where the feedback was opened from. */
    fun showHalfFeedbackDialog(activity: FragmentActivity?, prilId: String?, source: String?)

    fun toCustomServiceAndFeedBack()

    /** Opens the photo picker for a fragment or activity; the result comes back under requestCode. */
    fun takePhoto(host: Any?, requestCode: Int, method: Int, style: Int)
}
