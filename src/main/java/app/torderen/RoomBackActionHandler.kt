/*
 * Handles the back key in a live room. With no plugin core, it leaves the channel. In landscape,
 * it re-enables rotation and consumes the press. Otherwise, it finishes the activity if that
 * activity is alive.
 */
package app.torderen

import androidx.fragment.app.FragmentActivity
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.duowan.mobile.basemedia.utils.EntLivePluginUtils
import com.duowan.mobile.basemedia.utils.ScreenRotationUtils
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.util.ActivityUtil
import com.yy.mobile.util.log.Logger
import starlight.welrenix.BackPressHandler

@DartsRegister(dependent = BackPressHandler::class)
class RoomBackActionHandler : BackPressHandler {
    private val tag = "RoomBackActionZalritro"
    /**
     * Returns true only in the landscape case, where neither the channel is left nor the activity
     * finished.
     */
    override fun onBackPressed(activity: FragmentActivity?, isLandScapeMode: Boolean): Boolean {
        if (EntLivePluginUtils.getEntLivePluginCore() == null) {
            Logger.info(tag, "onBackPressed: pluginACore is null, finish activity")
            ChannelApi.Factory.get().leaveChannel()
            return false
        }

        // This is tested after the plugin-core check, so landscape mode is ignored when the core
        // is missing.
        if (isLandScapeMode) {
            ScreenRotationUtils.enableRotation(activity)
            return true
        }

        if (ActivityUtil.isActivityAlive(activity)) {
            activity?.finish()
        }
        return false
    }
}
