/*
 * Waits for the free data authentication result and then opens a JS-capable web view on one of two
 * pages, depending on that result. authenticate subscribes to the result stream on the main thread
 * and holds the activity only weakly. handleAuthResult builds the page address with the device
 * hdid, and openWebView hands it to the navigation API.
 */
package app.freedata

import android.app.Activity
import app.statistics.StatisticsReporter
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import freedataguide.FreeDataGuideManager
import ServiceLocator2.ServiceLocator
import java.lang.ref.WeakReference

object FreeDataManager {

    private const val TAG = "FreeDataMgr"

    private val disposables = CompositeDisposable()

    fun authenticate(context: Activity) {
        // The weak reference keeps the pending subscription from holding the activity alive. A
        // result that arrives after the activity is finishing or destroyed is dropped.
        val activityRef = WeakReference(context)
        disposables.add(
            FreeDataGuideManager.authResult()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val activity = activityRef.get()
                    if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                        handleAuthResult(activity, it)
                    }
                }, RxUtils.errorConsumer(TAG))
        )
    }

    private fun openWebView(url: String, context: Activity) {
        val naviApi = CoreApiManager.getInstance().getApi(NavigationUtilApi::class.java)
        naviApi.toJSSupportedWebView(context, url)
    }

    private fun handleAuthResult(context: Activity, b: Boolean) {
        Logger.info(
            TAG,
            "authentication res = $b"
        )
        val hdid = ServiceLocator.getService(StatisticsReporter::class.java).hdid
        // A true result selects the first address and false the second; both are passed through
        // buildUrl together with the hdid.
        val url = if(b) {
            FreeDataGuideManager.buildUrl("https://oms.flow.wostore.cn/web/32146/new/flowquery.html", hdid)
        } else {
            FreeDataGuideManager.buildUrl("https://oms.flow.wostore.cn/web/32146/new/order_quarter.html", hdid)
        }
        openWebView(url, context)
    }
}
