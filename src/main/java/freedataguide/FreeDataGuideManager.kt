package freedataguide

import android.net.Uri
import com.garvato.core.utils.NetworkHelper
import com.yy.mobile.EventBus
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.util.log.Logger
import events.FreeDataGuideEvent
import io.reactivex.Observable
import tv.athena.live.streambase.utils.NetworkUtils.ConnectivityState
import tv.athena.util.AppContext

/**
 * The free-data (operator zero-rated traffic) guide of the live room: whether the network may be
 * used, the guide offered on a mobile network, and the operator's authentication and pages. No
 * operator free-data service is reachable here, so nobody holds a free-data package: on a mobile
 * network the guide is offered, unless the caller says the stream costs no traffic (isNoRate).
 */
object FreeDataGuideManager {
    private const val TAG = "FreeDataGuideManager"

    /** Whether the network may be used: any connection; a silent check logs no refusal. */
    @JvmStatic
    fun isAllowed(isSilence: Boolean): Boolean {
        val allowed = NetworkHelper.getInstance().connectivityState != ConnectivityState.NetworkUnavailable
        if (!allowed && !isSilence) Logger.info(TAG, "network unavailable")
        return allowed
    }

    /** On a mobile network, asks the live room to show the free-data guide. */
    @JvmStatic
    fun checkPolicy(isNoRate: Boolean) {
        if (isNoRate || NetworkHelper.getInstance().connectivityState != ConnectivityState.ConnectedViaMobile) return
        val context = AppContext.getContext() ?: return
        EventBus.getDefault().post(
            FreeDataGuideEvent(
                0,
                context.getString(com.yy.mobile.lib.dorviria.R.string.free_data_guide_title),
                context.getString(com.yy.mobile.lib.dorviria.R.string.free_data_guide_message),
                context.getString(com.yy.mobile.lib.dorviria.R.string.free_data_guide_button),
                !LoginHelper.isLogined()
            )
        )
    }

    /** Whether the operator authenticated a free-data package for this device: none here. */
    @JvmStatic
    fun authResult(): Observable<Boolean> = Observable.fromCallable { false }

    /** The operator page for this device: the page with the device id (hdid) added. */
    @JvmStatic
    fun buildUrl(url: String, hdid: String?): String =
        Uri.parse(url).buildUpon().appendQueryParameter("hdid", hdid ?: "").build().toString()
}
