// Stand-in for the host app's screens the plug-in navigates to (bridge DreamerNavigationUtilApi,
// login.LoginDialogProvider, camera.CameraTakePhotoApi, share.ShareService): links and web pages open as
// the room web window stand-in's WebWindowRequest (full, dialog, half-screen) or as a web page fragment;
// the host's own screens (sign-in, user page, message list, real-name check, feedback, photo picker,
// share panel) are not rebuilt: each request is kept as the last screen asked for, which the host (or a
// test) reads; a share keeps its callback too, for the host to tell how it ended.
package hostapp

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import camera.CameraTakePhotoApi
import com.yy.common.javascript.LocationParams
import com.yy.core.room.utils.RoomUtils
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi
import linkrouter.LinkRouter
import com.yy.peiwan.share.ShareModel
import login.LoginDialogProvider
import share.ShareCallback
import share.ShareService
import webview.WebViewProxy

object HostNavigator : DreamerNavigationUtilApi, LoginDialogProvider, CameraTakePhotoApi, ShareService {
    /** The last host screen asked for: its name and arguments. */
    @Volatile
    var lastScreen: String? = null
        private set

    /** The callback of the share panel's last request, until the room page drops it. */
    @Volatile
    var shareCallback: ShareCallback? = null
        private set

    private fun show(screen: String) {
        lastScreen = screen
    }

    override fun handleNavString(context: Context?, navString: String?, extras: Any?) {
        LinkRouter.open(context, navString)
    }

    override fun link(context: Context?, url: String?) {
        LinkRouter.open(context, url)
    }

    override fun toLogin(context: Context?, forceLogin: Boolean, fromChannel: Boolean) = show("login")

    override fun toUserInfo(context: Context?, uid: Long, from: Int, tabName: String?) = show("userInfo:$uid")

    override fun toMessageListDialog(context: Context?) = show("messageList")

    override fun showLoginHalfDialog(from: String) = show("login:$from")

    override fun toJSSupportedWebView(context: Context?, url: String?) {
        LinkRouter.open(context, url)
    }

    override fun toJSSupportedWebView(context: Context?, url: String?, closeOnBack: Boolean) {
        LinkRouter.open(context, url)
    }

    override fun openDialogWebActivity(context: Context?, url: String?, params: LocationParams?, transparent: Boolean) {
        RoomUtils.openWindow(url, 1, 1f, 0f)
    }

    override fun openHafWebActivity(context: Context?, url: String?, params: Any?, transparent: Boolean) {
        RoomUtils.openWindow(url, 2, 0.5f, 0f)
    }

    override fun createWebViewProxy(context: Context?, webInfo: Bundle): WebViewProxy =
        HostWebPage().apply { arguments = webInfo }

    override fun toRealNameAuth(context: Context?) = show("realNameAuth")

    override fun showHalfFeedbackDialog(activity: FragmentActivity?, prilId: String?, source: String?) = show("feedback:$source")

    override fun toCustomServiceAndFeedBack() = show("customService")

    override fun takePhoto(host: Any?, requestCode: Int, method: Int, style: Int) = show("photoPicker:$requestCode")

    override fun shareInfo(fragmentManager: FragmentManager?, shareModel: ShareModel, shareType: Int, showInner: Boolean, callback: ShareCallback) {
        shareCallback = callback
        show("share:${shareModel.url}")
    }

    override fun addListenerOnDestory() {
        shareCallback = null
    }
}

/** A web page fragment: shows the URL of its arguments ("yyweburl"); later URLs load into it. */
class HostWebPage : Fragment(), WebViewProxy {
    override var webView: WebView? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).also { view ->
            webView = view
            arguments?.getString("yyweburl")?.let { view.loadUrl(it) }
        }

    override fun loadUrl(url: String?) {
        url?.let { webView?.loadUrl(it) }
    }
}
