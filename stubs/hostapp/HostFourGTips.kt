// Stand-in for the host app's mobile-data tips and teenager dialog of live rooms (fourgtips.FourGTipsConfig):
// the data tip shows once, on mobile data; no data-saving state (no operator service); the teenager
// dialog is the teenager mode's limit dialog while that mode is on (HostTeenagerMode), then done.
package hostapp

import androidx.fragment.app.FragmentActivity
import app.teencallback.ActivityHelper
import com.garvato.core.utils.NetworkHelper
import fourgtips.FourGTipsConfig
import tv.athena.live.streambase.utils.NetworkUtils.ConnectivityState

object HostFourGTips : FourGTipsConfig {
    @Volatile
    private var shown = false

    override fun shouldShow4GTips(): Boolean =
        !shown && NetworkHelper.getInstance().connectivityState == ConnectivityState.ConnectedViaMobile

    override fun setHasShow4gTips() {
        shown = true
    }

    override fun stillOnRaldeFenStatus(): Boolean = false

    override fun onLiveFinish() {
    }

    override fun showTeenDialog(activity: FragmentActivity, callback: ActivityHelper) {
        if (HostTeenagerMode.getTeenagerModeOpenState()) {
            HostTeenagerMode.showTeenagerModeLimitDialog(activity)
        }
        callback.onFinish()
    }
}
