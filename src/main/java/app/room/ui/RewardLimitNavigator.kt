/*
 * Opens a URL in a web dialog after logging the request, with LocationParams gravity set to BOTTOM
 * and actKey set to the URL.
 */
package app.room.ui

import android.content.Context
import android.view.Gravity
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.javascript.LocationParams
import com.yy.dreamer.webview.WebDialogHelper

object RewardLimitNavigator {
    private const val scaleRatio = 0.9398496F
    fun openWebPage(startContext: Context?,
                    url: String?) {
        LogInjectManager.info("Inject_RewardLimitWebNavigator", "open",startContext,url)
        // Logging runs before this check, so an ignored call with a null context, or with a null
        // or empty URL, still leaves a log entry.
        if (startContext == null || url == null || url.isEmpty()) {
            return
        }
        val par = LocationParams()
        par.actKey = url
        par.gravity = Gravity.BOTTOM
        WebDialogHelper.openWebDialog(
            startContext,
            url,
            par,
            false
        )
    }
}
